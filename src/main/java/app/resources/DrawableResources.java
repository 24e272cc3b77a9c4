/*
 * Maps each field name to a public static int identifier, and the values rise strictly in the
 * alphabetical order of the names, from 2131230737 to 2131231405. That whole range lies above the
 * 2130837505 to 2130837536 span of the animation table, so no value appears in both classes.
 */
package app.resources;

/**
 * The class is abstract and its fields are static, so they are read through the class name. The
 * fields are not final, so they are not compile-time constants: they can't serve as switch case
 * labels, and any code in the program can reassign them.
 */
public abstract class DrawableResources {
    /**
     * This starts a run of 21 values, each one more than the last, from 2131230737 to 2131230757.
     * The plus-one step holds only inside the run, so code should look an id up by its field name,
     * not by its distance from this first value.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230737;
    public static int abc_action_bar_item_background_material = 2131230738;
    public static int abc_btn_borderless_material = 2131230739;
    public static int abc_btn_check_material = 2131230740;
    public static int abc_btn_check_material_anim = 2131230741;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230742;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230743;
    public static int abc_btn_colored_material = 2131230744;
    public static int abc_btn_default_mtrl_shape = 2131230745;
    public static int abc_btn_radio_material = 2131230746;
    public static int abc_btn_radio_material_anim = 2131230747;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230748;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230749;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230750;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230751;
    public static int abc_cab_background_internal_bg = 2131230752;
    public static int abc_cab_background_top_material = 2131230753;
    public static int abc_cab_background_top_mtrl_alpha = 2131230754;
    public static int abc_control_background_material = 2131230755;
    public static int abc_dialog_material_background = 2131230756;
    public static int abc_edit_text_material = 2131230757;
    /**
     * The sequence steps by 2 here, from 2131230757 to 2131230759. It then starts the longest run
     * in the file: 42 consecutive values ending at 2131230800.
     */
    public static int abc_ic_ab_back_material = 2131230759;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230760;
    public static int abc_ic_clear_material = 2131230761;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230762;
    public static int abc_ic_go_search_api_material = 2131230763;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230765;
    public static int abc_ic_menu_overflow_material = 2131230766;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230768;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230769;
    public static int abc_ic_search_api_material = 2131230770;
    public static int abc_ic_voice_search_api_material = 2131230771;
    public static int abc_item_background_holo_dark = 2131230772;
    public static int abc_item_background_holo_light = 2131230773;
    public static int abc_list_divider_material = 2131230774;
    public static int abc_list_divider_mtrl_alpha = 2131230775;
    public static int abc_list_focused_holo = 2131230776;
    public static int abc_list_longpressed_holo = 2131230777;
    public static int abc_list_pressed_holo_dark = 2131230778;
    public static int abc_list_pressed_holo_light = 2131230779;
    public static int abc_list_selector_background_transition_holo_dark = 2131230780;
    public static int abc_list_selector_background_transition_holo_light = 2131230781;
    public static int abc_list_selector_disabled_holo_dark = 2131230782;
    public static int abc_list_selector_disabled_holo_light = 2131230783;
    public static int abc_list_selector_holo_dark = 2131230784;
    public static int abc_list_selector_holo_light = 2131230785;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230786;
    public static int abc_popup_background_mtrl_mult = 2131230787;
    public static int abc_ratingbar_indicator_material = 2131230788;
    public static int abc_ratingbar_material = 2131230789;
    public static int abc_ratingbar_small_material = 2131230790;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230791;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230794;
    public static int abc_scrubber_track_mtrl_alpha = 2131230795;
    public static int abc_seekbar_thumb_material = 2131230796;
    public static int abc_seekbar_tick_mark_material = 2131230797;
    public static int abc_seekbar_track_material = 2131230798;
    public static int abc_spinner_mtrl_am_alpha = 2131230799;
    public static int abc_spinner_textfield_background_material = 2131230800;
    /**
     * A step of 3, from 2131230800 to 2131230803, breaks the run again. Order by value still
     * matches order by name.
     */
    public static int abc_switch_thumb_material = 2131230803;
    public static int abc_switch_track_mtrl_alpha = 2131230804;
    public static int abc_tab_indicator_material = 2131230805;
    public static int abc_tab_indicator_mtrl_alpha = 2131230806;
    public static int abc_text_cursor_material = 2131230807;
    /**
     * This is a step of 4, from 2131230807 to 2131230811. The names text_cursor and textfield
     * share a prefix and sort with the underscore (code 95) before the letter f (code 102), and
     * that is the order their values follow.
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131230811;
    public static int abc_textfield_default_mtrl_alpha = 2131230812;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230813;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230814;
    public static int abc_textfield_search_material = 2131230815;
    public static int abc_vector_test = 2131230816;
    /**
     * This is a step of 8, from 2131230816 to 2131230824, and the two fields here are consecutive.
     */
    public static int avd_hide_password = 2131230824;
    public static int avd_show_password = 2131230825;
    /**
     * A step of 6, from 2131230825 to 2131230831, is followed by eight consecutive values up to
     * 2131230838.
     */
    public static int btn_checkbox_checked_mtrl = 2131230831;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230832;
    public static int btn_checkbox_unchecked_mtrl = 2131230833;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230834;
    public static int btn_radio_off_mtrl = 2131230835;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230836;
    public static int btn_radio_on_mtrl = 2131230837;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230838;
    /**
     * The gaps grow from here. This one is 30, from 2131230838 to 2131230868, followed by five
     * consecutive values ending at 2131230872.
     */
    public static int design_fab_background = 2131230868;
    public static int design_ic_visibility = 2131230869;
    public static int design_ic_visibility_off = 2131230870;
    public static int design_password_eye = 2131230871;
    public static int design_snackbar_background = 2131230872;
    /**
     * These two single fields sit far apart: 93 above 2131230872, then 90 more at 2131231055. The
     * difference between two values tells nothing about how many fields lie between them.
     */
    public static int ic_clock_black_24dp = 2131230965;
    public static int ic_keyboard_black_24dp = 2131231055;
    /**
     * Three consecutive values, 2131231064 to 2131231066.
     */
    public static int ic_m3_chip_check = 2131231064;
    public static int ic_m3_chip_checked_circle = 2131231065;
    public static int ic_m3_chip_close = 2131231066;
    /**
     * This is a jump of 146, from 2131231066 to 2131231212, followed by four consecutive values
     * ending at 2131231215.
     */
    public static int ic_mtrl_checked_circle = 2131231212;
    public static int ic_mtrl_chip_checked_black = 2131231213;
    public static int ic_mtrl_chip_checked_circle = 2131231214;
    public static int ic_mtrl_chip_close_circle = 2131231215;
    /**
     * This is a jump of 81 to 2131231296, followed by 18 consecutive values ending at 2131231313.
     */
    public static int m3_appbar_background = 2131231296;
    public static int m3_popupmenu_background_overlay = 2131231297;
    public static int m3_radiobutton_ripple = 2131231298;
    public static int m3_selection_control_ripple = 2131231299;
    public static int m3_tabs_background = 2131231300;
    public static int m3_tabs_line_indicator = 2131231301;
    public static int m3_tabs_rounded_line_indicator = 2131231302;
    public static int m3_tabs_transparent_background = 2131231303;
    public static int material_cursor_drawable = 2131231304;
    public static int material_ic_calendar_black_24dp = 2131231305;
    public static int material_ic_clear_black_24dp = 2131231306;
    public static int material_ic_edit_black_24dp = 2131231307;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231308;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231309;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231310;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231311;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231312;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231313;
    /**
     * This is a jump of 29 to 2131231342, followed by 23 consecutive values ending at 2131231364.
     */
    public static int mtrl_dialog_background = 2131231342;
    public static int mtrl_dropdown_arrow = 2131231343;
    public static int mtrl_ic_arrow_drop_down = 2131231344;
    public static int mtrl_ic_arrow_drop_up = 2131231345;
    public static int mtrl_ic_cancel = 2131231346;
    public static int mtrl_ic_error = 2131231347;
    public static int mtrl_navigation_bar_item_background = 2131231348;
    public static int mtrl_popupmenu_background = 2131231349;
    public static int mtrl_popupmenu_background_overlay = 2131231350;
    public static int mtrl_tabs_default_indicator = 2131231351;
    public static int navigation_empty_icon = 2131231352;
    public static int notification_action_background = 2131231353;
    public static int notification_bg = 2131231354;
    public static int notification_bg_low = 2131231355;
    public static int notification_bg_low_normal = 2131231356;
    public static int notification_bg_low_pressed = 2131231357;
    public static int notification_bg_normal = 2131231358;
    public static int notification_bg_normal_pressed = 2131231359;
    public static int notification_icon_background = 2131231360;
    public static int notification_template_icon_bg = 2131231361;
    public static int notification_template_icon_low_bg = 2131231362;
    public static int notification_tile_bg = 2131231363;
    public static int notify_panel_notification_icon_bg = 2131231364;
    /**
     * The last three fields form no run: 2131231401, then a step of 3 to 2131231404 and a step of
     * 1 to 2131231405.
     */
    public static int test_custom_background = 2131231401;
    public static int tooltip_frame_dark = 2131231404;
    /**
     * This is the largest value in the file, 16252242 below Integer.MAX_VALUE, so adding a larger
     * offset to any id here overflows int.
     */
    public static int tooltip_frame_light = 2131231405;
}
