/*
 * Builds a ScanCpuView in code and adds it to the layout's scan container, filling it. The view's
 * look is chosen from whether the phone was recently cooled. Its scan animation starts once the
 * view has been laid out, and when that animation ends this presenter detaches.
 */
package com.norretor.phonecooler.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norretor.commons.anim.AnimPresenter;
import com.norretor.phonecooler.CoolingRecord;
import com.norretor.phonecooler.R;
import com.norretor.phonecooler.scan.ScanCpuView;

/**
 * Animated presenter view showing a CPU scanning animation.
 *
 * <p>Displays a scan line moving vertically over a CPU graphic.
 */
public class ScanAnimView extends AnimPresenter {

    private ScanCpuView scanCpuView;

    public ScanAnimView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pcl_view_anim_scan;
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);

        ViewGroup scanCpuLayout = (ViewGroup) findView(R.id.layout_scan_cpu);
        // The view is created in code, so it has no XML attributes and gets null.
        scanCpuView = new ScanCpuView(activity, null);
        scanCpuLayout.addView(scanCpuView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        boolean normal = new CoolingRecord(activity).isRecentlyCooled();
        // True keeps the view's normal bitmaps; false differs from its default and starts the
        // three-second heat cross-fade.
        scanCpuView.setNormal(normal);

        // Posting defers the start until the newly added view has been sized, so onSizeChanged has
        // already set the scan geometry that the animation updates use.
        scanCpuView.post(new Runnable() {
            @Override
            public void run() {
                startAnimation(scanCpuView);
            }
        });
    }

    private void startAnimation(ScanCpuView animView) {
        animView.startAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This runs when ScanCpuView's scan animator ends.
                detach();
            }
        });
    }
}
