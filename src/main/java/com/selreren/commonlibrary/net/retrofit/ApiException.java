package com.selreren.commonlibrary.net.retrofit;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed server call: the server's code and the message to show.
 */
public class ApiException extends Exception {
    private final int code;
    /**
     * Not final: the shown message can be replaced later, while getMessage() keeps the one given
     * at construction.
     */
    private String displayMessage;

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    /**
     * Turns what went wrong on the way (no connection, an HTTP error, an unreadable answer) into
     * an ApiException; an ApiException passes as it is.
     */
    public static class ExceptionHandler {
        /**
         * Codes for failures that carry no server code of their own.
         */
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;

        /**
         * Order matters: an ApiException is returned before any other check, so its server code is
         * never replaced.
         */
        public static ApiException handlerException(Throwable e) {
            if (e instanceof ApiException) {
                return (ApiException) e;
            }
            if (e instanceof HttpException) {
                // The HTTP status, e.g. 404, becomes the code.
                return new ApiException(((HttpException) e).code(), e.getMessage());
            }
            // Any IllegalStateException counts as a parse error, even one that did not come from
            // Gson.
            if (e instanceof JsonParseException || e instanceof IllegalStateException) {
                return new ApiException(PARSE_ERROR, e.getMessage());
            }
            if (e instanceof IOException) {
                return new ApiException(NETWORK_ERROR, e.getMessage());
            }
            // getMessage() can be null, so the display message can be null too.
            return new ApiException(UNKNOWN, e.getMessage());
        }
    }
}
