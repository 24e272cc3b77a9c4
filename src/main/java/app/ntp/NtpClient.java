package app.ntp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing for the SRP sign-in: the inner password hash (SHA-1 of "user:password") as lower-case
 * hex, the form SrpClient's own sha1 gives its results in.
 */
public final class NtpClient {

    public final int kind;
    public final Object value;

    public NtpClient(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public static String digestHex(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            builder.append("0123456789abcdef".charAt((b >> 4) & 0xF));
            builder.append("0123456789abcdef".charAt(b & 0xF));
        }
        return builder.toString();
    }
}
