/*
 * Network timeouts in milliseconds, response status codes and WeChat keys from meta-data; the
 * connect timeout is twice the read timeout, 15000 * 2 = 30000.
 */
package com.zaldeto.android.center.constant;

import com.zaldeto.android.center.util.CommonUtils;

public interface CenterConstant {
    long READ_TIME_OUT = 15000;
    long CONNECT_TIME_OUT = READ_TIME_OUT * 2;
    long WRITE_TIME_OUT = READ_TIME_OUT;
    String TAG_HEAD = "iiU-";
    //网络请求成功
    int RESPONSE_SUCCESS = 1;
    //网络请求失败
    int RESPONSE_FAIL = 2;

    String WX_ID = (String) CommonUtils.getMetaData("WX_ID");
    String WXAPPSECRET = (String) CommonUtils.getMetaData("WXAPPSECRET");
}
