/*
 * Part of the stand-in for the bank's server: the server side of
 * the SRP-6a password check that the app's auth/SrpClient computes (2048-bit group, g = 2, its
 * multiplier k, SHA-1). JDK only.
 */
package bankserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * One pending password sign-in: the verifier v = g^x mod N with x = SHA1(salt ‖ SHA1(login ":" password)),
 * the server's secret b and public B = (k·v + g^b) mod N. {@link #check} takes the client's A and proof
 * M and tells whether M = SHA1(S) with S = (A·v^u)^b mod N, u = SHA1(PAD(A) ‖ PAD(B)).
 */
final class Srp {

    static final BigInteger N = new BigInteger(
            "c0e67812bb81d36630372af77b286d35697fc7e45835ec1595ba407b429c15ea61a6c2137d31c8eeadac9e6f27933092ecca8b73a63ea77d65f3cf0bde06cf2d0ed8a0257d2f16f764b4bff73833dcd4be2a26853f554b47a8150f9a376f4243690654feb8e65b0c164620363adb5cdfb14e24bd7c6c9ba889b6ba967e9a369c2baf5d3500d0dbfaa608a03c3b19c83434203f5f793e4f996b61bd1fc7cbe982fef65ef20633402fa3b3880fcccc9fadaacce241c320c21a5917ec63da57fdb9d8a7b66dfa2fc5c1d4a416de06000e02823e9082e75c26cd0ac71dc6b8ee8aff1028f185e73fdb9e9aa9cf2923f70b4d7bbef172a343a7bba48781e54961aa7b",
            16);
    static final BigInteger G = BigInteger.valueOf(2);
    static final BigInteger K = new BigInteger("1b4a84af4ee4b654bda282e742190299c7e5fdac", 16);
    private static final int PAD = 256;
    private static final SecureRandom RANDOM = new SecureRandom();

    final String salt;
    final String login;
    private final BigInteger v;
    private final BigInteger b;
    final BigInteger publicB;

    Srp(String salt, String login, String password) {
        this.salt = salt;
        this.login = login;
        byte[] inner = sha1(login.concat(":").concat(password).getBytes(StandardCharsets.UTF_8));
        BigInteger x = new BigInteger(1, sha1(hexBytes(salt), inner));
        v = G.modPow(x, N);
        BigInteger secret;
        BigInteger pub;
        do {
            secret = new BigInteger(256, RANDOM);
            pub = K.multiply(v).add(G.modPow(secret, N)).mod(N);
        } while (pub.signum() == 0);
        b = secret;
        publicB = pub;
    }

    /** B as even-length hex (the client hashes the hex as bytes, so an odd length would break it). */
    String publicHex() {
        return evenHex(publicB);
    }

    boolean check(String aHex, String proof) {
        if (aHex == null || proof == null) {
            return false;
        }
        BigInteger a;
        try {
            a = new BigInteger(aHex, 16);
        } catch (NumberFormatException e) {
            return false;
        }
        if (a.mod(N).signum() == 0) {
            return false;
        }
        BigInteger u = new BigInteger(1, sha1(unsigned(a, PAD), unsigned(publicB, PAD)));
        BigInteger s = a.multiply(v.modPow(u, N)).mod(N).modPow(b, N);
        return hex(sha1(hexBytes(evenHex(s)))).equalsIgnoreCase(proof);
    }

    static String newSalt() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return hex(bytes);
    }

    static String evenHex(BigInteger value) {
        String h = value.toString(16);
        return h.length() % 2 == 1 ? "0" + h : h;
    }

    static byte[] hexBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static byte[] unsigned(BigInteger value, int length) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[length];
        int copy = Math.min(raw.length, length);
        System.arraycopy(raw, raw.length - copy, out, length - copy, copy);
        return out;
    }

    static byte[] sha1(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) {
            b.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return b.toString();
    }
}
