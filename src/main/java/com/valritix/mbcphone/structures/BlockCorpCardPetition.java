/*
 * Holds a request to block a corporate card: reason id and texts, an another-reason flag, a
 * temporary-blocking flag, a block type, and start and end dates, all in meta fields. The
 * constructor sets the defaults. appendFields sends the reason fields, the another-reason flag,
 * both dates and the block type as p elements after the CorpCardPetition fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BlockCorpCardPetition extends CorpCardPetition {
    public static final Creator<BlockCorpCardPetition> CREATOR = new android.support.v4.media.a_2(22);

    @Override
    public final String getFormName() {
        return "BlockCorpCardPetition";
    }

    public BlockCorpCardPetition(Parcel parcel) {
        super(parcel);
    }

    /**
     * A new petition is a permanent block with no dates, no reason and both flags set to 0.
     */
    public BlockCorpCardPetition() {
        setFieldValue("", "ReasonId");
        setFieldValue("", "ReasonText");
        setFieldValue("", "ReasonFullText");
        setFieldValue(Integer.valueOf(0), "AnotherReason");
        setFieldValue(Integer.valueOf(0), "IsTemporaryBlocking");
        setFieldValue("PERMANENT", "BlockTypeSystemName");
        setFieldValue(null, "StartBlockDate");
        setFieldValue(null, "EndBlockDate");
    }

    @Override
    public final String getDocumentType() {
        return "CorpCardBlock";
    }

    @Override
    public final void appendFields(String tagName, Document document, Element element) throws Exception {
        super.appendFields("p", document, element);
        // A null from getStringValue would make createFieldElement throw, so these string fields
        // must hold text, even if it is empty.
        element.appendChild(createFieldElement(document, "ReasonId", getStringValue("ReasonId"), "p"));
        element.appendChild(createFieldElement(document, "ReasonText", getStringValue("ReasonText"), "p"));
        element.appendChild(createFieldElement(document, "ReasonFullText", getStringValue("ReasonFullText"), "p"));
        element.appendChild(createFieldElement(document, "AnotherReason", String.valueOf(getIdValue("AnotherReason")), "p"));
        Long startBlockDate = getLongValue("StartBlockDate");
        Long endBlockDate = getLongValue("EndBlockDate");
        // A missing date is sent as ""; a set date is sent as its millisecond count.
        element.appendChild(createFieldElement(document, "StartBlockDate", startBlockDate != null ? String.valueOf(startBlockDate) : "", "p"));
        element.appendChild(createFieldElement(document, "EndBlockDate", endBlockDate != null ? String.valueOf(endBlockDate) : "", "p"));
        element.appendChild(createFieldElement(document, "BlockTypeSystemName", getStringValue("BlockTypeSystemName"), "p"));
    }
}
