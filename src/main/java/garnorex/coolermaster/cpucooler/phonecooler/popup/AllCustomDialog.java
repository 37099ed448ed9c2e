/*
 * Builds a popup from a title, summary, optional icon and action label held in its fields,
 * inflating the layout in createContentView and binding the views with ButterKnife. A tap on the
 * action view runs the optional ActionListener and then dismisses. A tap on the close icon
 * dismisses and, when the dialog's context is an Activity, also finishes that Activity. The dialog
 * can be cancelled only when the closable flag and the base class both allow it.
 */
package garnorex.coolermaster.cpucooler.phonecooler.popup;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseDialog;

public class AllCustomDialog extends BaseDialog {

    @BindView(R.id.tv_title_dialog)
    TextView tvTitle;

    @BindView(R.id.tv_sum_dialog)
    TextView tvSum;

    @BindView(R.id.iv_icon_dialog)
    ImageView ivIcon;

    @BindView(R.id.tv_action_dialog)
    TextView tvAction;

    private CharSequence title;

    private CharSequence summary;

    private String actionText;

    private boolean closable;

    private int iconRes;

    private ActionListener listener;

    // View OnClick event ----------------------------------------------------------------------------------------------
    @OnClick(R.id.iv_close_dialog)
    void clickCloseDialog() {
        // Dismissal runs first, so an exception from finishing the host Activity is caught below
        // and does not undo it.
        dismiss();
        if (getContext() instanceof Activity) {
            try {
                ((Activity) getContext()).finish();
            } catch (Exception e) {
            }
        }
    }

    // OnClick event ---------------------------------------------------------------------------------------------------

    private void onActionClick(View view) {
        // The listener is optional; without one the tap only closes the dialog.
        if (listener != null) {
            listener.onAction();
        }
        dismiss();
    }

    // Define Life cycle functions -------------------------------------------------------------------------------------
    protected AllCustomDialog() {
        super(null);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(getContext(), R.layout.all_custom_dialog, null);
        // Binding must run right after inflation and before the fields are read, or tvTitle and
        // the other views are still null.
        ButterKnife.bind(this, view);
        tvTitle.setText(title);
        tvSum.setText(summary);
        // An iconRes of 0 means no icon, and the ImageView keeps whatever its layout gives it.
        if (iconRes != 0) Picasso.get().load(iconRes).into(ivIcon);
        tvAction.setText(actionText);
        // The action view gets its listener here rather than through @OnClick, and onActionClick
        // ignores the clicked view.
        tvAction.setOnClickListener(this::onActionClick);
        return view;
    }

    @Override
    protected boolean isCancelable() {
        // Both conditions must hold, so a dialog with closable false stays up even when the base
        // would allow cancelling.
        return closable && super.isCancelable();
    }

    // Interface -------------------------------------------------------------------------------------------------------
    public interface ActionListener {
        void onAction();
    }

}
