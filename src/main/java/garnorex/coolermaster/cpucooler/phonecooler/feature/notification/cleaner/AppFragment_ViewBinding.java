/*
 * Fills AppFragment's recyclerView from the root view and clears it again in unbind, which may be
 * called only once.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class AppFragment_ViewBinding implements Unbinder {
    private AppFragment target;

    public AppFragment_ViewBinding(AppFragment target, View source) {
        this.target = target;

        // Throws if R.id.recyclerView is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AppFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the field lets the fragment release the old view.
        target.recyclerView = null;
    }
}
