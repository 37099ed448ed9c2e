/*
 * Describes a native ad template as a layout plus options for each of its views.
 * MatrixNativeAdView applies these options after it inflates the layout. Subclasses supply
 * getStyle and may override the default option hooks, each of which here returns a newly created
 * options object. Clickability is applied to any slot, while text appearance, color and size reach
 * only slots that are TextViews.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calrevel.nativead.MatrixNativeAdView;

import app.prisabex.BaseViewOptions;
import app.prisabex.ViewOptions;

/**
 * A native ad layout and the options applied to its views. getLayout() defaults to the layout of
 * getStyle().
 */
public abstract class GenericTemplateStyle {

    protected Context context;

    public GenericTemplateStyle(Context context) {
        this.context = context;
    }

    /**
     * The built-in template with no options of its own.
     */
    public static GenericTemplateStyle of(Context context, final TemplateStyle style) {
        // The anonymous subclass keeps every default hook, so it differs from other styles only in
        // the layout its enum value names.
        return new GenericTemplateStyle(context) {
            @Override
            public TemplateStyle getStyle() {
                return style;
            }
        };
    }

    public abstract TemplateStyle getStyle();

    public int getLayout() {
        // Throws NullPointerException if getStyle returns null, unless a subclass overrides this
        // method. A result of 0 makes setTemplateStyle keep the view's current content.
        return getStyle().getLayout();
    }

    protected BaseViewOptions defaultAdViewOptions() {
        return BaseViewOptions.create();
    }

    protected ViewOptions defaultTitleOptions() {
        return ViewOptions.createOptions();
    }

    protected ViewOptions defaultBodyOptions() {
        return ViewOptions.createOptions();
    }

    protected ViewOptions defaultCtaOptions() {
        return ViewOptions.createOptions();
    }

    protected BaseViewOptions defaultIconOptions() {
        return BaseViewOptions.create();
    }

    protected BaseViewOptions defaultMediaViewOptions() {
        return BaseViewOptions.create();
    }

    /**
     * Applies the options to the views the ad view has bound.
     */
    public void apply(MatrixNativeAdView adView) {
        // The ad view itself gets only base options, because a FrameLayout never passes the
        // TextView check below.
        apply(adView, defaultAdViewOptions());
        apply(adView.getAdTitle(), defaultTitleOptions());
        apply(adView.getAdBody(), defaultBodyOptions());
        apply(adView.getAdCallToAction(), defaultCtaOptions());
        apply(adView.getAdIcon(), defaultIconOptions());
        apply(adView.getAdMediaView(), defaultMediaViewOptions());
    }

    private void apply(View view, BaseViewOptions options) {
        // Slots missing from the layout are null and are skipped, as are hooks that return null.
        if (view == null || options == null) return;
        if (options.isClickableSet()) view.setClickable(options.isClickable());
        // Clickability applies to any view, but the text options that follow need both a
        // ViewOptions and a TextView; for example, ViewOptions given to an ImageView icon stop
        // here.
        if (!(options instanceof ViewOptions) || !(view instanceof TextView)) return;
        ViewOptions textOptions = (ViewOptions) options;
        TextView textView = (TextView) view;
        // A style id of 0 is skipped. The appearance is set before the color and size so that any
        // explicit values override it.
        if (textOptions.hasStyleRes() && textOptions.getStyleRes() != 0) {
            textView.setTextAppearance(textOptions.getStyleRes());
        }
        if (textOptions.hasTextColor()) textView.setTextColor(textOptions.getTextColor());
        if (textOptions.hasTextSize()) {
            // The size is taken as raw pixels, not sp, so any value set on the options must
            // already be in pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textOptions.getTextSize());
        }
    }
}
