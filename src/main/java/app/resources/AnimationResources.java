/*
 * Holds public static int identifiers, one per name, and the values rise in the same alphabetical
 * order as the names, from 2130837505 to 2130837536.
 */
package app.resources;

/**
 * Because the class is abstract, callers read the fields through the class name. None of the
 * fields is final, so none is a compile-time constant: they cannot be switch case labels, and any
 * code may reassign them.
 */
public abstract class AnimationResources {
    public static int design_appbar_state_list_animator = 2130837505;
    public static int design_fab_hide_motion_spec = 2130837506;
    public static int design_fab_show_motion_spec = 2130837507;
    /**
     * The numbering jumps by 7 here, from 2130837507 to 2130837514. An id can't be found by adding
     * an offset to a neighbour.
     */
    public static int linear_indeterminate_line1_head_interpolator = 2130837514;
    public static int linear_indeterminate_line1_tail_interpolator = 2130837515;
    public static int linear_indeterminate_line2_head_interpolator = 2130837516;
    public static int linear_indeterminate_line2_tail_interpolator = 2130837517;
    public static int m3_btn_elevated_btn_state_list_anim = 2130837518;
    public static int m3_btn_state_list_anim = 2130837519;
    public static int m3_card_elevated_state_list_anim = 2130837520;
    public static int m3_card_state_list_anim = 2130837521;
    public static int m3_chip_state_list_anim = 2130837522;
    public static int m3_elevated_chip_state_list_anim = 2130837523;
    public static int mtrl_btn_state_list_anim = 2130837524;
    public static int mtrl_btn_unelevated_state_list_anim = 2130837525;
    public static int mtrl_card_state_list_anim = 2130837526;
    public static int mtrl_chip_state_list_anim = 2130837527;
    public static int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837528;
    public static int mtrl_extended_fab_change_size_expand_motion_spec = 2130837529;
    public static int mtrl_extended_fab_hide_motion_spec = 2130837530;
    public static int mtrl_extended_fab_show_motion_spec = 2130837531;
    public static int mtrl_extended_fab_state_list_animator = 2130837532;
    public static int mtrl_fab_hide_motion_spec = 2130837533;
    public static int mtrl_fab_show_motion_spec = 2130837534;
    public static int mtrl_fab_transformation_sheet_collapse_spec = 2130837535;
    /**
     * The top value, 2130837536, is 16646111 below Integer.MAX_VALUE, so adding a larger offset
     * overflows int.
     */
    public static int mtrl_fab_transformation_sheet_expand_spec = 2130837536;
}
