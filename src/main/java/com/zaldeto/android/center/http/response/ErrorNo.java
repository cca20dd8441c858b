/*
 * Numeric result codes and fixed Chinese error texts used when reporting failures;
 * CONNECTEXCEPTION and UNKNOWNHOSTEXCEPTION share one text, and SubscriberResult also uses the
 * timeout text for generic failures.
 */
package com.zaldeto.android.center.http.response;

public class ErrorNo {

    public static final int SUCCESS = 0;
    //退出登录
    public static final int LOGOUT_USERINFO = 1001;
    public static final int CLEAR_USERINFO = 6;

    public static final String SOCKETTIMEOUTEXCEPTION = "网络连接超时,请检查网络";
    public static final String CONNECTEXCEPTION = "网络连接失败，请检查网络";
    public static final String UNKNOWNHOSTEXCEPTION = "网络连接失败，请检查网络";
    public static final String JSONPARSEEXCEPTION = "网络连接失败";

    /**
     * 支付失败
     */
    public static final int PAY_FAILED = 2;
    /**
     * 支付确认中
     */
    public static final int PAY_RUNNING = 1;
}
