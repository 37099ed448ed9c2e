/*
 * Feedback screen activity whose form fields are filled by FeedbackActivity_ViewBinding and whose
 * toolbar back view closes the screen. Its layout id is given to BaseActivity through getLayoutId.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mindorks.placeholderview.PlaceHolderView;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    /**
     * Each id here matches a lookup in FeedbackActivity_ViewBinding, which assigns these fields
     * and nulls them on unbind.
     */
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.ed_feedback_error)
    EditText edError;
    @BindView(R.id.ed_feedback_description)
    EditText edDescription;
    @BindView(R.id.ed_feedback_address)
    EditText edAddress;
    @BindView(R.id.placeholder_feedback)
    PlaceHolderView holderView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Both ids route here; the clicked view's id picks the branch, and the back view finishes the
     * activity.
     */
    @OnClick({R.id.view_toolbar_back, R.id.bt_feedback_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_toolbar_back:
                finish();
                break;
        }
    }
}
