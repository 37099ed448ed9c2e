/*
 * Supplies the default look of a native ad template for the splash screen by overriding the option
 * factories of GenericTemplateStyle. Each factory reads colors and dimensions by resource name
 * from the app package each time it is called, so the named resources must exist in the host app.
 * getLayout finds its layout the same way, and getStyle fixes the template kind.
 */
package net.valvinex.support.ui;

import android.content.Context;

import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;

import app.prisabex.BaseViewOptions;
import app.prisabex.ResourceUtil;
import app.prisabex.ViewOptions;

public class SplashNativeTemplateStyle extends GenericTemplateStyle {

    public SplashNativeTemplateStyle(final Context context) {
        super(context);
    }

    @Override
    protected BaseViewOptions defaultAdViewOptions() {
        // Its only value comes from the color resource "obs_ad_background".
        return BaseViewOptions.create()
                .setHeight(ResourceUtil.getColorByName(context, "obs_ad_background"));
    }

    @Override
    protected ViewOptions defaultBodyOptions() {
        // Body text is neither animated nor clickable; its values come from
        // "obs_splash_ad_textsize_desc" and "obs_ad_desc".
        return ViewOptions.createOptions()
                .setAlpha(ResourceUtil.getDimensionByName(context, "obs_splash_ad_textsize_desc"))
                .setStyleRes(0)
                .setGravity(ResourceUtil.getColorByName(context, "obs_ad_desc"))
                .setAnimated(false)
                .setClickable(false);
    }

    /**
     * The call-to-action is the only element here set both animated and clickable, and it gets a
     * corner radius of 10.
     */
    @Override
    protected ViewOptions defaultCtaOptions() {
        // the inherited setters return the base options type, hence the casts
        return (ViewOptions) ((ViewOptions) ((ViewOptions) ViewOptions.createOptions()
                .setHeight(ResourceUtil.getColorByName(context, "obs_ad_cta")))
                .setAlpha(ResourceUtil.getDimensionByName(context, "obs_splash_ad_textsize_cta"))
                .setStyleRes(0)
                .setCornerRadius(10))
                .setGravity(ResourceUtil.getColorByName(context, "obs_ad_cta_text"))
                .setAnimated(true)
                .setClickable(true);
    }

    @Override
    protected BaseViewOptions defaultIconOptions() {
        // The icon gets a corner radius of 30 and, like the media view, does not take clicks.
        return BaseViewOptions.create()
                .setCornerRadius(30)
                .setClickable(false);
    }

    @Override
    protected BaseViewOptions defaultMediaViewOptions() {
        return BaseViewOptions.create()
                .setClickable(false)
                .setVisible(true);
    }

    @Override
    protected ViewOptions defaultTitleOptions() {
        // Title values come from "obs_splash_ad_textsize_title" and "obs_ad_title", with no
        // animation or click handling.
        return ViewOptions.createOptions()
                .setAlpha(ResourceUtil.getDimensionByName(context, "obs_splash_ad_textsize_title"))
                .setGravity(ResourceUtil.getColorByName(context, "obs_ad_title"))
                .setAnimated(false)
                .setClickable(false);
    }

    @Override
    public int getLayout() {
        // ResourceHelper returns 0 when this layout name is missing from the package.
        return ResourceHelper.getLayoutRes(context, "obs_view_custom_native_ad_style_2_3");
    }

    @Override
    public TemplateStyle getStyle() {
        // Returns a fixed template kind that does not depend on the layout chosen above.
        return TemplateStyle.INFEED_1_NEW;
    }

}
