package com.base.lianliansee.http;

/**
 * Receives one request's outcome: payload and message on success, or an error code and message.
 */
public interface HttpCallBack {
    void onSuccess(Object data, String msg);

    void failed(int code, String msg);
}
