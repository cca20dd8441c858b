/*
 * Wraps one IWXAPI registered under the app id. login stores the callback and sends a SendAuth
 * request; the answer comes back through handleIntent, which makes the SDK call onResp on this
 * object. onResp keeps the code, reports success (with a ThirdInfoEntity only when needLoginResult
 * is set) or an errMsg text, then drops the callback so a repeated answer finds none. share builds
 * a webpage message from the entity's params and reports only a failure to send; onResp reads no
 * share results.
 */
package com.zaldeto.android.center.social.wx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldeto.android.center.social.INeedLoginResult;
import com.zaldeto.android.center.social.ISocial;
import com.zaldeto.android.center.social.callback.SocialLoginCallback;
import com.zaldeto.android.center.social.callback.SocialShareCallback;
import com.zaldeto.android.center.social.entities.ShareEntity;
import com.zaldeto.android.center.social.entities.ThirdInfoEntity;
import com.zaldeto.android.center.social.entities.WXInfoEntity;

/**
 * WeChat login (and a webpage share, which ISocial asks for) through the open SDK. The auth code is handed on as it is;
 * exchanging it for a token is left to the caller's server.
 */
public class WXSocial implements ISocial, INeedLoginResult, IWXAPIEventHandler {
    private IWXAPI api;
    private boolean needLoginResult;
    private SocialLoginCallback loginCallback;
    private String code;

    public WXSocial(Context context, String appId) {
        // The third argument turns on the SDK's signature check.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    @Override
    public void login(SocialLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A time-based value that WeChat sends back unchanged with its answer.
        req.state = "wx_login_" + System.currentTimeMillis();
        // false means the SDK did not pass the request on; only that case is reported here, and
        // the normal answer arrives later through onResp.
        if (!api.sendReq(req)) {
            error("微信授权失败");
        }
    }

    @Override
    public void share(SocialShareCallback shareCallback, ShareEntity shareEntity) {
        Bundle params = shareEntity.getParams();
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(params.getString(ShareEntity.KEY_URL)));
        msg.title = params.getString(ShareEntity.KEY_TITLE);
        msg.description = params.getString(ShareEntity.KEY_SUMMARY);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wx_share_" + System.currentTimeMillis();
        req.message = msg;
        // The entity's type is passed straight through as the WeChat scene, so it must hold one of
        // SendMessageToWX.Req's scene values.
        req.scene = shareEntity.getType();
        // The share callback may be null; a successful send is not reported.
        if (!api.sendReq(req) && shareCallback != null) {
            shareCallback.socialError("微信分享失败");
        }
    }

    @Override
    public void onDestroy() {
        // Drops the callback so an answer that arrives after destruction reaches nobody.
        loginCallback = null;
    }

    @Override
    public ThirdInfoEntity createThirdInfo() {
        // Wraps the code stored by the last successful auth, or null if there has been none.
        return new ThirdInfoEntity(new WXInfoEntity(code));
    }

    @Override
    public boolean isNeedLoginResult() {
        return needLoginResult;
    }

    @Override
    public void setNeedLoginResult(boolean isNeedLoginResult) {
        needLoginResult = isNeedLoginResult;
    }

    public void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // With loginCallback null (after onDestroy or an earlier answer), even ERR_OK takes
            // the else branch, where error() does nothing and the code is not stored.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && loginCallback != null) {
                code = ((SendAuth.Resp) resp).code;
                // When needLoginResult is false, the callback gets null instead of the code.
                loginCallback.loginSuccess(needLoginResult ? createThirdInfo() : null);
            } else {
                error(errMsg(resp.errCode, "授权"));
            }
            // Cleared after either outcome, so one login gets one answer.
            loginCallback = null;
        }
    }

    private void error(String msg) {
        if (loginCallback != null) {
            loginCallback.socialError(msg);
        }
    }

    private static String errMsg(int errCode, String action) {
        // User cancel and denial each get their own wording around action; every other code gets
        // the generic failure text.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return "取消" + action;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return "拒绝" + action;
            default:
                return action + "失败";
        }
    }
}
