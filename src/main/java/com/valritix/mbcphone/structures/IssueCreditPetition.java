/*
 * Models a credit application as a meta-field document and serialises it to XML. The no-argument
 * constructor loads the "IssueCreditPetition" field set and seeds empty lists for attributes and
 * document blocks. The copying constructor then overwrites each field from another document,
 * rebuilding list contents element by element. appendFields writes the parent fields and the
 * scalar fields, then the two attribute lists, then one attachments group per other credit
 * organisation, then the common ("2") and financial ("1") groups. appendAttachmentGroup hands each
 * block's files to appendAttachments, and the accessors read meta fields with "", 0 or null
 * defaults.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import app.banking.StructureCreator;
import files.FileUtils;
import app.ui.list.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IssueCreditPetition extends BaseDocument {
    // ----------------------------------------------------------------------------
    public IssueCreditPetition(Parcel parcel) {
        super(parcel);
    }

    public IssueCreditPetition() {
        super();

        // The field set is loaded before the list seeding below, because the fallback in
        // setFieldValue writes only into meta fields that already exist.
        loadMetaFields( "IssueCreditPetition" );

        // Lists start empty rather than null, so a fresh petition serialises an empty
        // <attributes/> and an empty <attachments type="2"/> instead of omitting them.
        setFieldValue(new ArrayList<>(), "OtherCreditOrgBlocksList" );
        setFieldValue(new ArrayList<Attribute>(), "Attributes" );
        setFieldValue(new ArrayList<Attribute>(), "ExtraAttributes" );
        setFieldValue(
                new ArrayList<CreditDocs.Block>(),
                "FinancialDocumentsBlocksList" );
        setFieldValue(
                new ArrayList<CreditDocs.Block>(),
                "CommonDocumentsBlocksList" );
    }

    // ----------------------------------------------------------------------------
    @Override
    public final String getFormName() {
        throw null;
    }

    // ----------------------------------------------------------------------------
    @Override
    public final String getDocumentType() {
        return "CreditApplication";
    }

    public static final Parcelable.Creator<IssueCreditPetition> CREATOR = new StructureCreator(18);

    // ----------------------------------------------------------------------------
    @Override
    public final void appendAttachments( Document doc,
                                         Element root,
                                         List attachments ) {
        // A null list writes nothing, not even <files>. An empty list writes an empty <files/>
        // element.
        if ( attachments == null ) {
            return;
        }
        Element eFiles = doc.createElement( "files" );
        for ( Object o : attachments ) {
            // Each element must be a DocumentAttachment, or the cast throws ClassCastException.
            // Missing values fall back to "" through asString, so all four attributes are always
            // set.
            DocumentAttachment attachment = ( DocumentAttachment )o;
            Element eFile = doc.createElement( "file" );
            String id = attachment.getMetaField( "AttachmentID" ).asString( "" );
            String tempId = attachment.getMetaField( "AttachmentTempID" ).asString( "" );
            String name = attachment.getMetaField( "FileName" ).asString( "" );
            String comment = attachment.getMetaField( "Comment" ).asString( "" );
            // The body is read from the stored path when this runs, so the XML reflects the file
            // on disk at serialisation time, not when it was attached.
            String content = FileUtils.readFileContent( attachment.getMetaField( "FilePath" ).asString( "" ) );
            eFile.setAttribute( "id",
                                id );
            eFile.setAttribute( "tempId",
                                tempId );
            eFile.setAttribute( "name",
                                name );
            eFile.setAttribute( "comment",
                                comment );
            // the file body is embedded only when it could be read
            if ( content != null ) {
                eFile.setTextContent( content );
            }
            eFiles.appendChild( eFile );
        }
        // In appendAttachmentGroup, root is the block's <attachment> element, so the files nest
        // under their own block.
        root.appendChild( eFiles );
    }

    // ----------------------------------------------------------------------------
    @Override
    public final void appendFields( String prefix,
                                    Document doc,
                                    Element root ) throws Exception {
        // The parent's fields are written first, so their elements come before the petition
        // fields. The parent is given the prefix "p".
        super.appendFields( "p",
                            doc,
                            root );

        // Each call adds one element named after the field, and the elements appear in the order
        // of these calls. A field with no meta field still gets an element holding "".
        appendField( doc, root, "BranchBankRecordID" );
        appendField( doc, root, "CustomerBankRecordID" );
        appendField( doc, root, "BranchName" );
        appendField( doc, root, "BIC" );
        appendField( doc, root, "ProductId" );
        appendField( doc, root, "ProductName" );
        appendField( doc, root, "ProductType" );
        appendField( doc, root, "Amount" );
        appendField( doc, root, "CurrencyIsoCode" );
        appendField( doc, root, "Account" );
        appendField( doc, root, "Rate" );
        appendField( doc, root, "RateText" );
        appendField( doc, root, "IndRate" );
        appendField( doc, root, "Period" );
        appendField( doc, root, "PeriodUnit" );
        appendField( doc, root, "RepaymentId" );
        appendField( doc, root, "RepaymentName" );
        appendField( doc, root, "GoalId" );
        appendField( doc, root, "GoalName" );
        appendField( doc, root, "GoalDesc" );
        appendField( doc, root, "OpfId" );
        appendField( doc, root, "OpfName" );
        appendField( doc, root, "ProceedId" );
        appendField( doc, root, "ProceedFrom" );
        appendField( doc, root, "ProceedTo" );
        appendField( doc, root, "ProceedUnit" );
        appendField( doc, root, "ProvisionId" );
        appendField( doc, root, "ProvisionName" );
        appendField( doc, root, "PaymentDate" );
        appendField( doc, root, "ContactPersonName" );
        appendField( doc, root, "ContactPersonPhone" );
        appendField( doc, root, "HasAgree" );
        appendField( doc, root, "BankInquiryId" );
        appendField( doc, root, "BankComment" );
        appendField( doc, root, "ReviewTerm" );

        // Each Attribute becomes <attribute f=fieldName v=fieldValue>. extraText and enabled are
        // not written.
        List list = ( List )getMetaField( "Attributes" ).value;
        if ( list != null ) {
            Element eList = doc.createElement( "attributes" );
            for ( Object o : list ) {
                Attribute attr = ( Attribute )o;
                Element element = doc.createElement( "attribute" );
                element.setAttribute( "f",
                                      attr.fieldName );
                element.setAttribute( "v",
                                      attr.fieldValue );
                eList.appendChild( element );
            }
            root.appendChild( eList );
        }

        // Extra attributes also carry attributeId as "id" and are grouped under <additAttributes>.
        // A null list leaves out the whole group.
        list = ( List )getMetaField( "ExtraAttributes" ).value;
        if ( list != null ) {
            Element eList = doc.createElement( "additAttributes" );
            for ( Object o : list ) {
                Attribute attr = ( Attribute )o;
                Element element = doc.createElement( "additAttribute" );
                element.setAttribute( "id",
                                      attr.attributeId );
                element.setAttribute( "f",
                                      attr.fieldName );
                element.setAttribute( "v",
                                      attr.fieldValue );
                eList.appendChild( element );
            }
            root.appendChild( eList );
        }

        // прочие кредитные организации
        list = ( List )getMetaField( "OtherCreditOrgBlocksList" ).value;
        // Each CreditDocs entry gives its own <attachments> group. Its "Type" falls back to "3"
        // when it has no value, which keeps it apart from the common "2" and financial "1" groups
        // written below.
        if ( list != null ) {
            for ( Object o : list ) {
                CreditDocs creditDocs = ( CreditDocs )o;
                List blocksList = ( List )creditDocs.getMetaField( "BlocksList" ).value;
                appendAttachmentGroup( doc,
                                       root,
                                       creditDocs.getMetaField( "Type" ).asString( "3" ),
                                       creditDocs,
                                       blocksList );
            }
        }

        // общие документы
        appendAttachmentGroup( doc,
                               root,
                               "2",
                               null,
                               ( List )getMetaField( "CommonDocumentsBlocksList" ).value );
        // финансовые документы
        appendAttachmentGroup( doc,
                               root,
                               "1",
                               null,
                               ( List )getMetaField( "FinancialDocumentsBlocksList" ).value );
    }

    // ----------------------------------------------------------------------------
    public final void appendAttachmentGroup( Document doc,
                                             Element root,
                                             String type,
                                             CreditDocs creditDocs,
                                             List blocksList ) {
        // Nothing is written only when both inputs are null. The common and financial groups pass
        // null creditDocs, so for them a null block list suppresses the group and an empty list
        // gives an empty <attachments type="2"/> or <attachments type="1"/>.
        if ( creditDocs == null && blocksList == null ) {
            return;
        }
        // A null type gives type="" rather than leaving the attribute out.
        Element eDocs = doc.createElement( "attachments" );
        eDocs.setAttribute( "type",
                            ( type != null ) ? type : "" );

        // The bank attributes b, n, ac and cr appear only on groups for other credit
        // organisations. A missing value becomes "".
        if ( creditDocs != null ) {
            eDocs.setAttribute( "b",
                                creditDocs.getMetaField( "BankBic" ).asString( "" ) );
            eDocs.setAttribute( "n",
                                creditDocs.getMetaField( "BankName" ).asString( "" ) );
            eDocs.setAttribute( "ac",
                                creditDocs.getMetaField( "HasAccountInOtherCreditOrg" ).asString( "" ) );
            eDocs.setAttribute( "cr",
                                creditDocs.getMetaField( "HasCreditInOtherCreditOrg" ).asString( "" ) );
        }

        if ( blocksList != null ) {
            for ( Object o : blocksList ) {
                // Each entry must be a CreditDocs.Block. Its label becomes "id" and its
                // description becomes "name".
                CreditDocs.Block block = ( CreditDocs.Block )o;
                Element eBlock = doc.createElement( "attachment" );
                eBlock.setAttribute( "id",
                                     block.label );
                eBlock.setAttribute( "name",
                                     block.description );

                // The resulting nesting is attachments, then attachment, then files, then file. A
                // block with null attachments gets no <files> child.
                appendAttachments( doc,
                                   eBlock,
                                   block.attachments );

                eDocs.appendChild( eBlock );
            }
        }

        // A group with creditDocs but a null block list is still appended, carrying only its bank
        // attributes.
        root.appendChild( eDocs );
    }

    /**
     * Builds the element through the parent's createFieldElement with prefix "p". The value comes
     * from getStringValue, so an unknown name yields "".
     */
    public final void appendField( Document doc,
                                   Element root,
                                   String fieldName ) throws Exception {
        root.appendChild( createFieldElement( doc,
                                              fieldName,
                                              getStringValue( fieldName ),
                                              "p" ) );
    }

    /**
     * Reads the "Amount" meta field through UiUtils.fieldValue with default 0.0. It returns 0.0
     * when that field is absent.
     */
    public final double getAmount( String fieldName ) {
        BaseMetaField field = getMetaField( "Amount" );
        return ( field != null ) ? UiUtils.fieldValue( 0.0,
                                                       field ) : 0.0;
    }

    @Override
    public final boolean setFieldValue( Object value,
                                        String fieldName ) {
        if ( super.setFieldValue( value,
                                  fieldName ) ) {
            return true;
        }

        // When the parent does not take the value (it leaves the meta field empty), it is written
        // straight into the meta field. Unknown field names are ignored and give false.
        BaseAbstractField field = getMetaField( fieldName );
        // A field that already holds a value is not overwritten here. For a name the parent
        // rejects, only the first non-null write sticks, and later calls return false.
        if ( field != null && field.value == null ) {
            field.value = value;
            return true;
        }
        return false;
    }

    /**
     * The meta field wins when it exists, and asInteger(0) gives 0 for an empty or non-numeric
     * value. The parent is consulted only for names without a meta field.
     */
    @Override
    public final int getIdValue( String fieldName ) {
        BaseAbstractField field = getMetaField( fieldName );
        return ( field != null ) ?
               field.asInteger( 0 ) :
               super.getIdValue( fieldName );
    }

    /**
     * An empty value yields null rather than 0, so callers must null-check the result.
     */
    @Override
    public final Long getLongValue( String fieldName ) {
        BaseAbstractField field = getMetaField( fieldName );
        return ( field != null ) ?
               field.asLong( null ) :
               super.getLongValue( fieldName );
    }

    /**
     * Unlike the other two accessors, this one does not fall back to the parent. Unknown names
     * give "".
     */
    @Override
    public final String getStringValue( String fieldName ) {
        BaseAbstractField field = getMetaField( fieldName );
        return ( field != null ) ?
               field.asString( "" ) :
               "";
    }

    // ---------------------------------------------------------------------------------------------
    public IssueCreditPetition( BaseDocument doc ) {
        // this() runs first so the meta fields and empty lists exist before values are copied over
        // them.
        this();

        // List fields get new lists holding new element objects, so edits to the copy's lists
        // leave the source's lists untouched. Every other value is passed on as the same
        // reference.
        for ( Object o : doc.metaFields.entrySet() ) {
            Map.Entry entry = ( Map.Entry )o;
            String key = ( String )entry.getKey();
            BaseMetaField field = (BaseMetaField) entry.getValue();
            switch ( key ) {
                case "Attributes":
                case "ExtraAttributes":
                    List<Attribute> a = 
                        (List<Attribute>) (field.value);
                    // A null source list becomes an empty list. Otherwise the new list is sized to
                    // the source.
                    List<Attribute> list = new ArrayList<>((a != null) ? a.size() : 0);
                    if ( a != null ) {
                        for (Attribute attribute: a) {
                            list.add( new Attribute( attribute ) );
                        }
                    }
                    setFieldValue(list,key);
                    break;
                case "OtherCreditOrgBlocksList":
                    List<CreditDocs> c =
                        (List<CreditDocs>) (field.value);
                    List<CreditDocs> listCredits = new ArrayList<CreditDocs>((c != null) ? c.size() : 0);
                    if ( c != null ) {
                        for (CreditDocs creditDoc : c) {
                            // Each organisation entry is rebuilt field by field. Its BlocksList
                            // must be non-null here, because blocks.size() is called on it
                            // directly.
                            CreditDocs newOne = new CreditDocs();
                            newOne.setFieldValue( creditDoc.getMetaField( "Type" ).value, "Type" );
                            newOne.setFieldValue( creditDoc.getMetaField( "BankBic" ).value, "BankBic" );
                            newOne.setFieldValue( creditDoc.getMetaField( "BankName" ).value, "BankName" );
                            newOne.setFieldValue( creditDoc.getMetaField( "HasAccountInOtherCreditOrg" ).value, "HasAccountInOtherCreditOrg" );
                            newOne.setFieldValue( creditDoc.getMetaField( "HasCreditInOtherCreditOrg" ).value, "HasCreditInOtherCreditOrg" );
                            List<CreditDocs.Block> blocks = (List<CreditDocs.Block>) (creditDoc.getMetaField( "BlocksList" ).value);
                            List<CreditDocs.Block> blockCopies = new ArrayList<>( blocks.size() );
                            for (CreditDocs.Block block : blocks) {
                                blockCopies.add( new CreditDocs.Block( block ) );
                            }
                            newOne.setFieldValue( blockCopies, "BlocksList" );
                            listCredits.add( newOne );
                        }
                    }
                    setFieldValue(listCredits,key );
                    break;
                case "FinancialDocumentsBlocksList":
                case "CommonDocumentsBlocksList":
                    List<CreditDocs.Block> cd = 
                        (List<CreditDocs.Block>) (field.value);
                    List<CreditDocs.Block> listCommon = new ArrayList<>((cd != null) ? cd.size() : 0);
                    if ( cd != null ) {
                        for (CreditDocs.Block block: cd) {
                            listCommon.add( new CreditDocs.Block( block ) );
                        }
                    }
                    setFieldValue(listCommon,key );
                    break;
                default:
                    setFieldValue(field.value,key );
                    break;
            }
        }

    }


    // ---------------------------------------------------------------------------------------------
    public static class Attribute implements Parcelable {
        /**
         * fieldName and fieldValue are serialised as "f" and "v", and attributeId as "id" for
         * extra attributes. extraText and enabled travel only through copies and parcels.
         */
        public String fieldName;
        public String fieldValue;
        public String extraText;
        public String attributeId;
        public boolean enabled;

        public Attribute() {
        }

        // ------------------------------------------------------------------
        public Attribute(Attribute other) {
            // All five fields are copied. The strings are shared, which is harmless because they
            // are immutable.
            this.attributeId = other.attributeId;
            this.fieldName = other.fieldName;
            this.fieldValue = other.fieldValue;
            this.extraText = other.extraText;
            this.enabled = other.enabled;
        }


        // -------------------------------------------------------------------
        public Attribute( Parcel parcel ) {
            // The read order must match writeToParcel exactly: attributeId, fieldName, fieldValue,
            // extraText, then the enabled byte.
            attributeId = parcel.readString();
            fieldName = parcel.readString();
            fieldValue = parcel.readString();
            extraText = parcel.readString();
            // Any non-zero byte reads as true. writeToParcel writes only 1 or 0.
            enabled = parcel.readByte() != 0;
        }

    // ------------------------------------------------------------------------
        @Override
        public final int describeContents() { return 0; }

    // ------------------------------------------------------------------------
        @Override
        public final void writeToParcel( Parcel parcel, int flags) {
            // Keep this order in step with the Parcel constructor, or the fields will be read into
            // the wrong members.
            parcel.writeString( attributeId );
            parcel.writeString( fieldName );
            parcel.writeString( fieldValue );
            parcel.writeString( extraText );
            parcel.writeByte((byte) ( enabled ? 1 : 0 ) );
        }

        // ------------------------------------------------------------------------
        public static final Parcelable.Creator<Attribute> CREATOR = new IssueCreditPetitionAttributeCreator();
    }
}
