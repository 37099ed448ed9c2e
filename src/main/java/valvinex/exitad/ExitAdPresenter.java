/*
 * Single-method callback that receives an Activity to present with.
 */
package valvinex.exitad;

import android.app.Activity;

public interface ExitAdPresenter {
    void present(Activity context);
}
