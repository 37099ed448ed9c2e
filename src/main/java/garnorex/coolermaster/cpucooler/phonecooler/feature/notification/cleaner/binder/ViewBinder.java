/*
 * Creates a row holder and fills it with an item; TypeRegistry calls both methods.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

interface ViewBinder<T> {
    BindingViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);

    void bindViewHolder(BindingViewHolder viewHolder, T item, int position);
}
