/*
 * Server, socket, TCP port and web addresses read from manifest meta-data when the class first
 * loads, plus a fixed map-service root; the fields are public and mutable, so code may reassign
 * them at run time.
 */
package com.zaldeto.android.center.http;

import com.zaldeto.android.center.util.CommonUtils;

/**
 * 配置各种url
 */
public class OCHUrls {

    public static String rootUrl = (String) CommonUtils.getMetaData("SERVER_URL");

    /**
     * 地图类
     */
    public static String amapRootUrl = "https://tsapi.amap.com";


    public static String socketUrl = (String) CommonUtils.getMetaData("SOCKET_URL");
    public static int tcpPort = (Integer) CommonUtils.getMetaData("TCP_PORT");

    public static String base_h5_url = (String) CommonUtils.getMetaData("WEB_URL");



}
