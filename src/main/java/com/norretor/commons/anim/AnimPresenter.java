package com.norretor.commons.anim;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One animation step shown inside the container of an AnimActivity or AnimFragment. attach
 * inflates getLayoutId() into the container; detach removes it and tells the host that the
 * animation has ended (AnimCallback.onAnimStop).
 */
public abstract class AnimPresenter {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    private AnimCallback callback;
    private View view;

    public AnimPresenter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    /**
     * Called by the host before attach.
     */
    void setHost(ViewGroup container, AnimCallback callback) {
        this.container = container;
        this.callback = callback;
    }

    public void attach(Activity activity) {
        view = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        container.addView(view);
    }

    /**
     * Ends the step. Only the first call after an attach reaches the host.
     */
    public void detach() {
        if (view == null) {
            return;
        }
        container.removeView(view);
        view = null;
        if (callback != null) {
            callback.onAnimStop();
        }
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Drops the runnables still waiting to run.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
