/*
 * Resolves user-visible strings from server-supplied translations. The translations are kept in
 * one SharedPreferences file under keys that ResourceKeyMap maps from resource ids. When an id has
 * no key, or the stored value is empty, the app's own resource string is used instead. Formatted
 * lookups also adjust the caller's arguments so that each placeholder receives a value of its
 * kind, or a neutral default, before String.format runs. saveLocalization writes language metadata
 * and every translation entry into the same file the getters read.
 */
package app.dalrelix;

import android.content.Context;
import android.content.SharedPreferences;

import com.valritix.mbcphone.screen.model.docs.settings.LocalizationResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Localization {
    
    /**
     * Matches %s, %d or %f, with an optional one-digit position such as 1$ and an optional
     * one-digit precision such as .2. Group 4 is the conversion letter.
     */
    public static final java.util.regex.Pattern placeholderPattern = java.util.regex.Pattern.compile("%(\\d\\$)?((\\.\\d)?([dfs]))");
    /**
     * Matches a newline followed by exactly four spaces at the end of the text.
     */
    public static final java.util.regex.Pattern trailingIndentPattern = java.util.regex.Pattern.compile("\\n {4}$");

    /**
     * Returns the short name stored by saveLocalization, or empty if none was saved.
     */
    public static String getShortName(Context context) {
        return context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE).getString("prefs_key_short_name", "");
    }

    public static String getSystemName(Context context) {
        return context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE).getString("prefs_key_system_name", "");
    }

    public static String getLocalizedString(Context context, int resId) {
        // An id missing from the map skips preferences entirely and comes straight from resources.
        String key = (String) ResourceKeyMap.keysById.get(resId);
        
        if (key != null) {
            SharedPreferences prefs = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE);
            String localized = prefs.getString(key, "");
            
            // A stored empty string, or an absent key that defaults to empty, falls back to the
            // resource string.
            if ("".equals(localized)) {
                return context.getString(resId);
            } else if (localized != null && localized.length() >= 4) {
                java.util.regex.Matcher matcher = trailingIndentPattern.matcher(localized);
                return matcher.replaceFirst("\n");
            }
            return localized;
        }
        return context.getString(resId);
    }

    public static String getLocalizedFormat(Context context, int resId, Object... args) {
        String key = (String) ResourceKeyMap.keysById.get(resId);
        
        if (key != null) {
            // Declared outside the try so that the catch returns whatever template was resolved
            // before the failure.
            String template = "";
            try {
                SharedPreferences prefs = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE);
                String localized = prefs.getString(key, "");
                
                if ("".equals(localized)) {
                    template = context.getString(resId);
                } else if (localized != null && localized.length() >= 4) {
                    java.util.regex.Matcher matcher = trailingIndentPattern.matcher(localized);
                    template = matcher.replaceFirst("\n");
                } else {
                    template = localized;
                }

                java.util.regex.Matcher matcher = placeholderPattern.matcher(template);
                List<Object> adjustedArgs = null;
                // Arguments are taken by placeholder order, not by any n$ in the template. For
                // example, "%s has %d" with ("a", 2.5) becomes ("a", 0) and gives "a has 0".
                int index = 0;
                
                // Replace arguments that do not match their format specifier with safe defaults
                while (matcher.find()) {
                    // Created only when at least one placeholder matches. With none, the template
                    // is returned without going through String.format.
                    if (adjustedArgs == null) {
                        adjustedArgs = new ArrayList<Object>(args.length);
                    }
                    
                    String type = matcher.group(4);
                    char typeCode = 0;
                    // A one-letter string hashes to its character code: 100 for d, 102 for f, 115
                    // for s. equals then confirms the letter. Codes 1, 2 and 3 stand for s, f and
                    // d.
                    if (type.hashCode() != 100) {
                        if (type.hashCode() != 102) {
                            if (type.hashCode() == 115 && type.equals("s")) {
                                typeCode = 1;
                            }
                        } else if (type.equals("f")) {
                            typeCode = 2;
                        }
                    } else if (type.equals("d")) {
                        typeCode = 3;
                    }

                    switch (typeCode) {
                        case 1:
                            // Anything that is not a String, numbers included, becomes an empty
                            // string instead of being converted.
                            if (index < args.length && (args[index] instanceof String)) {
                                adjustedArgs.add(args[index]);
                            } else {
                                adjustedArgs.add("");
                            }
                            break;
                            
                        case 2:
                            // Double and Float pass through unchanged. Any other type, or a
                            // missing argument, becomes 0.0.
                            Object arg = 0.0;
                            if (index < args.length) {
                                arg = args[index];
                                if (!(arg instanceof Double) && !(arg instanceof Float)) {
                                    arg = 0.0;
                                }
                            }
                            adjustedArgs.add(arg);
                            break;
                            
                        case 3:
                            Object intArg = 0;
                            if (index < args.length) {
                                intArg = args[index];
                                // Only Integer and Long are kept, so a Short or Byte is also
                                // replaced by 0.
                                if (!(intArg instanceof Integer) && !(intArg instanceof Long)) {
                                    intArg = 0;
                                }
                            }
                            adjustedArgs.add(intArg);
                            break;
                    }
                    index++;
                }

                // Positional placeholders index the adjusted list, which holds one entry per
                // placeholder. For example, "%2$s %1$s" with ("a", "b") gives "b a".
                return adjustedArgs != null ? String.format(template, adjustedArgs.toArray()) : template;
            } catch (Exception e) {
                return template;
            }
        }
        return context.getString(resId);
    }

    public static void saveLocalization(Context context, LocalizationResponse response) {
        // Nothing is written at all when languages is null.
        if (response.languages != null) {
            // The whole file, metadata included, is cleared only when new translations arrive, so
            // old entries do not survive the rewrite below.
            if (response.localizations != null) {
                SharedPreferences prefs = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE);
                prefs.edit().clear().apply();
            }
            
            android.support.v4.media.session.e_2.s(context, "prefs_key_localization", Context.MODE_PRIVATE, "prefs_key_language_hash", response.getSelectedHash());
            
            android.support.v4.media.session.e_2.s(context, "prefs_key_localization", Context.MODE_PRIVATE, "prefs_key_language_id", response.getSelectedId());
            
            int count = response.languages.size();
            SharedPreferences prefs = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE);
            // Stores the number of available languages, not the number of translations.
            prefs.edit().putInt("prefs_key_languages_count", count).apply();
            
            android.support.v4.media.session.e_2.s(context, "prefs_key_localization", Context.MODE_PRIVATE, "prefs_key_short_name", response.getSelectedShortName());
            
            android.support.v4.media.session.e_2.s(context, "prefs_key_localization", Context.MODE_PRIVATE, "prefs_key_system_name", response.getSelectedSystemName());

            SharedPreferences.Editor editor = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE).edit();
            
            List<LocalizationResponse.Localization> localizations = response.localizations;
            if (localizations == null) {
                localizations = Collections.emptyList();
            }
            
            // Translation keys share the file with the prefs_key_ metadata, so an entry with one
            // of those names would overwrite that value.
            for (LocalizationResponse.Localization entry : localizations) {
                editor.putString(entry.key, entry.value);
            }
            editor.apply();
        }
    }
}
