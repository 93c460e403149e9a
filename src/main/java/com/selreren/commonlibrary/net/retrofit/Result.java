package com.selreren.commonlibrary.net.retrofit;

/**
 * The envelope of every answer of the central server: {code, msg, data}; 20000 is success.
 */
public class Result<T> {
    /**
     * Gson fills these fields from the answer's JSON; there are no setters.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
