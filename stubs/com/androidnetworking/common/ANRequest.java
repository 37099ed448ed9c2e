// Replacement for Fast Android Networking (com.androidnetworking.common.ANRequest): a GET or POST
// request built from its builder and run with okhttp 3. getAsString runs it in the background and
// answers the listener on the main thread.
package com.androidnetworking.common;

import com.androidnetworking.core.Core;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.Parser;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.internal.InternalNetworking;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final Map<String, String> queryParameters;
    private final String contentType;
    private final byte[] body;

    protected ANRequest(GetRequestBuilder builder) {
        method = "GET";
        url = builder.url;
        tag = builder.tag;
        headers = builder.headers;
        queryParameters = builder.queryParameters;
        contentType = null;
        body = null;
    }

    protected ANRequest(PostRequestBuilder builder) {
        method = "POST";
        url = builder.url;
        tag = builder.tag;
        headers = builder.headers;
        queryParameters = builder.queryParameters;
        contentType = builder.contentType;
        body = builder.body;
    }

    public void getAsString(final StringRequestListener listener) {
        final Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            deliver(listener, null, com.androidnetworking.utils.Utils.getErrorForConnection(new ANError(e)));
            return;
        }
        // The call runs on okhttp's dispatcher threads rather than on the library's own network
        // executor, and only the answer comes back to the main thread through Core.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                InternalNetworking.removeCall(tag, c);
                deliver(listener, null, connectionError(c, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    deliver(listener, readString(response), null);
                } catch (ANError e) {
                    deliver(listener, null, e);
                } finally {
                    InternalNetworking.removeCall(tag, c);
                }
            }
        });
    }

    private static void deliver(final StringRequestListener listener, final String response, final ANError error) {
        Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResponse(response);
                }
            }
        });
    }

    /** Builds the okhttp call and records it under the tag; the caller runs it. */
    protected Call newCall() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : queryParameters.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // A header without a value (e.g. an unset system property) is left out.
            if (e.getValue() != null) {
                request.addHeader(e.getKey(), e.getValue());
            }
        }
        if ("POST".equals(method)) {
            MediaType type = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
            request.post(RequestBody.create(type, body != null ? body : new byte[0]));
        }
        Call call = InternalNetworking.getClient().newCall(request.build());
        InternalNetworking.addCall(tag, call);
        return call;
    }

    /** Runs the call on this thread and answers the body as text. */
    protected String executeForString(Call call) throws ANError {
        try {
            return readString(call.execute());
        } catch (IOException e) {
            throw connectionError(call, e);
        } finally {
            InternalNetworking.removeCall(tag, call);
        }
    }

    /** Runs the call on this thread and reads the body as JSON into the given type. */
    protected <T> ANResponse<T> executeForObject(Call call, Class<T> type) {
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            return ANResponse.failed(connectionError(call, e));
        } finally {
            InternalNetworking.removeCall(tag, call);
        }
        try {
            if (response.code() >= 400) {
                return ANResponse.failed(serverError(response));
            }
            Parser<ResponseBody, ?> parser = com.androidnetworking.utils.ParseUtil.getParserFactory().responseBodyParser(type);
            return ANResponse.success(type.cast(parser.convert(response.body())));
        } catch (Exception e) {
            return ANResponse.failed(com.androidnetworking.utils.Utils.getErrorForParse(new ANError(e)));
        } finally {
            response.close();
        }
    }

    private String readString(Response response) throws ANError {
        try {
            if (response.code() >= 400) {
                throw serverError(response);
            }
            return response.body().string();
        } catch (IOException e) {
            throw com.androidnetworking.utils.Utils.getErrorForParse(new ANError(e));
        } finally {
            response.close();
        }
    }

    private ANError serverError(Response response) {
        return com.androidnetworking.utils.Utils.getErrorForServerResponse(new ANError(response), this, response.code());
    }

    private static ANError connectionError(Call call, IOException e) {
        if (call.isCanceled()) {
            ANError error = new ANError(e);
            error.setErrorDetail("requestCancelledError");
            return error;
        }
        return com.androidnetworking.utils.Utils.getErrorForConnection(new ANError(e));
    }

    /** Keeps the body of the server's error answer in the error. */
    public ANError parseNetworkError(ANError anError) {
        try {
            if (anError.getResponse() != null && anError.getResponse().body() != null) {
                anError.setErrorBody(anError.getResponse().body().string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return anError;
    }

    /**
     * Only the tag, headers and query parameters are kept, while the library's builder also takes
     * path parameters and other options that this stub lacks.
     */
    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        private final String url;
        private Object tag;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return self();
        }

        /** Accepted; okhttp runs requests in the order made. */
        public T setPriority(Priority priority) {
            return self();
        }

        public T addHeaders(String key, String value) {
            headers.put(key, value);
            return self();
        }

        public T addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return self();
        }

        public T addQueryParameter(Map<String, String> queryParameterMap) {
            if (queryParameterMap != null) {
                queryParameters.putAll(queryParameterMap);
            }
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    /**
     * Only a byte body is taken, while the library's POST builder also takes string, JSON, file
     * and body-parameter bodies, which this stub does not.
     */
    public static class PostRequestBuilder<T extends PostRequestBuilder> {
        private final String url;
        private Object tag;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private String contentType;
        private byte[] body;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return self();
        }

        /** Accepted; okhttp runs requests in the order made. */
        public T setPriority(Priority priority) {
            return self();
        }

        public T addHeaders(String key, String value) {
            headers.put(key, value);
            return self();
        }

        public T addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return self();
        }

        public T setContentType(String contentType) {
            this.contentType = contentType;
            return self();
        }

        public T addByteBody(byte[] bytes) {
            this.body = bytes;
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
