/*
 * Shows notifications grouped by day. The notifications field holds the items themselves, while
 * displayItems holds the shown rows: each DayHeader is followed by that day's NotificationItems,
 * with groups in ascending day count. setNotifications rebuilds displayItems from scratch.
 * addNotification and removeNotification patch it in place and send fine-grained change events, so
 * both must keep the header-then-items layout the rebuild produces. All row types, holders and
 * binding go through a TypeRegistry that has one delegate for each of the two classes.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.DayHeader;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.DayHeaderDelegate;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationItem;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationItemDelegate;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder.TypeRegistry;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.binder.BindingViewHolder;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public final class NotificationCleanerAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    /**
     * Every position passed to notify calls and to getNotification refers to this list, not to
     * notifications.
     */
    private final ArrayList<Object> displayItems = new ArrayList<>();
    private final ArrayList<NotificationItem> notifications = new ArrayList<>();
    private final TypeRegistry typeRegistry;

    private Activity activity;

    public NotificationCleanerAdapter(Activity activity) {
        this.activity = activity;
        typeRegistry = new TypeRegistry();
        typeRegistry.register(new NotificationItemDelegate());
        typeRegistry.register(new DayHeaderDelegate());
    }

    public void setNotifications(List<NotificationItem> items) {
        notifications.clear();
        notifications.addAll(items);
        rebuildDisplayItems();
    }

    public void addNotification(NotificationItem item, Resources resources) {
        notifications.add(0, item);

        final int itemDays = AppHelper.daysSince(item.getPostTime());
        if (displayItems.isEmpty()) {
            displayItems.add(new DayHeader(itemDays, resources));
            displayItems.add(item);
            notifyItemRangeInserted(0, 2);
        } else {
            // lastDays holds the day count of the last header passed; an item inserted later in
            // that group's stretch joins the group if its own day count matches.
            int lastDays = -1;
            for (int i = 0; i < displayItems.size(); i++) {
                final Object displayItem = displayItems.get(i);
                if (displayItem instanceof DayHeader) {
                    final int headerDays = ((DayHeader) displayItem).daysAgo;
                    // Reaching a header for an older day means the item belongs just before that
                    // header, either at the end of group lastDays or under a new header. For
                    // example, in [H0, A, H2, B] an item one day old passes H0 and A, stops at H2,
                    // and goes in at 2 with a new H1, giving [H0, A, H1, item, H2, B].
                    if (headerDays > itemDays) {
                        insertAt(i, item, itemDays, lastDays, resources);
                        return;
                    }
                    lastDays = headerDays;
                } else if (displayItem instanceof NotificationItem) {
                    // A result of zero or less means the item sorts no later than this row under
                    // the comparator that rebuildDisplayItems sorts with, so on a tie the new item
                    // goes first.
                    if (NotificationItem.comparePostTimeDesc(item, (NotificationItem) displayItem) <= 0) {
                        insertAt(i, item, itemDays, lastDays, resources);
                        return;
                    }
                }
            }
            // Older than every displayed item: append at the end.
            insertAt(displayItems.size(), item, itemDays, lastDays, resources);
        }
    }

    /**
     * Inserts the item at index, preceded by a new header unless it joins the group of groupDays.
     * Inserting the item and then the header at the same index leaves the header first.
     */
    private void insertAt(int index, NotificationItem item, int itemDays, int groupDays,
                          Resources resources) {
        displayItems.add(index, item);
        if (groupDays != itemDays) {
            displayItems.add(index, new DayHeader(itemDays, resources));
            notifyItemRangeInserted(index, 2);
        } else {
            notifyItemInserted(index);
        }
    }

    public void removeNotification(NotificationItem item) {
        notifications.remove(item);

        final int position = displayItems.indexOf(item);
        if (position == -1) return;

        // The day header goes too when this was its only notification
        int start = position - 1;
        boolean removeHeader = true;
        // Scans back to the nearest header or notification. Finding a notification first means the
        // group keeps another member.
        while (start >= 0) {
            final Object displayItem = displayItems.get(start);
            if (displayItem instanceof DayHeader) {
                break;
            } else if (displayItem instanceof NotificationItem) {
                removeHeader = false;
                break;
            }
            start--;
        }
        if (start < 0) {
            start = 0;
        }

        int end = position + 1;
        if (removeHeader) {
            // The forward scan runs only when nothing precedes the item in its group. A following
            // notification keeps the header, while a header or the end of the list means the item
            // stood alone.
            while (end < displayItems.size()) {
                final Object displayItem = displayItems.get(end);
                if (displayItem instanceof DayHeader) {
                    break;
                } else if (displayItem instanceof NotificationItem) {
                    removeHeader = false;
                    break;
                }
                end++;
            }
        }

        if (removeHeader) {
            // Removes the rows from start to end-1 by repeatedly removing at index start, since
            // later rows shift down. In [H0, A, H1, B], removing B gives start 2 and end 4, so H1
            // and B go and the range (2, 2) is reported.
            for (int i = 0, n = end - start; i < n; i++) {
                displayItems.remove(start);
            }
            notifyItemRangeRemoved(start, end - start);
        } else {
            displayItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Callers must pass the position of a notification row; a header row throws
     * ClassCastException.
     */
    public NotificationItem getNotification(int position) throws IndexOutOfBoundsException, ClassCastException {
        return (NotificationItem) displayItems.get(position);
    }

    private void rebuildDisplayItems() {
        Collections.sort(notifications, NotificationItem::comparePostTimeDesc);

        displayItems.clear();
        displayItems.addAll(notifications);

        insertTimeHeaders(activity.getResources());

        notifyDataSetChanged();
    }

    public void clearAll() {
        notifications.clear();
        displayItems.clear();
        notifyDataSetChanged();
    }

    public int getNotificationCount() {
        return notifications.size();
    }

    private void insertTimeHeaders(final Resources resources) {
        int last = -1;
        // The cast holds because displayItems contains only notifications here. Headers added
        // through the iterator go in before the cursor, so next() never returns them. previous(),
        // add() and next() step back over the item, put the header in front of it, and step past
        // the item again.
        final ListIterator<Object> iterator = displayItems.listIterator();
        while (iterator.hasNext()) {
            final int itemDayAgo = AppHelper.daysSince(((NotificationItem) iterator.next()).getPostTime());
            // A header is added whenever the day count rises above the last one. Day counts [0, 0,
            // 2] become H0, a, b, H2, c.
            if (itemDayAgo > last) {
                iterator.previous();
                iterator.add(new DayHeader(itemDayAgo, resources));
                iterator.next();
                last = itemDayAgo;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return typeRegistry.getItemViewType(displayItems.get(position));
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeRegistry.createViewHolder(parent, viewType, LayoutInflater.from(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        typeRegistry.bindViewHolder(holder, displayItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }
}
