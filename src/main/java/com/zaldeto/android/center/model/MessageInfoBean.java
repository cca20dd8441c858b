package com.zaldeto.android.center.model;

/**
 * A push notice's msgInfo: whether it is spoken (isReport 1) and its text.
 */
public class MessageInfoBean {
    /**
     * 1 means the text is spoken; any other value means it is not.
     */
    private int isReport;
    private String messageContent;

    public int getIsReport() {
        return isReport;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
