/*
 * Stores the last update info fetched from the server in SharedPreferences as JSON, together with
 * an expiry timestamp, and hands it back as an RxJava Single. fetchLatestInfo returns the stored
 * JSON when there is any, and otherwise asks LatestReleaseManager.checkForUpdate for fresh info.
 * saveInfo writes the info plus a new expiry computed from validTimeAmount and validTimeUnit, and
 * isHitExpired compares that expiry with the current time. All three share one preferences file
 * and one Editor, both created in the constructor. saveInfo writes only when the manager's config
 * enables periodic checks, so until such a save isHitExpired keeps reporting expired.
 */
package net.valvinex.common.latestrelease;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Calendar;
import java.util.Date;

import net.valvinex.common.internal.logger.ASLogger;

/**
 * Class to Save LatestReleaseInfo into SharedPreferences for flash use
 * Handle checking caching validity
 *
 */

final class LatestReleaseCache
{
    private final String PREF_NAME = "latest_release_pref";
    private final String KEY_LAST_HIT = "last_hit_timestamp";
    private final String KEY_VALID_TIME = "hit_valid_time";
    private final String KEY_VERSION_INFO = "last_version_info";

    private SharedPreferences prefs;
    private Context context;
    private SharedPreferences.Editor editor;
    private Gson gson = new Gson();
    private String tag = LatestReleaseCache.class.getName();

    /**
     * Default lifetime of five minutes, kept when the constructor gets null. The unit must be one
     * of the four Calendar fields that computeExpiry accepts, or saveInfo throws.
     */
    private int validTimeAmount = 5;
    private int validTimeUnit = Calendar.MINUTE;

    /**
     * Null arguments keep the defaults, so (ctx, 2, null) gives two minutes. The preferences file
     * and a single Editor are created here and reused by every saveInfo call.
     */
    LatestReleaseCache(Context context, Integer validTimeAmount, Integer validTimeUnit)
    {
        this.context = context;
        this.prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();

        if(validTimeAmount != null)
            this.validTimeAmount = validTimeAmount;
        if(validTimeUnit != null)
            this.validTimeUnit = validTimeUnit;
    }


    /**
     * Check version cache, if empty request from server
     */
    Single<UpdateInfo> fetchLatestInfo()
    {
        return Single.create(new SingleOnSubscribe<UpdateInfo>() {
            @Override
            public void subscribe(final SingleEmitter<UpdateInfo> emitter) throws Exception {

                // A missing entry reads as the empty default, and the next check treats that as a
                // cache miss.
                String lastVersionInfo = prefs.getString(KEY_VERSION_INFO, "");

                // Only the presence of stored JSON is checked here, not its age.
                // LatestReleaseFetcher checks isHitExpired before it calls this method.
                if(TextUtils.isEmpty(lastVersionInfo)) {

                    // Cache Miss, Send request to server
                    LatestReleaseManager.getInstance().checkForUpdate(
                            context,
                            new UpdateCallback() {

                                // Left empty, so the Single ends only through onSuccess or onError
                                // below.
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable th) {
                                    emitter.onError(th);
                                }

                                @Override
                                public void onSuccess(UpdateInfo infoObj) {
                                    // A null server result is turned into an error, because an
                                    // RxJava 2 Single cannot emit null.
                                    if(infoObj != null)
                                    {
                                        emitter.onSuccess(infoObj);
                                    }
                                    else
                                    {
                                        emitter.onError(new NullPointerException("Cann't get LatestReleaseInfo from either cache or server"));
                                    }

                                }
                            }
                    );
                }
                else
                {
                    // Cache OK
                    UpdateInfo pref = gson.fromJson(lastVersionInfo, UpdateInfo.class);
                    // The JSON written by saveInfo is parsed back into UpdateInfo and emitted at
                    // once, without any request to the server.
                    emitter.onSuccess(pref);
                }
            }
        });
    }

    /**
     * Save LatestReleaseInfo in SharedPrefs
     */
    void saveInfo(UpdateInfo info) {
        // Nothing is stored unless the manager singleton exists and its config has periodic checks
        // enabled. In that case the next isHitExpired still returns true.
        if(LatestReleaseManager.getInstance() != null ? LatestReleaseManager.getInstance().getConfig().isPeriodicCheckEnabled() : false) {
            ASLogger.i("Save Remote Version Info to Server");
            editor.putLong(KEY_LAST_HIT, System.currentTimeMillis());
            // The stored expiry is now plus the configured lifetime. With the defaults, a save at
            // t ms stores t + 300000.
            editor.putLong(KEY_VALID_TIME, computeExpiry().getTime());
            editor.putString(KEY_VERSION_INFO, gson.toJson(info));
            // apply writes to disk asynchronously, but later reads through prefs already see the
            // new values.
            editor.apply();
        }
    }

    /**
     * Check if last Cache is expired or not
     */
    boolean isHitExpired() {

        Date timeNow = new Date();
        // A never-saved expiry reads as 0, so the comparison below is true and an empty cache
        // counts as expired.
        long timeSired = prefs.getLong(KEY_VALID_TIME, 0);
        // Equality counts as expired: with t + 300000 stored, a check at exactly that millisecond
        // already goes to the server.
        return timeNow.getTime() >= timeSired;
    }


    /**
     * Compute the time until which the cached info stays valid
     */
    private Date computeExpiry() {

        Date now = new Date();

        Date scheduleTime = null;

        // Only these four units are accepted. Any other Calendar constant, for example
        // Calendar.WEEK_OF_YEAR, throws a RuntimeException out of saveInfo.
        switch (this.validTimeUnit) {
            case Calendar.SECOND: scheduleTime = addSeconds(now, this.validTimeAmount); break;
            case Calendar.MINUTE: scheduleTime = addMinutes(now, this.validTimeAmount); break;
            case Calendar.HOUR: scheduleTime = addHours(now, this.validTimeAmount); break;
            case Calendar.DAY_OF_MONTH: scheduleTime = addDays(now, this.validTimeAmount); break;
            default: throw new RuntimeException("Invalid Schedule Timer, only: Calendar.SECOND/MINUTE/HOUR/DAY_OF_MONTH");
        }

        return scheduleTime;
    }

    private Date addDays(final Date date, final int amount) {
        return addToDate(date, Calendar.DAY_OF_MONTH, amount);
    }

    private Date addHours(final Date date, final int amount) {
        // A lifetime given in Calendar.HOUR is added as HOUR_OF_DAY, which moves the time forward
        // by the same number of hours.
        return addToDate(date, Calendar.HOUR_OF_DAY, amount);
    }

    private Date addMinutes(final Date date, final int amount) {
        return addToDate(date, Calendar.MINUTE, amount);
    }

    private Date addSeconds(final Date date, final int amount) {
        return addToDate(date, Calendar.SECOND, amount);
    }

    private Date addToDate(final Date date, final int calendarField, final int amount) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into the larger fields, so adding 90 minutes to 10:45 gives 12:15.
        c.add(calendarField, amount);
        return c.getTime();
    }


}
