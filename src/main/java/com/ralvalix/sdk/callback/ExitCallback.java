/*
 * Receives the exit decision; SDKEntry forwards the channel's isExit flag as needExit.
 */
package com.ralvalix.sdk.callback;

/**
 * 退出游戏回调
 */
public interface ExitCallback {
    void onExit(boolean needExit);
}
