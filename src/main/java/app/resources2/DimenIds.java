package app.resources2;

import com.valritix.mbcphone.R;

/**
 * Holds one int ID per dimension resource, read by name and set from the generated R. The class is
 * abstract and never instantiated. Fields are not final, so they are read at run time.
 */
public abstract class DimenIds {
    public static int account_page_list_top_padding = R.dimen.account_page_list_top_padding;
    public static int auth_page_side_padding = R.dimen.auth_page_side_padding;
    public static int base_text_size = R.dimen.base_text_size;
    public static int button_drawable_padding = R.dimen.button_drawable_padding;
    public static int button_icon = R.dimen.button_icon;
    public static int card_radius = R.dimen.card_radius;
    public static int card_top_bottom_padding = R.dimen.card_top_bottom_padding;
    public static int card_type_icon_height = R.dimen.card_type_icon_height;
    public static int card_type_icon_width = R.dimen.card_type_icon_width;
    public static int extra_large_horizontal_margin = R.dimen.extra_large_horizontal_margin;
    public static int extra_large_text_size = R.dimen.extra_large_text_size;
    public static int icon_extra_large = R.dimen.icon_extra_large;
    public static int icon_large = R.dimen.icon_large;
    public static int icon_middle = R.dimen.icon_middle;
    public static int icon_mini = R.dimen.icon_mini;
    public static int icon_service = R.dimen.icon_service;
    public static int icon_small = R.dimen.icon_small;
    public static int icon_small_plus = R.dimen.icon_small_plus;
    public static int large_horizontal_margin = R.dimen.large_horizontal_margin;
    public static int large_plus_horizontal_margin = R.dimen.large_plus_horizontal_margin;
    public static int large_vertical_margin = R.dimen.large_vertical_margin;
    public static int last_card_bottom_padding = R.dimen.last_card_bottom_padding;
    public static int login_bottom_bar_button_icon_height = R.dimen.login_bottom_bar_button_icon_height;
    public static int login_bottom_bar_button_icon_width = R.dimen.login_bottom_bar_button_icon_width;
    public static int login_logo_icon_height = R.dimen.login_logo_icon_height;
    public static int login_logo_icon_width = R.dimen.login_logo_icon_width;
    public static int maps_icon_height = R.dimen.maps_icon_height;
    public static int maps_icon_width = R.dimen.maps_icon_width;
    public static int margin_str_small = R.dimen.margin_str_small;
    public static int medium_horizontal_margin = R.dimen.medium_horizontal_margin;
    public static int medium_horizontal_padding = R.dimen.medium_horizontal_padding;
    public static int medium_plus_text_size = R.dimen.medium_plus_text_size;
    public static int medium_text_size = R.dimen.medium_text_size;
    public static int medium_vertical_margin = R.dimen.medium_vertical_margin;
    public static int medium_vertical_padding = R.dimen.medium_vertical_padding;
    public static int page_side_margin = R.dimen.page_side_margin;
    public static int qr_code_width = R.dimen.qr_code_width;
    public static int sbp_logo_height = R.dimen.sbp_logo_height;
    public static int sbp_logo_width = R.dimen.sbp_logo_width;
    public static int small_text_size = R.dimen.small_text_size;
    public static int standard_horizontal_margin = R.dimen.standard_horizontal_margin;
    public static int standard_horizontal_padding = R.dimen.standard_horizontal_padding;
    public static int top_bottom_padding = R.dimen.top_bottom_padding;
}
