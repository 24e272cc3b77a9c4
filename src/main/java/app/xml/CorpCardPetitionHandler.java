/*
 * Parses the XML of one corporate card petition or bank document into a document object, choosing
 * the object type and the field conversions from documentKind, which is fixed at construction. For
 * every kind, an f element carries one field as an n name and a v value, and applyAttributes
 * converts v and stores it on document under n. Kinds 1 and 2 create document lazily through
 * ensureDocument and also read s elements into attachment structures appended to the document's
 * Attachments meta field. The other kinds create their petition type on the first f element. Kind
 * 1 also copies the inherited addParams onto the document when addparams closes.
 */
package app.xml;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.BlockCorpCardPetition;
import com.valritix.mbcphone.structures.DocFromBank;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.structures.ReissueCorpCardPetition;
import com.valritix.mbcphone.structures.UnblockCorpCardPetition;
import com.valritix.mbcphone.structures.UsingAbroadCorpCardPetition;

import java.util.List;

import org.xml.sax.Attributes;

import util.ValueParser;

public final class CorpCardPetitionHandler extends AbstractDocumentHandler {

    // 0 block card, 1 document from bank, 2 additional account, 3 reissue card, 4 unblock card, other using abroad
    public final int documentKind;

    /**
     * The kind cannot change afterwards, so one handler instance parses only one document type;
     * the comment on documentKind gives the mapping.
     */
    public CorpCardPetitionHandler(int type) {
        this.documentKind = type;
    }

    @Override
    public final void startElement(String uri, String localName, String tag, Attributes attrs) {
        // Kinds 1 and 2 match element names case-sensitively and let super see the element first,
        // while kinds 0, 3, 4 and the default match f ignoring case and create document before
        // super sees it.
        switch (documentKind){
            case 2: {
                super.startElement(uri, localName, tag, attrs);
                if (localName.equals("f")) {
                    // ensureDocument picks the document type from documentKind, so kind 2 gets an
                    // IssueAdditionalAccountPetition here.
                    ensureDocument();
                    applyAttributes(attrs);
                } else if (localName.equals("s")) {
                    ensureDocument();
                    BaseStructure attach = new DocumentAttachment();
                    // Attribute names are matched exactly as written here, so an upper-case C or
                    // SKB is ignored, whereas kind 1 lower-cases them first. c, j and i are copied
                    // as text, skb is parsed as a double with 0.0 passed as the default, and any
                    // other attribute is dropped.
                    for (int i = 0; i < attrs.getLength(); i++) {
                        String n = attrs.getLocalName(i);
                        String v = attrs.getValue(i);
                        String attrName = null;
                        switch (n) {
                            case "c":
                                attrName = "CRC";
                                break;
                            case "j":
                                attrName = "AttachmentID";
                                break;
                            case "i":
                                attrName = "FileName";
                                break;
                            case "skb":
                                // FileSize is set directly as a number, so attrName stays null and
                                // the string copy below is skipped for skb.
                                attach.setFieldValue(ValueParser.parseDouble(v, 0.0), "FileSize");
                                break;
                        }
                        if (attrName != null) {
                            attach.setFieldValue(v, attrName);
                        }
                    }
                    // Attachments read from s elements are marked as templates with the text "1";
                    // the append that follows needs the document's Attachments meta field to hold
                    // a List.
                    attach.setFieldValue("1", "IsTemplate");
                    ((List) document.getMetaField("Attachments").value).add(attach);
                }
                break;
            }
            case 1: {
                super.startElement(uri, localName, tag, attrs);
                if (localName.equals("f")) {
                    ensureDocument();
                    applyAttributes(attrs);
                } else if (localName.equals("s")) {
                    ensureDocument();
                    BaseStructure attach = new DocumentAttachment();
                    for (int i = 0; i < attrs.getLength(); i++) {
                        // Lower-casing lets J, SKB and other upper-case attribute names map the
                        // same way as their lower-case forms.
                        String n = attrs.getLocalName(i).toLowerCase();
                        String v = attrs.getValue(i);
                        String attrName = null;
                        switch (n) {
                            case "c":
                                attrName = "CRC";
                                break;
                            case "j":
                                attrName = "AttachmentID";
                                break;
                            case "i":
                                attrName = "FileName";
                                break;
                            case "skb":
                                attach.setFieldValue(ValueParser.parseDouble(v, 0.0), "FileSize");
                                break;
                        }
                        if (attrName != null) {
                            attach.setFieldValue(v, attrName);
                        }
                    }
                    attach.setFieldValue("1", "IsTemplate");
                    ((List) document.getMetaField("Attachments").value).add(attach);
                }
                break;
            }
            case 0: {
                // The petition is created only on the first f, so later f elements add fields to
                // the same object; if no f element arrives, document stays null.
                if (localName.equalsIgnoreCase("f")) {
                    if (document == null) {
                        document = new BlockCorpCardPetition();
                    }
                    super.startElement(uri, localName, tag, attrs);
                    applyAttributes(attrs);
                } else {
                    super.startElement(uri, localName, tag, attrs);
                }
                break;
            }
            case 3: {
                if (localName.equalsIgnoreCase("f")) {
                    if (document == null) {
                        document = new ReissueCorpCardPetition();
                    }
                    super.startElement(uri, localName, tag, attrs);
                    applyAttributes(attrs);
                } else {
                    super.startElement(uri, localName, tag, attrs);
                }
                break;
            }
            case 4: {
                if (localName.equalsIgnoreCase("f")) {
                    if (document == null) {
                        document = new UnblockCorpCardPetition();
                    }
                    super.startElement(uri, localName, tag, attrs);
                    applyAttributes(attrs);
                } else {
                    super.startElement(uri, localName, tag, attrs);
                }
                break;
            }
            default: {
                if (localName.equalsIgnoreCase("f")) {
                    if (document == null) {
                        document = new UsingAbroadCorpCardPetition();
                    }
                    super.startElement(uri, localName, tag, attrs);
                    applyAttributes(attrs);
                } else {
                    super.startElement(uri, localName, tag, attrs);
                }
                break;
            }
        }
    }

    @Override
    public final void endElement(String uri, String localName, String tag) {
        switch (documentKind) {
            case 1: {
                // Only kind 1 copies the inherited addParams onto the document, storing it under
                // Attributes after super has handled the closing addparams tag; document must
                // already exist by then.
                super.endElement(uri, localName, tag);
                if (localName.equalsIgnoreCase("addparams")) {
                    document.setFieldValue(addParams, "Attributes");
                }
                break;
            }
            default:  {
                super.endElement(uri, localName, tag);
                break;
            }
        }
    }

    /**
     * Called for each f element once document exists. The n attribute must be present, because
     * switching on a null String throws NullPointerException. Any name not listed in a kind's
     * switch is stored as the raw v text.
     */
    public final void applyAttributes(Attributes attrs) {
        switch (documentKind) {
            case 1: {
                String name = attrs.getValue("n");
                String value = attrs.getValue("v");
                Object fmtValue = value;
                // Kind 1 turns the four date fields into dates with null passed as the default,
                // and Status into an int with Integer.MIN_VALUE as the default.
                switch (name) {
                    case "DocumentDate":
                    case "BankAcceptDate":
                    case "RelevantTo":
                    case "OperationDate": {
                        fmtValue = ValueParser.parseDate(value, null);
                        break;
                    }
                    case "Status": {
                        fmtValue = ValueParser.parseInt(value, Integer.MIN_VALUE);
                        break;
                    }
                }
                document.setFieldValue(fmtValue, name);
                break;
            }
            case 2: {
                String fieldName = attrs.getValue("n");
                Object fmtValue = attrs.getValue("v");
                switch (fieldName){
                    case "DocumentDate": {
                        fmtValue = ValueParser.parseDate(fmtValue, null);
                        break;
                    }
                    case "Status": {
                        fmtValue = ValueParser.parseInt(fmtValue, Integer.MIN_VALUE);
                        break;
                    }
                    // Attachments is not set from its v text; for this kind, attachments are
                    // collected from s elements into the Attachments meta field instead.
                    case "Attachments":
                        return;
                }
                document.setFieldValue(fmtValue, fieldName);
                break;
            }
            case 0: {
                String name2 = attrs.getValue("n");
                String val2 = attrs.getValue("v");
                Object fmtValue = val2;
                switch (name2){
                    case "DigitalCard":
                    case "Status":
                    case "AnotherReason":{
                        // The default passed to parseInt is Integer.MIN_VALUE for Status and 0 for
                        // DigitalCard and AnotherReason.
                        fmtValue = ValueParser.parseInt(val2, "Status".equals(name2) ? Integer.MIN_VALUE : 0);
                        break;
                    }
                    case "StartBlockDate":
                    case "EndBlockDate": {
                        fmtValue = ValueParser.parseDate(val2, null);
                        break;
                    }
                    // One attribute sets two fields. A v of TEMPORARY in any letter case gives
                    // IsTemporaryBlocking 1 and any other text gives 0, and the raw text is still
                    // stored under BlockTypeSystemName after the switch. Example: v="temporary"
                    // gives IsTemporaryBlocking 1 and BlockTypeSystemName "temporary".
                    case "BlockTypeSystemName": {
                        boolean isTemporaryBlock = "TEMPORARY".equalsIgnoreCase(val2);
                        document.setFieldValue(isTemporaryBlock ? 1 : 0, "IsTemporaryBlocking");
                        break;
                    }
                }
                document.setFieldValue(fmtValue, name2);
                break;
            }
            case 3: {
                String name2 = attrs.getValue("n");
                String val2 = attrs.getValue("v");
                Object fmtValue = val2;
                document.setFieldValue(val2, name2);
                switch (name2){
                    case "Status":
                    case "DigitalCard":
                    case "AnotherReason":{
                        // As in kind 0, Status gets Integer.MIN_VALUE as its default and the other
                        // two get 0; this kind has no date fields.
                        fmtValue = ValueParser.parseInt(val2, "Status".equals(name2) ? Integer.MIN_VALUE : 0);
                        break;
                    }
                }
                document.setFieldValue(fmtValue, name2);
                break;
            }
            case 4: {
                String name2 = attrs.getValue("n");
                String val2 = attrs.getValue("v");
                Object fmtValue = val2;
                // Kind 4 converts the same three integer fields as kind 3 and stores everything
                // else as text.
                switch (name2){
                    case "Status":
                    case "DigitalCard":
                    case "AnotherReason":{
                        fmtValue = ValueParser.parseInt(val2, "Status".equals(name2) ? Integer.MIN_VALUE : 0);
                        break;
                    }
                }
                document.setFieldValue(fmtValue, name2);
                break;
            }
            default: {
                String name = attrs.getValue("n");
                String value = attrs.getValue("v");
                Object fmtValue = value;
                // Any kind other than 0 to 4 fills the using-abroad petition. FromDate and ToDate
                // become dates with null as the default. Status, DigitalCard and UsingSelectively
                // become ints, with Integer.MIN_VALUE as the default for Status and 0 for the
                // other two.
                switch (name) {
                    case "FromDate":
                    case "ToDate": {
                        fmtValue = ValueParser.parseDate(value, null);
                        break;
                    }
                    case "Status":
                    case "DigitalCard":
                    case "UsingSelectively": {
                        fmtValue = ValueParser.parseInt(value, "Status".equals(name) ? Integer.MIN_VALUE : 0);
                        break;
                    }
                }
                document.setFieldValue(fmtValue, name);
                break;
            }
        }
    }

    /**
     * Creates document only while it is null, so repeated f and s elements keep filling the same
     * object. Kind 1 gets a DocFromBank and every other kind gets an
     * IssueAdditionalAccountPetition.
     */
    public final void ensureDocument() {
        switch (documentKind) {
            case 1: {
                if (document == null) {
                    document = new DocFromBank();
                }
                break;
            }
            default: {
                if (document == null) {
                    document = new IssueAdditionalAccountPetition();
                }
                break;
            }
        }
    }
}
