/*
 * Represents one correspondence message as twelve string fields, all empty by default, that can be
 * filled from named values, from a FreeDocumentFromBank, or from a Parcel. Both the no-argument
 * constructor and the FreeDocumentFromBank constructor load the "Conversation" meta fields before
 * assigning values. toContentValues2 writes a row whose keys mostly mirror the incoming names,
 * while getFieldValues reports only the fields a caller lists as edited. The Parcel constructor
 * and writeToParcel share one field order, which differs from the declaration order.
 */
package com.valritix.mbcphone.structures;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.banking.StructureCreator2;

/**
 * Сообщение переписки.
 */
public class Conversation extends BaseDictionaryData {
    public static final Parcelable.Creator<Conversation> CREATOR = new StructureCreator2(2);
    /** Идентификатор клиента */
    public String customerId;
    /** Заголовок сообщения */
    public String title2;
    /** Вложения сообщения */
    public String attachments;
    /** Тип переписки */
    public String conversationType;
    /** Тип сообщения */
    public String messageType;
    /** Текст сообщения */
    public String text;
    /** Дата сообщения */
    public String date;
    /** Статус сообщения */
    public String status;
    /** Признак возможности ответа */
    public String canReply;
    /** Идентификатор филиала банка */
    public String branchBankRecordId;
    /** Идентификатор диалога */
    public String conversationId;
    /** Признак подписи для типа сообщения */
    public String signForMessageType;

    public Conversation() {
        // Meta fields are loaded first, and the plain fields start as empty strings rather than
        // null, so a fresh message exports empty strings.
        loadMetaFields("Conversation");
        this.customerId = "";
        this.title2 = "";
        this.attachments = "";
        this.conversationType = "";
        this.messageType = "";
        this.text = "";
        this.date = "";
        this.status = "";
        this.canReply = "";
        this.branchBankRecordId = "";
        this.conversationId = "";
        this.signForMessageType = "";
    }

    @Override
    public final void setStringField(String fieldName, String value) {
        // Incoming names carry a Message prefix and are matched ignoring case; MessageCustomerId
        // maps to customerId and MessageTitle maps to title2. A null value is stored as is.
        if ("MessageCustomerId".equalsIgnoreCase(fieldName)) {
            this.customerId = value;
        } else if ("MessageTitle".equalsIgnoreCase(fieldName)) {
            this.title2 = value;
        } else if ("MessageAttachments".equalsIgnoreCase(fieldName)) {
            this.attachments = value;
        } else if ("MessageType".equalsIgnoreCase(fieldName)) {
            this.messageType = value;
        } else if ("MessageText".equalsIgnoreCase(fieldName)) {
            this.text = value;
        } else if ("MessageDate".equalsIgnoreCase(fieldName)) {
            this.date = value;
        } else if ("MessageStatus".equalsIgnoreCase(fieldName)) {
            this.status = value;
        } else if ("MessageCanReply".equalsIgnoreCase(fieldName)) {
            this.canReply = value;
        } else if ("MessageConversationType".equalsIgnoreCase(fieldName)) {
            this.conversationType = value;
        } else if ("MessageBranchBankRecordId".equalsIgnoreCase(fieldName)) {
            this.branchBankRecordId = value;
        } else if ("MessageConversationId".equalsIgnoreCase(fieldName)) {
            this.conversationId = value;
        } else if ("MessageSignForMessageType".equalsIgnoreCase(fieldName)) {
            this.signForMessageType = value;
        } else if ("Version".equalsIgnoreCase(fieldName)) {
            // Version is routed to setVersion instead of the base setter; any other name,
            // including an unprefixed Title, falls through to the base class.
            setVersion(value);
        } else {
            super.setStringField(fieldName, value);
        }
    }

    @Override
    public final ContentValues toContentValues2() {
        super.toContentValues2();
        // Only the base ID key is removed here, so any Version or timestamp keys the base adds
        // stay in the row.
        this.contentValues.remove("ID");
        // The customer id is stored under Customer_ID, the only key that differs from the name
        // setStringField accepts for it (MessageCustomerId).
        this.contentValues.put("Customer_ID", this.customerId);
        this.contentValues.put("MessageTitle", this.title2);
        this.contentValues.put("MessageAttachments", this.attachments);
        this.contentValues.put("MessageType", this.messageType);
        this.contentValues.put("MessageText", this.text);
        this.contentValues.put("MessageDate", this.date);
        this.contentValues.put("MessageStatus", this.status);
        this.contentValues.put("MessageCanReply", this.canReply);
        this.contentValues.put("MessageConversationType", this.conversationType);
        this.contentValues.put("MessageBranchBankRecordId", this.branchBankRecordId);
        this.contentValues.put("MessageConversationId", this.conversationId);
        this.contentValues.put("MessageSignForMessageType", this.signForMessageType);
        return this.contentValues;
    }

    @Override
    public final HashMap getFieldValues(ArrayList editedFields) {
        // Each edited field whose name matches one of the twelve Message names, ignoring case,
        // adds its current value under the canonical spelling; duplicates in the list overwrite
        // the same key and unknown names are ignored. For example, edited fields named messagetext
        // and Foo give a map with the single key MessageText.
        HashMap<String, Object> values = new HashMap<>();
        Iterator it = editedFields.iterator();
        while (it.hasNext()) {
            DictionaryField field = (DictionaryField) it.next();
            if (field.name.equalsIgnoreCase("MessageCustomerId")) {
                values.put("MessageCustomerId", this.customerId);
            } else if (field.name.equalsIgnoreCase("MessageTitle")) {
                values.put("MessageTitle", this.title2);
            } else if (field.name.equalsIgnoreCase("MessageAttachments")) {
                values.put("MessageAttachments", this.attachments);
            } else if (field.name.equalsIgnoreCase("MessageType")) {
                values.put("MessageType", this.messageType);
            } else if (field.name.equalsIgnoreCase("MessageText")) {
                values.put("MessageText", this.text);
            } else if (field.name.equalsIgnoreCase("MessageDate")) {
                values.put("MessageDate", this.date);
            } else if (field.name.equalsIgnoreCase("MessageStatus")) {
                values.put("MessageStatus", this.status);
            } else if (field.name.equalsIgnoreCase("MessageCanReply")) {
                values.put("MessageCanReply", this.canReply);
            } else if (field.name.equalsIgnoreCase("MessageConversationType")) {
                values.put("MessageConversationType", this.conversationType);
            } else if (field.name.equalsIgnoreCase("MessageBranchBankRecordId")) {
                values.put("MessageBranchBankRecordId", this.branchBankRecordId);
            } else if (field.name.equalsIgnoreCase("MessageConversationId")) {
                values.put("MessageConversationId", this.conversationId);
            } else if (field.name.equalsIgnoreCase("MessageSignForMessageType")) {
                values.put("MessageSignForMessageType", this.signForMessageType);
            }
        }
        // An empty result becomes null, so a caller can treat null as meaning nothing relevant was
        // edited.
        if (values.size() > 0) {
            return values;
        }
        return null;
    }

    public Conversation(Parcel source) {
        // Reads messageType before text and conversationType after canReply; this order must match
        // writeToParcel, not the field declarations.
        super(source);
        this.customerId = source.readString();
        this.title2 = source.readString();
        this.attachments = source.readString();
        this.messageType = source.readString();
        this.text = source.readString();
        this.date = source.readString();
        this.status = source.readString();
        this.canReply = source.readString();
        this.conversationType = source.readString();
        this.branchBankRecordId = source.readString();
        this.conversationId = source.readString();
        this.signForMessageType = source.readString();
    }

    // Только для FreeDocumentFromBank
    public Conversation(FreeDocumentFromBank arrived) {
        // Copies an incoming bank document into a message: the customer comes from its
        // customerBankRecordId field, attachments stay empty and conversationType is fixed to
        // FreeDocFromBank. Every other value is read from a meta field of the source, with an
        // empty string passed to asString as the default; the source keys (Title, Message,
        // DocumentDate, BranchID and so on) differ from the Message-prefixed names used elsewhere.
        loadMetaFields("Conversation");
        this.customerId = arrived.customerBankRecordId;
        this.title2 = arrived.getMetaField("Title").asString("");
        this.attachments = "";
        this.conversationType = "FreeDocFromBank";
        this.messageType = arrived.getMetaField("MessageType").asString("");
        this.text = arrived.getMetaField("Message").asString("");
        this.date = arrived.getMetaField("DocumentDate").asString("");
        this.status = arrived.getMetaField("Status").asString("");
        this.canReply = arrived.getMetaField("CanReply").asString("");
        this.branchBankRecordId = arrived.getMetaField("BranchID").asString("");
        this.conversationId = arrived.getMetaField("ConversationID").asString("");
        this.signForMessageType = arrived.getMetaField("SignForMessageType").asString("");
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads; both must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(this.customerId);
        dest.writeString(this.title2);
        dest.writeString(this.attachments);
        dest.writeString(this.messageType);
        dest.writeString(this.text);
        dest.writeString(this.date);
        dest.writeString(this.status);
        dest.writeString(this.canReply);
        dest.writeString(this.conversationType);
        dest.writeString(this.branchBankRecordId);
        dest.writeString(this.conversationId);
        dest.writeString(this.signForMessageType);
    }

}
