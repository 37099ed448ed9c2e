/*
 * Binds MainActivity's view fields to views found under a source view, and sends clicks on four of
 * those views to the activity's onViewClicked. The constructor looks each view up by id and casts
 * it where the field needs a specific type. It keeps the four clickable views in its own fields so
 * that unbind can detach their listeners. unbind clears every bound activity field and listener,
 * and it works only once.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevel.nativead.MatrixNativeAdView;
import com.mindorks.placeholderview.PlaceHolderView;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings are already cleared.
     */
    private MainActivity target;

    /**
     * The four clickable views are kept here rather than read back from the activity, because
     * unbind nulls those activity fields before it removes the listeners.
     */
    private View closeRecommendView;

    private View messageCenterView;

    private View messageNotiView;

    private View giftAdsView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is absent under source or the view is not of the
        // given class; the quoted text names the field in that failure message.
        target.mDrawerView = Utils.findRequiredViewAsType(source, R.id.drawerView, "field 'mDrawerView'", PlaceHolderView.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawer'", DrawerLayout.class);
        target.frameNav = Utils.findRequiredViewAsType(source, R.id.fragment_home_nav, "field 'frameNav'", FrameLayout.class);
        target.ivDrawer = Utils.findRequiredViewAsType(source, R.id.ivDrawer, "field 'ivDrawer'", AppCompatImageView.class);
        // layoutToolbar is taken as a plain View, so no cast check applies.
        target.layoutToolbar = Utils.findRequiredView(source, R.id.layout_toolbar, "field 'layoutToolbar'");
        target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.native_ad_view, "field 'nativeAdView'", MatrixNativeAdView.class);
        target.layoutAdContainer = Utils.findRequiredViewAsType(source, R.id.layout_ad_container, "field 'layoutAdContainer'", LinearLayout.class);
        // One lookup serves both the field and the click binding, so the description names both.
        view = Utils.findRequiredView(source, R.id.close_recommend, "field 'closeRecommend' and method 'onViewClicked'");
        target.closeRecommend = Utils.castView(view, R.id.close_recommend, "field 'closeRecommend'", ImageView.class);
        closeRecommendView = view;
        // The debouncing listener ignores a click that comes too soon after another, so a double
        // tap yields one onViewClicked call; all four views share that handler, which must tell
        // them apart by the view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message_center, "field 'ivMessageCenter' and method 'onViewClicked'");
        target.ivMessageCenter = Utils.castView(view, R.id.iv_message_center, "field 'ivMessageCenter'", ImageView.class);
        messageCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message_noti, "field 'ivMessageNoti' and method 'onViewClicked'");
        target.ivMessageNoti = Utils.castView(view, R.id.iv_message_noti, "field 'ivMessageNoti'", ImageView.class);
        messageNotiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // gift_ads gets only a click binding, with no activity field.
        view = Utils.findRequiredView(source, R.id.gift_ads, "method 'onViewClicked'");
        giftAdsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds target null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerView = null;
        target.mDrawer = null;
        target.frameNav = null;
        target.ivDrawer = null;
        target.layoutToolbar = null;
        target.nativeAdView = null;
        target.layoutAdContainer = null;
        target.closeRecommend = null;
        target.ivMessageCenter = null;
        target.ivMessageNoti = null;

        // Removing the listeners stops the anonymous listeners, which capture the activity, from
        // keeping it reachable through the views.
        closeRecommendView.setOnClickListener(null);
        closeRecommendView = null;
        messageCenterView.setOnClickListener(null);
        messageCenterView = null;
        messageNotiView.setOnClickListener(null);
        messageNotiView = null;
        giftAdsView.setOnClickListener(null);
        giftAdsView = null;
    }
}
