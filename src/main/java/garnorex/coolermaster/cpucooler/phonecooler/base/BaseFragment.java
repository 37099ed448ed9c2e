/*
 * Base for fragments: onCreateView inflates getLayoutId() without attaching the view to the
 * container, binds the annotated fields with ButterKnife, and then calls onViewReady for the
 * subclass. onDestroyView undoes the binding, so bound views are not held after the fragment's
 * view is gone.
 */
package garnorex.coolermaster.cpucooler.phonecooler.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds the views and hands the view to onViewReady. The bindings are
 * cleared in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder viewUnbinder;

    /**
     * A boxed Integer that is unboxed when inflated, so returning null throws there.
     */
    protected abstract Integer getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        viewUnbinder = ButterKnife.bind(this, view);
        // Called after binding, so the bound fields are already set when a subclass uses them.
        onViewReady(view);
        return view;
    }

    protected void onViewReady(View view) {
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make a second call do nothing.
        if (viewUnbinder != null) {
            viewUnbinder.unbind();
            viewUnbinder = null;
        }
    }
}
