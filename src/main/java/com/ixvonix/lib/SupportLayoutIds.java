/*
 * Holds constant int resource ids, one per name, in the Android 0xPPTTEEEE form. Every value here
 * shares the 0x7f0c prefix and differs only in its low 16-bit entry number. Code that looks up a
 * resource uses these values directly, so editing one points that lookup at a different resource
 * or at none.
 */
package com.ixvonix.lib;

public final class SupportLayoutIds {


   /**
    * Each long literal is below 2^31, so the int cast keeps its value exactly. This first id has
    * entry number 0, and the abc_ ids that follow count up by one through 0x1b.
    */
   public static final int abc_action_bar_title_item=(int)0x7f0c0000L;

   public static final int abc_action_bar_up_container=(int)0x7f0c0001L;

   public static final int abc_action_menu_item_layout=(int)0x7f0c0002L;

   public static final int abc_action_menu_layout=(int)0x7f0c0003L;

   public static final int abc_action_mode_bar=(int)0x7f0c0004L;

   public static final int abc_action_mode_close_item_material=(int)0x7f0c0005L;

   public static final int abc_activity_chooser_view=(int)0x7f0c0006L;

   public static final int abc_activity_chooser_view_list_item=(int)0x7f0c0007L;

   public static final int abc_alert_dialog_button_bar_material=(int)0x7f0c0008L;

   public static final int abc_alert_dialog_material=(int)0x7f0c0009L;

   public static final int abc_alert_dialog_title_material=(int)0x7f0c000aL;

   public static final int abc_cascading_menu_item_layout=(int)0x7f0c000bL;

   public static final int abc_dialog_title_material=(int)0x7f0c000cL;

   public static final int abc_expanded_menu_layout=(int)0x7f0c000dL;

   public static final int abc_list_menu_item_checkbox=(int)0x7f0c000eL;

   public static final int abc_list_menu_item_icon=(int)0x7f0c000fL;

   public static final int abc_list_menu_item_layout=(int)0x7f0c0010L;

   public static final int abc_list_menu_item_radio=(int)0x7f0c0011L;

   public static final int abc_popup_menu_header_item_layout=(int)0x7f0c0012L;

   public static final int abc_popup_menu_item_layout=(int)0x7f0c0013L;

   public static final int abc_screen_content_include=(int)0x7f0c0014L;

   public static final int abc_screen_simple=(int)0x7f0c0015L;

   public static final int abc_screen_simple_overlay_action_mode=(int)0x7f0c0016L;

   public static final int abc_screen_toolbar=(int)0x7f0c0017L;

   public static final int abc_search_dropdown_item_icons_2line=(int)0x7f0c0018L;

   public static final int abc_search_view=(int)0x7f0c0019L;

   public static final int abc_select_dialog_material=(int)0x7f0c001aL;

   public static final int abc_tooltip=(int)0x7f0c001bL;

   /**
    * Entry numbers jump here from 0x1b to 0x30 (48). The ids are therefore not consecutive, and no
    * id can be computed from another by adding an offset.
    */
   public static final int custom_dialog = (int) 0x7f0c0030L;

   /**
    * Another jump, to 0xc4 (196). The notification ids that follow are not contiguous either: 0xc5
    * is followed by 0xcc, and 0xcd by 0xd1.
    */
   public static final int notification_action=(int)0x7f0c00c4L;

   public static final int notification_action_tombstone=(int)0x7f0c00c5L;

   public static final int notification_template_custom_big=(int)0x7f0c00ccL;

   public static final int notification_template_icon_group=(int)0x7f0c00cdL;

   public static final int notification_template_part_chronometer=(int)0x7f0c00d1L;

   public static final int notification_template_part_time=(int)0x7f0c00d2L;

   public static final int select_dialog_item_material=(int)0x7f0c00e4L;

   public static final int select_dialog_multichoice_material=(int)0x7f0c00e5L;

   public static final int select_dialog_singlechoice_material=(int)0x7f0c00e6L;

   /**
    * At 0xe9 (233), this is the highest entry number among these constants.
    */
   public static final int support_simple_spinner_dropdown_item=(int)0x7f0c00e9L;
}
