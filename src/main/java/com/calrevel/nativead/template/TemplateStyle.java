package com.calrevel.nativead.template;

import com.calrevel.R;

/**
 * The built-in native ad templates: in-feed cards with a media image, and a banner row without
 * one.
 */
public enum TemplateStyle {

    INFEED_1(R.layout.calrevel_template_infeed),
    INFEED_1_NEW(R.layout.calrevel_template_infeed),
    INFEED_2_NEW(R.layout.calrevel_template_infeed),
    INFEED_3_NEW(R.layout.calrevel_template_infeed),
    BANNER_2(R.layout.calrevel_template_banner);

    private final int layout;

    TemplateStyle(int layout) {
        this.layout = layout;
    }

    public int getLayout() {
        return layout;
    }
}
