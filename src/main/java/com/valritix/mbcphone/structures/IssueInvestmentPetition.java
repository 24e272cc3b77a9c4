/*
 * Shared base for petitions whose subclasses supply the form name and document type. The
 * constructor loads the meta-field set named by getFormName() and then seeds default values.
 * appendFields writes the parent's fields followed by the common investment fields: integer fields
 * go through appendInt, and the two placement dates are written by hand as numeric text. The
 * accessors read meta fields directly with "", 0 or null defaults, falling back to the parent for
 * unknown names where it applies.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import app.ui.list.UiUtils;
import util.ValueParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// -----------------------------------------------------------------------------
public abstract class IssueInvestmentPetition extends BaseDocument {
    // ----------------------------------------------------------------------------
    public IssueInvestmentPetition(Parcel parcel) {
        super(parcel);
    }

    public IssueInvestmentPetition() {
        super();
        // getFormName() is called from this constructor before any subclass field is initialised,
        // so overrides must return a constant, as the subclasses shown do.
        loadMetaFields( getFormName() );

        setFieldValue( "", "BranchName" );
        setFieldValue( "", "BIC" );
        setFieldValue( "", "Account" );
        setFieldValue( "", "ProductId" );
        setFieldValue( "", "ProductName" );
        setFieldValue( "", "ProductDesc" );
        // Amount is seeded as a double 0.0, not as a string like the surrounding fields.
        setFieldValue( 0.0, "Amount" );
        setFieldValue( "", "CurrCodeISO" );
        setFieldValue( "", "ExpectedIncome" );
        setFieldValue( "", "InterestRate" );
        setFieldValue( "", "PlacementPeriodEditable" );
        // The dates start as null, so getLongValue returns null and appendFields writes an empty
        // element for them.
        setFieldValue( null, "PlacementPeriodStartDate" );
        setFieldValue( null, "PlacementPeriodEndDate" );
        setFieldValue( "", "ContactPersonName" );
        setFieldValue( "", "ContactPersonPhone" );
        setFieldValue( "", "CommentAllowed" );
        setFieldValue( "", "Comment" );
        setFieldValue( "", "BankAgreementId" );
        setFieldValue( "", "BankAgreementTerms" );
    }

    // ----------------------------------------------------------------------------
    @Override
    public void appendFields( String prefix,
                              Document doc,
                              Element root ) throws Exception {
        super.appendFields( "p", doc,
                            root );

        appendField( doc, root, "CustomerBankRecordID" );
        appendField( doc, root, "BranchName" );
        appendField( doc, root, "BranchBankRecordID" );
        appendField( doc, root, "BIC" );
        appendField( doc, root, "Account" );
        appendField( doc, root, "ProductId" );
        appendField( doc, root, "ProductName" );
        appendField( doc, root, "ProductDesc" );
        appendField( doc, root, "Amount" );
        appendField( doc, root, "CurrCodeISO" );
        appendField( doc, root, "InterestRate" );
        // PlacementPeriod is not seeded above. appendInt still writes "0" for it while it is
        // missing or non-numeric.
        appendInt( doc,
                   root,
                   "PlacementPeriod" );
        // A stored Long is written as decimal text, for example 12345 becomes "12345". A null date
        // still produces its element, holding "".
        Long value = getLongValue( "PlacementPeriodStartDate" );
        root.appendChild( createFieldElement( doc, "PlacementPeriodStartDate", ( value != null ) ? value.toString() : "", "p" ) );
        value = getLongValue( "PlacementPeriodEndDate" );
        root.appendChild( createFieldElement( doc, "PlacementPeriodEndDate", ( value != null ) ? value.toString() : "", "p" ) );
        appendField( doc, root, "ContactPersonName" );
        appendField( doc, root, "ContactPersonPhone" );
        appendField( doc, root, "Comment" );
        appendField( doc, root, "PaymentPeriodicity" );
        appendField( doc, root, "PaymentPeriodicityId" );
        appendField( doc, root, "EarlyTermination" );
        appendField( doc, root, "Autoprolongation" );
        appendField( doc, root, "Prolongation" );
    }

    /**
     * Writes the integer as text, so a stored "7" gives "7" and "" gives "0" through getIdValue's
     * asInteger(0).
     */
    public final void appendInt( Document doc,
                                 Element root,
                                 String fieldName ) throws Exception {
        root.appendChild( createFieldElement( doc,
                                              fieldName,
                                              String.valueOf( getIdValue( fieldName ) ),
                                              "p" ) );
    }

    public final void appendField( Document doc,
                                   Element root,
                                   String fieldName ) throws Exception {
        root.appendChild( createFieldElement( doc,
                                              fieldName,
                                              getStringValue( fieldName ),
                                              "p" ) );
    }

    /**
     * Reads the named field through UiUtils.fieldValue with default 0.0, and returns 0.0 when the
     * field does not exist.
     */
    public final double getAmount( String fieldName ) {
        BaseMetaField field = getMetaField( fieldName );
        return ( field != null ) ? UiUtils.fieldValue( 0.0,
                                                       field ) : 0.0;
    }

    public final float getInterestRate() {
        float result = 0;
        BaseAbstractField field = getMetaField( "InterestRate" );
        // The value is parsed from its toString form, so both a string "7.5" and a numeric 7.5
        // give 7.5f. A missing field, a null value or unparsable text gives 0.
        if ( field != null && field.value != null ) {
            result = ValueParser.parseFloat( field.value.toString(),
                                             0.0F );
        }
        return result;
    }

    @Override
    public final int getIdValue( String fieldName ) {
        // The meta field takes precedence whenever it exists. The parent is asked only when
        // getMetaField finds nothing.
        BaseAbstractField field = getMetaField( fieldName );
        return ( field != null ) ?
               field.asInteger( 0 ) :
               super.getIdValue( fieldName );
    }

    @Override
    public final Long getLongValue( String fieldName ) {
        BaseAbstractField field = getMetaField( fieldName );
        // An existing field with no usable value yields null, not 0.
        return ( field != null ) ?
               field.asLong( null ) :
               super.getLongValue( fieldName );
    }

    @Override
    public final String getStringValue( String fieldName ) {
        BaseAbstractField field = getMetaField( fieldName );
        // Unknown names give "" without consulting the parent.
        return ( field != null ) ?
               field.asString( "" ) :
               "";
    }
}
