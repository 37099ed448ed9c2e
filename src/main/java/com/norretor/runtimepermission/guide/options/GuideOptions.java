package com.norretor.runtimepermission.guide.options;

import com.norretor.runtimepermission.model.SpecialPermission;

/**
 * What {@link com.norretor.runtimepermission.guide.SettingsGuide} explains: the special permission
 * to switch on.
 */
public class GuideOptions {

    private final SpecialPermission type;

    GuideOptions(SpecialPermission type) {
        this.type = type;
    }

    public SpecialPermission getType() {
        return type;
    }
}
