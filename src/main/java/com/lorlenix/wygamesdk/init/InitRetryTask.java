/*
 * Runnable that retries initialization by calling init() again on the InitUtil held by the given
 * callback.
 */
package com.lorlenix.wygamesdk.init;

/**
 * @Description InitRetryTask类，用来重新连接
 */

class InitRetryTask implements Runnable {

    /**
     * 发起重试的回调的引用
     */
    final InitCallback callback;

    InitRetryTask(InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.initUtil.init();
    }
}
