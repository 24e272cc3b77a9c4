package app.resources2;

import com.valritix.mbcphone.R;

/**
 * Holds one int ID per colour resource, read by name and set from the generated R. The class is
 * abstract and never instantiated. Fields are not final, so they are read at run time.
 */
public abstract class ColorIds {
    public static int account_card_primary_text_color = R.color.account_card_primary_text_color;
    public static int actionbar_background_color = R.color.actionbar_background_color;
    public static int actionbar_icons_color = R.color.actionbar_icons_color;
    public static int actionbar_secondary_text_color = R.color.actionbar_secondary_text_color;
    public static int actionbar_text_color = R.color.actionbar_text_color;
    public static int analytics_bar_label_color = R.color.analytics_bar_label_color;
    public static int analytics_bar_negative_color = R.color.analytics_bar_negative_color;
    public static int analytics_bar_positive_color = R.color.analytics_bar_positive_color;
    public static int analytics_bar_shadow_color = R.color.analytics_bar_shadow_color;
    public static int analytics_pie_color_1 = R.color.analytics_pie_color_1;
    public static int analytics_pie_color_2 = R.color.analytics_pie_color_2;
    public static int analytics_pie_color_3 = R.color.analytics_pie_color_3;
    public static int analytics_pie_color_4 = R.color.analytics_pie_color_4;
    public static int analytics_pie_color_5 = R.color.analytics_pie_color_5;
    public static int archived_doc_status_color = R.color.archived_doc_status_color;
    public static int arrow_down_color = R.color.arrow_down_color;
    public static int arrow_up_color = R.color.arrow_up_color;
    public static int auth_input_accent_color = R.color.auth_input_accent_color;
    public static int auth_input_idle_color = R.color.auth_input_idle_color;
    public static int auth_input_text_color = R.color.auth_input_text_color;
    public static int auth_page_text_color = R.color.auth_page_text_color;
    public static int block_header_icon_color = R.color.block_header_icon_color;
    public static int blueGrey = R.color.blueGrey;
    public static int bottom_menu_bg_color = R.color.bottom_menu_bg_color;
    public static int bottom_menu_icon_unchecked_color = R.color.bottom_menu_icon_unchecked_color;
    public static int chat_text_color_when_typing = R.color.chat_text_color_when_typing;
    public static int corp_card_status_active_bg_color = R.color.corp_card_status_active_bg_color;
    public static int corp_card_status_active_text_color = R.color.corp_card_status_active_text_color;
    public static int corp_card_status_inactive_bg_color = R.color.corp_card_status_inactive_bg_color;
    public static int corp_card_status_inactive_text_color = R.color.corp_card_status_inactive_text_color;
    public static int corp_card_status_others_bg_color = R.color.corp_card_status_others_bg_color;
    public static int corp_card_status_others_text_color = R.color.corp_card_status_others_text_color;
    public static int currencies_list_item_bg_checked_color = R.color.currencies_list_item_bg_checked_color;
    public static int currencies_list_item_bg_unchecked_color = R.color.currencies_list_item_bg_unchecked_color;
    public static int currencies_list_item_stroke_checked_color = R.color.currencies_list_item_stroke_checked_color;
    public static int currencies_list_item_stroke_unchecked_color = R.color.currencies_list_item_stroke_unchecked_color;
    public static int delete_btn_background_color = R.color.delete_btn_background_color;
    public static int deposit_bg_first_color = R.color.deposit_bg_first_color;
    public static int deposit_bg_second_color = R.color.deposit_bg_second_color;
    public static int deposit_text_color = R.color.deposit_text_color;
    public static int fenberen_password_correct_color = R.color.fenberen_password_correct_color;
    public static int fenberen_password_not_checked_color = R.color.fenberen_password_not_checked_color;
    public static int fenberen_password_wrong_color = R.color.fenberen_password_wrong_color;
    public static int fingerprint_disable_color = R.color.fingerprint_disable_color;
    public static int fingerprint_enable_color = R.color.fingerprint_enable_color;
    public static int gradient_button_enabled_first_color = R.color.gradient_button_enabled_first_color;
    public static int greenishTeal = R.color.greenishTeal;
    public static int input_accent_color = R.color.input_accent_color;
    public static int input_text_color = R.color.input_text_color;
    public static int lightGreyBlue = R.color.lightGreyBlue;
    public static int login_background_color = R.color.login_background_color;
    public static int login_button_color_disabled = R.color.login_button_color_disabled;
    public static int login_button_first_color = R.color.login_button_first_color;
    public static int login_button_second_color = R.color.login_button_second_color;
    public static int login_button_text_color = R.color.login_button_text_color;
    public static int login_button_text_color_disabled = R.color.login_button_text_color_disabled;
    public static int main_background_color = R.color.main_background_color;
    public static int menu_exit_color = R.color.menu_exit_color;
    public static int negative_action_color = R.color.negative_action_color;
    public static int negative_number_color = R.color.negative_number_color;
    public static int orangeYellow = R.color.orangeYellow;
    public static int pin_page_dot_color = R.color.pin_page_dot_color;
    public static int pin_page_keyboard_text_color = R.color.pin_page_keyboard_text_color;
    public static int positive_number_color = R.color.positive_number_color;
    public static int primary_text_color = R.color.primary_text_color;
    public static int radio_button_checked_bg_color = R.color.radio_button_checked_bg_color;
    public static int radio_button_unchecked_bg_color = R.color.radio_button_unchecked_bg_color;
    public static int removed_item_background_color = R.color.removed_item_background_color;
    public static int secondary_text_color = R.color.secondary_text_color;
    public static int secondary_text_light_color = R.color.secondary_text_light_color;
    public static int separator = R.color.separator;
    public static int text_color = R.color.text_color;
    public static int text_dark_gray = R.color.text_dark_gray;
    public static int text_gray = R.color.text_gray;
    public static int text_green = R.color.text_green;
    public static int text_light_gray = R.color.text_light_gray;
    public static int text_link = R.color.text_link;
    public static int text_red = R.color.text_red;
    public static int white = R.color.white;
}
