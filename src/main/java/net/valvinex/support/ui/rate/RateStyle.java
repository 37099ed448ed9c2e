/*
 * Picks the rating layout for a star-count style by looking up a layout resource name through
 * RateResources. Values 2 to 5 select their matching layout, and every other int, including 1,
 * falls back to the single-star layout.
 */
package net.valvinex.support.ui.rate;

import android.content.Context;

import net.valvinex.support.ui.rate.guide.RateResources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RateStyle {

    /**
     * The annotation carries no list of allowed values, so it does not restrict which ints callers
     * pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    static final int RATE_2_STAR = 2;

    static final int RATE_3_STAR = 3;

    static final int RATE_4_STAR = 4;

    static final int RATE_5_STAR = 5;

    private static final String RATE_1_LAYOUT = "asr_view_rate_1";
    private static final String RATE_2_LAYOUT = "asr_view_rate_2";
    private static final String RATE_3_LAYOUT = "asr_view_rate_3";
    private static final String RATE_4_LAYOUT = "asr_view_rate_4";
    private static final String RATE_5_LAYOUT = "asr_view_rate_5";

    /**
     * Returns whatever id RateResources resolves for the chosen name, so any rule for unknown
     * names is decided there.
     */
    static int getRateLayoutId(Context context, @Style int rateStyle) {
        int layoutId;
        switch (rateStyle) {
            case RATE_2_STAR:
                layoutId = RateResources.getLayoutId(context, RATE_2_LAYOUT);
                break;

            case RATE_3_STAR:
                layoutId = RateResources.getLayoutId(context, RATE_3_LAYOUT);
                break;

            case RATE_4_STAR:
                layoutId = RateResources.getLayoutId(context, RATE_4_LAYOUT);
                break;

            case RATE_5_STAR:
                layoutId = RateResources.getLayoutId(context, RATE_5_LAYOUT);
                break;

            default:
                layoutId = RateResources.getLayoutId(context, RATE_1_LAYOUT);
                break;
        }

        return layoutId;
    }
}
