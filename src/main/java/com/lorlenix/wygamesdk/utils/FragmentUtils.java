/*
 * Helpers that swap a fragment into a container view through a FragmentManager transaction and
 * record that step on the back stack, so that Back restores the previous fragment.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

public class FragmentUtils {
    /**
     * 替换为指定fragment并加入回退栈
     *
     * @param fragmentManager 管理类
     * @param fragment        要添加的fragment
     * @param frameId         控件id
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, @IdRes int frameId) {
        // Both arguments are checked before the transaction begins.
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        // commit schedules the transaction rather than running it at once; the back stack entry
        // has no name.
        fragmentManager.beginTransaction().replace(frameId, fragment).addToBackStack(null).commit();
    }

    public static void addFragmentToActivityWithTag(@NonNull FragmentManager fragmentManager,
                                                    @NonNull Fragment fragment, @IdRes int frameId, @NonNull String tag) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        // The tag lets the fragment be found later with findFragmentByTag.
        fragmentManager.beginTransaction().replace(frameId, fragment, tag).addToBackStack(null).commit();
    }
}
