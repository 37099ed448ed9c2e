/*
 * Shows a dialog whose title and HTML-formatted content come from string resource ids, with two
 * buttons labelled with the Celsius and Fahrenheit strings. The ids are set through chained
 * setters and read only when createContentView calls populateContent, so values set after that
 * point are not shown. Each button closes the dialog and forwards to the matching DialogCallback
 * method. With no callback set the buttons do nothing, and only the close icon dismisses.
 */
package garnorex.coolermaster.cpucooler.phonecooler.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseDialog;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

public class DialogTemp extends BaseDialog {

    @BindView(R.id.tv_dialog_title)
    TextView tvTitle;

    @BindView(R.id.tv_dialog_content)
    TextView tvContent;

    @BindView(R.id.tv_negative_button)
    TextView tvNegativeButton;

    @BindView(R.id.tv_positive_button)
    TextView tvPositiveButton;

    private int titleRes;

    private int contentRes;

    private DialogCallback callback;

    // View OnClick event ----------------------------------------------------------------------------------------------
    @OnClick(R.id.iv_dialog_close)
    void onClose() {
        dismiss();
    }

    @OnClick(R.id.tv_negative_button)
    void onNegativeButtonClick(){
        // Dismissal sits inside the null check and runs before the callback is told about the
        // choice.
        if (callback != null) {
            dismiss();
            callback.onNegative();
        }
    }

    @OnClick(R.id.tv_positive_button)
    void onPositiveButtonClick(){
        if (callback != null) {
            dismiss();
            callback.onPositive();
        }
    }
    // OnClick event ---------------------------------------------------------------------------------------------------

    // Public methods --------------------------------------------------------------------------------------------------
    public DialogTemp setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * contentRes must name an existing string, since getString throws Resources.NotFoundException
     * for an id such as an unset 0.
     */
    public DialogTemp setContentRes(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public DialogTemp setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    // Define Life cycle functions -------------------------------------------------------------------------------------
    public DialogTemp(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        View instanceView = View.inflate(getContext(), R.layout.dialog_temp, null);
        ButterKnife.bind(this, instanceView);
        populateContent();
        return instanceView;
    }

    private void populateContent() {
        // setText(int) treats titleRes as a resource id, so it also has to be set before the
        // content is built.
        tvTitle.setText(titleRes);
        // The content string passes through CommonUtils.fromHtmlCompat before display, so markup
        // in the resource is not shown as raw text.
        tvContent.setText(CommonUtils.fromHtmlCompat(getContext().getString(contentRes)));
        // Both buttons are forced visible. The negative button is Celsius and the positive button
        // is Fahrenheit, so onNegative means Celsius was picked and onPositive means Fahrenheit.
        tvNegativeButton.setVisibility(View.VISIBLE);
        tvPositiveButton.setVisibility(View.VISIBLE);
        tvNegativeButton.setText(R.string.all_celsius);
        tvPositiveButton.setText(R.string.all_fahrenheit);
    }

}
