/*
 * Credit documents structure: a list of blocks, each with a label, a description and attachments.
 * The no-argument constructor loads meta fields and seeds BlocksList with an empty list. Blocks
 * travel across a Parcel and can be deep-copied.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.banking.StructureCreator2;

/**
 * Кредитные документы: список блоков с вложениями.
 */
public class CreditDocs extends BaseStructure {
    public static final Parcelable.Creator<CreditDocs> CREATOR = new StructureCreator2(14);

    public static class Block implements Parcelable {
        /**
         * Parceling of blocks is handled by CreditDocsBlockCreator.
         */
        public static final Creator<Block> CREATOR = new CreditDocsBlockCreator();

        public String label,
                description;
        public List<DocumentAttachment> attachments;

        public Block() {
            attachments = new ArrayList<>();
        }

        /**
         * Reads label, description and attachments in the order writeToParcel writes them, and the
         * attachments come back as a new list built with DocumentAttachment.CREATOR.
         */
        public Block(Parcel parcel) {
            label = parcel.readString();
            description = parcel.readString();
            attachments = parcel.createTypedArrayList(DocumentAttachment.CREATOR);
        }

        /**
         * Each attachment is copied with its copy constructor, so the new block does not share
         * attachment objects with the original. A null or empty original list yields an empty
         * list.
         */
        public Block(Block original) {
            label = original.label;
            description = original.description;
            attachments = new ArrayList<>();

            if (original.attachments != null && !original.attachments.isEmpty())
                for (DocumentAttachment item : original.attachments)
                    attachments.add(new DocumentAttachment(item));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeString(description);
            dest.writeTypedList(attachments);
        }
    }

    @Override
    public String getDocumentType() {
        return "CreditDocs";
    }

    public CreditDocs(Parcel parcel) {
        super(parcel);
    }

    public CreditDocs() {
        super();
        loadMetaFields(getFormName());
        // BlocksList is set to an empty list after the meta fields are loaded, so the field holds
        // a list from the start.
        setFieldValue(new ArrayList<CreditDocs.Block>(), "BlocksList");
    }

    @Override
    public String getFormName() {
        return "CreditDocs";
    }
}
