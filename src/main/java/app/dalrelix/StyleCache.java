/*
 * Keeps theme colors and style values in a private preferences file and caches parsed colors in
 * memory. Static helpers take styles from a response and write them through the caller's editor,
 * and loadColors later reads the key color entries back, parses them and fills colorMap, keyed by
 * the style key string.
 */
package app.dalrelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.bank.Style;
import com.valritix.mbcphone.screen.model.docs.bank.StyleResponse;

import app.bank.response.PickerFactory;
import app.dialogs.ThemeUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class StyleCache {

    public final HashMap<String, Integer> colorMap;
    public final PickerFactory lock;

    public static StyleCache instance;

    public StyleCache() {
        colorMap = new HashMap<>();
        lock = new PickerFactory((Object) null);
    }

    public void loadColors() {
        SharedPreferences preferences = getPreferences();
        // Ids whose string cannot be resolved, keys with no stored value and unparsable colors are
        // all skipped, so colorMap simply lacks those keys.
        for (int id : ThemeUtils.KEY_COLORS) {
            String styleKey = ThemeUtils.getResourceString(MBSClient.instance, id);
            if (styleKey != null) {
                String colorStr = preferences.getString(styleKey, null);
                if (colorStr != null) {
                    Integer colorInt = parseColor(colorStr);
                    if (colorInt != null) {
                        colorMap.put(styleKey, colorInt);
                    }
                }
            }
        }
    }

    // Настройки, в которых хранятся стили
    public static SharedPreferences getPreferences() {
        return MBSClient.instance.getSharedPreferences("styles_preferences", Context.MODE_PRIVATE);
    }

    // Список стилей из ответа; пустой, если блока стилей нет
    public static List extractStyles(StyleResponse.Styles stylesBlock) {
        List styles = null;
        if (stylesBlock == null) {
            // The empty list is immutable; a present block whose styles list is null yields null.
            styles = Collections.emptyList();
        } else {
            styles = stylesBlock.styles;
        }

        return styles;
    }

    // Сохраняет стили, отбрасывая префикс data URI у изображений
    public static void putStyles(SharedPreferences.Editor edit, List<Style> styles) {
        for (Style style : styles) {
            String value = style.value;
            if (value != null) {
                if (value.startsWith("data:image/png;base64,")) {
                    // Only the prefix is removed, so "data:image/png;base64,AAAA" is stored as
                    // "AAAA".
                    value = value.replaceFirst("data:image/png;base64,", "");
                } else if (value.startsWith("data:image/jpeg;base64,")) {
                    value = value.replaceFirst("data:image/jpeg;base64,", "");
                }
            }
            // A null value goes through putString, which SharedPreferences treats as removing the
            // key.
            edit.putString(style.key, value);
        }
    }

    // Разбирает цвет, добавляя '#' при его отсутствии; null, если разобрать не удалось
    public static Integer parseColor(String colorStr) {
        try {
            if (TextUtils.isEmpty(colorStr)) {
                return null;
            }
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }

            // "FF0000" parses to 0xFFFF0000, because Color.parseColor adds full alpha to six-digit
            // colors.
            return Color.parseColor(colorStr);

        } catch(Exception e) {
            return null;
        }
    }
}
