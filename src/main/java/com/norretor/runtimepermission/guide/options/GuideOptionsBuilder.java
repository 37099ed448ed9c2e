/*
 * Collects the special permission and builds GuideOptions through its package-private constructor.
 * Calling build without setType gives a null type.
 */
package com.norretor.runtimepermission.guide.options;

import com.norretor.runtimepermission.model.SpecialPermission;

public class GuideOptionsBuilder {

    private SpecialPermission type;

    public GuideOptionsBuilder setType(SpecialPermission type) {
        this.type = type;
        return this;
    }

    public GuideOptions build() {
        return new GuideOptions(type);
    }
}
