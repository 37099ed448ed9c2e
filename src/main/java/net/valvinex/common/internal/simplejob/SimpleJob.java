package net.valvinex.common.internal.simplejob;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Tagged job whose schedule is kept in SharedPreferences under its tag. run executes it when it is
 * due and reschedules it otherwise; either way finish follows.
 */
public abstract class SimpleJob {
    private static final String PREF_NAME = "simple_job_pref";

    protected final String tag;
    protected final SharedPreferences prefs;
    protected final SharedPreferences.Editor editor;

    public SimpleJob(Context context, String tag) {
        this.tag = tag;
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    void run() {
        if (isDue()) {
            execute();
        } else {
            reschedule();
        }
    }

    boolean isDue() {
        return true;
    }

    void reschedule() {
        cancel();
        finish();
    }

    void execute() {
        onExecute();
        finish();
    }

    void cancel() {
        Log.i(getLogTag(), "[" + tag + "] Cancel " + getType() + " job");
    }

    void finish() {
        onFinish();
    }

    protected abstract void onExecute();

    protected abstract void onFinish();

    protected String getType() {
        return "simple";
    }

    protected String getLogTag() {
        return "[SimpleJob]";
    }
}
