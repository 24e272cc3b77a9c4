package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.application.MBSClient;


import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.dalrelix.BitmapCache;
import androidx.core.content.ContextCompat;
import app.dalrelix.StyleCache;
import app.graphics.DrawableTint;
import app.bank.response.PickerFactory;

/**
 * Static helpers that resolve theme colors, drawables and dimensions. Each first looks for a
 * custom value stored under a preference key, then falls back to the app resource.
 */
public abstract class ThemeUtils {

    /**
     * Holds a two-int width and height per preference key id. getDrawable reads it before decoding
     * a stored image.
     */
    public static final IconSizeMap helper = new IconSizeMap();

    /**
     * Multiplies only the alpha channel by factor and rounds it. RGB stays unchanged. Example:
     * alpha 200 with factor 0.5 gives 100.
     */
    public static int scaleAlpha(float factor, int originalColor) {
        int alpha = Color.alpha(originalColor);
        int red = Color.red(originalColor);
        int green = Color.green(originalColor);
        int blue = Color.blue(originalColor);

        int newAlpha = Math.round(alpha * factor);
        return Color.argb(newAlpha, red, green, blue);
    }

    /**
     * True only when every channel, raised by amount times itself, stays below 255. Example: with
     * amount 0.5, red 100 gives 150 and passes, but red 200 gives 300 and fails.
     */
    public static boolean isDarkColor(float amount, int currentColor) {
        int r = Color.red(currentColor);
        int g = Color.green(currentColor);
        int b = Color.blue(currentColor);

        return    (r + r * amount) < 255f
                && (g + g * amount) < 255f
                && (b + b * amount) < 255f;

    }

    /**
     * A color stored under the key's string wins. Otherwise the color resource defDColorResId is
     * used.
     */
    public static int getColor(Context context, int prefKeyId, int defColorResId) {
        StyleCache styleCache = getInstance();
        String prefKey = getResourceString(context, prefKeyId);
        Integer customColor = (Integer) styleCache.colorMap.get(prefKey);
        return customColor != null ? customColor : ContextCompat.getColor(context, defColorResId);
    }

    /**
     * Maps a default color resource to the theme key that can override it. Several resources share
     * one key, so one custom value recolors all of them.
     */
    public static int getTextColor(Context context, int defColorResId) {

        // Stays 0 for unlisted resources, which makes getResourceString return null for the key.
        int prefKeyId = 0;
        if (defColorResId == ColorIds.text_color
                || defColorResId == ColorIds.text_gray
                || defColorResId == ColorIds.text_dark_gray
                || defColorResId == ColorIds.primary_text_color) {
            prefKeyId = StringIds.key_primaryTextColor;
        } else if (defColorResId == ColorIds.text_light_gray) {
            prefKeyId = StringIds.key_secondaryTextLightColor;
        } else if (defColorResId == ColorIds.secondary_text_color) {
            prefKeyId = StringIds.key_secondaryTextColor;
        } else if (defColorResId == ColorIds.text_red
                || defColorResId == ColorIds.menu_exit_color
                || defColorResId == ColorIds.removed_item_background_color) {
            prefKeyId = StringIds.key_negativeSumColor;
        } else if (defColorResId == ColorIds.delete_btn_background_color
                || defColorResId == ColorIds.negative_action_color) {
            prefKeyId = StringIds.key_negativeActionColor;
        } else if (defColorResId == ColorIds.text_green) {
            prefKeyId = StringIds.key_positiveSumColor;
        } else if(defColorResId == ColorIds.actionbar_background_color) {
            prefKeyId = StringIds.key_topPanelBgColor;
        } else if(defColorResId == ColorIds.actionbar_text_color
                || defColorResId == ColorIds.actionbar_icons_color) {
            prefKeyId = StringIds.key_topPanelLabelTextColor;
        } else if (defColorResId == ColorIds.actionbar_secondary_text_color) {
            prefKeyId = StringIds.key_topPanelSecondLabelTextColor;
        } else if (defColorResId == ColorIds.block_header_icon_color) {
            prefKeyId = StringIds.key_blockHeaderTextColor;
        } else if (defColorResId == ColorIds.input_accent_color) {
            prefKeyId = StringIds.key_inputAccentColor;
        } else if (defColorResId == ColorIds.input_text_color) {
            prefKeyId = StringIds.key_inputTextColor;
        } else if (defColorResId == ColorIds.fingerprint_enable_color) {
            prefKeyId = StringIds.key_pinPageKeyboardTextColor;
        } else if (defColorResId == ColorIds.auth_page_text_color) {
            prefKeyId = StringIds.key_authPageTextColor;
        }

        return getColor(context, prefKeyId, defColorResId);
    }

    /**
     * Same pattern as getTextColor, for icons. An unlisted resource leaves the key id at 0, so the
     * resource drawable is returned.
     */
    public static Drawable getIconDrawable(Context context, int defDrawableResId) {
        int prefKeyId = 0;

        if (defDrawableResId == DrawableIds.category_image_drafts) {
            prefKeyId = StringIds.key_draftIcon;
        } else if (defDrawableResId == DrawableIds.category_image_in_process) {
            prefKeyId = StringIds.key_inProcessIcon;
        } else if (defDrawableResId == DrawableIds.category_image_new) {
            prefKeyId = StringIds.key_signIcon;
        } else if (defDrawableResId == DrawableIds.category_image_rejected) {
            prefKeyId = StringIds.key_rejectIcon;
        } else if (defDrawableResId == DrawableIds.category_image_complete) {
            prefKeyId = StringIds.key_completeIcon;
        } else if (defDrawableResId == DrawableIds.ic_rounded_check) {
            prefKeyId = StringIds.key_recordCheckedIcon;
        } else if (defDrawableResId == DrawableIds.ic_circle_atm) {
            prefKeyId = StringIds.key_atmIcon;
        } else if (defDrawableResId == DrawableIds.ic_circle_department) {
            prefKeyId = StringIds.key_depIcon;
        } else if (defDrawableResId == DrawableIds.ic_circle_atm_selected) {
            prefKeyId = StringIds.key_atmActiveIcon;
        } else if (defDrawableResId == DrawableIds.ic_circle_department_selected) {
            prefKeyId = StringIds.key_depActiveIcon;
        } else if (defDrawableResId == DrawableIds.ico_zhku) {
            prefKeyId = StringIds.key_zhkuIcon;
        } else if (defDrawableResId == DrawableIds.ic_signature_ok) {
            prefKeyId = StringIds.key_checkDocSignIcon;
        } else if (defDrawableResId == DrawableIds.ic_send) {
            prefKeyId = StringIds.key_forwardDocIcon;
        } else if (defDrawableResId == DrawableIds.ic_template) {
            prefKeyId = StringIds.key_createTemplateIcon;
        } else if (defDrawableResId == DrawableIds.ic_repeat) {
            prefKeyId = StringIds.key_repeatPaymentIcon;
        } else if (defDrawableResId == DrawableIds.ic_edit) {
            prefKeyId = StringIds.key_editDocIcon;
        } else if (defDrawableResId == DrawableIds.ic_rename) {
            prefKeyId = StringIds.key_renameIcon;
        } else if (defDrawableResId == DrawableIds.ic_delete) {
            prefKeyId = StringIds.key_delDocIcon;
        } else if (defDrawableResId == DrawableIds.ic_mail) {
            prefKeyId = StringIds.key_messageBankIcon;
        } else if (defDrawableResId == DrawableIds.ic_signature_del) {
            prefKeyId = StringIds.key_removeDocSignIcon;
        } else if (defDrawableResId == DrawableIds.ic_signature) {
            prefKeyId = StringIds.key_signDocIcon;
        } else if (defDrawableResId == DrawableIds.ic_recall) {
            prefKeyId = StringIds.key_rejectDocIcon;
        } else if (defDrawableResId == DrawableIds.ic_plus) {
            prefKeyId = StringIds.key_addItemIcon;
        } else if (defDrawableResId == DrawableIds.ic_history) {
            prefKeyId = StringIds.key_docHistoryIcon;
        } else if (defDrawableResId == DrawableIds.ic_circle_cross) {
            prefKeyId = StringIds.key_declineIcon;
        } else if (defDrawableResId == DrawableIds.ic_qr) {
            prefKeyId = StringIds.key_qrImageSBPIcon;
        }
        else if (defDrawableResId == DrawableIds.ic_logo_sbp) {
            prefKeyId = StringIds.key_sbpLogotype;
        } else if (defDrawableResId == DrawableIds.ic_requisites) {
            prefKeyId = StringIds.key_requisitesIcon;
        } else if (defDrawableResId == DrawableIds.ic_statement) {
            prefKeyId = StringIds.key_statementIcon;
        } else if (defDrawableResId == DrawableIds.ic_archive) {
            prefKeyId = StringIds.key_moveToArchiveIcon;
        } else if (defDrawableResId == DrawableIds.ic_unarchive) {
            prefKeyId = StringIds.key_returnFromArchiveIcon;
        } else if (defDrawableResId == DrawableIds.ic_wallet) {
            prefKeyId = StringIds.key_sendAmountIcon;
        }

        // Icons are decoded with isForList false.
        return getDrawable(context, prefKeyId, false, defDrawableResId);
    }

    /**
     * Lookup order is the decoded-bitmap cache, then the encoded image stored in preferences, then
     * the resource drawable.
     */
    public static Drawable getDrawable(Context context, int prefKeyId, boolean isForList, int defDrawableResId) {
        String prefKey = getResourceString(context, prefKeyId);
        // Read before the null-key check, so the size array is looked up even when no custom key
        // exists.
        int[] size = (int[]) helper.get(prefKeyId);
        StyleCache styleCache = getInstance();
        int width = size[0];
        int height = size[1];

        // A null key means no custom image can exist, so the code goes straight to the resource.
        if (prefKey != null) {
            PickerFactory store = styleCache.lock;
            Drawable drawable = (BitmapDrawable) ((BitmapCache) store.second).get(prefKey);
            if (drawable == null) {
                // Not cached yet: decode the stored image and remember it
                SharedPreferences preferences = MBSClient.instance.getSharedPreferences((String) store.first, Context.MODE_PRIVATE);
                String encoded = preferences.getString(prefKey, null);
                BitmapDrawable decoded = encoded != null
                        ? (BitmapDrawable) ViewUtils.decodeDrawable(encoded, width, height, isForList)
                        : null;
                // Only a successful decode is cached. A missing or undecodable value is looked up
                // again on the next call.
                if (decoded != null) {
                    ((BitmapCache) store.second).put(prefKey, decoded);
                    drawable = decoded;
                }
            }
            if (drawable != null) {
                return drawable;
            }
        }

        // Reached when there is no key, no stored value, or a decode that returned null.
        return ContextCompat.getDrawable(context, defDrawableResId);
    }

    /**
     * Builds a color list for enabled and disabled states from optional key/resource pairs. A
     * resource id of 0 drops that state. When both are 0, the result is null.
     */
    public static ColorStateList createColorStateList(Context context, int enabledKeyId, int enabledResId, int disabledKeyId, int disabledResId) {
        ColorStateList csl = null;
        int[][] states = null;
        int[] colors = null;
        // Enabled comes first. ColorStateList uses the first matching state set, so the order
        // decides which color a view gets.
        if (enabledResId != 0 && disabledResId != 0) {
            states = new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
            colors = new int[]{ThemeUtils.getColor(context, enabledKeyId, enabledResId),
                    ThemeUtils.getColor(context, disabledKeyId, disabledResId)};
        } else if (enabledResId != 0){
            states = new int[][]{{android.R.attr.state_enabled}};
            colors = new int[]{ThemeUtils.getColor(context, enabledKeyId, enabledResId)};
        } else if (disabledResId != 0){
            states = new int[][]{{-android.R.attr.state_enabled}};
            colors = new int[]{ThemeUtils.getColor(context, disabledKeyId, disabledResId)};
        }

        if (states != null) {
            csl = new ColorStateList(states, colors);
        }

        return csl;
    }

    /**
     * Id 0 means "no key" and yields null. Context.getString would throw
     * Resources.NotFoundException for it.
     */
    public static String getResourceString(Context context, int resId) {
        return resId != 0
                ? context.getString(resId)
                : null;
    }

    /**
     * Raises each channel by factor times itself when isDark holds, and lowers it otherwise.
     * Channels are clamped to 0..255 and alpha is kept. Example: factor 0.2 and red 100 give 120
     * when raising, 80 when lowering.
     */
    public static int adjustBrightness(float factor, int currentColor) {
        int r = Color.red(currentColor);
        int g = Color.green(currentColor);
        int b = Color.blue(currentColor);

        boolean isDark =   isDarkColor(factor, r)
                && isDarkColor(factor, g)
                && isDarkColor(factor, b);

        int alpha  = Color.alpha(currentColor);
        int newRed = (int) (isDark ? Math.min(r + r * factor, 255f) : Math.max(r - r * factor, 0f));
        int newGreen = (int) (isDark ? Math.min(g + g * factor, 255f) : Math.max(g - g * factor, 0f));
        int newBlue = (int) (isDark ? Math.min(b + b * factor, 255f) : Math.max(b - b * factor, 0f));

        return Color.argb(alpha, newRed, newGreen, newBlue);
    }

    /**
     * Returns the default dimension in whole pixels, unless a custom string is stored under the
     * key.
     */
    public static 
    int getDimension(Context context, int prefKeyId, int defResId) {

        // Ensures StyleCache.instance exists before the static preferences are read.
        getInstance();
        String dimenKey = getResourceString(context, prefKeyId);
        String customValue = null;
        if (dimenKey != null) {
            customValue = StyleCache.getPreferences().getString(dimenKey, null);
        }
        // getDimensionPixelSize rounds the resource value to an integer pixel size.
        int defDimen = context.getResources().getDimensionPixelSize(defResId);
        // A stored string is combined with the default pixel size. Without one, the default is
        // returned as is.
        return customValue != null
                ? org.spongycastle.asn1.cmc.a_2.C(defDimen, customValue)
                : defDimen;
    }

    /**
     * Created on first use and returned unchanged on later calls.
     */
    public static StyleCache getInstance() {
        if (StyleCache.instance == null) {
            StyleCache.instance = new StyleCache();
        }

        return StyleCache.instance;
    }

    /**
     * A null or empty key means no override. A stored empty string also counts as no custom value.
     */
    public static boolean hasCustomValue(Context context, int keyId) {
        String key = getResourceString(context, keyId);
        getInstance();
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        String result = StyleCache.getPreferences().getString(key, null);
        return !TextUtils.isEmpty(result);
    }

    public static void applyDefaultNavigationIcon(AppCompatActivity activity) {
        applyNavigationIcon(activity, ColorIds.actionbar_icons_color);
    }

    /**
     * Tints the back-arrow drawable with the themed color for colorResId. Nothing happens unless
     * both the drawable and Y() are non-null.
     */
    public static void applyNavigationIcon(AppCompatActivity activity, int colorResId) {
        Drawable navigationIcon = ContextCompat.getDrawable(activity, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (navigationIcon != null && activity.getSupportActionBar() != null) {
            DrawableTint.setTint(navigationIcon, getTextColor(activity, colorResId));
            activity.getSupportActionBar().setHomeAsUpIndicator(navigationIcon);
        }
    }

    /**
     * Null is ignored. The tint follows actionbar_icons_color, which maps to
     * key_topPanelLabelTextColor. The drawable is mutated first, so the tint stays on this one and
     * does not reach the same resource's other users (ic_info beside a deposit's expected income).
     */
    public static void tintDrawable(Context context, Drawable drawable) {
        if (drawable != null) {
            int textColor = getTextColor(context, ColorIds.actionbar_icons_color);
            DrawableTint.setTint(drawable.mutate(), textColor);
        }
    }

    /**
     * String resource ids of the color preference keys, not color values.
     */
    public static final int[] KEY_COLORS = new int[]{
            StringIds.key_loginBackgroundColor, // Цвет задника формы аутентификации
            StringIds.key_authPageTextColor, // Цвет шрифта
            StringIds.key_authPageActionFirstTextColor, // Цвет шрифта в элементах связанных с регистрацией, восстановлением пароля и тп
            StringIds.key_authPageActionSecondTextColor, // Цвет шрифта в элементах связанных с выходом
            StringIds.key_pinPageKeyboardTextColor,
            StringIds.key_pinPageDotColor,
            StringIds.key_loginButtonFirstColor, // Цвет начала градиента кнопки
            StringIds.key_loginButtonSecondColor, // Цвет конца градиента кнопки
            StringIds.key_loginButtonColorDisabled, // Цвет дизейбленной кнопки
            StringIds.key_loginButtonTextColor, // Цвет текста активной кнопки
            StringIds.key_loginButtonTextColorDisabled, // Цвет текста дизейбленной кнопки
            StringIds.key_loginSwitchColor, // Цвет тумблера
            StringIds.key_loginSwitchColorInactive, // Цвет неактивного состояния тумблера
            StringIds.key_loginInputTextColor, // Цвет шрифта в поле инпута
            StringIds.key_loginInputAccentColor, // Цвет дополнительного текста в поле инпута
            StringIds.key_loginInputHintColor, // Цвет подсказки в поле инпута
            StringIds.key_primaryTextColor,
            StringIds.key_secondaryTextColor,
            StringIds.key_secondaryTextLightColor,
            StringIds.key_negativeSumColor, // Цвет для негативной суммы или негативного действия
            StringIds.key_positiveSumColor, // Цвет для позитивной суммы или позитивного действия
            StringIds.key_formBgColor, // Фон формы
            StringIds.key_inputTextColor, // Цвет шрифта в поле инпута
            StringIds.key_inputAccentColor, // Цвет дополнительного текста в поле инпута
            StringIds.key_inputHintColor, // Цвет подсказки в поле инпута
            StringIds.key_switchColor,// Цвет тумблера
            StringIds.key_switchColorInactive,// Цвет неактивного состояния тумблера
            StringIds.key_activeTabColor,// Индикатор активной вкладки
            StringIds.key_notActiveTabColor,// Индикатор неактивной вкладки
            StringIds.key_gradientButtonFirstColor, // Цвет начала градиента в кнопке
            StringIds.key_gradientButtonSecondColor, // Цвет конца градиента в кнопке
            StringIds.key_gradientButtonTextColor, // Цвет текста активной кнопки
            StringIds.key_gradientButtonFirstColorDisabled, // Цвет начала градиента дизейбленной кнопки
            StringIds.key_gradientButtonSecondColorDisabled, // Цвет конца градиента дизейбленной кнопки
            StringIds.key_gradientButtonTextColorDisabled, // Цвет текста дизейбленной кнопки
            StringIds.key_textButtonTextColor, // Цвет текста активной текстовой кнопки
            StringIds.key_textButtonTextColorDisabled, // Цвет текста дизейбленной текстовой кнопки
            StringIds.key_counterCircleColor, // Цвет круга счетчика
            StringIds.key_counterTextColor, // Цвет текста счетчика
            StringIds.key_topPanelLabelTextColor, // Цвет текста в верхней панели
            StringIds.key_topPanelBgColor, // Цвет фона верхней панели
            StringIds.key_topPanelSecondLabelTextColor, // Цвет доп текста в верхней панели
            StringIds.key_dialogTitleTextColor, // Цвет текста заголовка диалога
            StringIds.key_dialogButtonTextColor, // Цвет текста кнопки в диалоге
            StringIds.key_dialogMessageTextColor, // Цвет текста сообщения диалога
            StringIds.key_progressBarFirstColor, // Цвет начала градиента у индикатор прогресса в виде горизонтальной полосы
            StringIds.key_progressBarSecondColor, // Цвет конца градиента в  индикатор прогресса в виде горизонтальной полосы
            StringIds.key_dividerColor, // Цвет разделителя
            StringIds.key_negativeActionColor, // Цвет негативного действия (красная кнопка или текст для ее вызова)
            StringIds.key_bottomMenuBgColor, // Цвет фона нижнего меню
            StringIds.key_bottomMenuIconActiveColor, // Цвет активной иконки в нижнем меню
            StringIds.key_bottomMenuIconInactiveColor, // Цвет неактивной иконки в нижнем меню
            StringIds.key_defaultDocStatusColor, // Цвет текста статуса документа со значением "Обрабатывается"
            StringIds.key_newDocStatusColor, // Цвет текста статуса документа со значением "Новый"
            StringIds.key_inProcessDocStatusColor, // Цвет текста статуса документа со значением "На обработке"
            StringIds.key_refusedDocStatusColor, // Цвет текста стутуса документа со значением "Отклонен"
            StringIds.key_unreadFreeDocStatusColor, // Цвет текста стутуса свободного сообщения со значением "Не прочитанный"
            StringIds.key_archivedDocStatusColor, // Цвет текста статуса документа со значением "Архив"
            StringIds.key_linkColor, // Цвет ссылок
            StringIds.key_fieldValidationErrorColor, // Цвет текста ошибки валидации
            StringIds.key_fieldValidationWarningColor, // Цвет текста предупреждения валидации
            StringIds.key_menuItemTextColor,// Цвет текста кэлемента меню
            StringIds.key_menuItemTextColorDisabled, // Цвет текста дизейбленного элемента меню
            StringIds.key_bottomMenuIndicatorColor, // Цвет отображающий активный пункт в нижнем меню
            StringIds.key_filterInputTextColor, // цвет шрифта в полях инпута в шапке фильтров
            StringIds.key_filterInputAccentColor, // цвет дополнительного текста в полях инпута в шапке фильтров
            StringIds.key_filterInputHintColor, // Цвет подсказки в полях инпута в шапке фильтров
            StringIds.key_filterSwitchColor, // Цвет тумблера в шапке фильтров
            StringIds.key_filterLabelTextColor, // Цвет текста заголовка фильтра (выбор даты, выбор типа документов т.п.)
            StringIds.key_filterLabelTextColorDisabled, // Цвет текста заголовка дизейбленного фильтра
            StringIds.key_filterControlButtonFirstColor, // Цвет начала градиента в кнопках
            StringIds.key_filterControlButtonSecondColor, // Цвет конца градиента в кнопках
            StringIds.key_filterControlButtonColorDisabled, // Цвет дизейбленных кнопок фильтра
            StringIds.key_filterControlButtonTextColor, // Цвет текста кнопок в фильтре
            StringIds.key_filterControlButtonTextColorDisabled, // Цвет текста дизейбленных кнопок в фильтре
            StringIds.key_blockHeaderBgColor, // Цвет фона шапки блока
            StringIds.key_blockHeaderTextColor, // Цвет текста дополнительной информации в шапке блока
            StringIds.key_controlButtonFirstColor, // Цвет начала градиента в цветных кнопках
            StringIds.key_controlButtonSecondColor, // Цвет конца градиента в заливном кнопке
            StringIds.key_controlButtonColorDisabled, // цвет дизейбленной кнопки
            StringIds.key_controlButtonTextColor, // цвет текста в заливной кнопке
            StringIds.key_controlButtonTextColorDisabled, // цвет текста дизейбленной кнопки
            StringIds.key_docDefaultStatusBgColor, // цвет статуса в обычной плитке документа
            StringIds.key_docDefaultStatusTextColor, // цвет текста статуса в обычной плитке документа
            StringIds.key_docRefusedStatusBgColor, // цвет статуса в красной(?) плитке документа
            StringIds.key_docRefusedStatusTextColor, // цвет текста статуса в красной(?) плитке документа
            StringIds.key_accountCardBgColor, // цвет фона карточки счета
            StringIds.key_accountCardPrimaryTextColor, // цвет офипиальной части информации о счете
            StringIds.key_accountCardSecondaryTextColor, // цвет дополнительной информации о счете
            StringIds.key_aboutMainLabelTextColor, // цвет заголовка о приложении
            StringIds.key_aboutVersionTextColor, // Цвет версии бренда
            StringIds.key_cardTypeBgColor, // Цвет фона контаейнера в плашке вида карты список счетов
            StringIds.key_cardTypePrimaryTextColor, // Цвет основной информации в плашке вида карты в списке счетов
            StringIds.key_cardTypeSecondaryTextColor, // Цвет дополнительной информации в плашке вида карты в списке счетов
            StringIds.key_cardTypeActiveStatusBgColor, // Цвет фона статуса Активна в плашке вида карты в списке счетов
            StringIds.key_cardTypeActiveStatusTextColor, // Цвет текста статуса Активна в плашке вида карты в списке счетов
            StringIds.key_cardTypeInactiveStatusBgColor, // Цвет фона статуса Неактивна в плашке вида карты в списке счетов
            StringIds.key_cardTypeInactiveStatusTextColor, // Цвет текста статуса Неактивна в плашке вида карты в списке счетов
            StringIds.key_cardTypeDefaultStatusBgColor, // Цвет фона дефолтного статуса в плашке вида карты в списке счетов
            StringIds.key_cardTypeDefaultStatusTextColor, // Цвет текста дефолтного статуса в плашке вида карты в списке счетов
            StringIds.key_cardLimitReachedColor, // Цвет текста лимита при достигнутом значении лимита
            StringIds.key_cardLimitNotReachedColor, // Цвет текста лимита при не достигнутом значении лимита
            StringIds.key_webimChatIncomingMessageBgColor, // Цвет фона входящего сообщения в чате WebIM
            StringIds.key_webimChatIncomingMessageTextColor, // Цвет текста входящего сообщения в чате WebIM
            StringIds.key_webimChatIncomingMessageNameTextColor, // Цвет имени везщего сообщение в чате WebIM
            StringIds.key_webimChatOutgoingMessageBgColor, // Содержит цвет фона исходящего сообщения.
            StringIds.key_webimChatOutgoingMessageTextColor, // Содержит цвет текста исходящего сообщения.
            StringIds.key_webimChatInfoMessageBgColor, // Содержит цвет фона сообщений-уведомлений.
            StringIds.key_webimChatInfoMessageTextColor, // Содержит цвет текста сообщений-уведомлений.
            StringIds.key_webimChatPageBgColor, // Содержит цвет фона страницы.
            StringIds.key_webimChatPageTextColor, // Содержит цвет текста страницы.
            StringIds.key_webimChatBottomPanelBgColor,// Содержит цвет фона нижней панели.
            StringIds.key_webimChatBottomPanelTextColor,// Содержит цвет текста нижней панели.
            StringIds.key_webimChatRatingActiveIconBgColor,// Содержит цвет юэкграунда активных(выбранных) иконок для значения рейтинга.
            StringIds.key_webimChatRatingInactiveIconBgColor,// Содержит цвет юэкграунда неактивных(не выбранных) иконок для значения рейтинга.
            StringIds.key_analyticsBarLabelColor, // цвет текста у столбцов в диаграмме
            StringIds.key_analyticsBarShadowColor, // Цвет диаграммы с фоновым рисунком
            StringIds.key_analyticsBarPositiveColor, // цвет положительного значения столбца диаграммы
            StringIds.key_analyticsBarNegativeColor, // цвет отрицательного значения столбца диаграммы
            StringIds.key_analyticsPie1Color, // цвет первого сектора в кольцевой диаграмме
            StringIds.key_analyticsPie2Color, // цвет второго сектора в кольцевой диаграмме
            StringIds.key_analyticsPie3Color, // цвет третьего сектора в кольцевой диаграмме
            StringIds.key_analyticsPie4Color, // цвет четвертого сектора в кольцевой диаграмме
            StringIds.key_analyticsPie5Color, // цвет пятого сектора в кольцевой диаграмме
    };
}
