package app.inject;

import android.content.Context;
import android.content.SharedPreferences;

import com.valritix.mbcphone.BuildConfig;

import java.util.ArrayList;
import java.util.Set;

/**
 * Where the bank's server is: the stored SERVER_HOST (or the built-in BANK_URL), the list of
 * known hosts, and the other server preferences (SUFFIX, HEADER_NAME_SID, DB_PASSWORD).
 */
public final class ServiceLocator {

    public final SharedPreferences preferences;
    private String serverUrl;

    public ServiceLocator(Context context) {
        this.preferences = context.getSharedPreferences("ServiceLocator", Context.MODE_PRIVATE);
    }

    public String getServerUrl() {
        String url = serverUrl;
        if (url == null) {
            url = preferences.getString("SERVER_HOST", BuildConfig.BANK_URL);
        }
        return url;
    }

    public String getServerHost() {
        return getServerUrl();
    }

    public String getCurrentServer() {
        return getServerUrl();
    }

    /**
     * Sets the server in use; null goes back to the stored SERVER_HOST.
     */
    public void update(String url) {
        serverUrl = url;
    }

    public ArrayList<String> getHostsList() {
        Set<String> hosts = preferences.getStringSet("HOSTS_LIST", null);
        return hosts != null ? new ArrayList<String>(hosts) : new ArrayList<String>();
    }

    public ArrayList<String> getServerList() {
        return getHostsList();
    }

    public void saveDbPassword(String password) {
        preferences.edit().putString("DB_PASSWORD", password).apply();
    }
}
