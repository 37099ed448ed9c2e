package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that also records which binder created it, so binding goes back to the same binder.
 */
public class ErrorConsumer extends RecyclerView.ViewHolder {
    /**
     * Set by Crypto.createViewHolder. It stays null for holders created any other way.
     */
    ViewBinder binder;

    public ErrorConsumer(View itemView) {
        super(itemView);
    }
}
