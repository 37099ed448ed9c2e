package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that also records which binder created it, so binding goes back to the same binder.
 */
public class BindingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by TypeRegistry.createViewHolder. It stays null for holders created any other way.
     */
    ViewBinder binder;

    public BindingViewHolder(View itemView) {
        super(itemView);
    }
}
