package com.zaldeto.android.center.http.response;

/**
 * A failure the server reported: its message and error number.
 */
public class ApiException extends RuntimeException {
    /**
     * The server's error number, kept so callers can branch on it rather than on the message.
     */
    private final int errno;

    public ApiException(String message, int errno) {
        super(message);
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }
}
