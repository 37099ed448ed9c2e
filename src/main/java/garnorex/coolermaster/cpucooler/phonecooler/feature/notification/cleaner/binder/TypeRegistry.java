/*
 * Gives items RecyclerView view types and maps those types back to binders. An item whose exact
 * runtime class is registered gets offset plus that class's index in binderByClass. Any other item
 * gets offset plus registeredCount plus the list index of the first conditional binder that
 * matches it. createViewHolder reverses this arithmetic and stores the binder on the holder, and
 * bindViewHolder later calls that stored binder.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import garnorex.coolermaster.cpucooler.phonecooler.util.Preconditions;

import java.util.ArrayList;

public final class TypeRegistry {
    /**
     * ArrayMap orders its keys by hash, so registering a class can shift the indices of classes
     * already present. All registration should therefore finish before any view type is handed
     * out.
     */
    private final ArrayMap<Class, TypedBinder> binderByClass;
    private final ArrayList<ConditionalBinder> conditionalBinders;
    private final int offset;
    private int registeredCount;

    public TypeRegistry() {
        this(0);
    }

    public TypeRegistry(final int offset) {
        if (offset < 0) {
            // The offset shifts every view type. With offset 10 and two classes, the types are 10
            // and 11, and the first conditional binder gets 12.
            throw new IllegalArgumentException("Offset must be greater than -1.");
        }
        this.offset = offset;
        binderByClass = new ArrayMap<>(4);
        conditionalBinders = new ArrayList<>(4);
    }

    public TypeRegistry register(TypedBinder binder) {
        for (Class clazz : binder.getSupportedClasses()) {
            // put returns the binder already stored for the class, so registering a second binder
            // for the same class throws.
            if (binderByClass.put(clazz, binder) != null) {
                throw new IllegalStateException("Multiple TypeViewBinder registered for binding with " + clazz.getName());
            }
            registeredCount++;
        }
        return this;
    }

    public int getItemViewType(final Object item) {
        int type = binderByClass.indexOfKey(Preconditions.requireNonNull(item).getClass());
        if (type >= 0) {
            return offset + type;
        }
        type = findConditionalIndex(item);
        if (type >= 0) {
            return offset + registeredCount + type;
        }
        throw new IllegalStateException("No registered ViewBinder for " + item);
    }

    private int findConditionalIndex(final Object item) {
        final int count = conditionalBinders.size();
        for (int i = 0; i < count; i++) {
            if (conditionalBinders.get(i).matches(item)) {
                return i;
            }
        }
        return -1;
    }

    public BindingViewHolder createViewHolder(final ViewGroup parent, final int viewType, LayoutInflater inflater) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        final int index = viewType - offset;
        final ViewBinder viewBinder;
        if (index >= registeredCount) {
            final int typeIndex = index - registeredCount;
            // A type index beyond the conditional list gives null and leads to the exception
            // below.
            viewBinder = conditionalBinders.size() > typeIndex ? conditionalBinders.get(typeIndex) : null;
        } else {
            viewBinder = binderByClass.valueAt(index);
        }
        if (viewBinder == null) {
            throw new IllegalArgumentException("No registered ViewBinder for viewType " + viewType);
        }
        final BindingViewHolder viewHolder = viewBinder.createViewHolder(parent, inflater);
        viewHolder.binder = viewBinder;
        return viewHolder;
    }

    public void bindViewHolder(final BindingViewHolder viewHolder, final Object item, final int position) {
        viewHolder.binder.bindViewHolder(viewHolder, item, position);
    }
}
