/*
 * A fragment that shows an AppNotificationAdapter in a vertical RecyclerView list. onViewReady
 * configures the list once recyclerView is available, and onDestroyView unbinds the held no-op
 * binder.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseFragment;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.adapter.AppNotificationAdapter;

public class AppFragment extends BaseFragment {
    /**
     * BaseFragment binds and unbinds the views, so this holds the no-op binder that onDestroyView
     * unbinds.
     */
    Unbinder unbinder = Unbinder.EMPTY;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AppNotificationAdapter adapter;

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_cleannotif_list_app;
    }

     @Override
    protected void onViewReady(View view) {
        // Creates a new adapter each time the view is ready and passes it no data here;
        // LinearLayoutManager lays the items out as a vertical list.
        adapter = new AppNotificationAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // super runs before unbind; with Unbinder.EMPTY the unbind call does nothing.
        super.onDestroyView();
        unbinder.unbind();
    }
}
