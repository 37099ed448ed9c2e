/*
 * Offers buttons that add shortcuts. A single click handler receives taps from the back button and
 * three shortcut rows and switches on the view id. It either finishes or asks AppHelper to add the
 * cooling, game or wifi shortcut.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.shortcut;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;

public class ShortcutManagerActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortcut_manager;
    }

    @Override
    protected void setupTitle() {
        tvToolbarTitle.setText(getString(R.string.toolbox_shortcut_manager));
    }

    @OnClick({R.id.view_toolbar_back, R.id.layout_shortcut_cool, R.id.layout_shortcut_game, R.id.layout_shortcut_wifi})
    public void onViewClicked(View v) {
        // An id outside the four bound ones matches no case and does nothing.
        switch (v.getId()) {
            case R.id.view_toolbar_back:
                finish();
                break;
            case R.id.layout_shortcut_cool:
                AppHelper.addCoolingShortcut((Context) this);
                break;
            case R.id.layout_shortcut_game:
                AppHelper.addGameShortcut(this);
                break;
            case R.id.layout_shortcut_wifi:
                AppHelper.addWifiShortcut((Context) this);
                break;
        }
    }
}
