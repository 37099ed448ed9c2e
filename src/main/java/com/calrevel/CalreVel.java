/*
 * Initializes the optional ad network SDKs once, given an Application context and a
 * CalreVelOptions. initialize stores the first instance in a static field and ignores later calls,
 * and getInstance returns that instance, or null before initialize. The constructor checks the
 * context type, then sets up each enabled network in a fixed order: AdMob, FAN, then Cp. Each
 * setup loads a configuration class by name and invokes its static initSdk by reflection, so this
 * class compiles without those SDKs, and an exception there is logged through CalreVelLogger
 * rather than thrown.
 */
package com.calrevel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calrevel.options.CalreVelOptions;

import java.lang.reflect.Method;

public final class CalreVel {

    /**
     * Set only by initialize; volatile so a thread calling getInstance sees the assigned
     * reference.
     */
    private volatile static CalreVel instance;

    public CalreVelOptions getOptions() {
        return options;
    }

    private CalreVelOptions options;

    public CalreVel(Context context, CalreVelOptions options) {
        // Only an Application context is accepted, so each initSdk receives the application-wide
        // context rather than an Activity.
        if(!(context instanceof Application)) {
            throw new RuntimeException("CalreVel context must be init in Application class");
        }
        this.options = options;
        if(options.isInitGad) {
            // TextUtils.isEmpty treats null and "" alike, and either one fails here before any SDK
            // is set up, because AdMob comes first.
            if(TextUtils.isEmpty(options.gadAppId)) {
                throw new IllegalStateException("GAD AppId must be set");
            }
            initAdMob(context, options.gadAppId);
        }
        if(options.isInitFAN) {
            initFan(context);
        }
        if(options.isInitCp) {
            initCp(context, options.imageLoader);
        }
    }

    private void initFan(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Loading by name keeps FAN optional: if the class is absent, ClassNotFoundException
            // is caught and logged, and the Cp setup still runs.
            Class initClass = classLoader.loadClass("com.calrevel.channel.fan.FANConfiguration");
            Method m = initClass.getDeclaredMethod("initSdk", Context.class);
            m.invoke(null, context);
        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }
    }

    private void initCp(Context context, Object imageLoader) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class initClass = classLoader.loadClass("com.calrevel.channel.cp.CpConfiguration");
            // The parameter type is loaded through the same class loader so getDeclaredMethod
            // matches initSdk(ImageLoader); imageLoader arrives as Object, and invoke throws if it
            // is not an instance of that type.
            Class aClass = classLoader.loadClass("app.alvitia.ImageLoader");
            Method m = initClass.getDeclaredMethod("initSdk", aClass);
            m.invoke(null, imageLoader);
        } catch (Exception e) {
            e.printStackTrace();
            CalreVelLogger.getInstance(context).log(e);
        }
    }

    private void initAdMob(Context context, String gadAppId) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class initClass = classLoader.loadClass("com.calrevel.channel.admob.AdMobConfiguration");
            // The null receiver passed to invoke requires initSdk(Context, String) to be static.
            Method m = initClass.getDeclaredMethod("initSdk", Context.class, String.class);
            m.invoke(null, context, gadAppId);
        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }
    }

    public static CalreVel getInstance() {
        return instance;
    }

    /**
     * Only the first call builds an instance; later calls keep the first options even if different
     * ones are passed.
     */
    public static void initialize(Context context, CalreVelOptions options) {
        if(instance == null) {
            instance = new CalreVel(context, options);
        }
    }
}
