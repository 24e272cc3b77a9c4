/*
 * Computes an SRP-6 style client session key. The constructor fixes the group (generator 2, one of
 * two hex moduli chosen by the flag, and the matching multiplier) and draws a 256-bit random
 * secret; the generator raised to that secret is the public key. computeSessionKey combines the
 * password digest from NtpClient, the server public key given as hex and this client's values into
 * the shared value S, then returns the digest of S. Hashing goes through sha1, which takes hex
 * text; toEvenHex, zeros and addWords serve it and pad the public keys. All fields are final, so
 * one instance always uses one secret.
 */
package auth;

import android.support.v4.media.session.e_2;

import app.checks.NullChecks;
import app.ntp.NtpClient;

import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * SRP-6 client.
 */
public final class SrpClient {
    public static final int NONE = 0;

    static {
        new NtpClient(12, 0);
    }

    public final String userName;
    public final String serverPublicKeyHex;
    public final BigInteger generator;
    public final BigInteger modulus;
    public final int keyBits;
    public final BigInteger multiplier;
    /**
     * Random exponent in the range 0 to 2^256-1 from SecureRandom; a fresh secret needs a new
     * SrpClient.
     */
    public final BigInteger secret;
    public final BigInteger publicKey;

    /**
     * Instantiates a new Srp 6 client.
     *
     * @param userName             the user name.
     * @param serverPublicKeyHex   the server public key hex.
     * @param is2047Or4096         whether to use the 2048-bit group instead of the 264-bit one.
     */
    public SrpClient(String userName, String serverPublicKeyHex, boolean is2047Or4096) {
        this.userName = userName;
        this.serverPublicKeyHex = serverPublicKeyHex;
        generator = new BigInteger("02", 16);
        modulus = new BigInteger(is2047Or4096 ?
                "c0e67812bb81d36630372af77b286d35697fc7e45835ec1595ba407b429c15ea61a6c2137d31c8eeadac9e6f27933092ecca8b73a63ea77d65f3cf0bde06cf2d0ed8a0257d2f16f764b4bff73833dcd4be2a26853f554b47a8150f9a376f4243690654feb8e65b0c164620363adb5cdfb14e24bd7c6c9ba889b6ba967e9a369c2baf5d3500d0dbfaa608a03c3b19c83434203f5f793e4f996b61bd1fc7cbe982fef65ef20633402fa3b3880fcccc9fadaacce241c320c21a5917ec63da57fdb9d8a7b66dfa2fc5c1d4a416de06000e02823e9082e75c26cd0ac71dc6b8ee8aff1028f185e73fdb9e9aa9cf2923f70b4d7bbef172a343a7bba48781e54961aa7b" :
                "115b8b692e0e045692cf280b436735c77a5a9e8a9e7ed56c965f87db5b2a2ece3", 16);
        // keyBits sets the padded width of public keys in computeSessionKey: 2048 bits is 512 hex
        // characters and 264 bits is 66.
        keyBits = is2047Or4096 ? 2048 : 264;
        multiplier = is2047Or4096 ? new BigInteger("1b4a84af4ee4b654bda282e742190299c7e5fdac", 16) :
                new BigInteger("dbe5dfe0704fee4c85ff106ecd38117d33bcfe50", 16);
        secret = new BigInteger(256, new SecureRandom());
        publicKey = generator.modPow(secret, modulus);
    }

    /**
     * Even hex.
     *
     * @param client the client.
     * @param bigInteger the big integer.
     * @return the hex.
     */
    public static String toEvenHex(SrpClient client, BigInteger bigInteger) {
        // Calling getClass makes a null client throw NullPointerException; the client is not
        // otherwise used.
        client.getClass();
        String str = bigInteger.toString(16);
        NullChecks.requireExpressionNotNull(str, "toString(...)");
        Locale locale = Locale.ROOT;
        NullChecks.requireExpressionNotNull(locale, "ROOT");
        String upperCase = str.toUpperCase(locale);
        NullChecks.requireExpressionNotNull(upperCase, "this as java.lang.String).toUpperCase(locale)");
        // Odd-length hex gets one leading zero so it splits into whole bytes: 0xABC gives "ABC"
        // and then "0ABC", while 255 stays "FF".
        return upperCase.length() % 2 == 1 ? "0".concat(upperCase) : upperCase;
    }

    public static int addWords(int x, int y) {
        // Adds the low and high 16-bit halves separately and carries the low overflow upward,
        // giving x + y modulo 2^32; for 0xFFFF + 1, lsw is 0x10000, msw is 1 and the result is
        // 0x10000.
        int lsw = (x & 0xFFFF) + (y & 0xFFFF);
        int msw = (x >> 16) + (y >> 16) + (lsw >> 16);
        return (msw << 16) | (lsw & 0xFFFF);
    }

    public static String zeros(int count) {
        // A zero or negative count gives an empty string, so a value already wider than the
        // required width is left unpadded.
        if (count < 1) {
            return "";
        }

        String half = zeros(count >> 1);
        // Recurses on half the count; an odd count appends one more "0" after two copies of the
        // half, e.g. count 5 uses zeros(2) twice plus "0".
        return ((count & 1) == 0) ? e_2.q(half, half).toString() : (half + half + "0");
    }

    public final String sha1(String hexString) throws IOException {
        // b is the message length in bytes (two hex digits each) and d the padded length in words,
        // a multiple of 16 (512 bits): b = 20 gives t = 0 and d = 16, while b = 56 gives t = 1 and
        // d = 32 because the marker and length no longer fit in one block.
        int b = hexString.length() + 1 >> 1;
        int t = b + 8 >> 6;
        int d = (t + 1) * 16;
        int[] c = new int[d];

        for(int s = 0; s < b; ++s) {
            // Packs the bytes big-endian, four per int: byte s lands in word s/4, shifted left by
            // 24, 16, 8 or 0 bits.
            c[s >> 2] |= Integer.parseInt(hexString.substring(s << 1, (s << 1) + 2), 16) << 24 - s % 4 * 8;
        }

        // Following SHA-1 padding, a 0x80 marker byte follows the last message byte, and the last
        // word holds the message length in bits.
        c[b >> 2] |= 128 << 24 - b % 4 * 8;
        c[d - 1] = b * 8;

        int[] w = new int[80];

        int u = 1732584193;
        int y = -271733879;
        int v = -1732584194;
        int x = 271733878;
        int reviveQ = -1009589776;

        // Each 16-word block runs 80 rounds; schedule words 16 to 79 are XORs of earlier words
        // rotated left by 1, and the round function and its constant change every 20 rounds.
        for(int p = 0; p <= d - 1; p += 16) {
            int k = u;
            int l = y;
            int h = v;
            int g = x;
            int f = reviveQ;

            for(int i = 0; i < 80; ++i) {
                int m;
                if (i < 16) {
                    m = c[p + i];
                } else {
                    m = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
                    m = m << 1 | m >>> 31;
                }

                w[i] = m;

                int e = m + ((u << 5 | u >>> 27) + reviveQ + (i < 20 ? 1518500249 + (y & v | ~y & x) : (i < 40 ? 1859775393 + (y ^ v ^ x) : (i < 60 ? -1894007588 + (y & v | y & x | v & x) : -899497514 + (y ^ v ^ x)))));
                reviveQ = x;
                x = v;
                v = y << 30 | y >>> 2;
                y = u;
                u = e;
            }

            // Each state word is added to its value from before the block, modulo 2^32.
            u = addWords(u, k);
            y = addWords(y, l);
            v = addWords(v, h);
            x = addWords(x, g);
            reviveQ = addWords(reviveQ, f);
        }

        int[] words = new int[]{u, y, v, x, reviveQ};

        // Kind 0 renders each of the five state words as eight lowercase hex digits, so the digest
        // is 40 characters; separator, prefix and postfix are empty.
        TransformFunction transform = new TransformFunction(0, this);

        StringBuilder stringBuilder = new StringBuilder();

        Appendable appendable = (Appendable)stringBuilder;

        String separator = "";
        String prefix = "";
        String postfix = "";

        appendable.append(prefix);

        int count = 0;
        int size = words.length;
        int i = 0;

        while(i < size) {
            int element = words[i];

            ++count;
            if (count > 1) {
                appendable.append(separator);
            }

            appendable.append((CharSequence) transform.invoke(element));

            ++i;
        }

        appendable.append(postfix);
        String str = stringBuilder.toString();
        NullChecks.requireExpressionNotNull(str, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return str;
    }

    public final String computeSessionKey(String username, String password) throws IOException, NoSuchAlgorithmException {
        // Compute password hash
        String passwordString = username + ":" + password;
        String passwordHashHex = NtpClient.digestHex(passwordString);

        // Compute _vB
        BigInteger vB = new BigInteger(serverPublicKeyHex, 16);
        // A server key that is a multiple of the modulus, zero included, is refused before any
        // further work.
        if(vB.mod(modulus).signum() == 0) {
            throw new IOException("Invalid server public key");
        }

        // Compute u = H(userName || passwordHashHex)
        String uString = userName + passwordHashHex;
        String uHex = sha1(uString);
        BigInteger u = new BigInteger(uHex, 16);
        // A hash value larger than the modulus is reduced modulo it before use.
        if(u.compareTo(modulus) > 0) {
            u = u.mod(modulus);
            NullChecks.requireNotNull(u);
        }

        // Compute k = H(PAD(A) || PAD(B))
        NullChecks.requireExpressionNotNull(publicKey, "_vA");
        String hostPublicKeyHex = toEvenHex(this, publicKey);
        // Both public keys are left-padded with zeros to keyBits/4 hex characters before being
        // joined, so with the 2048-bit group each half is 512 characters.
        int requiredHexLength = (keyBits / 8) * 2;
        String scrambler = zeros(requiredHexLength - hostPublicKeyHex.length()) + hostPublicKeyHex +
                zeros(requiredHexLength - serverPublicKeyHex.length()) + serverPublicKeyHex;
        NullChecks.requireExpressionNotNull(scrambler, "toString(...)");
        String kHex = sha1(scrambler);
        BigInteger k = new BigInteger(kHex, 16);
        if(k.compareTo(modulus) > 0) {
            k = k.mod(modulus);
            NullChecks.requireNotNull(k);
        }

        // Compute _S
        // S = (B - multiplier * g ^ u) ^ (secret + u * k) % N
        BigInteger tmpS = generator.modPow(u, modulus);
        BigInteger tmp1S = tmpS.multiply(multiplier);
        // Adding modulus times multiplier keeps the difference non-negative: g^u mod N is below N,
        // so multiplier times it is below multiplier times N, and the following mod brings the
        // base back into range.
        BigInteger tmp2S = vB.add(modulus.multiply(multiplier));
        BigInteger tmp3S = tmp2S.subtract(tmp1S);
        BigInteger tmp4S = tmp3S.mod(modulus);
        BigInteger tmp5S = u.multiply(k);
        // The exponent secret + u*k is not reduced; modPow accepts any non-negative exponent.
        BigInteger tmp6S = secret.add(tmp5S);
        BigInteger S = tmp4S.modPow(tmp6S, modulus);
        NullChecks.requireNotNull(S);

        // The session key is the digest of S written as even-length uppercase hex.
        return sha1(toEvenHex(this, S));
    }
}
