/*
 * Concrete investment petition that only fixes its form name and document type. All of its fields,
 * defaults and XML output come from IssueInvestmentPetition.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;

// -----------------------------------------------------------------------------
public class IssueNsoPetition extends IssueInvestmentPetition {
    public IssueNsoPetition(Parcel parcel) {
        super(parcel);
    }

    public IssueNsoPetition() {
        super();
        loadMetaFields( getFormName() );
    }

    // ----------------------------------------------------------------------------
    @Override
    public final String getFormName() {
        // Must stay a constant, because the base constructor calls this before this class is
        // initialised.
        return "IssueNsoPetition"; // form name
    }

    // ----------------------------------------------------------------------------
    @Override
    public final String getDocumentType() {
        return "MinBalance";
    }

    public static final Parcelable.Creator<IssueNsoPetition> CREATOR = new StructureCreator( 20 );
}
