/*
 * Stand-in for IIdentifierListener of the MSA device-id (OAID) SDK (com.bun.supplier), which is not
 * on Maven Central. Written from its callers (ChannelSDK.SDKGetOaid, WyMiitHelper).
 */
package com.bun.supplier;

public interface IIdentifierListener {

    /**
     * Answer of MdidSdkHelper.InitSdk.
     *
     * @param isSupport  whether the device gives ids
     * @param idSupplier the ids (null when not supported)
     */
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
