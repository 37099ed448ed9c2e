/*
 * Generic contract through which a view receives its presenter, of type T.
 */
package net.valvinex.common.latestrelease;

import androidx.annotation.NonNull;

public interface ResultListener<T> {
    void setPresenter(@NonNull T presenter);
}
