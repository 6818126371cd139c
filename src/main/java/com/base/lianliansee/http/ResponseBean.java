package com.base.lianliansee.http;

/**
 * Envelope of a backend reply; with no setters or constructor, its fields are filled only by
 * parsing the JSON body.
 */
public class ResponseBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
