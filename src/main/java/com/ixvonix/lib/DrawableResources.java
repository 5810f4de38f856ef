/*
 * Int constants named after drawables, one per name. No two fields share a value.
 */
package com.ixvonix.lib;

public final class DrawableResources {
    public static final int abc_vector_test;
    public static final int notification_action_background = 2131231130;
    public static final int notification_bg = 2131231131;
    public static final int notification_bg_low = 2131231132;
    public static final int notification_bg_low_normal = 2131231133;
    public static final int notification_bg_low_pressed = 2131231134;
    public static final int notification_bg_normal = 2131231135;
    public static final int notification_bg_normal_pressed = 2131231136;
    public static final int notification_icon_background = 2131231137;
    public static final int notification_template_icon_bg = 2131231138;
    public static final int notification_template_icon_low_bg = 2131231139;
    public static final int notification_tile_bg = 2131231140;
    public static final int notify_panel_notification_icon_bg = 2131231141;

    static {
        // Because this field is assigned in a static initializer rather than inline, it is not a
        // compile-time constant: callers read it at run time, while the other fields are inlined
        // where used.
        abc_vector_test = 2131230814;
    }
}
