/*
 * Binds HomeFragment's annotated view fields and click handler to views found in the inflated
 * layout, and later releases them. The constructor looks up each required view by id, casting
 * where the field type needs it, and routes clicks from five views to onViewClicked through
 * debouncing listeners, keeping those five views so unbind can detach them. unbind nulls every
 * bound field on the fragment, drops the listeners and may run only once.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevel.nativead.MatrixNativeAdView;
import com.fendaren.helvetica.widget.HelveticaTextView;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.views.ColorArcProgressBar;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private HomeFragment target;

  private View viewHomeRimCpu;

  private View btHomeCtaTemp;

  private View viewCircleCoolDown;

  private View btHomeCtaWifi;

  private View btHomeCtaAppManager;

  /**
   * Any missing id makes Utils.findRequiredView throw with the quoted field or method name, so
   * layout ids and fragment fields must stay in step.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // viewRimCpu is both a field and a click source, so the view is cast for the field and also
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.view_home_rim_cpu, "field 'viewRimCpu' and method 'onViewClicked'");
    target.viewRimCpu = Utils.castView(view, R.id.view_home_rim_cpu, "field 'viewRimCpu'", ImageView.class);
    viewHomeRimCpu = view;
    // The debouncing listener drops clicks that arrive before the previous one has settled, so a
    // quick double tap starts one flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCpuTemp = Utils.findRequiredViewAsType(source, R.id.tv_cpu_temp, "field 'tvCpuTemp'", TextView.class);
    target.tvCPUTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_cpu_celsius, "field 'tvCPUTempUnit'", TextView.class);
    target.viewNotice = Utils.findRequiredView(source, R.id.view_notice, "field 'viewNotice'");
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.viewCpuProgress = Utils.findRequiredViewAsType(source, R.id.view_cpu_progress, "field 'viewCpuProgress'", ColorArcProgressBar.class);
    target.tvCpu = Utils.findRequiredViewAsType(source, R.id.tv_cpu, "field 'tvCpu'", HelveticaTextView.class);
    target.mInAppHomeItemView = Utils.findRequiredView(source, R.id.inap_home_item_view, "field 'mInAppHomeItemView'");
    target.viewNativeAdHome = Utils.findRequiredViewAsType(source, R.id.view_native_ad_home, "field 'viewNativeAdHome'", MatrixNativeAdView.class);
    target.viewContainerAd = Utils.findRequiredViewAsType(source, R.id.view_container_ad, "field 'viewContainerAd'", CardView.class);
    // This button has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.bt_home_cta_temp, "method 'onViewClicked'");
    btHomeCtaTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_circle_cool_down, "method 'onViewClicked'");
    viewCircleCoolDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_home_cta_wifi, "method 'onViewClicked'");
    btHomeCtaWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_home_cta_app_manager, "method 'onViewClicked'");
    btHomeCtaAppManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields is what makes its null checks, such as in showCpuTemp and the
    // native ad listener, skip work after unbinding.
    target.viewRimCpu = null;
    target.tvCpuTemp = null;
    target.tvCPUTempUnit = null;
    target.viewNotice = null;
    target.tvNoticeContent = null;
    target.viewCpuProgress = null;
    target.tvCpu = null;
    target.mInAppHomeItemView = null;
    target.viewNativeAdHome = null;
    target.viewContainerAd = null;

    // Listeners are removed so these views no longer hold a reference to the fragment.
    viewHomeRimCpu.setOnClickListener(null);
    viewHomeRimCpu = null;
    btHomeCtaTemp.setOnClickListener(null);
    btHomeCtaTemp = null;
    viewCircleCoolDown.setOnClickListener(null);
    viewCircleCoolDown = null;
    btHomeCtaWifi.setOnClickListener(null);
    btHomeCtaWifi = null;
    btHomeCtaAppManager.setOnClickListener(null);
    btHomeCtaAppManager = null;
  }
}
