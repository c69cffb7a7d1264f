package com.lorlenix.wygamesdk.base;

import android.app.Activity;

/**
 * activity的基类
 */
public class BaseActivity extends Activity {
}
