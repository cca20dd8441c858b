/*
 * Receives WeChat's payment callback intent and forwards the outcome to the React Native side.
 * onCreate builds an IWXAPI with MainActivity's app ID and passes it the launching intent, with
 * this activity as the event handler. For pay responses, onResp turns the error code into a map
 * with an isSuccess flag and sends it as a WXPayEvent through the static ReactNativeModule
 * instance. It then closes the activity.
 */
package com.briredex.android.rider.release.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.MyApp.MainActivity;
import com.MyApp.rnmodule.ReactNativeModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, MainActivity.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }
    
    public void onReq(BaseReq baseReq) {
        
    }
    
    public void onResp(BaseResp baseResp) {
        // Other response types are ignored and leave the activity open, because finish is only
        // called inside this branch.
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.i("WXPayEntryActivity", "baseResp.errCode====" + baseResp.errCode);

            WritableMap result = Arguments.createMap();
            // Codes other than ERR_OK, ERR_COMM and ERR_USER_CANCEL leave the map without
            // "isSuccess", and the event is still sent.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result.putBoolean("isSuccess", true);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showCenterToast("微信支付取消");
                    result.putBoolean("isSuccess", false);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    result.putBoolean("isSuccess", false);
                    break;
            }

            ReactNativeModule.reactNativeModule.sendPushEvent("WXPayEvent", 0, result);

            finish();
        }
    }

    private void showCenterToast(String msgText) {
        // The toast uses the static main activity as its context rather than this activity, which
        // finishes right after.
        Toast.makeText(MainActivity.mainActivity, msgText, Toast.LENGTH_SHORT).show();
    }
}
