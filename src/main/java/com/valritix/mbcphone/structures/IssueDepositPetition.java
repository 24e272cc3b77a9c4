/*
 * Deposit-opening petition built on the investment petition base. The constructor adds defaults
 * for the source, refund and interest bank choices and for the deposit options. appendFields
 * writes all inherited fields first and then these in a fixed order. The three *BankAnother flags
 * are seeded as "0" and written through appendInt, so they come out as integer text, while the
 * rest are written as strings.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// -----------------------------------------------------------------------------
public class IssueDepositPetition extends IssueInvestmentPetition {
    // ----------------------------------------------------------------------------
    public IssueDepositPetition(Parcel parcel) {
        super(parcel);
    }

    public IssueDepositPetition() {
        super();

        // The flags are stored as the string "0". appendInt reads them through getIdValue and
        // asInteger(0), so a non-numeric value would also be written as "0".
        setFieldValue( "0", "SourceBankAnother" );
        setFieldValue( "0", "RefundBankAnother" );
        setFieldValue( "", "RefundBankBIC" );
        setFieldValue( "", "RefundBankName" );
        setFieldValue( "", "RefundAccount" );
        setFieldValue( "0", "InterestBankAnother" );
        setFieldValue( "", "InterestBankBIC" );
        setFieldValue( "", "InterestBankName" );
        setFieldValue( "", "InterestAccount" );

        setFieldValue("","Replenishment");
        setFieldValue("","PartialWithdrawal");
        setFieldValue("","Capitalization");
    }

    // ----------------------------------------------------------------------------
    @Override
    public final String getFormName() {
        return "IssueDepositPetition"; // form name
    }

    // ----------------------------------------------------------------------------
    @Override
    public final String getDocumentType() {
        return "NewDepositPetition";
    }

    public static final Parcelable.Creator<IssueDepositPetition> CREATOR = new StructureCreator( 19 );

    // ----------------------------------------------------------------------------
    @Override
    public final void appendFields( String prefix,
                                    Document doc,
                                    Element root ) throws Exception {
        // Inherited elements come first. The deposit-specific elements follow in exactly the order
        // of the calls below.
        super.appendFields( "p", doc,
                            root );

        appendInt( doc,
                   root,
                   "SourceBankAnother" );

        appendInt( doc,
                   root,
                   "RefundBankAnother" );
        appendField( doc, root, "RefundBankBIC" );
        appendField( doc, root, "RefundBankName" );
        appendField( doc, root, "RefundAccount" );
        appendInt( doc,
                   root,
                   "InterestBankAnother" );
        appendField( doc, root, "InterestBankBIC" );
        appendField( doc, root, "InterestBankName" );
        appendField( doc, root, "InterestAccount" );
        appendField(doc, root, "Replenishment" );
        appendField(doc, root, "PartialWithdrawal" );
        appendField(doc, root, "Capitalization" );

    }

}
