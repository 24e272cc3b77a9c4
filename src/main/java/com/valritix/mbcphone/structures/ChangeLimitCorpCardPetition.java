/*
 * Models a corporate-card petition to change limits, adding a "Limits" list to what the base
 * petition holds. The constructor seeds that list as empty. appendFields writes the base fields
 * first, then a "Limits" element whose rows appendLimitRows builds from the list.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChangeLimitCorpCardPetition extends CorpCardPetition {

    public ChangeLimitCorpCardPetition(Parcel parcel) {
        super(parcel);
    }

    public ChangeLimitCorpCardPetition() {
        super();
        // A new petition starts with an empty list, so appendFields has a List to hand to
        // appendLimitRows.
        setFieldValue(new ArrayList<>(), "Limits");
    }

    public static final Parcelable.Creator<ChangeLimitCorpCardPetition> CREATOR = new android.support.v4.media.a_2(24);

    @Override
    public final void appendFields(String fieldNameSpace, Document document, Element parentElement) throws Exception {
        super.appendFields("p", document, parentElement);

        // appendChild returns the node it appended, so the rows go under the new empty "Limits"
        // element rather than directly under parentElement. The stored value is cast to List, so
        // any other type throws ClassCastException.
        appendLimitRows(document, parentElement.appendChild(
                createFieldElement(document, "Limits", "", "p")
        ), (List) getMetaField("Limits").value);
    }

    @Override
    public final String getDocumentType() {
        // This type code differs from the form name returned by getFormName.
        return "CorpCardLimitChange";
    }

    @Override
    public final String getFormName() {
        return "ChangeLimitCorpCardPetition";
    }
}
