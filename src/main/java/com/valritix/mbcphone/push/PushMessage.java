/*
 * Holds one received push message. The constructor copies the raw Bundle, takes the message type
 * from "messagetp", records whether a "messageid" is present and stamps the current time.
 * Instances move between components as a Parcelable, written and read field by field in one fixed
 * order. hasActionPayload checks the parsed data Bundle for the fields that each actionable type
 * needs. Equality and hashing rest on the timestamp alone.
 */
package com.valritix.mbcphone.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.a_2;
import android.text.TextUtils;

import java.util.Calendar;

import app.push.PushField;
import app.push.PushStatus;
import app.push.PushType;

public class PushMessage implements Parcelable {

    public static final Creator<PushMessage> CREATOR = new a_2(8);
    public final PushType type;
    public final boolean hasMessageId;
    public final Bundle bundle;
    public boolean read;
    public String text;
    /**
     * Разобранные данные PUSH-сообщения
     */
    public Bundle data;
    public PushStatus source;
    public long timestamp;

    public PushMessage(final Bundle bundle, final PushStatus source) {
        // A shallow copy, so later puts or removes on the caller's Bundle do not change this
        // message.
        this.bundle = new Bundle(bundle);
        PushType _type;
        try {
            // A missing key gives null and toUpperCase throws; an unknown name makes valueOf
            // throw. Both fall back to INFO, while "code" becomes CODE.
            final String _messageType = bundle.getString("messagetp");
            _type = PushType.valueOf(_messageType.toUpperCase());
        } catch (final Exception ex) {
            _type = PushType.INFO;
        }
        this.type = _type;
        this.source = source;
        final String messageId = bundle.getString("messageid");
        hasMessageId = !TextUtils.isEmpty(messageId);
        this.read = false;
        this.timestamp = Calendar.getInstance().getTimeInMillis();
    }

    public PushMessage(Parcel in) {
        // This must mirror writeToParcel exactly: type, source, bundle, two flag bytes, text,
        // data, timestamp. Any shift misreads every later field.
        type = (PushType) in.readSerializable();
        source = (PushStatus) in.readSerializable();
        bundle = in.readBundle();
        hasMessageId = in.readByte() == 1;
        read = in.readByte() == 1;
        text = in.readString();
        data = in.readBundle();
        timestamp = in.readLong();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(type);
        dest.writeSerializable(source);
        dest.writeBundle(bundle);
        dest.writeByte((byte) (hasMessageId ? 1 : 0));
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeString(text);
        dest.writeBundle(data);
        dest.writeLong(timestamp);
    }

    /**
     * Returns true only for CODE with a non-empty auth code, PC with both key and transaction ids,
     * or FRAUD with both document id and type. Other types, or a null data Bundle, give false.
     */
    public final boolean hasActionPayload() {
        final boolean has_code = type == PushType.CODE &&
                data != null &&
                !TextUtils.isEmpty(data.getString(PushField.AUTH_CODE.name()));
        final boolean has_pc = type == PushType.PC &&
                data != null &&
                !TextUtils.isEmpty(data.getString(PushField.PC_KEY_ID.name())) &&
                !TextUtils.isEmpty(data.getString(PushField.PC_TRANSACTION_ID.name()));
        final boolean has_fraud = type == PushType.FRAUD &&
                data != null &&
                !TextUtils.isEmpty(data.getString(PushField.FRAUD_DOC_ID.name())) &&
                !TextUtils.isEmpty(data.getString(PushField.FRAUD_DOC_TYPE.name()));
        return has_code || has_pc || has_fraud;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof PushMessage) {
            final PushMessage tmp = (PushMessage) o;
            // Only the creation time in milliseconds is compared, so type, text and payload play
            // no part.
            return timestamp == tmp.timestamp;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit timestamp into 32 bits, the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (timestamp ^ (timestamp >>> 32));
    }
}
