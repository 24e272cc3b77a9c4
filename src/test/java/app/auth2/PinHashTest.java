package app.auth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

import app.session.SessionUtils;

/**
 * The PIN is never sent: PinAuthService sends SHA-512 of device id, PIN and device id again as
 * lower-case hex, so the same PIN gives another hash on another device (PIN reset).
 */
public class PinHashTest {

    private static String sha512Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @Test
    public void pinHashIsDeviceIdPinDeviceId() throws Exception {
        assertEquals(sha512Hex("a1b2c3" + "1234" + "a1b2c3"), SessionUtils.sha512Hex("1234", "a1b2c3"));
        assertNotEquals(SessionUtils.sha512Hex("1234", "a1b2c3"), SessionUtils.sha512Hex("1234", "ffff00"));
    }
}
