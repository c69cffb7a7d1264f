/*
 * Asks the MSA library for the device OAID and hands it to an AppIdsUpdater. getDeviceIds starts
 * the lookup. Any return code other than RESULT_BY_CALLBACK is recorded as no OAID support through
 * WyApplication; otherwise the library later calls OnSupport on this object.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lorlenix.wygamesdk.app.WyApplication;

/**
 * 获取设备OAID（移动安全联盟SDK）
 */
public class WyMiitHelper implements IIdentifierListener {

    /**
     * InitSdk 返回此值时，结果通过回调返回
     */
    private static final int RESULT_BY_CALLBACK = 1008614;

    private AppIdsUpdater mAppIdsUpdater;

    public WyMiitHelper(AppIdsUpdater appIdsUpdater) {
        mAppIdsUpdater = appIdsUpdater;
    }

    /**
     * 异步获取OAID，结果通过 AppIdsUpdater 返回
     */
    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        if (code != RESULT_BY_CALLBACK) {
            L.e("getDeviceIds fail: " + code);
            WyApplication.setIsSupportOaid(false, code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (!isSupport || idSupplier == null) {
            WyApplication.setIsSupportOaid(false);
            return;
        }
        String oaid = idSupplier.getOAID();
        // A null OAID is dropped without marking OAID support as off, so in that case the updater
        // is simply never called.
        if (mAppIdsUpdater != null && oaid != null) {
            mAppIdsUpdater.OnIdsAvalid(oaid);
        }
    }

    /**
     * OAID回调
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
