/*
 * Custom row view that inflates the exa_item_action layout into itself, finding layout and view
 * ids by name at runtime. The constructor builds the child views once. bind then fills an icon,
 * title and button from an ExitActionItem. A tap on the button runs the item's click action and
 * then finishes the given activity.
 */
package valvinex.exitad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExitActionView extends LinearLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView buttonView;

    public ExitActionView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot set to true adds the layout's children to this view and
        // returns this view, so the lookups below search its own children.
        View view =
                LayoutInflater.from(context).
                        inflate(ExitResources.getLayoutId(context, "exa_item_action"), ExitActionView.this, true);
        imageView = view.findViewById(ExitResources.getId(context, "exa_image_item"));
        titleView = view.findViewById(ExitResources.getId(context, "exa_item_action_title"));
        buttonView = view.findViewById(ExitResources.getId(context, "exa_item_action_button"));
    }

    public void bind(final Activity activity, final ExitActionItem item) {
        if (item == null || activity == null) return;

        this.imageView.setBackgroundResource(item.getIconRes());
        this.titleView.setText(item.getTitle());
        this.titleView.setTextColor(item.getTitleColor());
        this.buttonView.setText(item.getButtonText());
        this.buttonView.setTextColor(item.getButtonColor());
        this.buttonView.setBackgroundResource(item.getButtonIconRes());


        // The listener is set only when the item has a click action; the action runs before the
        // activity is finished.
        if (item.getClickAction() != null) {
            this.buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.getClickAction().onAction();
                    activity.finish();
                }
            });
        }
    }


}
