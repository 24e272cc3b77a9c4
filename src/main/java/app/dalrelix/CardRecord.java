/*
 * Serializes a card record into a flat little-endian byte layout, with an optional Base64 form.
 * toBytes writes, in order, the record type as Int32, the holder name as NUL-terminated UTF-16LE,
 * the code as NUL-terminated ASCII, both validity dates as Int32 day counts, and the big number
 * followed by a NUL; toBase64 encodes that same output.
 */
package app.dalrelix;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.http.util.ByteArrayBuffer;

public final class CardRecord {

    public final int recordType;
    public final String holderName;
    public final BigInteger bigNumber;
    public final String code;
    public final long validFrom;
    public final long validTo;

    public CardRecord(int recordType, String holderName, BigInteger bigNumber, String code,
                      long validFromMillis, long validToMillis) {
        this.recordType = recordType;
        this.holderName = holderName;
        this.bigNumber = bigNumber;
        this.code = code;
        this.validFrom = validFromMillis;
        this.validTo = validToMillis;
    }

    public byte[] toBase64() {
        // NO_WRAP keeps the encoded output on one line, with no newline characters.
        return Base64.encode(toBytes(), Base64.NO_WRAP);
    }

    public byte[] toBytes() {
        // 500 is only the initial capacity; the buffer grows as fields are appended.
        ByteArrayBuffer b = new ByteArrayBuffer(500);

        // RecordType Int32
        byte[] recordTypeInt32 = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                .order(ByteOrder.LITTLE_ENDIAN).putInt(recordType).array();
        b.append(recordTypeInt32, 0, recordTypeInt32.length);
        // HolderName String
        byte[] holderNameString = holderName.getBytes(StandardCharsets.UTF_16LE);
        b.append(holderNameString, 0, holderNameString.length);
        b.append(0); // terminating NUL
        b.append(0);
        // Code String
        byte[] codeString = code.getBytes(StandardCharsets.US_ASCII);
        b.append(codeString, 0, codeString.length);
        b.append(0);
        // ValidFrom Int32
        Calendar c1 = new GregorianCalendar(1, 0, 2);
        Calendar c2 = new GregorianCalendar();
        c2.setTimeInMillis(validFrom);
        long fromDays = (c2.getTime().getTime() - c1.getTime().getTime()) / 86_400_000;
        ByteBuffer validFromInt32 = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                .order(ByteOrder.LITTLE_ENDIAN).putInt((int)fromDays);
        b.append(validFromInt32.array(), 0, validFromInt32.capacity());
        // ValidTo Int32
        c2 = new GregorianCalendar();
        c2.setTimeInMillis(validTo);
        long toDays = (c2.getTime().getTime() - c1.getTime().getTime()) / 86_400_000;
        ByteBuffer validToInt32 = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                .order(ByteOrder.LITTLE_ENDIAN).putInt((int)toDays);
        b.append(validToInt32.array(), 0, validToInt32.capacity());
        // Big Number
        byte[] bigNumberBytes = SignatureUtils.encodeBigNumber(bigNumber);
        b.append(bigNumberBytes, 0, bigNumberBytes.length);
        b.append(0);

        return b.toByteArray();
    }
}
