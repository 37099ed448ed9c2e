// Replacement for PlaceHolderView (com.mindorks.placeholderview.PlaceHolderView), which the registry
// doesn't serve: a vertical RecyclerView of plain item objects. Each item's class names its layout
// with @Layout; on binding, its @View fields get the views with those ids, its @Position field the
// item's position, its @Click methods become click listeners and its @Resolve methods are called,
// all by reflection. Items of a @NonReusable class don't share their views with other items.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.NonReusable;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PlaceHolderView extends RecyclerView {
    private final List<Object> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();

    public PlaceHolderView(Context context) {
        this(context, null);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public <T> PlaceHolderView addView(T item) {
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
        return this;
    }

    /** Binds every item again. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private static void bind(final Object item, android.view.View view, int position) {
        try {
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(View.class)) {
                        field.setAccessible(true);
                        field.set(item, view.findViewById(field.getAnnotation(View.class).value()));
                    } else if (field.isAnnotationPresent(Position.class)) {
                        field.setAccessible(true);
                        field.setInt(item, position);
                    }
                }
            }
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Click.class)) {
                        method.setAccessible(true);
                        android.view.View target = view.findViewById(method.getAnnotation(Click.class).value());
                        if (target != null) {
                            target.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    invoke(method, item);
                                }
                            });
                        }
                    }
                }
            }
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Resolve.class)) {
                        method.setAccessible(true);
                        invoke(method, item);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void invoke(Method method, Object item) {
        try {
            method.invoke(item);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Holder extends ViewHolder {
        Holder(android.view.View itemView) {
            super(itemView);
        }
    }

    private class ItemAdapter extends Adapter<Holder> {
        /** View type -> layout; a reusable item's view type is its layout. */
        private final Map<Integer, Integer> layouts = new HashMap<>();
        private int nextOwnType = -1;
        private final Map<Object, Integer> ownTypes = new IdentityHashMap<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            Layout layout = item.getClass().getAnnotation(Layout.class);
            if (layout == null) {
                throw new IllegalStateException(item.getClass().getName() + " has no @Layout");
            }
            int type = layout.value();
            if (item.getClass().isAnnotationPresent(NonReusable.class)) {
                Integer own = ownTypes.get(item);
                if (own == null) {
                    own = nextOwnType--;
                    ownTypes.put(item, own);
                }
                type = own;
            }
            layouts.put(type, layout.value());
            return type;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            bind(items.get(position), holder.itemView, position);
        }
    }
}
