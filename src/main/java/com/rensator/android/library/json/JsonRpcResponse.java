/*
 * Models a JSON-RPC response; only result and error have getters, while the @Keep annotations stop
 * code shrinkers from removing or renaming any of the four fields.
 */
package com.rensator.android.library.json;

import androidx.annotation.Keep;

public class JsonRpcResponse {

    @Keep
    private String jsonRpc;

    @Keep
    private int id;

    @Keep
    private Object result;

    @Keep
    private JsonRpcError error;

    public final JsonRpcError getError() {
        return error;
    }

    public final Object getResult() {
        return result;
    }
}
