/*
 * Maps a style number to a layout resource looked up by name through ResourceHelper. In each of
 * the three lookups, 1 selects the style_2 variant and any other value, including 0, selects
 * style_1.
 */
package net.valvinex.support.ui;

import android.content.Context;

public class SplashStyle {

    /**
     * Nested annotation without members or a retention annotation, so it defaults to class
     * retention.
     */
    public @interface ObSplashStyle {
    }

    // Style 0 and unknown styles use layout style 1, style 1 uses layout style 2
    static int getActivityStyle(Context context, int style) {
        switch (style) {
            case 0:
                return ResourceHelper.getLayoutRes(context, "obs_activity_obsplash_style_1");
            case 1:
                return ResourceHelper.getLayoutRes(context, "obs_activity_obsplash_style_2");
            default:
                return ResourceHelper.getLayoutRes(context, "obs_activity_obsplash_style_1");
        }
    }

    /**
     * Layout for the splash fragment, chosen with the same 1-versus-other rule.
     */
    static int getSplashFragmentStyle(Context context, int style) {
        switch (style) {
            case 0:
                return ResourceHelper.getLayoutRes(context, "obs_fragment_splash_style_1");
            case 1:
                return ResourceHelper.getLayoutRes(context, "obs_fragment_splash_style_2");
            default:
                return ResourceHelper.getLayoutRes(context, "obs_fragment_splash_style_1");
        }
    }

    /**
     * Layout for onboarding page fragments, chosen with the same 1-versus-other rule.
     */
    static int getOnboardingStyle(Context context, int style) {
        switch (style) {
            case 0:
                return ResourceHelper.getLayoutRes(context, "obs_fragment_onboarding_style_1");
            case 1:
                return ResourceHelper.getLayoutRes(context, "obs_fragment_onboarding_style_2");
            default:
                return ResourceHelper.getLayoutRes(context, "obs_fragment_onboarding_style_1");
        }
    }
}
