// Replacement for Fast Android Networking's Rx2 add-on (com.rx2androidnetworking.Rx2ANRequest): the
// request runs with okhttp 3 on the thread that subscribes, and is cancelled on dispose; failures
// come as ANError.
package com.rx2androidnetworking;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import okhttp3.Call;

/**
 * Only string and object Singles exist here; the library's class also has Observable forms and
 * JSON object, JSON array and list variants.
 */
public class Rx2ANRequest extends ANRequest {

    public Rx2ANRequest(GetRequestBuilder builder) {
        super(builder);
    }

    public Rx2ANRequest(PostRequestBuilder builder) {
        super(builder);
    }

    public Single<String> getStringSingle() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                Call call = start(emitter);
                try {
                    emitter.onSuccess(executeForString(call));
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }

    public <T> Single<T> getObjectSingle(final Class<T> objectClass) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> emitter) throws Exception {
                ANResponse<T> response = executeForObject(start(emitter), objectClass);
                if (response.isSuccess()) {
                    emitter.onSuccess(response.getResult());
                } else {
                    emitter.tryOnError(response.getError());
                }
            }
        });
    }

    private Call start(SingleEmitter<?> emitter) {
        final Call call = newCall();
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        });
        return call;
    }

    /**
     * Just get and post builders here; the library also builds put, delete, head, patch, download
     * and multipart requests.
     */
    public static class GetRequestBuilder extends ANRequest.GetRequestBuilder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        @Override
        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }

    public static class PostRequestBuilder extends ANRequest.PostRequestBuilder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super(url);
        }

        @Override
        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }
}
