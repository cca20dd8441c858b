/*
 * RxJava subscriber that turns each network result into an android Message for subclasses and
 * shows error toasts in one place. onNext passes the value to onSuccess, which wraps it with what
 * = RESPONSE_SUCCESS for onSuccessMessage; onError maps the throwable to an ApiException for
 * onFail, which wraps it with what = RESPONSE_FAIL for onFailMessage, then toasts. onFinish runs
 * last, with true after a success and false after an error, and onComplete does nothing.
 */
package com.zaldeto.android.center.http.response;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.zaldeto.android.center.constant.CenterConstant;
import com.zaldeto.android.center.util.LogUtils;
import com.zaldeto.android.center.util.ToastUtils;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 请求回调，统一处理返回结果，toast
 */
public abstract class SubscriberResult<T> extends ResourceSubscriber<T> {


    /**
     * When false, server error messages from an ApiException are not toasted; login-expiry and
     * network toasts still appear.
     */
    private boolean isToast;
    private HashMap<String, Object> params;

    public SubscriberResult(HashMap<String, Object> params, boolean isToast) {
        this.params = params;
        this.isToast = isToast;
    }

    @Override
    public final void onNext(T value) {
        // Values arriving after disposal are dropped, so neither onSuccess nor onFinish runs for
        // them.
        if (!isDisposed()) {
            onSuccess(value);
            onFinish(true);
        }
    }


    @Override
    public final void onError(Throwable error) {
        handleNetworkError(error);
        onFinish(false);
    }

    @Override
    public final void onComplete() {

    }

    protected void onFinish(boolean success) {

    }

    public void onSuccess(T result) {
        Message message = Message.obtain();
        message.what = CenterConstant.RESPONSE_SUCCESS;
        message.obj = result;
        onSuccessMessage(message);
    }


    protected void onSuccessMessage(Message msg) {

    }

    protected void onFail(ApiException exception) {
        Message message = Message.obtain();
        message.what = CenterConstant.RESPONSE_FAIL;
        message.obj = exception;
        onFailMessage(message);

    }

    protected void onFailMessage(Message msg) {

    }

    private void handleNetworkError(Throwable e) {
        if (e != null) {
            boolean apiException = e instanceof ApiException;
            if (apiException) {
                onFail((ApiException) e);
            } else {
                // Every failure that is not an ApiException reaches onFail as errno 0 with the
                // timeout text, whatever its real type.
                onFail(new ApiException(ErrorNo.SOCKETTIMEOUTEXCEPTION, 0));
            }
            // Toasts come after onFail; a NullPointerException and any type not listed produce no
            // toast.
            if (apiException) {
                handleMessage((ApiException) e);
            } else if (e instanceof SocketTimeoutException) {
                ToastUtils.error(ErrorNo.SOCKETTIMEOUTEXCEPTION);
            } else if (e instanceof ConnectException) {
                ToastUtils.error(ErrorNo.CONNECTEXCEPTION);
            } else if (e instanceof UnknownHostException) {
                ToastUtils.error(ErrorNo.UNKNOWNHOSTEXCEPTION);
            } else if (e instanceof HttpException) {
                ToastUtils.error(ErrorNo.UNKNOWNHOSTEXCEPTION);
            } else if (e instanceof NullPointerException) {
            } else if (e instanceof MalformedJsonException || e instanceof JsonSyntaxException || e instanceof JSONException) {
                ToastUtils.error(ErrorNo.JSONPARSEEXCEPTION);
            }
        }
        LogUtils.e("NETWORK_EXCEPTION", "onError:----" + e.getMessage());
    }

    private void handleMessage(ApiException apiErrorBody) {
        int code = apiErrorBody.getErrno();
        String errMessage = apiErrorBody.getMessage();
        switch (code) {
            // Both token codes show a fixed re-login message even when isToast is false.
            case 4001000://token失效,登录过期
            case 4001030://token过期
                ToastUtils.error("当前登录已失效，请重新登录");
                break;
            // Code 88888 suppresses any toast here.
            case 88888://自定义提示,不需要toast
                break;
            default:
                // Other codes toast the server message, or a fixed fallback text when it is empty,
                // but only if isToast is set.
                if (isToast) {
                    if (!TextUtils.isEmpty(errMessage)) {
                        ToastUtils.error(errMessage);
                    } else {
                        ToastUtils.error("抱歉，地球信号消失，搜索中...");
                    }
                }
                break;
        }
    }
}
