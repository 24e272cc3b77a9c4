/*
 * Loads a resource array of pipe-separated currency entries once into lookup maps and serves them
 * through a lazily created shared instance. Each entry needs at least three fields: the first and
 * third are mapped both ways, the second is ignored, and a fourth field goes into extraByNumeric.
 */
package app.dalrelix;

import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;

import app.resources2.ArrayIds;
import comparators.ByIndexComparator;

import java.util.HashMap;

public final class CurrencyCodes {

    public static final ByIndexComparator sentinel = new ByIndexComparator(15);
    public static CurrencyCodes instance;

    public HashMap<String, String> numericByAlpha;
    public HashMap<String, String> alphaByNumeric;
    public HashMap<String, String> extraByNumeric;

    // Загружает коды валют из ресурсов
    public CurrencyCodes() {

        numericByAlpha = new HashMap<String, String>();
        alphaByNumeric = new HashMap<String, String>();
        extraByNumeric = new HashMap<String, String>();

        String[] codes =
                MBSClient.instance.getResources().getStringArray(ArrayIds.currency_codes);

        for (String code : codes) {
            if (TextUtils.isEmpty(code))
                continue;
            // For example "AAA|x|123|y" maps AAA to 123, 123 to AAA and 123 to y; an entry with
            // more than four fields skips the extra map.
            String[] parts = code.split("[|]");
            if (parts.length < 3)
                continue;
            try {
                // A later entry with the same key replaces an earlier one.
                numericByAlpha.put(parts[0], parts[2]);
                alphaByNumeric.put(parts[2], parts[0]);
            } catch (NumberFormatException e) {
                //never here
            }
            if (parts.length == 4) {
                extraByNumeric.put(parts[2], parts[3]);
            }
        }
    }

    public static CurrencyCodes getInstance() {
        // The instance is built on first use, and only then are the resources read.
        if (instance == null)
            instance = new CurrencyCodes();
        return instance;
    }

    public String getNumericCode(String alphaCode) {
        // Returns null for a code that was not loaded.
        return numericByAlpha.get(alphaCode);
    }
}
