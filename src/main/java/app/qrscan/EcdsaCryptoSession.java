/*
 * Implements a PayKey whose key material lives in CryptoCache rather than in fields. The object
 * keeps only the ids: cachedTimeA and cachedTimeB for the two halves of a split key, and
 * cachedTimeC for an EC private key in PKCS#8 form. Keys enter the cache in three ways: by
 * decryption with a password and the user id, from a raw device key, or by generating a P-256 pair
 * in getStatus. signData computes an HMAC code from a cached key, and computeSignature computes an
 * ECDSA signature. initialize removes all three entries, getKeyStatus only the private-key entry,
 * and every int-returning method uses 0 for success.
 */
package app.qrscan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import app.dialogs.ViewUtils;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public final class EcdsaCryptoSession extends PayKey {

    // Signs a fixed message with the private key and verifies it with the public key; 0 if they match
    public static int verifySignature(byte[] privateKeyBytes, byte[] publicKeyBytes) {
        try {
            Signature instance = Signature.getInstance("SHA256withECDSA");
            instance.initSign(KeyFactory.getInstance("ECDSA").generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes)));
            instance.update("12345678901234567890123456789012".getBytes());
            byte[] sign = instance.sign();
            Signature instance2 = Signature.getInstance("SHA256withECDSA");
            instance2.initVerify(KeyFactory.getInstance("ECDSA").generatePublic(new X509EncodedKeySpec(publicKeyBytes)));
            instance2.update("12345678901234567890123456789012".getBytes());
            if (instance2.verify(sign)) {
                return 0;
            }
        } catch (Exception unused) {
        }
        // Reached when verification fails and when any step throws, such as on malformed key bytes
        // or an unknown algorithm name.
        return 10;
    }

    @Override
    public final int getKeyStatus() {
        // Drops both in-memory keys and the cached private key, and returns 0 whatever was
        // present.
        this.publicKey = null;
        this.privateKey = null;
        long keyId = this.cachedTimeC;
        if (CryptoCache.getEntries().containsKey(Long.valueOf(keyId))) {
            // The long autoboxes to Long, so it matches the keys that CryptoCache stores with
            // Long.valueOf.
            CryptoCache.getEntries().remove(keyId);
        }
        this.cachedTimeC = 0;
        return 0;
    }

    @Override
    public final int checkFingerprint(String password) {
        // 22 means no private key has been cached yet by getStatus or verifyPrivateKey.
        if (this.cachedTimeC == 0) {
            return 22;
        }
        // The password, the user id bytes and the cached private-key bytes go to
        // ViewUtils.encrypt, and 0 is returned whatever it yields.
        this.privateKey = ViewUtils.encrypt(password, this.userId.getBytes(), CryptoCache.getBytesValue(this.cachedTimeC));
        return 0;
    }

    @Override
    public final int checkCertificate(String password) {
        if (this.cachedTimeA == 0) {
            return 1;
        }
        byte[] userIdBytes = this.userId.getBytes();
        long firstId = this.cachedTimeA;
        long secondId = this.cachedTimeB;
        byte[] firstHalf = CryptoCache.getBytesValue(firstId);
        byte[] secondHalf = CryptoCache.getBytesValue(secondId);
        byte[] keyMaterial = null;
        // If either half is missing, keyMaterial stays null and is still passed on, so success
        // then depends only on whether encrypt returns non-null.
        if (!(firstHalf == null || secondHalf == null)) {
            // The halves are joined in the order verifyPublicKey split them; for example, 16 and
            // 17 bytes give a 33-byte key.
            keyMaterial = new byte[(firstHalf.length + secondHalf.length)];
            System.arraycopy(firstHalf, 0, keyMaterial, 0, firstHalf.length);
            System.arraycopy(secondHalf, 0, keyMaterial, firstHalf.length, secondHalf.length);
        }
        this.keyValue = ViewUtils.encrypt(password, userIdBytes, keyMaterial);
        if (this.keyValue != null) {
            return 0;
        }
        return 1;
    }

    @Override
    public final void initialize() {
        CryptoCache.removeEntries(this);
        this.cachedTimeA = 0;
        this.cachedTimeB = 0;
        this.cachedTimeC = 0;
    }

    @Override
    public final String signData(long keyId, byte[] data, int codeLength) {
        // Id 0 marks an unset slot, so there is nothing to look up.
        if (keyId == 0) {
            return null;
        }
        byte[] bytesValue = CryptoCache.getBytesValue(keyId);
        Integer num = codeLength;
        if (bytesValue == null) {
            return null;
        }
        ByteUtils.toHex(data);
        byte[] mac = null;
        try {
            // Any exception from the HMAC leaves mac null, which ends in a null result.
            mac = ViewUtils.computeHmac(bytesValue, data);
            ByteUtils.toHex(mac);
        } catch (Exception unused) {
        }
        if (mac == null) {
            return null;
        }
        // Accepted code lengths are 0, 64 and 6 through 10; for example, 5 or 11 gives null.
        if (num != null && num.intValue() != 0 && num.intValue() != 64 && (num.intValue() < 6 || num.intValue() > 10)) {
            return null;
        }
        // 0 and 64 both return the whole MAC as hex instead of a short code.
        if (num == null || num.intValue() == 0 || num.intValue() == 64) {
            return ByteUtils.toHex(mac);
        }
        // Fold the MAC into groups of bytes, XOR-ing each group into one byte
        int intValue = num.intValue();
        // Integer division sets the group count: 6, 7 and 8 give 2*2 = 4 groups, while 9 and 10
        // give 3*2 = 6 groups. The DOWN rounding leaves these whole numbers unchanged, and the
        // zero guard below cannot fire for lengths 6 to 10.
        long longValue = new BigDecimal((intValue / 3) * 2).setScale(0, RoundingMode.DOWN).longValue();
        int groupCount = longValue == 0 ? 1 : (int) longValue;
        int length = mac.length;
        // length / groupCount is already truncated, so the UP rounding has no effect. With a 32-byte MAC, 4
        // groups take 8 bytes each and 6 groups take 5 bytes each, leaving the last 2 bytes out.
        // Groups times size never exceeds mac.length.
        int groupSize = (int) new BigDecimal(length / groupCount).setScale(0, RoundingMode.UP).longValue();
        byte[] folded = new byte[groupCount];
        int group = 0;
        while (group < groupCount) {
            // Group g covers bytes g*groupSize through g*groupSize+groupSize-1 and XORs them all,
            // starting from the first.
            int offset = group * groupSize;
            byte b = mac[offset];
            int i6 = 1;
            while (i6 < groupSize) {
                b = (byte) (mac[offset + i6] ^ b);
                i6++;
            }
            folded[group] = b;
            group++;
        }
        // The folded bytes, one per group, and the requested length go to ViewUtils.formatCode,
        // whose result is returned.
        return ViewUtils.formatCode(true, intValue, folded);
    }

    @Override
    public final int getStatus() {
        try {
            // 24 means a pair is already loaded, 20 rejects any version other than 0, and 23 comes
            // from a failed verifyPrimary check.
            if (this.publicKey != null && this.privateKey != null) {
                return 24;
            }
            if (this.version != 0) {
                return 20;
            }
            if (!verifyPrimary()) {
                return 23;
            }
            ECGenParameterSpec eCGenParameterSpec = new ECGenParameterSpec("prime256v1");
            // Needs a provider registered under the name SC; if there is none, getInstance throws
            // and the catch returns 10.
            KeyPairGenerator instance = KeyPairGenerator.getInstance("ECDSA", "SC");
            instance.initialize(eCGenParameterSpec, new SecureRandom());
            KeyPair generateKeyPair = instance.genKeyPair();
            Key publicKey2 = generateKeyPair.getPublic();
            Key privateKey2 = generateKeyPair.getPrivate();
            String.format("   public key is %s", ByteUtils.toHex(publicKey2.getEncoded()));
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKey2.getEncoded());
            // Self-test: if a fresh pair fails to sign and verify the fixed message, the method
            // returns 25 and stores nothing.
            if (verifySignature(pKCS8EncodedKeySpec.getEncoded(), publicKey2.getEncoded()) != 0) {
                return 25;
            }
            // Only the public encoding is kept in a field. The private key is cached under a new
            // tag-3 id from getHashSeed, where checkFingerprint reads it.
            this.publicKey = publicKey2.getEncoded();
            this.cachedTimeC = getHashSeed((byte) 3);
            CryptoCache.putBytes(this.cachedTimeC, pKCS8EncodedKeySpec.getEncoded());
            return 0;
        } catch (Exception e) {
            return 10;
        }
    }

    @Override
    public final String computeSignature(long keyId, byte[] data) {
        byte[] bytesValue;
        // Returns null for an unset id or for an id with no cached bytes. The bytes must be a
        // PKCS#8 private key, or the catch returns null.
        if (keyId == 0 || (bytesValue = CryptoCache.getBytesValue(keyId)) == null) {
            return null;
        }
        try {
            Signature instance = Signature.getInstance("SHA256withECDSA");
            instance.initSign(KeyFactory.getInstance("ECDSA").generatePrivate(new PKCS8EncodedKeySpec(bytesValue)));
            instance.update(data);
            ByteUtils.toHex(data);
            // The result is the hex of the DER-encoded ECDSA signature that Signature.sign
            // returns.
            String hex = ByteUtils.toHex(instance.sign());
            ByteUtils.toHex(this.publicKey);
            return hex;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final int verifyPrivateKey(String password, byte[] encrypted) {
        // When decrypt returns bytes, they become the cached private key under a fresh tag-3 id; 8
        // reports that decrypt returned null.
        byte[] key = ViewUtils.decrypt(password, this.userId.getBytes(), encrypted);
        if (key != null) {
            this.cachedTimeC = getHashSeed((byte) 3);
            CryptoCache.putBytes(this.cachedTimeC, key);
        }
        if (key == null) {
            return 8;
        }
        return 0;
    }

    @Override
    public final int verifyPublicKey(String password, byte[] encrypted) {
        byte[] key = ViewUtils.decrypt(password, this.userId.getBytes(), encrypted);
        if (key != null) {
            this.cachedTimeA = getHashSeed((byte) 1);
            // The decrypted key is split at length/2, so a 33-byte key gives 16 bytes under the
            // tag-1 id and 17 under the tag-2 id; checkCertificate joins them back.
            CryptoCache.putBytes(this.cachedTimeA, Arrays.copyOfRange(key, 0, key.length / 2));
            this.cachedTimeB = getHashSeed((byte) 2);
            CryptoCache.putBytes(this.cachedTimeB, Arrays.copyOfRange(key, key.length / 2, key.length));
        }
        if (key == null) {
            return 8;
        }
        return 0;
    }

    @Override
    public final int checkDeviceKey(byte[] key) {
        // Uses the same split as verifyPublicKey, but takes the given bytes as they are, without a
        // password; null gives 1.
        if (key == null) {
            return 1;
        }
        this.cachedTimeA = getHashSeed((byte) 1);
        CryptoCache.putBytes(this.cachedTimeA, Arrays.copyOfRange(key, 0, key.length / 2));
        this.cachedTimeB = getHashSeed((byte) 2);
        CryptoCache.putBytes(this.cachedTimeB, Arrays.copyOfRange(key, key.length / 2, key.length));
        return 0;
    }

    static {
        new BouncyCastleProvider();
    }
}
