/*
 * Settings shared by the update dialogs: layout resource, persistent mode and whether a no-update
 * result stays on screen. Subclasses pass their layout to the constructor.
 */
package net.valvinex.common.latestrelease;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public abstract class DialogOptions<T extends DialogOptions> {
    protected boolean persistent = false;
    protected boolean showNoUpdate = false;
    protected @LayoutRes
    Integer layoutRes;

    public DialogOptions(@LayoutRes Integer layoutRes) {
        this.layoutRes = layoutRes;
    }

    public T setPersistent() {
        this.persistent = true;
        // Unchecked cast to the subclass type so that calls can chain; T is meant to be the
        // subclass itself.
        return (T) this;
    }

    /* package-private */
    @Nullable
    Integer getLayoutRes() {
        return layoutRes;
    }

    /* package-private */
    boolean isPersistent() {
        return persistent;
    }

    /* package-private */
    boolean isShowNoUpdate() {
        return showNoUpdate;
    }
}
