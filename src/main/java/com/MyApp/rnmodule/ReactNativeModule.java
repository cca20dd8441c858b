/*
 * Exposes native Android features to React Native JavaScript under the module name
 * "ReactNativeManager": permissions and location, dialing and browsing, push aliases, WeChat
 * sharing, payment, login and customer service, Alipay payment and authorization, device
 * information, update downloads, a loading indicator, speech and stored settings. Quick answers go
 * back through a Promise or Callback. Answers from payment and login SDKs arrive later and are all
 * sent through sendPushEvent as one "EventReminder" device event whose "name" tells JS what
 * happened. Most methods reach the host activity through the static MainActivity.mainActivity, so
 * it must be set before JS calls them; only sendPushEvent checks it for null.
 */
package com.MyApp.rnmodule;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.MyApp.MainActivity;
import com.MyApp.R;
import com.MyApp.base.BaseActivity;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zaldeto.android.center.alipay.AliPayUtil;
import com.zaldeto.android.center.jpush.PushMessageReceiver;
import com.zaldeto.android.center.location.LocationOnceClient;
import com.zaldeto.android.center.location.LocationService;
import com.zaldeto.android.center.preference.BaseSettings;
import com.zaldeto.android.center.preference.PreferenceHelper;
import com.zaldeto.android.center.social.callback.SocialLoginCallback;
import com.zaldeto.android.center.social.entities.ThirdInfoEntity;
import com.zaldeto.android.center.util.AppUtil;
import com.zaldeto.android.center.util.CommonUtils;
import com.zaldeto.android.center.util.DownloadTask;
import com.zaldeto.android.center.util.LogUtils;
import com.zaldeto.android.center.util.SocialUtil;
import com.zaldeto.android.center.util.TTSUtils;
import com.zaldeto.android.center.util.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * React Native creates this module. Its instance state is limited to the double-back-press timer,
 * the update-in-progress flag and one reused progress dialog.
 */
public class ReactNativeModule extends ReactContextBaseJavaModule {

    /**
     * Log tag, used when location is requested without permission.
     */
    static String TAG = ReactNativeModule.class.getSimpleName();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime;

    /**
     * True while an update download dialog is active, so a second showUpdate call returns early
     * instead of starting another download.
     */
    private boolean isUpdate = false;

    /**
     * Created on the first showUpdate call and reused by later ones.
     */
    private ProgressDialog progressDialog;

    /**
     * Points at the most recently constructed module; each construction replaces it.
     */
    public static ReactNativeModule reactNativeModule;

    public ReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactNativeModule = this;
    }

    @Override
    public String getName() {
        // JS reaches this module under this name, as NativeModules.ReactNativeManager.
        return "ReactNativeManager";
    }

    /**
     * Emits a named event through RCTDeviceEventEmitter, so JS receives it with a
     * DeviceEventEmitter listener. In this module only sendPushEvent calls it, always with the
     * event name "EventReminder".
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Asks the main activity to initialize its SDKs; the flag argument is not read here.
     */
    @ReactMethod
    public void setAMapPrivacyAgreeStatus(int flag) {
        MainActivity.mainActivity.initAllSDK();
    }

    /**
     * Resolves true only when both checks pass. When a check fails it resolves false and then
     * opens that permission request, so JS must call again after the user answers to learn the new
     * state. Runtime permissions are checked before external-storage-manager access, and only one
     * request is opened per call.
     */
    @ReactMethod
    public void checkAppPermission(Promise promise) {
        boolean isPermissionsCheckout = MainActivity.mainActivity.checkAppPermission();
        if(!isPermissionsCheckout){
            promise.resolve(false);
            MainActivity.mainActivity.requestAppPermission();
            return;
        }
        boolean result = MainActivity.mainActivity.isExternalStorageManager();
        if(!result){
            promise.resolve(false);
            MainActivity.mainActivity.requestExternalStorageManager();
            return;
        }
		promise.resolve(true);
    }

    /**
     * Starts location updates only when permissions are granted and location services are on;
     * otherwise it logs and returns without telling JS. The location service is started on the UI
     * thread. isContract true requests a single fix; false starts continuous updates.
     */
    @ReactMethod
    public void startUpdateLocation(final boolean isContract) {

        if(!MainActivity.mainActivity.checkAppPermission() || !MainActivity.mainActivity.isLocationServiceOn()){
            LogUtils.e(TAG,"======> startUpdateLocation 定位未授权");
            return;
        }

        MainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isContract) {
                    LocationService.getInstance().startOnceLocation(true);
                } else {
                    LocationService.getInstance().startLocation();
                }
            }
        });
    }

    @ReactMethod
    public void getLocation(final Promise promise) {
        // The listener turns each fix into strings, for example latitude 31.2 becomes "31.2".
        // "address" is added only when the fix has a non-empty address.
        LocationOnceClient.getInstance().startOnceLocation(true, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("lat", aMapLocation.getLatitude() + "");
                writableMap.putString("lng", aMapLocation.getLongitude() + "");
                if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                    writableMap.putString("address", aMapLocation.getAddress());
                }
                promise.resolve(writableMap);
            }
        });
    }

    /**
     * Reads the last location stored in shared preferences rather than asking for a new fix. All
     * four keys are always present, and each is an empty string if nothing was stored yet.
     */
    @ReactMethod
    public void getNewLocation(com.facebook.react.bridge.Callback callback) {
        String lat = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_LAT.getId(), "");
        String lng = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_LNG.getId(), "");
        String address = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_ADDRESS.getId(), "");
        String cityCode = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_AD_CODE.getId(), "");

        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("lng", lng);
        writableMap.putString("lat", lat);
        writableMap.putString("address", address);
        writableMap.putString("cityCode", cityCode);
        callback.invoke(writableMap);
    }

    //打开手机浏览器
    @ReactMethod
    public void openPhoneBrowser(String url) {
        // ACTION_VIEW lets the system pick an app for the URL, usually a browser.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        MainActivity.mainActivity.startActivity(intent);
    }

    @ReactMethod
    public void callPhone(String url) {
        // ACTION_DIAL opens the dialer with "tel:" plus the given number filled in; the user still
        // has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url));
        MainActivity.mainActivity.startActivity(intent);
    }

    //退出应用
    @ReactMethod
    public void exitApp() {
        // Kills this app's process at once, so activities get no normal finish or destroy steps.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //设置别名
    @ReactMethod
    public void setAlias(String alias) {
        // The second argument is the sequence number JPush returns in its alias callback, which
        // tells set results apart from delete results.
        JPushInterface.setAlias(MainActivity.mainActivity, PushMessageReceiver.SET, alias);
    }

    //取消别名
    @ReactMethod
    public void deleteAlias() {
        JPushInterface.deleteAlias(MainActivity.mainActivity, PushMessageReceiver.DELETE);
    }

    //分享到好友，朋友圈
    @ReactMethod
    public void shareWeixin(ReadableMap map) {
        // Every WeChat method in this module first shows a toast and returns when WeChat is not
        // installed, without telling JS.
        if (!MainActivity.api.isWXAppInstalled()) {
            Toast.makeText(MainActivity.mainActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any failure in here is printed and the share is dropped: a missing map key, a network
        // error while downloading the image, or an image that cannot be decoded. JS is not told.
        try {

            String title = map.getString("title");
            String des = map.getString("description");
            String shareUrl = map.getString("shareUrl");
            String shareImageUrl = map.getString("shareImageUrl");
            int scene = map.getInt("scene");


            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = des;

            // Downloads the thumbnail image synchronously on the thread that called this method.
            InputStream imageStream = new URL(shareImageUrl).openStream();
            Bitmap thumb = BitmapFactory.decodeStream(imageStream);
            imageStream.close();

            // The thumbnail is scaled to 150 x 150 so that it stays within WeChat's thumb size limit.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb.copy(Bitmap.Config.ARGB_4444, true), 150, 150, true);
            // The source bitmap can be recycled here because the scaled thumbnail was made from a
            // separate copy.
            thumb.recycle();
            // Passing true recycles thumbBmp after it has been drawn into the JPEG.
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //transaction字段用于唯一标识一个请求
            req.transaction = "webpage";
            req.message = msg;
            //scene: 发送到聊天界面 —— WXSceneSession; 发送到朋友圈 —— WXSceneTimeline; 添加到微信收藏 —— WXSceneFavorite
            req.scene = scene;
            //调用api接口，发送数据到微信
            MainActivity.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the bitmap to a square whose side is its shorter edge, taken from the top-left corner.
     * It draws that square into an RGB_565 bitmap and returns it as JPEG bytes at quality 100.
     * Example: a 200×100 input gives width = height = 100, and the region (0,0)-(100,100) is
     * copied. A 150×150 thumbnail is copied whole. With needRecycle true the input bitmap is
     * recycled after drawing, so callers must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        int width;
        int height;
        // The side becomes the width when the bitmap is taller than it is wide, and the height in
        // every other case, including square bitmaps.
        if (bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            if (needRecycle)
                bmp.recycle();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // The temporary square bitmap is always recycled after compression; only the bytes are
            // kept.
            bitmap.recycle();
            byte[] bytes = output.toByteArray();
            try {
                output.close();
                return bytes;
            } catch (Exception e) {
            }
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
    }

    //分享图片 途经微信好友
    @ReactMethod
    public void shareBase64PhotoToWeixin(ReadableMap map) {
        if (!MainActivity.api.isWXAppInstalled()) {
            Toast.makeText(MainActivity.mainActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The "base64" string is decoded into image bytes. The full bitmap is sent as the
            // image, and a 150×150 scaled copy becomes the thumbnail.
            byte[] bytes = android.util.Base64.decode(map.getString("base64"), android.util.Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            WXMediaMessage msg = new WXMediaMessage(new com.tencent.mm.opensdk.modelmsg.WXImageObject(bmp));
            msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp, 150, 150, true), true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img";
            req.message = msg;
            req.scene = map.getInt("scene");
            MainActivity.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //微信支付
    @ReactMethod
    public void payWeixin(ReadableMap map) {
        // The order fields come from JS as the payment server issued them. The fixed package value
        // and the app id from MainActivity go into the same request, and the sign string has to
        // match all of them. The payment result is not reported from this method.
        if (!MainActivity.api.isWXAppInstalled()) {
            Toast.makeText(MainActivity.mainActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq request = new PayReq();
        request.appId = MainActivity.APP_ID;
        request.partnerId = map.getString("partnerId");
        request.prepayId = map.getString("prepayId");
        request.packageValue = "Sign=WXPay";

        request.nonceStr = map.getString("nonceStr");
        request.timeStamp = map.getString("timeStamp");
        request.sign = map.getString("sign");

        MainActivity.api.sendReq(request);
    }

    //微信授权登录
    @ReactMethod
    private void authWeixin(ReadableMap map){
        if (!MainActivity.api.isWXAppInstalled()) {
            Toast.makeText(MainActivity.mainActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Results arrive as a "WeixinSDKAuthInfo" event. isSuccess is true, with data.code, only
        // when a non-empty authorization code came back. A social error shows only a toast and
        // sends no event, so JS gets no reply in that case.
        SocialUtil.INSTANCE.socialHelper.loginWX(MainActivity.mainActivity, new SocialLoginCallback() {
            @Override
            public void loginSuccess(ThirdInfoEntity infoEntity) {
                WritableMap writableMap = Arguments.createMap();

                if (infoEntity != null && infoEntity.getWxInfo() != null && !TextUtils.isEmpty(infoEntity.getWxInfo().getCode())) {

                    String code = infoEntity.getWxInfo().getCode();

                    writableMap.putBoolean("isSuccess", true);

                    WritableMap mapData = Arguments.createMap();
                    mapData.putString("code", code);
                    writableMap.putMap("data", mapData);

                } else {
                    writableMap.putBoolean("isSuccess", false);
                }
                sendPushEvent("WeixinSDKAuthInfo", 0, writableMap);
            }

            @Override
            public void socialError(String errorMsg) {
                ToastUtils.error(errorMsg);
            }
        });
    }

    //打开微信客服
    @ReactMethod
    public void openWeixinCustomerService() {
        if (!MainActivity.api.isWXAppInstalled()) {
            Toast.makeText(MainActivity.mainActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns silently when the installed WeChat supports an API level lower than the one that
        // opening customer-service chat requires.
        if (MainActivity.api.getWXAppSupportAPI() < Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            return;
        }

        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = "YOUR_CORP_ID"; // 企业ID
        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
        MainActivity.api.sendReq(req);
    }

    /**
     * Returns true when some installed activity can handle an alipays: URI; this is how the module
     * decides that Alipay is installed.
     */
    private boolean checkAliPayInstalled(Context context){
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    //支付宝支付
    private String orderInfoString;
    /**
     * The install check runs before the null-map check, so without Alipay an
     * "AlipayAppUnInstalled" event is sent even when the map is null.
     */
    @ReactMethod
    public void payAliPay(ReadableMap map) {
        //检测是否安装支付宝
        if(!checkAliPayInstalled(MainActivity.mainActivity)){
            sendPushEvent("AlipayAppUnInstalled",0,null);
            return;
        }

        if (map == null) {
            return;
        }
        orderInfoString = map.getString("orderInfo");

        PayTask alipay = new PayTask(MainActivity.mainActivity);
        // payV2 blocks the calling thread until the user finishes or leaves the payment. The
        // result map it returns is read right after.
        Map<String, String> result = alipay.payV2(orderInfoString, true);

        String resultInfo = result.get("result");
        String resultStatus = result.get("resultStatus");

        WritableMap wbResult = Arguments.createMap();

        // Statuses "9000", "8000" and "6004" all count as success. For example, "6001" shows the
        // cancellation toast and sends { isSuccess: false }, and any other status sends false with
        // no toast.
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
            wbResult.putBoolean("isSuccess", true);
        } else if (TextUtils.equals(resultStatus, "6001")) {
            MainActivity.showCenterToast("支付宝支付取消");
            wbResult.putBoolean("isSuccess", false);
        } else {
            wbResult.putBoolean("isSuccess", false);
        }

        // JS receives this as EventReminder { name: "AliPayEvent", type: 0, params: { isSuccess }
        // }.
        sendPushEvent("AliPayEvent", 0, wbResult);
    }

    @ReactMethod
    private void authAliPay(ReadableMap map) {
        if(!checkAliPayInstalled(MainActivity.mainActivity)){
            sendPushEvent("AlipayAppUnInstalled",0,null);
            return;
        }
        if (map == null) {
            return;
        }
        String authInfo = map.getString("authInfo");

        // The handler acts only on messages with what == 1, whose obj is the auth result map; it
        // ignores other message codes.
        AliPayUtil.authAliPay(authInfo, MainActivity.mainActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1: {
                        @SuppressWarnings("unchecked")
                        Map<String, String> authResult = (Map<String, String>) msg.obj;
                        // On "9000" the whole result map is copied into a WritableMap and sent as
                        // "AlipaySDKAuthInfo". Any other status, or a null map, shows a failure
                        // toast and sends no event.
                        if (authResult != null && TextUtils.equals(authResult.get("resultStatus"), "9000")) {
                            @SuppressWarnings("unchecked")
                            WritableMap writableMap = Arguments.makeNativeMap((Map) authResult);

                            sendPushEvent("AlipaySDKAuthInfo", 0, writableMap);

                        } else {
                            MainActivity.showCenterToast("获取支付宝账号信息失败");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Every asynchronous result in this module goes through here. The payload is wrapped as {
     * name, type, params } and emitted as "EventReminder" on the UI thread. "params" is left out
     * when object is null, as with "AlipayAppUnInstalled". Nothing is sent when there is no main
     * activity.
     */
    public void sendPushEvent(final String name, final int type, final WritableMap object) {

        if (MainActivity.mainActivity == null) {
            return;
        }
        MainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("name", name);
                writableMap.putInt("type", type);
                if (object != null) {
                    writableMap.putMap("params", object);
                }
                sendEvent(getReactApplicationContext(), "EventReminder", writableMap);//发送主体
            }
        });
    }

    //获取WiFi信息 获取设备信息
    @ReactMethod
    public void getWiFiBSSID(Promise promise) {
        promise.resolve(AppUtil.getWiFiBSSID(getReactApplicationContext()));
    }

    //获取设备ID
    @ReactMethod
    public void getDeviceId(Promise promise) {
        promise.resolve(AppUtil.getDeviceId(getReactApplicationContext()));
    }

    //获取品牌型号
    @ReactMethod
    public void getDeviceBrandAndModel(Promise promise) {
        // Brand and model are joined with " - ".
        promise.resolve(AppUtil.getDeviceBrand() + " - " + AppUtil.getDeviceModel());
    }

    //获取系统版本号
    @ReactMethod
    public void getDeviceAndroidVersion(Promise promise) {
        // HarmonyOS is checked first, so on those devices the result starts with "Harmony - "
        // instead of "Android - ".
        String res ;
        if (AppUtil.isHarmonyOs()) {
            res = "Harmony - " + AppUtil.getHarmonyVersion();
        } else {
            res = "Android - " + AppUtil.getDeviceAndroidVersion();
        }

        promise.resolve(res);
    }

    @ReactMethod
    public void getAppVersion(com.facebook.react.bridge.Callback callback) {
        // The version is passed to a callback, not a promise.
        callback.invoke(CommonUtils.getVersion(getReactApplicationContext()));
    }


    //更新app
    @ReactMethod
    public void showUpdate(final ReadableMap map) {

        final MainActivity mainActivity = MainActivity.mainActivity;
        // The in-progress check comes before argument checks, so a second call while a dialog is
        // active is ignored, even with a different URL.
        if(isUpdate){
            return;
        }
        if (map == null) {
            return;
        }
        String downloadUrl = map.getString("updateUrl");

        // A missing "updateUrl" returns before the dialog is set up or the flag is set.
        if(downloadUrl == null){
            return;
        }

        //弹窗显示下载进度
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mainActivity);
        }
        progressDialog.setMessage("正在下载...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // The flag is set before the download starts. Only the dismiss listener clears it, so the
        // dialog must be dismissed when a download ends, or every later update call is ignored.
        isUpdate = true;
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isUpdate = false;
            }
        });
        // The download task gets the dialog so that it can show progress in it.
        final DownloadTask downloadTask = new DownloadTask(mainActivity, progressDialog);
        downloadTask.execute(downloadUrl);


        // Because the dialog is not cancelable by the user, this listener runs only if code calls
        // cancel() on the dialog. Cancelling also stops the download task.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);//取消下载
            }
        });
    }

    //显示指示图
    @ReactMethod
    public void showLoading() {
        // The loading indicator is shown and hidden on the UI thread because it belongs to the
        // activity's views.
        MainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCurentActivity().showLoading("");
            }
        });
    }

    //获取当前activity
    public static BaseActivity getCurentActivity() {
        // Returns the static main activity typed as BaseActivity, so it can be null before the
        // activity is set.
        return MainActivity.mainActivity;
    }

    //隐藏指示图
    @ReactMethod
    public void hideLoading() {
        MainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCurentActivity().hideLoading();
            }
        });

    }

    //语音播单
    @ReactMethod
    public void playText(String text) {
        // Speech goes through one shared TTS instance, which closeTTS also uses.
        TTSUtils.getInstance().playText(text);
    }

    @ReactMethod
    public void closeTTS(){
        TTSUtils.getInstance().closeTTS();
    }

    @ReactMethod
    public void setUserToken(String token,String version,String agreement) {
        // Only the token is saved; version and agreement are accepted from JS but not stored here.
        PreferenceHelper.setUserToken(token);
    }

    @ReactMethod
    public void getIsAudioPremiss(final Promise promise){
        // Only reports the current record-audio permission; it never shows a request.
        // openAudioPremiss shows the request.
        boolean checkPermiss = MainActivity.mainActivity.checkAudioPermission();
        if(checkPermiss){
            promise.resolve(true);
        }else {
            promise.resolve(false);

        }
    }

    /**
     * 请求录音权限
     */
    @ReactMethod
    public void openAudioPremiss(final Promise promise){

        // Resolves true when the user grants RECORD_AUDIO and false when the user denies it.
        AndPermission.with(MainActivity.mainActivity)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        promise.resolve(true);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        promise.resolve(false);
                    }
                })
                .start();
    }

    @ReactMethod
    public void setIsYuYin(String isYuyin){
        // The string must parse as an integer. "1" turns speech on, any other integer turns it
        // off, and text that is not a number throws NumberFormatException. setIsNav below follows
        // the same rule.
        PreferenceHelper.setOrderTtsStatus(Integer.parseInt(isYuyin) == 1);
    }

    @ReactMethod
    public void setIsNav(String isNav){
        PreferenceHelper.setNavStatus(Integer.parseInt(isNav) == 1);
    }



    //点击返回键 按两下退出程序
    @ReactMethod
    public void onBackPressed(){
        // Two presses within 2000 ms exit the app. For example, a press at 10000 ms shows the hint
        // and stores 10000. A press at 11500 ms (a 1500 ms gap) kills the process. A press at
        // 12500 ms instead (a 2500 ms gap) shows the hint again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.info(MainActivity.mainActivity.getString(R.string.text_press_again_to_exit));
            exitTime = System.currentTimeMillis();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @ReactMethod
    public void showCancelOrderAlert(final String title) {
        // The toast is posted to the UI thread because bridge methods are not called on it.
        MainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.warning(title);
            }
        });
    }


    @ReactMethod
    public void isAppInstalled(String appName, Promise promise) {
        // Both app helpers use the application context, so they do not depend on the main
        // activity.
        promise.resolve(CommonUtils.isAppInstalled(getReactApplicationContext(), appName));
    }

    @ReactMethod
    public void openOtherApp(String appInfo) {
        CommonUtils.openOtherApp(getReactApplicationContext(), appInfo);
    }

    @ReactMethod
    public void setNaviFailure(ReadableMap map){
    }
}
