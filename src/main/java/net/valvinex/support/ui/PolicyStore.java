/*
 * Persists one policy-accepted flag in a private SharedPreferences file named after the app
 * package plus "_splash". The flag reads false until acceptPolicy runs.
 */
package net.valvinex.support.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PolicyStore {

    private final SharedPreferences prefs;

    public PolicyStore(final Context context) {
        String PREFS = context.getPackageName() + "_splash";
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk asynchronously, but isPolicyAccepted sees the new value at once.
     */
    public void acceptPolicy() {
        prefs.edit().putBoolean("policy_accepted", true).apply();
    }

    public boolean isPolicyAccepted() {
        return prefs.getBoolean("policy_accepted", false);
    }

}
