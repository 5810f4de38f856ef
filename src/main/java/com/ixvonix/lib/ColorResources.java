/*
 * Holds integer resource identifiers for colors as static constants; the class has no instance
 * state.
 */
package com.ixvonix.lib;

public final class ColorResources {
    public ColorResources() {
    }

    /**
     * Fields initialised in their declarations are compile-time constants, so code reading them
     * gets the values compiled in.
     */
    public static final int notification_icon_bg_color = 2131099959;

    public static final int ripple_material_light = 2131099988;
    public static final int secondary_text_default_material_light = 2131099990;
    public static final int secondary_text_default_material_dark = 2131099989;
    public static final int primary_text_default_material_dark = 2131099970;

    public static final int applovin_sdk_adBadgeTextColor = 2131099678;
    public static final int applovin_sdk_brand_color_dark = 2131099681;
    public static final int applovin_sdk_colorEdgeEffect = 2131099683;
    public static final int applovin_sdk_ctaButtonColor = 2131099684;
    public static final int applovin_sdk_ctaButtonPressedColor = 2131099685;
    public static final int applovin_sdk_greenColor = 2131099687;
    public static final int applovin_sdk_listViewBackground = 2131099688;
    public static final int applovin_sdk_listViewSectionTextColor = 2131099689;
    public static final int applovin_sdk_textColorPrimary = 2131099690;

    public static final int notification_action_color_filter = 2131099958;
    public static final int notification_material_background_media_default_color = 2131099961;

    /**
     * These five are assigned in the static block instead of their declarations, so they are not
     * constant expressions and are read from this class at run time.
     */
    public static final int applovin_sdk_adControlbutton_brightBlueColor;
    public static final int applovin_sdk_brand_color;
    public static final int applovin_sdk_checkmarkColor;
    public static final int applovin_sdk_disclosureButtonColor;
    public static final int applovin_sdk_xmarkColor;

    static {
        applovin_sdk_adControlbutton_brightBlueColor = 2131099679;
        applovin_sdk_brand_color = 2131099680;
        applovin_sdk_checkmarkColor = 2131099682;
        applovin_sdk_disclosureButtonColor = 2131099686;
        applovin_sdk_xmarkColor = 2131099691;
    }
}
