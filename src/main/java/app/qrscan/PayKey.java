/*
 * Abstract base for a stored key: it holds identity, endpoint, token, flag and key-material
 * fields, while subclasses supply signing, verification, status and initialization. A key is built
 * either from stored JSON by fromJson, which picks the subclass from key_type_system, or from a
 * split text record by parseFields. buildAuthCode gathers payload, key hash, optional fingerprint
 * and a time-step HMAC into one byte array for signData. The three cachedTime fields hold hash
 * seeds, which verifyPrimary and verifyTimestamp keep only once CryptoCache confirms them.
 */
package app.qrscan;

import android.util.Base64;

import app.dialogs.ViewUtils;
import app.keys.ErrorHandler;
import app.keys.ErrorMessages;
import com.altatro.elbetor.sdk.DssKeySession;
import crypto.CryptoUtils;
import app.camera.CameraOpener;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public abstract class PayKey implements Serializable {
    /**
     * Holds the divisor for each code type; both types default to 180, and getValidityDays also
     * falls back to 180 for types missing from the map.
     */
    public final HashMap validityDays = new HashMap<PcCodeType, Integer>();
    public static final Integer FLAG_FINGERPRINT = 0x01;
    public static final Integer FLAG_PIN = 0x02;
    public static final Integer FLAG_BIOMETRIC = 0x04;
    public static final Integer FLAG_DEVICE_BOUND = 0x08;
    public static final Integer FLAG_SIGNED = 0x10;
    /**
     * 0x05 is FLAG_FINGERPRINT combined with FLAG_BIOMETRIC (0x01 | 0x04).
     */
    public static final Integer FLAG_DEFAULT = 0x05;
    public static final Integer FLAG_LEGACY = 0x80;
    public static final Integer FLAG_PRIMARY = 0x100;
    /** The key's password policy is kept in the two flag bits from this one (0x20 and 0x40). */
    public static final Integer PASSWORD_POLICY_SHIFT = 5;
    public String id, userId, keyName, urlIs, urlOnline, algorithm, uuid, checksumKeyValue, checksumPrivateKey, systemKeyId, date, securityToken, deviceToken;
    public SignatureScheme type;
    public int version, flags;
    public boolean fingerprintSet;
    public byte[] keyValue, privateKey, publicKey;
    /**
     * Seeds for tags 1, 2 and 3 from getHashSeed; zero means not yet cached.
     */
    public long cachedTimeA, cachedTimeB, cachedTimeC;

    public PayKey() {
        version = 4;
        validityDays.put(PcCodeType.PC_CODE_TYPE_AUTH, 180);
        validityDays.put(PcCodeType.PC_CODE_TYPE_HMAC, 180);
    }

    public abstract String signData(long time, byte[] data, int pL);

    public abstract int checkCertificate(String message);

    public abstract String computeSignature(long time, byte[] pKey);

    public abstract int verifyPublicKey(String input, byte[] data);

    public abstract int verifyPrivateKey(String input, byte[] data);

    public abstract int checkFingerprint(String message);

    public abstract int checkDeviceKey(byte[] data);

    public abstract int getStatus();

    public abstract int getKeyStatus();

    public abstract void initialize();

    public static PayKey fromJson(JSONObject jSon, boolean withPrivateKey) {
        PayKey cK = null;
        try {
            // An out-of-range index throws before cK is set, so the method returns null; any later
            // failure returns a partly filled key.
            SignatureScheme sA = SignatureScheme.values()[CryptoUtils.getInt(jSon, "key_type_system")];
            if (sA == SignatureScheme.Dss) {
                cK = new DssKeySession();
            } else {
                cK = new EcdsaCryptoSession();
            }
            cK.version = 0;
            cK.type = sA;
            cK.id = CryptoUtils.getString(jSon, "_id");
            cK.date = CryptoUtils.getString(jSon, "date");
            cK.userId = CryptoUtils.getString(jSon, "user_id");
            cK.keyName = CryptoUtils.getString(jSon, "key_name");
            cK.systemKeyId = CryptoUtils.getString(jSon, "key_id_system");
            cK.fingerprintSet = CryptoUtils.getInt(jSon, "key_fingerprint_set") == 1;
            try {
                // -1 marks a missing, null or unreadable key_keys_flag, which triggers the legacy
                // rebuild below.
                cK.flags = ((jSon.has("key_keys_flag")) && (!jSon.isNull("key_keys_flag"))) ? jSon.getInt("key_keys_flag") : -1;
            } catch (Exception e) {
                cK.flags = -1;
            }
            cK.urlIs = CryptoUtils.getString(jSon, "key_url_is");
            cK.urlOnline = CryptoUtils.getString(jSon, "key_url_online");
            cK.algorithm = CryptoUtils.getString(jSon,"encrypting_algorithm");
            cK.deviceToken = CryptoUtils.getString(jSon, "key_devicetoken");
            cK.securityToken = CryptoUtils.getString(jSon, "key_security_token");
            cK.uuid = CryptoUtils.getString(jSon, "key_uuid");
            cK.publicKey = ByteUtils.fromHex(CryptoUtils.getString(jSon, "public_key"));
            cK.checksumKeyValue = CryptoUtils.getString(jSon, "key_checksum_key_value");
            cK.checksumPrivateKey = CryptoUtils.getString(jSon, "key_checksum_private_key");
            // Without this flag, keyValue and privateKey stay null.
            if (withPrivateKey) {
                cK.keyValue = ByteUtils.fromHex(CryptoUtils.getString(jSon, "key_value"));
                cK.privateKey = ByteUtils.fromHex(CryptoUtils.getString(jSon, "private_key"));
            }
            // For legacy records, flags are rebuilt from the old key_fingerprint field alone: 1
            // when that field equals 1, otherwise 0.
            if (cK.flags == -1) {
                boolean fingerprint = (CryptoUtils.getInt(jSon, "key_fingerprint") == 1);
                cK.flags = 0;
                cK.flags = fingerprint ? (cK.flags | 0x01) : (cK.flags & ~0x01);
                cK.flags &= ~0x80;
                cK.flags &= ~0x100;
            }
        } catch (Exception e) {
        }
        return cK;
    }

    /**
     * Joins four hex parts and signs their bytes. The parts are the payload plus the bytes of "not
     * authorized" tagged 17, the SHA-256 of raw.key, the fingerprint tagged 19 when one is given,
     * and an HMAC of the time step. The time step is time divided by the HMAC validity; with the
     * default 180, time 900 gives step 5. signData receives cachedTimeA, not the time argument.
     */
    public String buildAuthCode(RawMessage raw, String fingerPrint, long time, int pl) {
        StringBuilder jsonData = new StringBuilder();

        long time1 = cachedTimeA;
        long time2 = time / getValidityDays(PcCodeType.PC_CODE_TYPE_HMAC);

        byte[] notAuthorized;
        try {
            notAuthorized = "not authorized".getBytes(Charset.forName("UTF-8"));
        } catch (Exception ex1) {
            notAuthorized = "not authorized".getBytes();
        }
        byte[] payload = raw.getPayloadBytes();
        byte[] toBeHashed = new byte[payload.length + (notAuthorized != null ? notAuthorized.length : 0)];
        System.arraycopy(payload, 0, toBeHashed, 0, payload.length);
        if (notAuthorized != null) {
            System.arraycopy(notAuthorized, 0, toBeHashed, payload.length, notAuthorized.length);
        }

        byte[] transactionData = CryptoUtils.withTag((byte) 17, toBeHashed);

        CryptoUtils.logBytes("TransactionData", transactionData);

        // Appending hex strings and decoding them once at the end gives the same bytes as
        // concatenating the arrays.
        jsonData.append(ByteUtils.toHex(transactionData));
        byte[] pKey = CryptoUtils.sha256(raw.key.getBytes());
        jsonData.append(ByteUtils.toHex(pKey));
        if ((fingerPrint != null) && (!fingerPrint.isEmpty())) {
            byte[] fingerPrintHash = CryptoUtils.withTag((byte) 19, fingerPrint.getBytes());
            CryptoUtils.logBytes("FingerPrint", fingerPrintHash);
            jsonData.append(ByteUtils.toHex(fingerPrintHash));
        }
        byte[] timeArray = ByteUtils.longToBytes(time2);
        jsonData.append(ByteUtils.toHex(CryptoUtils.hmac(timeArray)));
        String result = signData(time1, ByteUtils.fromHex(jsonData.toString()), pl);
        return result;
    }

    /**
     * Returns the cached seed for tags 1 to 3 when it is nonzero. Otherwise, and for any other
     * tag, it takes the SHA-256 of the concatenated key fields and uses the String hashCode of its
     * hex form. The seed is therefore a 32-bit value widened to long, which can be negative or 0,
     * and it is never written back here.
     */
    public long getHashSeed(byte tag) {
        long seed = 0;
        switch (tag) {
            case 1:
                seed = cachedTimeA;
                break;
            case 2:
                seed = cachedTimeB;
                break;
            case 3:
                seed = cachedTimeC;
                break;
        }
        if (seed == 0) {
            StringBuilder name = new StringBuilder();
            // The fields are joined without separators, and a null userId or uuid is appended as
            // the text null.
            name.append(userId).append(getDateString()).append(type.ordinal()).append((int) tag).append(uuid);
            HashMap entries = CryptoCache.entries;
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException ignored) {
            }
            digest.reset();
            seed = ByteUtils.toHex(digest.digest(name.toString().getBytes())).hashCode();
        }
        return seed;
    }

    public int getValidityDays(PcCodeType type) {
        int duration = 180;
        if (validityDays.containsKey(type)) {
            duration = (Integer) validityDays.get(type);
        }
        return duration;
    }

    public String getDateString() {
        return KeyRepository.formatDateDisplay(date);
    }

    /**
     * An empty PIN reports error 7. Otherwise the provider output for keyValue and for privateKey
     * must each match its stored Base64 digest checksum when one exists, or error 26 is reported.
     * The subclass verifiers then check the PIN against those outputs, and any nonzero code
     * becomes the reported error. Success ends with handler.onCancel.
     */
    public void validateKey(final String pin, final ErrorHandler handler) {
        boolean update = true;
        if ((pin == null) || (pin.length() == 0)) handler.handleError(new ErrorMessages(7));
        else {
            byte[] keyValueEncrypted = CryptoUtils.getProvider().encrypt(keyValue);
            if ((checksumKeyValue != null) && (!checksumKeyValue.isEmpty())) {
                String checksum = null;
                try {
                    // Base64.DEFAULT output ends in a line break, so a stored checksum must be in
                    // that same form.
                    checksum = Base64.encodeToString(ViewUtils.digest(keyValueEncrypted), Base64.DEFAULT);
                } catch (Exception ignored) {
                }
                update = checksumKeyValue.equalsIgnoreCase(checksum);
            }
            if (!update) {
                handler.handleError(new ErrorMessages(26));
            } else {
                byte[] privateKeyEncrypted = CryptoUtils.getProvider().encrypt(privateKey);
                if ((checksumPrivateKey != null) && (!checksumPrivateKey.isEmpty())) {
                    String checksum = null;
                    try {
                        checksum = Base64.encodeToString(ViewUtils.digest(privateKeyEncrypted), Base64.DEFAULT);
                    } catch (Exception ignored) {
                    }
                    update = checksumPrivateKey.equalsIgnoreCase(checksum);
                }
                if (!update) {
                    handler.handleError(new ErrorMessages(26));
                } else {
                    int result = verifyPublicKey(pin, keyValueEncrypted);
                    if (result != 0) {
                        handler.handleError(new ErrorMessages(result));
                        return;
                    }
                    // The private-key check is skipped when there are no private key bytes.
                    if (privateKey != null && privateKey.length > 0) {
                        result = verifyPrivateKey(pin, privateKeyEncrypted);
                        if (result != 0) {
                            handler.handleError(new ErrorMessages(result));
                            return;
                        }
                    }
                    // Both checksums are filled, in memory only, when the key-value checksum was
                    // empty; saveKeys must run to keep them. A failed digest leaves the checksum
                    // null.
                    if (checksumKeyValue == null || checksumKeyValue.isEmpty()) {
                        try {
                            checksumKeyValue = Base64.encodeToString(ViewUtils.digest(keyValueEncrypted), Base64.DEFAULT);
                        } catch (Exception ex) {
                            checksumKeyValue = null;
                        }
                        try {
                            checksumPrivateKey = Base64.encodeToString(ViewUtils.digest(privateKeyEncrypted), Base64.DEFAULT);
                        } catch (Exception ex) {
                            checksumPrivateKey = null;
                        }
                    }
                    handler.onCancel();
                }
            }
        }
    }

    /**
     * Fields are taken by position: 1 system key id, 2 user id, 3 scheme number, 5 date, 6 flags,
     * 7 online URL and 8 second URL. Indexes 0 and 4 and anything past 8 are ignored. A fresh
     * random uuid is then assigned before initialize runs, so every parse gives a new identity.
     */
    public void parseFields(String[] fields) {
        for (int i = 0; i < fields.length; i++) {
            switch (i) {
                case 1: {
                    systemKeyId = fields[i].trim();
                    break;
                }
                case 2: {
                    userId = fields[i].trim();
                    break;
                }
                case 3: {
                    // The scheme number is 1-based, so 1 selects values()[0]; 0, or a number above
                    // the count, throws ArrayIndexOutOfBoundsException.
                    type = SignatureScheme.values()[CryptoUtils.parseInt(fields[i].trim()) - 1];
                    break;
                }
                case 5: {
                    date = fields[i].trim();
                    break;
                }
                case 6: {
                    flags = CryptoUtils.parseInt(fields[i].trim());
                    // The key is registered as soon as its flags are set, before the later fields
                    // and uuid are filled.
                    CameraOpener.register(this);
                    break;
                }
                case 7: {
                    urlOnline = fields[i].trim();
                    break;
                }
                case 8: {
                    urlIs = fields[i].trim();
                    break;
                }
            }
        }
        uuid = UUID.randomUUID().toString();
        initialize();
    }

    /**
     * On first use this computes the seeds for tags 1 and 2 and caches them only if CryptoCache
     * holds both for this scheme. Once cachedTimeA is set, later calls just recheck the cached
     * pair.
     */
    public boolean verifyPrimary() {
        boolean verified = true;
        if (cachedTimeA == 0) {
            long seedA = getHashSeed((byte) 1);
            long seedB = getHashSeed((byte) 2);
            verified = CryptoCache.hasEntry(seedA, type) && CryptoCache.hasEntry(seedB, type);
            if (verified) {
                cachedTimeA = seedA;
                cachedTimeB = seedB;
            }
        } else
            verified = CryptoCache.hasEntry(cachedTimeA, type) && CryptoCache.hasEntry(cachedTimeB, type);
        return verified;
    }

    /**
     * The tag 3 seed is kept only if CryptoCache confirms it; otherwise it is reset to 0 so the
     * next call recomputes it.
     */
    public boolean verifyTimestamp() {
        boolean verified = true;
        if (cachedTimeC == 0) {
            cachedTimeC = getHashSeed((byte) 3);
            verified = CryptoCache.hasEntry(cachedTimeC, type);
            if (!verified) {
                cachedTimeC = 0;
            }
        } else
            verified = CryptoCache.hasEntry(cachedTimeC, type);
        return verified;
    }

    /** Whether the key's codes take in the device fingerprint (a key bound to its device). */
    public boolean usesDeviceId() {
        return (flags & FLAG_DEVICE_BOUND) == FLAG_DEVICE_BOUND;
    }

    /**
     * Each flag test masks one bit; for example, flags 0x05 gives true here, while usesDeviceId
     * gives false because 0x05 & 0x08 is 0.
     */
    public boolean isFingerprintRequired() {
        return (((flags & FLAG_FINGERPRINT) == FLAG_FINGERPRINT));
    }

}
