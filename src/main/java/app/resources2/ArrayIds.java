package app.resources2;

import com.valritix.mbcphone.R;

/**
 * Holds one int ID per array resource, read by name and set from the generated R. The class is
 * abstract and never instantiated. Fields are not final, so they are read at run time.
 */
public abstract class ArrayIds {
    public static int currency_codes = R.array.currency_codes;
    public static int legal_entity_forms = R.array.legal_entity_forms;
    public static int photo_pay_files_mime_types = R.array.photo_pay_files_mime_types;
    public static int qr_scanner_files_mime_types = R.array.qr_scanner_files_mime_types;
    public static int transliteration_rules = R.array.transliteration_rules;
}
