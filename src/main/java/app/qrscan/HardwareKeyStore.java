/*
 * Applies a 256-bit AES key to byte arrays, using ECB with no padding; the key lives in the
 * Android keystore under a fixed alias. encrypt and decrypt each call isSupported, which reloads
 * the keystore, recreates the cipher and generates the key if the alias is missing. They then call
 * initCipher to bind that key in the mode they need. The inherited lock is held around this work
 * because the cipher and keystore fields are shared. isAvailable deletes the key, so the next
 * isSupported call generates a new one.
 */
package app.qrscan;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import app.dialogs.ViewUtils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class HardwareKeyStore extends CryptoProvider {
    public Cipher cipher;
    public KeyGenerator keyGenerator;
    public KeyStore keyStore;

    /**
     * Returns false if the AndroidKeyStore AES generator is missing or key creation throws. The
     * generated key is stored by the keystore under the alias and is read back later by initCipher
     * rather than kept here.
     */
    public boolean generateKey() {
        boolean success = true;
        try {
            this.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException ignored) {
            success = false;
        }
        if (success) {
            try {
                // With no padding, every input must be a whole number of 16-byte AES blocks;
                // decrypt pads to 32 bytes to meet that.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("ElbeTorHWKey",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_ECB).setRandomizedEncryptionRequired(false).setKeySize(256).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE);
                keyGenerator.init(builder.build());
                keyGenerator.generateKey();
            } catch (Exception ignored) {
                success = false;
            }
        }
        return success;
    }

    /** Runs the hardware key in decrypt mode and unwraps the padded result. */
    @Override
    public byte[] encrypt(byte[] data) {
        // Null is returned as it is, without taking the lock. Otherwise the result is null when
        // the key can't be set up or the cipher rejects the input, for example a length that is
        // not a multiple of 16.
        byte[] encryptedData = data;
        if (data != null) {
            lock.acquireUninterruptibly();
            encryptedData = null;
            try {
                if (isSupported() && initCipher(Cipher.DECRYPT_MODE)) {
                    encryptedData = ViewUtils.wrap(cipher.doFinal(data));
                }
            } catch (IllegalBlockSizeException | BadPaddingException ignored) {
            } finally {
                lock.release();
            }
        }
        return encryptedData;
    }

    /** Pads the data to 32-byte blocks and runs the hardware key in encrypt mode. */
    @Override
    public byte[] decrypt(byte[] encryptedData) {
        byte[] data = encryptedData;
        if (encryptedData != null) {
            lock.acquireUninterruptibly();
            data = null;
            try {
                if (isSupported() && initCipher(Cipher.ENCRYPT_MODE)) {
                    // Rounds the length up to a multiple of 32, so the input always fills whole
                    // AES blocks; for example 45 becomes 64, while 64 stays 64.
                    int size = encryptedData.length;
                    while (size % 32 != 0)
                        size++;
                    byte[] temp = new byte[size];
                    // Bytes past the copied data keep the fill value 11, and the output has the
                    // padded length rather than the input's length.
                    Arrays.fill(temp, (byte) 11);
                    System.arraycopy(encryptedData, 0, temp, 0, encryptedData.length);
                    data = cipher.doFinal(temp);
                }
            } catch (IllegalBlockSizeException | BadPaddingException ignored) {
            } finally {
                lock.release();
            }
        }
        return data;
    }

    /**
     * Needs isSupported to have set keyStore and cipher first. If either is null or the key can't
     * be read, the caught exception makes this return false, as does any mode other than encrypt
     * or decrypt.
     */
    public boolean initCipher(int mode) {
        boolean success = true;
        try {
            keyStore.load(null);
            switch (mode) {
                case Cipher.ENCRYPT_MODE:
                    try {
                        // A null entry passes this cast, so only an entry of another Key type
                        // reaches the fallback, which hands it to init unchanged.
                        SecretKey secretKey = (SecretKey) keyStore.getKey("ElbeTorHWKey", null);
                        cipher.init(mode, secretKey);
                    } catch (ClassCastException ignored) {
                        cipher.init(mode, keyStore.getKey("ElbeTorHWKey", null));
                    }
                    break;
                case Cipher.DECRYPT_MODE:
                    try {
                        SecretKey secretKey = (SecretKey) keyStore.getKey("ElbeTorHWKey", null);
                        cipher.init(mode, secretKey);
                    } catch (ClassCastException ignored) {
                        cipher.init(mode, keyStore.getKey("ElbeTorHWKey", null));
                    }
                    break;
                default:
                    success = false;
            }
        } catch (Exception ignored) {
            success = false;
        }
        return success;
    }

    /**
     * Returns false if the keystore can't be loaded or the delete throws.
     */
    @Override
    public boolean isAvailable() {
        boolean available = true;
        boolean success = true;
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            this.keyStore.load(null);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException ignored) {
            success = false;
        }
        if (success) {
            try {
                keyStore.deleteEntry("ElbeTorHWKey");
            } catch (KeyStoreException ignored) {
                available = false;
            }
        } else
            available = false;
        return available;
    }

    /**
     * True only when the keystore loads, the AES/ECB/NoPadding cipher is available, and the alias
     * already holds a key or one can be generated. Each call replaces the keyStore and cipher
     * fields.
     */
    @Override
    public boolean isSupported() {
        boolean supported = true;
        boolean success = true;
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            this.keyStore.load(null);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException ignored) {
            success = false;
        }
        if (success) {
            try {
                cipher = Cipher.getInstance("AES/ECB/NoPadding");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException ignored) {
                success = false;
            }
            if (success) {
                try {
                    // The short-circuit keeps an existing key, because generateKey runs only when
                    // the alias is missing.
                    success = keyStore.containsAlias("ElbeTorHWKey") || generateKey();
                } catch (KeyStoreException ignored) {
                    success = false;
                }
            }
            if (!success) {
                supported = false;
            }
        } else
            supported = false;
        return supported;
    }
}
