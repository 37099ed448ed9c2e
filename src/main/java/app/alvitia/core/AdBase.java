/*
 * Base for ad types that holds a placement name, a listener, a loaded flag and a weakly held
 * context, so getContext may return null once the context is collected. The self-type V lets
 * setListener return the concrete subclass for chaining, and subclasses set loader in load.
 */
package app.alvitia.core;

import android.content.Context;
import android.util.Log;

import app.alvitia.PlacementController;

import java.lang.ref.WeakReference;

public abstract class AdBase<T extends AdListener2, V extends AdBase<T, V>> {

    protected WeakReference<Context> contextRef;
    protected PlacementController loader;
    protected T listener;
    protected String placement;
    protected boolean loaded;
    private final String tag = "GenericAd";

    protected AdBase(Context context, String placement) {
        Log.i(tag, "GenericAd: " + placement);
        this.contextRef = new WeakReference(context);
        this.placement = placement;
    }

    protected Context getContext() {
        return contextRef.get();
    }

    @SuppressWarnings("unchecked")
    public V setListener(T listener) {
        this.listener = listener;
        return (V) this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected abstract void load();
}
