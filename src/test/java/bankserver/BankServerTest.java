package bankserver;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bank server stand-in on its own (while the app's transport does not compile yet): it serves
 * config.xml under its prefix and refuses a call without a session with S103.
 */
public class BankServerTest {

    private static BankServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BankServer.start(0, Paths.get("stubs/bankserver/bank.xml"));
    }

    private static String call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void configNamesTheServiceSuffix() throws Exception {
        assertTrue(call("/config.xml", null).contains("<url><info value=\"/service/\"/></url>"));
    }

    @Test
    public void legacyCallWithoutSessionIsRefusedWithS103() throws Exception {
        assertTrue(call("/service/?", "<R v=\"1.0\" t=\"dictionary\" n=\"account\" c=\"user\"/>").contains("<E c=\"S103\""));
    }
}
