package com.lorlenix.wygamesdk.base;

import android.app.DialogFragment;

/**
 * DialogFragment的基类
 */
public class BaseDialogFragment extends DialogFragment {
}
