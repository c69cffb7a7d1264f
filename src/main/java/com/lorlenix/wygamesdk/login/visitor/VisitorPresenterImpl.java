/*
 * Connects VisitorView and VisitorModel. Each public action asks the model for a request and
 * attaches one of this package's observers. On success the observers call back into the
 * package-private methods here; on failure they drive the view directly. Every success path sets
 * AppConfig.sCurrentToken before it touches the database or the view.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.Utils;

public class VisitorPresenterImpl implements VisitorPresenter {
    /**
     * This field is package-private so the observers in this package can show messages and finish
     * the activity through it.
     */
    VisitorView view;
    private VisitorModel model;

    public VisitorPresenterImpl(VisitorView view, VisitorModel model) {
        this.view = view;
        this.model = model;
        // The presenter registers itself with the view during construction, so the view must
        // already accept setPresenter at that point.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loginAgain(AccountInfo accountInfo) {
        // The observer keeps this same AccountInfo and overwrites its uid, token and phone when
        // the server accepts the token.
        model.checkToken(accountInfo.getUid(),accountInfo.getAccount(),accountInfo.getPwd(), new LoginAgainObserver(this,accountInfo));
    }

    @Override
    public void wxLogin(String wxCode) {
        // A new WxLoginObserver is created for each call, so replies from separate requests never
        // share state.
        model.wxLogin(wxCode, new WxLoginObserver(this));
    }

    @Override
    public void login() {
        model.login(new RegisterObserver(this));
    }

    final void registerSuccess(AccountInfo accountInfo,
                                 ResultLoginBody resultLoginBody) {
        //保存当前的token
        AppConfig.sCurrentToken = resultLoginBody.getUser().getToken();
        String account = resultLoginBody.getUser().getName();
        String pwd = resultLoginBody.getUser().getPassword();
        // The view receives the plain password for display. The database receives its MD5 string
        // from EncryptUtils.
        view.showAccount(account);
        view.showPwd(pwd);
        //把该条登录记录保存到数据库
        model.saveAccountToDb(resultLoginBody.getUser().getId(), account,
                EncryptUtils.encryptMD5ToString(pwd),
                resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("login_type_visitor", "string")), "");
        //更新账号截图
        view.saveAccountPwdCapture(accountInfo, resultLoginBody);
    }

    //游客登录再次登录成功
    final void visitorLoginAgainSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        AppConfig.sCurrentToken = resultLoginBody.getUser().getToken();
        // Only uid and token are persisted here, because the account row is expected to exist
        // already.
        model.saveAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        //跳转登录成功页面
        view.loginSuccess(accountInfo, resultLoginBody);
    }

    //微信登录成功
    final void wxLoginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        // Unlike visitor registration, WeChat login neither shows the credentials nor saves a
        // capture. It stores the row and goes straight to loginSuccess.
        AppConfig.sCurrentToken = resultLoginBody.getUser().getToken();
        String account = resultLoginBody.getUser().getName();
        String pwd = resultLoginBody.getUser().getPassword();
        //把该条登录记录保存到数据库
        model.saveAccountToDb(resultLoginBody.getUser().getId(), account,
                EncryptUtils.encryptMD5ToString(pwd),
                resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")), "");
        //跳转登录成功页面
        view.loginSuccess(accountInfo, resultLoginBody);
    }
}
