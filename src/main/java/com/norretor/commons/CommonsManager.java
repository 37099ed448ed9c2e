package com.norretor.commons;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Library-wide settings of the commons module: the application context, logging and the two
 * typefaces (regular, medium) the commons views use.
 */
public class CommonsManager {

    private static CommonsManager instance;

    private final Context context;
    private boolean logEnabled;
    private Typeface regularTypeface;
    private Typeface mediumTypeface;

    private CommonsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        synchronized (CommonsManager.class) {
            if (instance == null) {
                instance = new CommonsManager(context);
            }
        }
    }

    /**
     * Null until init has run.
     */
    public static CommonsManager getInstance() {
        return instance;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setTypefaces(Typeface regular, Typeface medium) {
        this.regularTypeface = regular;
        this.mediumTypeface = medium;
    }

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }
}
