package app.inject;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valritix.mbcphone.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.SessionUtils;

/**
 * Which bank server the app talks to (change server): the built-in address until another one is stored,
 * and the document stack's service URL built from it and the config's suffix.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void storedServerReplacesTheBuiltInOneAndCarriesTheSuffix() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator locator = new ServiceLocator(context);
        assertEquals(BuildConfig.BANK_URL, locator.getServerUrl());
        assertEquals(BuildConfig.BANK_URL + "/service/?", SessionUtils.buildServiceUrl(locator));

        locator.preferences.edit().putString("SERVER_HOST", "http://127.0.0.1:8080/sbns-mobile")
                .putString("SUFFIX", "/srv/").commit();
        ServiceLocator reopened = new ServiceLocator(context);
        assertEquals("http://127.0.0.1:8080/sbns-mobile", reopened.getServerUrl());
        assertEquals("http://127.0.0.1:8080/sbns-mobile/srv/?", SessionUtils.buildServiceUrl(reopened));
    }
}
