package app.inject;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's own settings (MBSClient.dbHelper): the e-token licence flag the server reports, the
 * accounts whose seizures block is hidden on the main page, the bottom menu order of each user,
 * and whether a session is open.
 */
public final class AppSettings {
    public final SharedPreferences preferences;
    public boolean open;

    public AppSettings(Context context) {
        this.preferences = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** The server's "new licence" flag for the local e-token (KEY_HAS_ELBETOR_NEW_LICENSE). */
    public boolean isLicensed() {
        return preferences.getBoolean("KEY_HAS_ELBETOR_NEW_LICENSE", false);
    }

    public boolean isEnabled() {
        return isLicensed();
    }

    public boolean isAvailable() {
        return isLicensed();
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Hiding adds the accounts to the stored set and showing removes them; the main page shows the
     * block unless it is hidden for every selected account.
     */
    public void setSeizuresBlockVisible(boolean visible, int[] accountIds) {
        Set<String> stored = preferences.getStringSet("KEY_HIDE_MAIN_PAGE_SEIZURES_BLOCK_FOR_ACCOUNTS_IDS", null);
        Set<String> ids = stored != null ? new HashSet<>(stored) : new HashSet<>();
        if (accountIds != null) {
            for (int id : accountIds) {
                if (visible) {
                    ids.remove(String.valueOf(id));
                } else {
                    ids.add(String.valueOf(id));
                }
            }
        }
        preferences.edit().putStringSet("KEY_HIDE_MAIN_PAGE_SEIZURES_BLOCK_FOR_ACCOUNTS_IDS", ids).apply();
    }

    /** The user's stored bottom menu order; empty when none is stored. */
    public ArrayList<String> loadMenuOrder(String userId) {
        ArrayList<String> order = new ArrayList<>();
        String stored = preferences.getString("MENU_ORDER_" + userId, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    order.add(array.getString(i));
                }
            } catch (JSONException e) {
                order.clear();
            }
        }
        return order;
    }

    public void saveMenuOrder(String userId, ArrayList<String> order) {
        preferences.edit().putString("MENU_ORDER_" + userId, new JSONArray(order).toString()).apply();
    }

    /** The bottom menu items the user keeps: the stored menu order. */
    public ArrayList<String> getUserBottomItems(String userName) {
        return loadMenuOrder(userName);
    }
}
