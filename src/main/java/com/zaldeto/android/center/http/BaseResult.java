package com.zaldeto.android.center.http;

/**
 * The server's envelope: error number, message and the payload in data.
 */
public class BaseResult {
    private int errno;
    private String errmsg;
    /**
     * Left untyped, so callers convert it to the model they expect.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
