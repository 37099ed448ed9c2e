/*
 * Shows a landing screen with a close icon and a call-to-action. Close finishes the activity. The
 * call-to-action broadcasts a request to close system dialogs and leaves this screen open.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;

public class VPNLandingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One handler serves both ids and picks the action by the clicked view's id; any other id
     * falls through and does nothing.
     */
    @OnClick({R.id.iv_close, R.id.tv_ad_call_to_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_ad_call_to_action:
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vpn_landing;
    }
}
