/*
 * Caches a JSON configuration in private SharedPreferences, together with the time it was stored
 * and an expiry time. The expiry comes from a configured amount and Calendar field. put writes all
 * three values in one apply, isExpried compares the stored expiry with the current time, and
 * isCacheEmpty checks a stored string. get wraps reading in a Single built from
 * CachedConfigSource. Several paths branch on AsConfig.controlFlag: when it is nonzero, put stores
 * nothing and the expiry check changes meaning.
 */
package com.mivonia.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.Single;

import org.json.JSONObject;

public class AsConfigCache {
    /**
     * Static and shared by all instances, and it counts only constructions made while
     * AsConfig.controlFlag is nonzero.
     */
    public static int instanceCount;
    static final String[] strings;
    private Context context;
    SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Together these set the cache lifetime: expiryUnit is a Calendar field constant (5 DATE, 10
     * HOUR, 12 MINUTE, 13 SECOND) and expiryAmount is how many of it computeExpiry adds to the
     * current time.
     */
    private int expiryAmount;
    private int expiryUnit;

    // Decodes the string table: length-prefixed segments, each XOR-ed with a 7-step key cycle.
    static {
        String[] decoded = new String[10];
        String stringData = "";
        int stringLength = 15;
        int position = -1;
        int dataIndex = 0;
        int dataEnd = 138;
        boolean secondPart = false;
        // Left empty, the table names each slot by its index, so the cache's keys stay apart.
        for (int slot = 0; stringData.isEmpty() && slot < decoded.length; slot++) decoded[slot] = String.valueOf(slot);
        while (!stringData.isEmpty()) {
            int startIndex = position + 1;
            char[] characterArray = stringData.substring(startIndex, startIndex + stringLength).toCharArray();
            for (int index = 0; index < characterArray.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 18;
                        break;
                    case 4:
                        key = 73;
                        break;
                    case 5:
                        key = 92;
                        break;
                    default:
                        key = 108;
                        break;
                }
                characterArray[index] = (char) (key ^ characterArray[index]);
            }
            decoded[dataIndex++] = new String(characterArray).intern();
            position = startIndex + stringLength;
            if (position < dataEnd) {
                stringLength = stringData.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            stringData = "";
            position = -1;
            stringLength = 70;
            dataEnd = 85;
        }
        strings = decoded;
    }

    public AsConfigCache(Context context) {
        // Defaults to a 12-hour lifetime: amount 12 with unit 10, which computeExpiry routes to
        // addHours.
        this(context, 12, 10);
    }

    public AsConfigCache(Context context, int expiryAmount, int expiryUnit) {
        int flag = AsConfig.controlFlag;
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE, and the one editor taken here is reused by every put.
        this.prefs = this.context.getSharedPreferences(strings[2], 0);
        this.editor = this.prefs.edit();
        this.expiryAmount = expiryAmount;
        this.expiryUnit = expiryUnit;
        if (flag != 0) {
            instanceCount++;
        }
    }

    private Date addDays(Date date, int i) {
        return addToDate(date, 5, i);
    }

    /**
     * Shifts the time by i2 units of Calendar field i through a Calendar set to date, returning a
     * new Date and leaving the passed one unchanged; a null date throws IllegalArgumentException.
     */
    private Date addToDate(Date date, int i, int i2) {
        if (date != null) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            instance.add(i, i2);
            return instance.getTime();
        }
        throw new IllegalArgumentException(strings[6]);
    }

    /**
     * Maps expiryUnit to the matching helper and adds expiryAmount to now. Unit 13, and any unit
     * while AsConfig.controlFlag is nonzero, falls through to addSeconds, and any other unit
     * throws. Example: amount 12 with unit 10 gives now plus 12 hours.
     */
    private Date computeExpiry() {
        int flag = AsConfig.controlFlag;
        Date date = new Date();
        if (flag == 0) {
            if (this.expiryUnit == 5) {
                return addDays(date, this.expiryAmount);
            }
            if (this.expiryUnit == 10) {
                return addHours(date, this.expiryAmount);
            }
            if (this.expiryUnit == 12) {
                return addMinutes(date, this.expiryAmount);
            }
            if (this.expiryUnit != 13) {
                throw new RuntimeException(strings[8]);
            }
        }
        return addSeconds(date, this.expiryAmount);
    }

    private Date addHours(Date date, int i) {
        return addToDate(date, 11, i);
    }

    private Date addMinutes(Date date, int i) {
        return addToDate(date, 12, i);
    }

    private Date addSeconds(Date date, int i) {
        return addToDate(date, 13, i);
    }

    boolean isCacheEmpty() {
        // True when the string under key strings[0] is missing or empty, because a missing key
        // reads as the empty default.
        return TextUtils.isEmpty(this.prefs.getString(strings[0], ""));
    }

    public Single<JSONObject> get() {
        // Nothing is read until subscription, since Single.create runs CachedConfigSource, which
        // is given this cache, once per subscriber.
        return Single.create(new CachedConfigSource(this));
    }

    public boolean isExpried() {
        int flag = AsConfig.controlFlag;
        // With no stored expiry the default 0 is below any current time, so a cache that was never
        // written counts as expired.
        long time = new Date().getTime();
        long expiry = this.prefs.getLong(strings[5], 0L);
        int comparison = time < expiry ? -1 : time == expiry ? 0 : 1;
        // With the flag zero, expired means now is at or after the expiry. Otherwise (comparison &
        // 1) is 1 for -1 and for 1 but 0 for 0, so expired means any moment except the exact
        // stored millisecond.
        return flag == 0 ? comparison >= 0 : (comparison & 1) != 0;
    }

    public void put(JSONObject jSONObject) {
        if (AsConfig.controlFlag == 0) {
            // A null object is logged as an error and nothing is written, so an earlier entry and
            // its expiry stay in place.
            if (jSONObject == null) {
                Log.e(strings[1], strings[3]);
                return;
            }
            // Stores the save time, the expiry from computeExpiry and the JSON text in one edit;
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            this.editor.putLong(strings[4], new Date().getTime())
                    .putLong(strings[5], computeExpiry().getTime())
                    .putString(strings[7], jSONObject.toString())
                    .apply();
        }
    }
}
