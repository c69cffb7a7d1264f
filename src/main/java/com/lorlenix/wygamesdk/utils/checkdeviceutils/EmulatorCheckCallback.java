package com.lorlenix.wygamesdk.utils.checkdeviceutils;

/**
 * 检测到虚拟机的自定义回调函数
 */
public interface EmulatorCheckCallback {

    /**
     * 检测出在虚拟机中时, 回调这个函数
     */
    void findEmulator(String info);
}
