/*
 * Hosts a native ad inside a FrameLayout and finds its five slots by template id, either after XML
 * inflation or after setTemplateStyle inflates a style's layout. The setters fill a slot only when
 * its view has the right type. Text goes straight into TextViews, and icon and media URLs go to
 * the view listener, which loads them into ImageViews. Slots are bound again after each inflation,
 * so the setters reach the current views only when they are called after setTemplateStyle or
 * inflation.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.R;
import com.calrevel.nativead.template.GenericTemplateStyle;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Holds a native ad: the template layout's title, body, call-to-action, icon and media views.
 * Images are loaded through the MatrixNativeAdViewListener given with the template. Views declared
 * inside it in XML with the template ids are used as they are.
 */
public class MatrixNativeAdView extends FrameLayout {

    private GenericTemplateStyle templateStyle;

    /**
     * Null until setTemplateStyle is called, and while it is null the icon and media setters do
     * nothing.
     */
    private MatrixNativeAdViewListener viewListener;

    /**
     * Each slot is null when the current content has no view with its id, and the setters and
     * GenericTemplateStyle.apply then skip it.
     */
    private View adTitle;
    private View adBody;
    private View adCallToAction;
    private View adIcon;
    private View adMediaView;

    public MatrixNativeAdView(Context context) {
        super(context);
    }

    public MatrixNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the XML children exist only once inflation has finished.
        bindViews();
    }

    private void bindViews() {
        adTitle = findViewById(R.id.native_ad_title);
        adBody = findViewById(R.id.native_ad_body);
        adCallToAction = findViewById(R.id.native_ad_cta_btn);
        adIcon = findViewById(R.id.native_ad_icon);
        adMediaView = findViewById(R.id.native_ad_media);
    }

    /**
     * Replaces the content with the style's layout and applies its options. A style without a
     * layout (0) keeps the current content.
     */
    public void setTemplateStyle(GenericTemplateStyle templateStyle, MatrixNativeAdViewListener viewListener) {
        this.templateStyle = templateStyle;
        this.viewListener = viewListener;
        // A null style stores the listener but leaves the content, the bindings and the styling
        // untouched.
        if (templateStyle == null) return;
        int layout = templateStyle.getLayout();
        if (layout != 0) {
            // The old content is removed first so findViewById cannot match ids left over from an
            // earlier template.
            removeAllViews();
            LayoutInflater.from(getContext()).inflate(layout, this, true);
        }
        // Binding runs even when the layout is 0, so it picks up views added since the last bind.
        // It must come before apply, which styles only the bound slots.
        bindViews();
        templateStyle.apply(this);
    }

    public GenericTemplateStyle getTemplateStyle() {
        return templateStyle;
    }

    public void setAdTitle(String title) {
        // A slot that is absent or is not a TextView is skipped without error.
        if (adTitle instanceof TextView) ((TextView) adTitle).setText(title);
    }

    public void setAdBody(String body) {
        if (adBody instanceof TextView) ((TextView) adBody).setText(body);
    }

    public void setAdCallToAction(String callToAction) {
        if (adCallToAction instanceof TextView) ((TextView) adCallToAction).setText(callToAction);
    }

    public void setAdIcon(String url) {
        if (adIcon instanceof ImageView && viewListener != null) {
            viewListener.loadIcon(url, (ImageView) adIcon);
        }
    }

    public void setAdMediaView(String url) {
        if (adMediaView instanceof ImageView && viewListener != null) {
            viewListener.loadBanner(url, (ImageView) adMediaView);
        }
    }

    public View getAdTitle() {
        return adTitle;
    }

    public View getAdBody() {
        return adBody;
    }

    public View getAdCallToAction() {
        return adCallToAction;
    }

    public View getAdIcon() {
        return adIcon;
    }

    public View getAdMediaView() {
        return adMediaView;
    }

    /**
     * Stops the shimmer of every ShimmerLayout in the template.
     */
    public void stopShimmer() {
        stopShimmer(this);
    }

    private static void stopShimmer(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Both checks run for every child, so shimmer layouts nested at any depth are stopped
            // as well.
            if (child instanceof ShimmerLayout) ((ShimmerLayout) child).stopShimmerAnimation();
            if (child instanceof ViewGroup) stopShimmer((ViewGroup) child);
        }
    }
}
