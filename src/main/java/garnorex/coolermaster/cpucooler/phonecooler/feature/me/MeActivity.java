/*
 * Shows the "me" screen: a message built from the install age, plus buttons that open settings,
 * check for an update, send feedback, open the store listing, open the about screen or close the
 * screen. onCreate reads the remote config once into appConfig, and the feedback button later
 * reads it again. The feedback button is shown only when the decoded config value is non-empty, so
 * its click handler can only run in that case. MeActivity_ViewBinding wires the click handlers.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AboutActivity;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.feature.setting.SettingActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

import net.valvinex.common.latestrelease.LatestReleaseManager;
import net.valvinex.common.latestrelease.UpdateCallback;
import net.valvinex.common.latestrelease.UpdateInfo;
import net.valvinex.support.ui.rate.RateUtils;
import net.valvinex.support.ui.rate.guide.RateDelayHelper;

public class MeActivity extends BaseActivity {
    /**
     * Set in onCreate. onBtMeFeedbackClicked relies on it, which holds because clicks can only
     * arrive after onCreate.
     */
    private RemoteConfig appConfig;

    @BindView(R.id.tv_me_message)
    TextView tvMeMessage;
    @BindView(R.id.bt_me_feedback)
    TextView tvMeFeedback;
    @BindView(R.id.bt_rate)
    View btRate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appConfig = new ConfigManager(this).getRemoteConfig();
        CommonUtils.setStatusBarColor(this, "#258bf7");
        // The day count from getDaysSinceInstall fills the placeholder in me_rate_message (for
        // example, 12 puts 12 in its place), and Html.fromHtml then turns the string's markup into
        // styled text.
        tvMeMessage.setText(Html.fromHtml(String.format(getString(R.string.me_rate_message), CommonUtils.getDaysSinceInstall(this))));
        // Decodes the Base64 config value into senderEmail. An empty result hides the feedback
        // button with GONE, so it takes no space; any other result shows it.
        String senderEmail = new String(Base64.decode(appConfig.getEs(), Base64.DEFAULT));
        if (tvMeFeedback != null) {
            tvMeFeedback.setVisibility(TextUtils.isEmpty(senderEmail) ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.bt_me_setting)
    void onBtMeSettingClicked() {
        Intent i = new Intent(this, SettingActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.bt_me_update)
    void onBtMeUpdateClicked() {
        // onSuccess either prompts for an update or shows a toast. onError
        // shows a failure toast. onCompleted is left empty.
        LatestReleaseManager.getInstance().checkForUpdate(this, new UpdateCallback() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(UpdateInfo info) {
                if (LatestReleaseManager.isUpdateAvailable(MeActivity.this, info)) {
                    AppHelper.promptUpdate(MeActivity.this);
                } else {
                    Toast.makeText(MeActivity.this, R.string.text_version_check, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MeActivity.this, "(Error) Please try again!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @OnClick(R.id.bt_me_feedback)
    void onBtMeFeedbackClicked() {
        // Decoded again on each click from the same appConfig, so it gives the value that decided
        // the button's visibility in onCreate.
        String senderEmail = new String(Base64.decode(appConfig.getEs(), Base64.DEFAULT));
        CommonUtils.sendFeedback(this, senderEmail);
    }

    @OnClick(R.id.bt_rate)
    void onBtRateClicked() {
        // The delayed rate helper is scheduled first and the store listing opens after it; the
        // 1500L delay counts from this click.
        RateDelayHelper.runAfterDelay(this, 1500L);
        RateUtils.openStoreForApp(this);
    }

    @OnClick(R.id.bt_me_about)
    void onBtMeAbout() {
        Intent i = new Intent(this, AboutActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.bt_back_toolbar)
    void onBtBackToolbarClicked() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Layout id handed to BaseActivity. It must contain every id that MeActivity_ViewBinding
        // requires, since findRequiredView fails on a missing one.
        return R.layout.activity_me;
    }

}
