package com.zaldeto.android.center.http.response;

import java.io.File;

/**
 * 文件下载
 */

public abstract class DownloadResponseHandler {

    /**
     * 下载进度
     *
     * @param bytesRead
     * @param bytesTotal
     */
    public abstract void onProgress(long bytesRead, long bytesTotal);

    /**
     * 下载成功
     *
     * @param file
     */
    public abstract void onFinish(File file);

    /**
     * 下载失败
     *
     * @param msg:失败信息
     */
    public abstract void onFailure(String msg);

}
