/*
 * Collects a real name and ID-card number, checks them locally and submits them with the account
 * info from the fragment arguments through RetrofitUtils. RealNameResponseObserver handles the
 * reply and calls back into showMsg and finishActivity. When the arguments set isCoerce, the close
 * button is hidden. Leaving, whether by the close button or after a successful submission, goes
 * through finishActivity: it opens the user-privacy agreement if the shared preference says it has
 * not been shown yet, and otherwise removes the login view.
 */
package com.lorlenix.wygamesdk.login.realname;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.TextViewUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

public class RealNameFragment extends BaseFragment implements View.OnClickListener {

    private Button mFinishBtn;
    private ImageView mCloseBtn;
    private EditText mRealIdCardEt;

    /**
     * Read from the fragment arguments; it stays null when no arguments were set and is passed on
     * unchanged into the request parameters.
     */
    private AccountInfo mAccountInfo;
    private EditText mRealNameEt;
    private LinearLayout wyRealNameLl;
    /**
     * Defaults to false; it is read from the arguments before init runs, so init can decide
     * whether to hide the close button.
     */
    private boolean isCoerce=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layouts, ids and strings are all looked up by resource name at runtime through
        // Utils.getIdentifier rather than through generated R constants.
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_real_name", "layout"), container, false);
        // This class implements only OnClickListener, so the fragment acts as the root's touch
        // listener through BaseFragment.
        root.setOnTouchListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccountInfo =  bundle.getParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")));
            // A missing key yields false, which keeps the close button visible.
            isCoerce = bundle.getBoolean(Utils.getString(Utils.getIdentifier("wy_is_coerce", "string")));
        }
        // Must run after the arguments are read, because init checks isCoerce.
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable in touch mode and focused; otherwise it would not
        // receive the key events the listener below handles.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the back key's up event. The down event and every other key return
                // false and propagate as usual.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
    }

    private void init(View root) {
        wyRealNameLl = (LinearLayout) root.findViewById(Utils.getIdentifier("wy_real_name_ll", "id"));
        mRealNameEt = (EditText) root.findViewById(Utils.getIdentifier("wy_real_name_et", "id"));
        mRealIdCardEt = (EditText) root.findViewById(Utils.getIdentifier("wy_real_id_card_et", "id"));

        mFinishBtn = (Button) root.findViewById(Utils.getIdentifier("finish_btn", "id"));
        mCloseBtn = (ImageView) root.findViewById(Utils.getIdentifier("close_real_name_btn", "id"));

        //判断是强制实名还是非强制实名，强制实名X按钮隐藏
        if(isCoerce){
            mCloseBtn.setVisibility(View.GONE);
        }

        TextViewUtils.packUpKeyBoard(mRealIdCardEt);

        mFinishBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        ViewManageUtils.themeBackGroundColor(wyRealNameLl);
        ViewManageUtils.themeColor(mFinishBtn);
    }

    public String getRealName() {
        // Trimming makes whitespace-only input count as empty in the checks of realNameComplete.
        return mRealNameEt.getText().toString().trim();
    }

    public String getRealIdCard() {
        return mRealIdCardEt.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with the clicked view's id.
        if (v.getId() == Utils.getIdentifier("close_real_name_btn", "id")) {
            finishActivity();
        } else if (v.getId() == Utils.getIdentifier("finish_btn", "id")) {
            realNameComplete(mAccountInfo);
        }
    }

    /**
     * The checks run in order: first emptiness, then the ID-card format via Utils.isIdCardNum.
     * Both failures show the same message, and the request is sent only when both checks pass.
     */
    private void realNameComplete(AccountInfo accountInfo) {
        String realId = getRealIdCard();
        String realName = getRealName();

        if (TextUtils.isEmpty(realId) || TextUtils.isEmpty(realName)) {
            showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_id_card_number", "string")));
            return;
        }
        if (!Utils.isIdCardNum(realId)) {
            showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_id_card_number", "string")));
            return;
        }
        realName(realId, realName, accountInfo);
    }

    /**
     * Builds the request parameters through ParamsUtils. The observer gets this fragment so it can
     * show the outcome and leave on success.
     */
    public void realName(String realId,String realName,AccountInfo accountInfo) {
        RetrofitUtils.getInstance().realName(ParamsUtils.getInstance().generateRealNameParams(realId,realName,accountInfo),
                new RealNameResponseObserver(this));
    }

    public void showUserPrivacyFragment(){
        // The preference defaults to false, so a key that was never written counts as not shown.
        // This method does not write the key itself.
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if(!wyUserPrivacyIsShow){
            UserAgreementFragment fragment = UserAgreementFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserPrivacy", true);
            fragment.setArguments(bundle);
            // Adds the agreement fragment into the content_fl container, with isUserPrivacy set to
            // true in its arguments.
            FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
        }
    }

    /**
     * Despite its name, this method does not finish the activity itself. For example, when the
     * preference is false it shows the agreement, and when it is true it calls
     * WyGameHandler.removeLoginView.
     */
    public void finishActivity() {
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if(!wyUserPrivacyIsShow){
            showUserPrivacyFragment();
        }else{
            WyGameHandler.removeLoginView();
        }
    }

    void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }
}
