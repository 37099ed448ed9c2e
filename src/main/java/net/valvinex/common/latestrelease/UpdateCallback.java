/*
 * Receives the outcome of an update check: the server data on success, an error, or completion.
 */
package net.valvinex.common.latestrelease;

public interface UpdateCallback {
    void onSuccess(UpdateInfo response);

    void onError(Throwable t);

    void onCompleted();
}
