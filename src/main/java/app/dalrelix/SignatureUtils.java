package app.dalrelix;

import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;

/**
 * The mobile signature: a key pair derived from the confirmation code the user enters (private x,
 * public y = g^x mod p in a 2048-bit DSA group), DSA signatures (r, s) over SHA-256, and the binary
 * signature block the bank receives. Binary values are little-endian, strings UTF-16LE with a
 * terminating NUL, like CardRecord.
 */
public final class SignatureUtils {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static DSAParams group;

    private SignatureUtils() {
    }

    private static synchronized DSAParams group() {
        if (group == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
                generator.initialize(2048);
                group = ((DSAPublicKey) generator.generateKeyPair().getPublic()).getParams();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return group;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key pair of a code: first the private x, second the public y. */
    public static Pair<BigInteger, BigInteger> deriveKeyPair(String code) {
        DSAParams params = group();
        BigInteger q = params.getQ();
        BigInteger x = new BigInteger(1, sha256(code.getBytes(StandardCharsets.UTF_8)))
                .mod(q.subtract(BigInteger.ONE)).add(BigInteger.ONE);
        BigInteger y = params.getG().modPow(x, params.getP());
        return new Pair<BigInteger, BigInteger>(x, y);
    }

    public static Pair<BigInteger, BigInteger> parseKey(String code) {
        return deriveKeyPair(code);
    }

    /** A DSA signature (r, s) of the SHA-256 hash of data with the private key x. */
    public static Pair<BigInteger, BigInteger> sign(BigInteger x, byte[] data) {
        DSAParams params = group();
        BigInteger p = params.getP();
        BigInteger q = params.getQ();
        BigInteger h = new BigInteger(1, sha256(data)).mod(q);
        while (true) {
            BigInteger k = new BigInteger(q.bitLength(), RANDOM).mod(q);
            if (k.signum() == 0) {
                continue;
            }
            BigInteger r = params.getG().modPow(k, p).mod(q);
            if (r.signum() == 0) {
                continue;
            }
            BigInteger s = k.modInverse(q).multiply(h.add(x.multiply(r))).mod(q);
            if (s.signum() != 0) {
                return new Pair<BigInteger, BigInteger>(r, s);
            }
        }
    }

    public static double generateSalt() {
        return RANDOM.nextDouble();
    }

    public static double generateNonce() {
        return RANDOM.nextDouble();
    }

    /** The magnitude of a number, little-endian, after its Int32 length. */
    public static byte[] encodeBigNumber(BigInteger number) {
        byte[] bigEndian = number.abs().toByteArray();
        int start = bigEndian.length > 1 && bigEndian[0] == 0 ? 1 : 0;
        int length = bigEndian.length - start;
        ByteBuffer buffer = ByteBuffer.allocate(4 + length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(length);
        for (int i = bigEndian.length - 1; i >= start; i--) {
            buffer.put(bigEndian[i]);
        }
        return buffer.array();
    }

    private static void putString(ByteArrayOutputStream out, String value) {
        byte[] bytes = (value != null ? value : "").getBytes(StandardCharsets.UTF_16LE);
        out.write(bytes, 0, bytes.length);
        out.write(0);
        out.write(0);
    }

    private static void putDouble(ByteArrayOutputStream out, double value) {
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array(), 0, 8);
    }

    /** The data a signature covers: the bank's data, the profile, the signer and the salt. */
    public static byte[] buildDataToSign(byte[] dataForSign, String profileUid, String signer, double salt) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (dataForSign != null) {
            out.write(dataForSign, 0, dataForSign.length);
        }
        putString(out, profileUid);
        putString(out, signer);
        putDouble(out, salt);
        return out.toByteArray();
    }

    /** The SHA-256 hash of buildDataToSign. */
    public static byte[] hashData(byte[] dataForSign, String profileUid, String signer, double salt) {
        return sha256(buildDataToSign(dataForSign, profileUid, signer, salt));
    }

    /**
     * The signature block: version (Int32), kind, profile, signer, salt, hash algorithm, r and s, and
     * the signer's record with the public key.
     */
    public static byte[] buildSignature(int version, String kind, String profileUid, String signer, double salt,
                                        String hashAlgorithm, BigInteger r, BigInteger s, CardRecord record) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(version).array(), 0, 4);
        putString(out, kind);
        putString(out, profileUid);
        putString(out, signer);
        putDouble(out, salt);
        putString(out, hashAlgorithm);
        byte[] rBytes = encodeBigNumber(r);
        out.write(rBytes, 0, rBytes.length);
        byte[] sBytes = encodeBigNumber(s);
        out.write(sBytes, 0, sBytes.length);
        byte[] recordBytes = record.toBytes();
        out.write(recordBytes, 0, recordBytes.length);
        return out.toByteArray();
    }

    /**
     * A confirmation code signed with the key derived from it, for the signing parameters the
     * server gave (SIGN_VERSION, UID, HASH_ALGORITHM, PUBKEY_ALGORITHM, TIME_START, TIME_END), bound
     * to the session label; Base64 without line breaks.
     */
    public static String signCode(Bundle signParams, String code, String label) {
        Pair<BigInteger, BigInteger> keys = deriveKeyPair(code);
        int version = signParams.getInt("SIGN_VERSION");
        String profileUid = signParams.getString("UID", "");
        CardRecord record = new CardRecord(version, profileUid, keys.second, signParams.getString("PUBKEY_ALGORITHM", ""),
                signParams.getLong("TIME_START"), signParams.getLong("TIME_END"));
        double salt = generateSalt();
        byte[] hash = hashData(code.getBytes(StandardCharsets.UTF_8), profileUid, label, salt);
        Pair<BigInteger, BigInteger> signature = sign(keys.first, hash);
        byte[] block = buildSignature(version, "CODE", profileUid, label, salt, signParams.getString("HASH_ALGORITHM", ""),
                signature.first, signature.second, record);
        return Base64.encodeToString(block, Base64.NO_WRAP);
    }
}
