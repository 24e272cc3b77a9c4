package app.session;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InMemoryCookieJarTest {
    @Test
    public void keepsCookiesPerHostAndClearsOnlySessionOnes() {
        InMemoryCookieJar jar = new InMemoryCookieJar();
        HttpUrl url = HttpUrl.parse("http://127.0.0.1:8080/service/");
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "SID=abc"), Cookie.parse(url, "lang=ru")));
        assertEquals("SID=abc; lang=ru", jar.buildCookieHeader("http://127.0.0.1:8080/other"));
        assertEquals("", jar.buildCookieHeader("http://localhost/"));
        jar.clearSessionCookies("http://127.0.0.1/");
        assertEquals("lang=ru", jar.buildCookieHeader("http://127.0.0.1/"));
    }
}
