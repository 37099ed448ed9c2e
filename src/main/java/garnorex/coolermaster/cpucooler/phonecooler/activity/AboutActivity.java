/*
 * Overrides two hooks of the parent screen. The update click passes this app's own package name to
 * CommonUtils to open the market, and the update button is given a blue selector background.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.content.Context;
import android.view.View;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

import net.valvinex.common.internal.consent.AboutActivity2;

public class AboutActivity extends AboutActivity2 {

    @Override
    public void onUpdateClicked(View view) {
        CommonUtils.openMarket((Context) this, getPackageName());
    }

    @Override
    protected int getUpdateBackgroundId() {
        return R.drawable.all_selector_button_blue_around;
    }
}
