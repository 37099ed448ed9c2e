/*
 * Builds a snapshot of device, app-install and optional FCM data, sends it through BaseEvent.send,
 * and stores the server's decrypted reply. A caller gets an instance from create, may attach a map
 * with withParams, then calls run, which builds the payload and hands it to send for encryption,
 * posting and retries. On success the base class passes the reply to handleResponse, which
 * decrypts it and saves a success flag and the raw JSON to shared preferences. A separate boolean
 * flag is kept in the base preferences through setFlag and hasFlag.
 */
package app.ixvira.event;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.ixvira.AslyticIID;
import app.ixvira.Util;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceInfoEvent extends BaseEvent<FcmInstallInfo> {

    private DeviceInfoEvent(Context context, String key) {
        super(context, key);
    }

    /**
     * The constructor is private, so this factory is the only way in; key is used by send both as
     * a request header and as the AES key.
     */
    public static DeviceInfoEvent create(Context context, String key) {
        return new DeviceInfoEvent(context, key);
    }

    FcmInstallInfo buildPayload() {
        FcmInstallInfo payload = new FcmInstallInfo();

        // With no context, only the log entry is written and an empty payload is returned, so the
        // caller still sends it with every field unset.
        if(context == null){
            if( crashlytics != null ) {
                crashlytics.log(Log.ERROR, strings[17], strings[12]);
            }
            return payload;
        }

        payload.setAndroidId(AslyticIID.getAndroidId(context));
        payload.setUuid(AslyticIID.getUUID());
        payload.setAppId(Util.getPackageName(context));
        payload.setVersionCode(Util.getVersionCode(context));
        payload.setVersionName(Util.getVersionName(context));
        payload.setInstallSrc(Util.getInstallSource(context));
        payload.setInstallationId(AslyticIID.getInstallationId(context));
        payload.setTargetSdk(Util.getTargetSdk(context));
        payload.setSdkInt(Util.getOsSdk());
        // This is the moment the payload is built, in milliseconds since the epoch, not a value
        // read from the package manager.
        payload.setLocalInstallTime(new Date().getTime());
        payload.setLanguage(Locale.getDefault().getLanguage());

        // Without params the FCM fields stay unset and only the device and app fields are sent.
        if(params == null || params.isEmpty()){
            return payload;
        }

        // Each FCM value is copied only when its presence key is in the map; a value of another
        // type fails the cast with ClassCastException.
        if(params.containsKey(strings[5]))
            payload.setFcmId((String)params.get(strings[7]));

        if(params.containsKey(strings[9]))
            payload.setFcmInstanceId((String)params.get(strings[14]));

        if(params.containsKey(strings[18]))
            payload.setFcmToken((String)params.get(strings[6]));

        // The token time must be a boxed Long: an Integer such as 5 would throw ClassCastException
        // here.
        if(params.containsKey(strings[11]))
            payload.setTokenCreated((Long)params.get(strings[10]));

        return payload;

    }

    /**
     * Replaces the whole map rather than merging, and returns this so
     * create(...).withParams(...).run() can be chained; null is accepted because buildPayload
     * checks for it.
     */
    DeviceInfoEvent withParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }


    @Override
    public void run() {
            // Failures while building or starting the request are logged and reported, not
            // propagated; errors after the request starts reach the base class's error handler
            // instead.
            try {
                send(buildPayload());
            }catch (Exception e) {
                e.printStackTrace();
                if(crashlytics != null) {
                    crashlytics.logNonFatal(e);
                }
            }
    }

    @Override
    void setFlag(boolean flag) {
         prefs.edit().putBoolean(strings[8], flag).apply();
    }

    @Override
    protected void handleResponse(Object responseBody){
        try {
            // A null or non-String body is reported as a non-fatal and then rethrown to the
            // caller.
            if(responseBody == null || !(responseBody instanceof String)){
                NullPointerException iae = new NullPointerException(strings[4]);
                if(crashlytics != null) {
                    crashlytics.logNonFatal(iae);
                }
                throw iae;
            }

            // The body is Base64 ciphertext decrypted with the same key used for sending, then
            // decoded as text with the charset held in the table.
            String decrypted = new String(AesHelper.decryptFromBase64((String) responseBody, key), strings[13]);
            JSONObject jsonResponse = new JSONObject(decrypted);

            // Stays false when the reply lacks the success field.
            boolean isSuccess = false;

            if(jsonResponse.has("")){
                isSuccess = jsonResponse.getBoolean("");
            }

            // Writes to a separate preferences file from the one used by setFlag; apply saves
            // asynchronously.
            context.getSharedPreferences(strings[16], Context.MODE_PRIVATE).edit()
                    .putBoolean(strings[1], isSuccess)
                    .putString(strings[3], jsonResponse.toString())
                    .apply();
        } catch (Throwable t) {
            // Rethrows checked decoding and JSON exceptions unchanged despite the missing throws
            // clause.
            throw sneakyThrow(t);
        }

    }


    @Override
    public boolean hasFlag(){
        // Reads false until setFlag has written a value.
        return prefs.getBoolean(strings[15], false);
    }


    @Override
    protected String getUrl() {
        // Decoded afresh on each call from a URL-safe Base64 entry.
        return new String(Base64.decode(strings[2], Base64.URL_SAFE));
    }

    @Override
    protected String getTag() {
        // send cancels any request carrying this tag before starting a new one, so only the newest
        // send of this event stays in flight.
        return strings[0];
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private static final String[] strings;
    // Decodes the class's string table.
    static {
        // Fills the table by reading length-prefixed chunks from the encoded text and XOR-decoding
        // each one in place.
        String[] decoded = new String[19];
        String encoded = "";
        int position = -1;
        char chunkLength = '\u0014';
        int count = 0;
        int limit = 293;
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
                            // The XOR value cycles through seven choices by character position, so
                            // one input character decodes differently at different offsets.
                            int keyIndex = cursor % 7;
                            int keyValue = 42;
                            if (keyIndex != 0 && keyIndex != 1) {
                                keyValue = keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 112 : 41 : 82 : 53 : 57;
                            }
                            chars[index] = (char) (ch ^ keyValue);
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
                        // The first chunk of a segment and each later chunk both store their
                        // value, then read the next chunk length from the character right after
                        // the chunk.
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
                            chunkLength = '\u0014';
                            limit = 30;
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
