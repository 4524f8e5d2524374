/*
 * Carries a JSON-RPC error's code, message and optional data as a Throwable; getMessage returns
 * this message field, not Throwable's own detail message.
 */
package com.rensator.android.library.json;

import androidx.annotation.Keep;

public class JsonRpcError extends Throwable {

    @Keep
    private int code;

    @Keep
    private String message;

    @Keep
    private Object data;

    public final int getCode() {
        return code;
    }

    public final Object getData() {
        return data;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
