package messages;

import java.io.ByteArrayOutputStream;

import app.qrscan.ByteUtils;
import app.qrscan.RawMessage;
import crypto.CryptoUtils;

/**
 * The data an e-token transaction code or signature is computed over (PCTransactionFixer), laid out
 * as PayKey.buildAuthCode lays out a decline's: the tagged transaction payload, the SHA-256 of the
 * transaction key, the tagged device fingerprint when there is one, then the digest of the time
 * window.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static byte[] build(RawMessage transaction, String fingerprint, long timeWindow) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] transactionData = CryptoUtils.withTag((byte) 17, transaction.getPayloadBytes());
        CryptoUtils.logBytes("TransactionData", transactionData);
        out.write(transactionData, 0, transactionData.length);
        byte[] key = CryptoUtils.sha256(transaction.key.getBytes());
        out.write(key, 0, key.length);
        if (fingerprint != null && !fingerprint.isEmpty()) {
            byte[] fingerprintHash = CryptoUtils.withTag((byte) 19, fingerprint.getBytes());
            CryptoUtils.logBytes("FingerPrint", fingerprintHash);
            out.write(fingerprintHash, 0, fingerprintHash.length);
        }
        byte[] time = CryptoUtils.hmac(ByteUtils.longToBytes(timeWindow));
        out.write(time, 0, time.length);
        return out.toByteArray();
    }
}
