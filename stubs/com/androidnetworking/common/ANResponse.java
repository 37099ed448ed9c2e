// Replacement for Fast Android Networking (com.androidnetworking.common.ANResponse): a parsed
// result or the error that replaced it.
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

/**
 * Unlike the library's ANResponse, no okhttp Response is kept, so there is no getOkHttpResponse.
 */
public class ANResponse<T> {
    private final T result;
    private final ANError error;

    private ANResponse(T result, ANError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> ANResponse<T> success(T result) {
        return new ANResponse<>(result, null);
    }

    public static <T> ANResponse<T> failed(ANError error) {
        return new ANResponse<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public ANError getError() {
        return error;
    }
}
