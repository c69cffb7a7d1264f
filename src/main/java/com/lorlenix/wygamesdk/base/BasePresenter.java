/*
 * Presenter contract with a single start() entry point.
 */
package com.lorlenix.wygamesdk.base;

public interface BasePresenter {

    void start();
}
