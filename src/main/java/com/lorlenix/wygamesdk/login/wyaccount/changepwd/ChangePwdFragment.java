/*
 * Shows the change-password form for the current account and acts as ChangePwd.View. Layouts,
 * views and drawables are looked up by name through Utils.getIdentifier, so those resource names
 * must exist at runtime. The presenter must be set through setPresenter before the finish button
 * is pressed. The fragment passes it the trimmed field text and gets back either toasts or a call
 * to finishActivity. Two eye icons switch each password field between hidden and plain text, each
 * on its own.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.TextViewUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

public class ChangePwdFragment extends BaseFragment implements ChangePwd.View, View.OnClickListener {

    private ChangePwd.Presenter mPresenter;

    private EditText mWyOldPwdTv;
    private EditText mWyNewPwdTv;
    private Button mWyFinishBtn;
    private ImageView mWyCloseIm;
    private TextView mWyAccountTv;
    private TextView mTitleTv;
    private ImageView mWyTitleReturnIm;

    private ImageView mPsdUnLook; //隐藏密码
    /**
     * Starts false, so the new-password field begins hidden and the first tap on mPsdUnLook
     * reveals it.
     */
    private boolean mIsPwdShow = false; //控制密码显示

    private ImageView mOldPsdUnLook; //隐藏密码
    /**
     * Same toggle state as mIsPwdShow, but for the old-password field and mOldPsdUnLook.
     */
    private boolean mIsOldPwdShow = false; //控制密码显示

    private LinearLayout linearLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_change_pwd", "layout"), container, false);
        // The fragment passes itself as the touch listener, a role it gets from BaseFragment,
        // since this class only declares OnClickListener.
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here, after onCreateView has run init, because mTitleTv is only
        // assigned there.
        mTitleTv.setText(getString(Utils.getIdentifier("wy_change_pwd_title","string")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so that its key listener receives hardware key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the release of the back key, which consumes it; the press
                // and all other keys return false and pass on.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    private void init(View root) {
        linearLayout = root.findViewById(Utils.getIdentifier("wy_change_pwd_ll", "id"));
        mTitleTv = root.findViewById(Utils.getIdentifier("title_tv", "id"));
        mWyAccountTv = root.findViewById(Utils.getIdentifier("wy_account_tv", "id"));
        mWyOldPwdTv = root.findViewById(Utils.getIdentifier("wy_old_pwd_tv", "id"));
        mWyNewPwdTv = root.findViewById(Utils.getIdentifier("wy_new_pwd_tv", "id"));
        mPsdUnLook = root.findViewById(Utils.getIdentifier("iv_psd_un_look", "id"));
        mOldPsdUnLook = root.findViewById(Utils.getIdentifier("iv_old_psd_un_look", "id"));
        mWyFinishBtn = root.findViewById(Utils.getIdentifier("finish_btn", "id"));
        mWyCloseIm = root.findViewById(Utils.getIdentifier("close_change_pwd_iv", "id"));
        mWyTitleReturnIm = root.findViewById(Utils.getIdentifier("back_iv", "id"));
        // The back arrow is hidden, so the close icon is the only way out of the form.
        mWyTitleReturnIm.setVisibility(View.GONE);
        mWyCloseIm.setOnClickListener(this);
        mWyFinishBtn.setOnClickListener(this);
        mPsdUnLook.setOnClickListener(this);
        mOldPsdUnLook.setOnClickListener(this);
        TextViewUtils.packUpKeyBoard(mWyNewPwdTv);
        // Shows AppConfig.sCurrentAccount as it is when the view is built; the text is not
        // refreshed later.
        mWyAccountTv.setText(AppConfig.sCurrentAccount);
        ViewManageUtils.themeBackGroundColor(linearLayout);
        ViewManageUtils.themeColor(mWyFinishBtn);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with a name resolved at runtime, so it matches only
        // if that name is the same one used in init.
        if (v.getId() == Utils.getIdentifier("finish_btn", "id")) {
            mPresenter.changePwd();
        } else if(v.getId() == Utils.getIdentifier("close_change_pwd_iv", "id")){// 关闭按钮
            finishActivity();
        }else if (v.getId() == Utils.getIdentifier("iv_psd_un_look", "id")) {
            // Example: on the first tap, with mIsPwdShow false, the icon changes to the open-eye
            // drawable and the text shows plainly, then the flag becomes true; the next tap
            // reverses both.
            if (!mIsPwdShow) {
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_look", "drawable"));
                mWyNewPwdTv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_unlook", "drawable"));
                mWyNewPwdTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mIsPwdShow = !mIsPwdShow;
        }else if (v.getId() == Utils.getIdentifier("iv_old_psd_un_look", "id")) {
            if (!mIsOldPwdShow) {
                mOldPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_look", "drawable"));
                mWyOldPwdTv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mOldPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_unlook", "drawable"));
                mWyOldPwdTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mIsOldPwdShow = !mIsOldPwdShow;
        }
    }

    @Override
    public void backFragment() {
        // Pops this fragment off its FragmentManager's back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public String getOldPwd() {
        // Trimmed, so leading and trailing spaces neither count toward the presenter's minimum
        // length nor reach the request.
        return mWyOldPwdTv.getText().toString().trim();
    }

    @Override
    public String getNewPwd() {
        return mWyNewPwdTv.getText().toString().trim();
    }

    @Override
    public void setPresenter(ChangePwd.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void finishActivity() {
        // Closes the SDK login view and shows the float ball sidebar again; after a successful
        // change the callers remove the sidebar right after this call.
        WyGameHandler.removeLoginView();
        FloatingMagnetView.showFloatBallSidebar();
    }
}
