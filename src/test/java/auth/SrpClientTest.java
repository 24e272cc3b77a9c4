package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.junit.Test;

/**
 * The SRP-6 sign-in: the client's session key must equal the one a server computes from the
 * verifier, and a server value that is 0 modulo N is refused.
 */
public class SrpClientTest {

    private static final String SALT = "a1b2c3d4e5f60718";

    private static byte[] sha1(byte[]... parts) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        for (byte[] part : parts) {
            digest.update(part);
        }
        return digest.digest();
    }

    private static byte[] unsigned(BigInteger value, int length) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[length];
        int copy = Math.min(raw.length, length);
        System.arraycopy(raw, raw.length - copy, out, length - copy, copy);
        return out;
    }

    private static String serverKey(SrpClient client, String login, String password, BigInteger b, BigInteger serverB) throws Exception {
        BigInteger n = client.modulus;
        int length = client.keyBits / 8;
        byte[] inner = sha1((login + ":" + password).getBytes("UTF-8"));
        BigInteger x = new BigInteger(1, sha1(unsigned(new BigInteger(SALT, 16), SALT.length() / 2), inner));
        BigInteger v = client.generator.modPow(x, n);
        BigInteger u = new BigInteger(1, sha1(unsigned(client.publicKey, length), unsigned(serverB, length)));
        BigInteger s = client.publicKey.multiply(v.modPow(u, n)).mod(n).modPow(b, n);
        byte[] sBytes = s.toByteArray();
        if (sBytes[0] == 0 && sBytes.length > 1) {
            byte[] trimmed = new byte[sBytes.length - 1];
            System.arraycopy(sBytes, 1, trimmed, 0, trimmed.length);
            sBytes = trimmed;
        }
        StringBuilder hex = new StringBuilder();
        for (byte value : sha1(sBytes)) {
            hex.append(String.format("%02x", value & 0xff));
        }
        return hex.toString();
    }

    private static BigInteger serverPublic(SrpClient client, String login, String password, BigInteger b) throws Exception {
        BigInteger n = client.modulus;
        byte[] inner = sha1((login + ":" + password).getBytes("UTF-8"));
        BigInteger x = new BigInteger(1, sha1(unsigned(new BigInteger(SALT, 16), SALT.length() / 2), inner));
        BigInteger v = client.generator.modPow(x, n);
        return client.multiplier.multiply(v).add(client.generator.modPow(b, n)).mod(n);
    }

    private void agreeIn(boolean bigGroup) throws Exception {
        BigInteger b = new BigInteger(256, new SecureRandom());
        SrpClient probe = new SrpClient(SALT, "01", bigGroup);
        BigInteger serverB = serverPublic(probe, "user01", "Secret#1", b);
        String serverBHex = serverB.toString(16);
        if (serverBHex.length() % 2 == 1) {
            serverBHex = "0" + serverBHex;
        }
        SrpClient client = new SrpClient(SALT, serverBHex, bigGroup);
        String clientKey = client.computeSessionKey("user01", "Secret#1");
        assertEquals(serverKey(client, "user01", "Secret#1", b, serverB), clientKey);
    }

    @Test
    public void clientAndServerAgreeOnTheSessionKeyInBothGroups() throws Exception {
        agreeIn(false);
        agreeIn(true);
    }

    @Test
    public void wrongPasswordGivesAnotherKey() throws Exception {
        BigInteger b = new BigInteger(256, new SecureRandom());
        SrpClient probe = new SrpClient(SALT, "01", false);
        BigInteger serverB = serverPublic(probe, "user01", "Secret#1", b);
        SrpClient client = new SrpClient(SALT, serverB.toString(16).length() % 2 == 0 ? serverB.toString(16) : "0" + serverB.toString(16), false);
        String clientKey = client.computeSessionKey("user01", "wrong");
        org.junit.Assert.assertNotEquals(serverKey(client, "user01", "Secret#1", b, serverB), clientKey);
    }

    @Test
    public void serverValueZeroModuloNIsRefused() throws Exception {
        SrpClient probe = new SrpClient(SALT, "01", false);
        SrpClient client = new SrpClient(SALT, probe.modulus.toString(16), false);
        try {
            client.computeSessionKey("user01", "Secret#1");
            fail("a server value of 0 mod N must be refused");
        } catch (IOException expected) {
            assertEquals("Invalid server public key", expected.getMessage());
        }
    }
}
