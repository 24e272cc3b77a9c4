/*
 * Static helpers for the session layer: a salted SHA-512 hex digest, the device's Android ID, the
 * first service URL of the first bank, and the service endpoint URL. buildServiceUrl's result is
 * the URL NavigationTask passes to the cookie jar when it clears session cookies.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.valritix.mbcphone.screen.model.docs.bank.MyBankResponse;

import app.inject.AppContextHolder;
import app.inject.ServiceLocator;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public abstract class SessionUtils {
    // SHA-512 of (prefix + value) after first feeding value to the digest, as lowercase hex
    public static String sha512Hex(String prefix, String value) {
        String hex = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            digest.update(value.getBytes(StandardCharsets.UTF_8));
            // digest(bytes) adds those bytes and then finishes, so the hash covers value followed
            // by prefix+value; prefix "p" and value "v" hash the text "vpv".
            byte[] bytes = digest.digest((prefix + value)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte byteValue : bytes) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping the leading zero: byte 0x0a becomes "10a" and then "0a", so the 64-byte
                // digest gives 128 characters.
                builder.append(Integer.toString((byteValue & 0xff) + 0x100, 16)
                        .substring(1));
            }
            hex = builder.toString();
        } catch (NoSuchAlgorithmException ignored) {}
        // Stays null if the platform has no SHA-512 provider.
        return hex;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                "android_id");
    }

    /**
     * Returns null unless the holder, its bank list and the first bank's service list are all
     * present and non-empty.
     */
    public static String getBankServiceUrl(AppContextHolder holder) {
        if (holder != null) {
            List banks = holder.banks;
            if (banks != null && !banks.isEmpty()) {
                MyBankResponse.BankDetails details = (MyBankResponse.BankDetails)
                        ((List<?>) holder.banks).get(0);
                List services = details.services;
                if (services != null && services.size() > 0) {
                    return details.services.get(0).url;
                }
            }
        }
        return null;
    }

    public static String buildServiceUrl(ServiceLocator locator) {
        // With server URL S and no stored SUFFIX this gives "S/service/?".
        return locator.getServerUrl()
                + ((SharedPreferences) locator.preferences).getString("SUFFIX", "/service/")
                + "?";
    }
}
