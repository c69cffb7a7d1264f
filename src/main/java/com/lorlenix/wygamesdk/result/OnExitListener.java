/*
 * A single no-argument callback, invoked when the game exits.
 */
package com.lorlenix.wygamesdk.result;

/**
 * 退出游戏回调
 */
public interface OnExitListener {

    void onExit();
}
