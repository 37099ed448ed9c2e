/*
 * Connects ResultActivity's fields and click handlers to the views in its inflated layout, and
 * later undoes that link. The constructor looks up each view by id in the given source view, casts
 * it to the field's type and stores it on the activity. Four views also get debouncing click
 * listeners that forward to the activity's handler methods, and these views are kept here so their
 * listeners can be removed. unbind undoes the work once, and a second call throws.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.ads.RandomColorAdView;

public class ResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ResultActivity target;

    /**
     * Held only so unbind can detach the click listener; the same view is also exposed as the
     * activity's tvWifiButton.
     */
    private View wifiButtonView;

    private View toolbarBackView;

    private View rateButtonView;

    private View gameBoosterButtonView;

    public ResultActivity_ViewBinding(final ResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing from the layout or the view has another type, so a layout change fails here at
        // bind time rather than as a later NullPointerException.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
        target.layoutResultHeader = Utils.findRequiredView(source, R.id.layout_result_header, "field 'layoutResultHeader'");
        target.layoutResultRate = Utils.findRequiredView(source, R.id.layout_result_rate, "field 'layoutResultRate'");
        target.layoutResultWifi = Utils.findRequiredView(source, R.id.layout_result_wifi, "field 'layoutResultWifi'");
        target.ivTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'ivTick'", ImageView.class);
        target.layoutResult = Utils.findRequiredView(source, R.id.layout_result, "field 'layoutResult'");
        // One lookup serves both the field and the click handler, and the description names both
        // uses so an error reports each.
        view = Utils.findRequiredView(source, R.id.tv_wifi_button, "field 'tvWifiButton' and method 'onTvWifiButtonClicked'");
        target.tvWifiButton = Utils.castView(view, R.id.tv_wifi_button, "field 'tvWifiButton'", TextView.class);
        wifiButtonView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession after one it
        // has handled, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvWifiButtonClicked();
            }
        });
        target.randomColorAdView = Utils.findRequiredViewAsType(source, R.id.view_ads_result, "field 'randomColorAdView'", RandomColorAdView.class);
        // Views bound only for a click handler get no activity field, just a holder here for
        // unbind.
        view = Utils.findRequiredView(source, R.id.view_toolbar_back, "method 'onIvBack'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rate_button, "method 'onTvRateButtonClicked'");
        rateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvRateButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_game_booster_button, "method 'onTvGameBoosterClicked'");
        gameBoosterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvGameBoosterClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvNumber = null;
        target.tvSymbol = null;
        target.tvUnit = null;
        target.tvSuccess = null;
        target.layoutResultHeader = null;
        target.layoutResultRate = null;
        target.layoutResultWifi = null;
        target.ivTick = null;
        target.layoutResult = null;
        target.tvWifiButton = null;
        target.randomColorAdView = null;

        // Removing listeners matters because each anonymous listener captures target, which would
        // otherwise stay reachable from the view tree.
        wifiButtonView.setOnClickListener(null);
        wifiButtonView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        rateButtonView.setOnClickListener(null);
        rateButtonView = null;
        gameBoosterButtonView.setOnClickListener(null);
        gameBoosterButtonView = null;
    }
}
