/*
 * Holds a flat set of named int constants; the class has no methods, and the fields are read
 * statically without an instance.
 */
package com.ixvonix.lib;

public final class IntegerResources2 {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int belvedere_fam_animation_delay_subsequent_item = 2131361795;
    public static final int belvedere_fam_animation_duration = 2131361796;
    public static final int belvedere_fam_animation_rotation_angle = 2131361797;
    public static final int belvedere_image_stream_column_count = 2131361798;
    public static final int bottom_sheet_slide_duration = 2131361800;
    public static final int cancel_button_image_alpha = 2131361801;
    public static final int config_tooltipAnimTime = 2131361802;
    public static final int design_snackbar_text_max_lines = 2131361803;
    public static final int hide_password_duration = 2131361806;
    public static final int show_password_duration = 2131361827;
    public static final int status_bar_notification_info_maxnum = 2131361828;
    /**
     * Assigned in the static initializer rather than inline, so this field is not a compile-time
     * constant: other classes read it at run time instead of copying its value, and it cannot
     * serve as a switch case label.
     */
    public static final int zui_input_box_transform_animation_duration;
    public static final int zui_rtl_support_scale_x = 2131361834;

    static {
        zui_input_box_transform_animation_duration = 2131361833;
    }
}
