package app.session;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.inject.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionUtilsTest {

    @Test
    public void serviceUrlFollowsChosenServerAndConfigSuffix() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator locator = new ServiceLocator(context);
        locator.preferences.edit().putString("SERVER_HOST", "http://127.0.0.1:8080/mobile").apply();
        // Before config.xml has given a suffix, requests go to the default service path.
        assertEquals("http://127.0.0.1:8080/mobile/service/?", SessionUtils.buildServiceUrl(locator));

        locator.preferences.edit().putString("SUFFIX", "/api/").apply();
        locator.update("http://localhost:9000/bank");
        assertEquals("http://localhost:9000/bank/api/?", SessionUtils.buildServiceUrl(locator));
    }
}
