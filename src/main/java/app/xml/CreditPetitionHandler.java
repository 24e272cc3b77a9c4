/*
 * Builds an IssueCreditPetition from SAX events and creates the inherited document on the first f,
 * attribute, additAttribute or attachments element. An f element sets one named field, while
 * attribute and additAttribute elements append Attribute records. The attachments, attachment and
 * file elements nest: attachments sets attachmentType (and, for type 3, a CreditDocs group),
 * attachment opens currentBlock, and file appends a DocumentAttachment to that block. endElement
 * files the finished block into a list chosen by attachmentType and, for type 3, adds the group to
 * OtherCreditOrgBlocksList when attachments closes. The three public fields carry this state
 * between callbacks, so elements must arrive in that nesting order to be recorded.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CreditDocs;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import app.ui.list.UiUtils;
import util.ValueParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;

/**
 * Both SAX callbacks are final and call the superclass first, so this class's element handling
 * always runs after the base handler's.
 */
public abstract class CreditPetitionHandler extends AbstractDocumentHandler {
    /**
     * Block opened by the latest attachment element. It goes back to null when that element
     * closes, so a file element outside an attachment is ignored.
     */
    public CreditDocs.Block currentBlock;
    /**
     * Type attribute of the open attachments element, kept only for 1, 2 or 3. While it is null,
     * attachment elements create no block.
     */
    public String attachmentType;
    /**
     * Type-3 group that holds bank details and its own BlocksList. It is added to
     * OtherCreditOrgBlocksList and cleared when its attachments element ends.
     */
    public CreditDocs creditDocs;

    @Override
    public final void endElement(String uri, String tagName, String qName) {
        super.endElement(uri, tagName, qName);
        // Only the closing tags of attachment and attachments do any work here; every other tag
        // returns after the superclass call.
        if (!tagName.equals("attachment")) {
            if (tagName.equals("attachments")) {
                String attachmentType = this.attachmentType;
                if (attachmentType != null) {
                    // Types 1 and 2 have no group object to file; only type 3 hands its CreditDocs
                    // to the document before the shared state is reset.
                    if ("3".equals(attachmentType)) {
                        CreditDocs creditDocs = this.creditDocs;
                        if (creditDocs != null) {
                            // The list is created and stored on first use, so a petition with
                            // several type-3 groups collects them in arrival order.
                            List list2 = (List) this.document.getMetaField("OtherCreditOrgBlocksList").value;
                            if (list2 == null) {
                                list2 = new ArrayList();
                                this.document.setFieldValue(list2, "OtherCreditOrgBlocksList");
                            }
                            list2.add(creditDocs);
                        } else {
                            return;
                        }
                    }
                    // Clearing both fields means a later attachment element outside any
                    // attachments group creates no block.
                    this.attachmentType = null;
                    this.creditDocs = null;
                    return;
                }
                return;
            }
            return;
        }
        String attachmentType = this.attachmentType;
        if (attachmentType != null) {
            // Type 2 keeps this default and type 1 switches to FinancialDocumentsBlocksList below.
            // For example, an attachment closing inside attachments type="1" lands in
            // FinancialDocumentsBlocksList.
            String metaField = "CommonDocumentsBlocksList";
            switch (attachmentType) {
                case "1":
                case "2":
                    if (this.currentBlock != null) {
                        if (!"2".equals(this.attachmentType)) {
                            metaField = "FinancialDocumentsBlocksList";
                        }
                        List list3 = (List) this.document.getMetaField(metaField).value;
                        if (list3 == null) {
                            list3 = new ArrayList();
                            this.document.setFieldValue(list3, metaField);
                        }
                        list3.add(this.currentBlock);
                        break;
                    }
                    break;
                case "3":
                    CreditDocs creditDocs2 = this.creditDocs;
                    // A type-3 block goes into the group's own BlocksList, not into the document,
                    // and is filed only when both the group and the block exist.
                    if (creditDocs2 != null && this.currentBlock != null) {
                        List list4 = (List) creditDocs2.getMetaField("BlocksList").value;
                        if (list4 == null) {
                            list4 = new ArrayList();
                            this.creditDocs.setFieldValue(list4, "BlocksList");
                        }
                        list4.add(this.currentBlock);
                        break;
                    }
                    break;
            }
            // Reset even when nothing was filed, so file elements after this closing tag cannot
            // reach the old block.
            this.currentBlock = null;
        }
    }

    @Override
    public final void startElement(String uri, String tagName, String qName, Attributes attributes) {
        super.startElement(uri, tagName, qName, attributes);
        // Checks run in this order: f, then attribute/additAttribute, then attachments, attachment
        // and file. Any other tag only reaches the superclass.
        if (!tagName.equals("f")) {
            if (!tagName.equals("attribute") && !tagName.equals("additAttribute")) {
                if (tagName.equals("attachments")) {
                    // The petition is created lazily by whichever relevant element comes first.
                    if (this.document == null) {
                        this.document = new IssueCreditPetition();
                    }
                    // A missing type leaves attachmentType as it was. An unknown type returns
                    // before the assignment, so blocks inside that group are dropped.
                    String value = attributes.getValue("type");
                    if (value != null) {
                        switch (value) {
                            case "1":
                            case "2":
                                break;
                            case "3":
                                // Type 3 starts a fresh CreditDocs that replaces any previous one.
                                // It copies the type and the b, n, ac and cr attributes as raw
                                // strings.
                                CreditDocs creditDocs = new CreditDocs();
                                this.creditDocs = creditDocs;
                                creditDocs.setFieldValue(value, "Type");
                                this.creditDocs.setFieldValue(attributes.getValue("b"), "BankBic");
                                this.creditDocs.setFieldValue(attributes.getValue("n"), "BankName");
                                this.creditDocs.setFieldValue(attributes.getValue("ac"), "HasAccountInOtherCreditOrg");
                                this.creditDocs.setFieldValue(attributes.getValue("cr"), "HasCreditInOtherCreditOrg");
                                break;
                            default:
                                return;
                        }
                        this.attachmentType = value;
                        return;
                    }
                    return;
                } else if (tagName.equals("attachment")) {
                    // A block is opened only inside a recognized attachments group; its id becomes
                    // the label and n the description.
                    if (this.document != null && this.attachmentType != null) {
                        CreditDocs.Block block2 = new CreditDocs.Block();
                        this.currentBlock = block2;
                        block2.label = attributes.getValue("id");
                        this.currentBlock.description = attributes.getValue("n");
                        return;
                    }
                    return;
                } else if (tagName.equals("file")) {
                    CreditDocs.Block block4 = this.currentBlock;
                    if (block4 != null) {
                        // A block's attachments list is created by its first file element, so a
                        // block without file elements keeps a null list.
                        List attachments = block4.attachments;
                        if (attachments == null) {
                            ArrayList arrayList = new ArrayList();
                            this.currentBlock.attachments = arrayList;
                            attachments = arrayList;
                        }
                        String value4 = attributes.getValue("id");
                        String value5 = attributes.getValue("name");
                        String value6 = attributes.getValue("comment");
                        String value7 = attributes.getValue("skb");
                        // The id, name, comment and skb attributes are stored unparsed, so
                        // FileSize holds the skb text exactly as given.
                        BaseStructure attachment = new DocumentAttachment();
                        attachment.setFieldValue(value4, "AttachmentID");
                        attachment.setFieldValue(value5, "FileName");
                        attachment.setFieldValue(value6, "Comment");
                        attachment.setFieldValue(value7, "FileSize");
                        attachments.add(attachment);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
            if (this.document == null) {
                this.document = new IssueCreditPetition();
            }
            // additAttribute goes to ExtraAttributes; only attribute goes to Attributes.
            String listFieldName = "ExtraAttributes";
            if (tagName.equals("attribute")) {
                listFieldName = "Attributes";
            }
            String value8 = attributes.getValue("id");
            // A missing or empty id is replaced with a random UUID string, so every stored
            // Attribute has a non-empty attributeId. Ids that repeat in the feed are kept as they
            // are.
            if (TextUtils.isEmpty(value8)) {
                value8 = UUID.randomUUID().toString();
            }
            String value9 = attributes.getValue("f");
            String value10 = attributes.getValue("v");
            IssueCreditPetition.Attribute attribute = new IssueCreditPetition.Attribute();
            attribute.attributeId = value8;
            attribute.fieldName = value9;
            attribute.fieldValue = value10;
            // The target list is created on first use; attributes keep their document order within
            // it.
            List list5 = (List) this.document.getMetaField(listFieldName).value;
            if (list5 == null) {
                list5 = new ArrayList();
                this.document.setFieldValue(list5, listFieldName);
            }
            list5.add(attribute);
        } else {
            if (this.document == null) {
                this.document = new IssueCreditPetition();
            }
            // n names the field and v gives its text; the name is used directly as the document's
            // field key.
            String value11 = attributes.getValue("n");
            String value12 = attributes.getValue("v");
            // A Status field from the feed is never stored.
            if (value11.equals("Status")) {
                return;
            }
            if (value11.equals("PlacementPeriodStartDate") || value11.equals("PlacementPeriodEndDate")) {
                // Period dates go through ValueParser.parseLong with null as the fallback
                // argument, so a Long or null is stored instead of text.
                this.document.setFieldValue(ValueParser.parseLong(value12, null), value11);
            } else if (value11.equals("Amount")) {
                // Amount is converted by UiUtils.formatNumber, with 0.0 as its first argument, and
                // stored as a boxed Double.
                double amount = UiUtils.formatNumber(0.0d, value12);
                this.document.setFieldValue(Double.valueOf(amount), value11);
            } else if (!value11.equals("DocumentDate")) {
                this.document.setFieldValue(value12, value11);
            }
        }
    }
}
