package app.ixvira.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.ixvira.AsEventCrashlytics;
import app.ixvira.Aslytic;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseEvent<T> {
    protected Context context;
    protected com.google.gson.Gson gson;
    protected SharedPreferences prefs;
    private TimeUnit timeUnit;
    protected AsEventCrashlytics crashlytics;
    private long timeout;
    protected io.reactivex.observers.DisposableSingleObserver<String> subscription;
    protected String key;
    protected Map<String, Object> params;

    public BaseEvent(Context context, String key) {
        this.params = new HashMap<>();
        this.timeout = 0;
        this.timeUnit = TimeUnit.SECONDS;
        this.context = context;
        this.key = key;
        this.prefs = context.getSharedPreferences(strings[8], Context.MODE_PRIVATE);
        this.gson = new com.google.gson.GsonBuilder().serializeNulls().create();
        if (Aslytic.instance() != null) {
            this.crashlytics = Aslytic.instance().getCrashlytics();
        }
    }

    public abstract void run();

    protected void setTimeout(long timeout, TimeUnit timeUnit) {
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    protected void send(T payload) {
        try {
            AndroidNetworking.cancel((Object) this.getTag());

            String jsonPayload = gson.toJson(payload);
            if (payload.getClass().getName().equals(UserProfile.class.getName())) {
                JSONObject encryptedPayloadJson = new JSONObject(jsonPayload);
                String serializedVal = AesHelper.encryptToBase64(encryptedPayloadJson.getJSONArray(strings[3]).toString().getBytes(strings[7]), key);
                encryptedPayloadJson.put(strings[0], serializedVal.replaceAll(strings[4], ""));
                jsonPayload = encryptedPayloadJson.toString();
            }

            Rx2ANRequest.PostRequestBuilder request = Rx2AndroidNetworking
                    .post(getUrl())
                    .setTag((Object) getTag())
                    .setPriority(priority());
            subscription = request
                    .setContentType(strings[1])
                    .addHeaders(strings[2], key)
                    .addByteBody(AesHelper.encrypt(jsonPayload.getBytes(), key))
                    .build()
                    .getStringSingle()
                    .delaySubscription(timeout, timeUnit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(retryHandler())
                    .doOnSuccess(new ResponseListener(this))
                    .doOnError(new ErrorHandler(this))
                    .subscribeWith(new TaskResultObserver(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected abstract void handleResponse(Object responseBody) throws UnsupportedEncodingException, BadPaddingException,
            IllegalBlockSizeException, JSONException;

    public abstract boolean hasFlag();

    abstract void setFlag(boolean flag);

    protected void handleError(Throwable throwable) {
        setFlag(false);
        throwable.printStackTrace();
        if (throwable instanceof ANError) {
            ANError error = (ANError) throwable;
            Log.e(getTag(), strings[5] + error.getErrorDetail() + strings[6] + error.getErrorCode());
        }
    }

    protected io.reactivex.functions.Function<Flowable<Throwable>, org.reactivestreams.Publisher<?>> retryHandler() {
        return new RetryWhenFunction(this);
    }

    protected int getMaxAttempts() {
        return 3;
    }

    protected int getMaxRetries() {
        return 10;
    }

    protected Priority priority() {
        return Priority.HIGH;
    }

    protected abstract String getUrl();

    protected abstract String getTag();

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private static final String[] strings;
    // Decodes the class's string table.
    static {
        String[] decoded = new String[9];
        String encoded = "";
        char chunkLength = '\u0006';
        int position = -1;
        int count = 0;
        int limit = 81;
        outer: while (true) {
            if (encoded.isEmpty()) { strings = decoded; break; }
            int start = position + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int segment = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int decodeNext;
                if (length <= 1) {
                    decodeNext = 1;
                } else {
                    decodeNext = 0;
                }
                while (true) {
                    if (decodeNext != 0) {
                        int cursor = index;
                        while (true) {
                            char ch = chars[index];
                            int keyIndex = cursor % 7;
                            chars[index] = (char) ((keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 62 : 114 : 12 : 57 : 51 : 40
                                    : 46) ^ ch);
                            cursor++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = cursor;
                        decodeNext = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = new String(chars).intern();
                        int next;
                        if (segment != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            position = start + chunkLength;
                            if (position < limit) {
                                chunkLength = encoded.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            count = nextCount;
                            encoded = "";
                            next = -1;
                            chunkLength = '\u0005';
                            limit = 13;
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            next = start + chunkLength;
                            if (next >= limit) {
                                strings = decoded;
                                break outer;
                            }
                            chunkLength = encoded.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = encoded.substring(start, start + chunkLength);
                        segment = 0;
                        break;
                    }
                    decodeNext = 1;
                }
            }
        }
    }
}
