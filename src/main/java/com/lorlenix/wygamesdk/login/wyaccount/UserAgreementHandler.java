/*
 * Shows the agreement or privacy text posted by the two loaders in the fragment's content view.
 * The message code picks the kind of text: 0 for the user agreement, 1 for privacy. A non-empty
 * fetched string is shown as is, while a null or empty one falls back to a bundled raw file chosen
 * by that same code.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.TextViewUtils;

class UserAgreementHandler extends Handler {
    final UserAgreementFragment fragment;

    UserAgreementHandler(UserAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        String str;
        TextView textView;
        String name;
        // Both branches set a scrolling movement method before setting text, so long documents
        // scroll inside the TextView; any other what value is ignored.
        switch (message.what) {
            case 0:
                str = (String) message.obj;
                if (!TextUtils.isEmpty(str)) {
                    UserAgreementFragment.getContentTextView(this.fragment).setMovementMethod(ScrollingMovementMethod.getInstance());
                    UserAgreementFragment.getContentTextView(this.fragment).setText(str);
                    return;
                }
                UserAgreementFragment.getContentTextView(this.fragment).setMovementMethod(ScrollingMovementMethod.getInstance());
                textView = UserAgreementFragment.getContentTextView(this.fragment);
                // Raw file name read when the fetch gave nothing; for example a null or empty obj
                // with what 0 loads wy_user_agreement.
                name = "wy_user_agreement";
                break;
            case 1:
                str = (String) message.obj;
                if (!TextUtils.isEmpty(str)) {
                    UserAgreementFragment.getContentTextView(this.fragment).setMovementMethod(ScrollingMovementMethod.getInstance());
                    UserAgreementFragment.getContentTextView(this.fragment).setText(str);
                    return;
                }
                UserAgreementFragment.getContentTextView(this.fragment).setMovementMethod(ScrollingMovementMethod.getInstance());
                textView = UserAgreementFragment.getContentTextView(this.fragment);
                name = "wy_user_privacy";
                break;
            default:
                return;
        }
        // no text was fetched, fall back to the bundled one
        textView.setText(TextViewUtils.readFileFromRaw(name));
    }
}
