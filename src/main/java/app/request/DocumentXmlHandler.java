/*
 * Parses XML from SAX callbacks in one of two modes, fixed at construction and routed through
 * startElement and endElement. In mode 0 it builds SBP payments grouped under m elements. Each m
 * opens a Totals, each d or f fills an SbpPayment or SbpBackPayment, and each closed m stores its
 * payments and joins the attachmentFiles list. In mode 1 it builds OneTimeService documents from d
 * elements, filling selected fields, account ids, and attachment blocks with their files. The
 * untyped fields take different meanings per mode, and state opened by a start callback is
 * consumed by the matching end callback, so events must arrive in document order.
 */
package app.request;

import android.text.TextUtils;

import app.banking.Totals;
import app.qrscan.ContentType;
import app.xml.AbstractDocumentHandler;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.SbpBackPayment;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.structures.ServiceDocsBlock;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.UiUtils;

import org.xml.sax.Attributes;

import util.ValueParser;

public final class DocumentXmlHandler extends AbstractDocumentHandler {

    /**
     * In mode 0, the payments of the currently open m group; in mode 1, the ServiceDocsBlock list
     * of the current attachments element.
     */
    public ArrayList attachments;
    /**
     * In mode 0, the finished Totals groups; in mode 1, the files of the attachment being read.
     */
    public ArrayList attachmentFiles;
    /**
     * In mode 0, the Totals of the open group; in mode 1, a list of account id strings.
     */
    public Object accounts;
    /**
     * In mode 0, the payment type string compared with SystemFastPayBack; in mode 1, the
     * ServiceDocsBlock of the attachment being read, or null.
     */
    public Object paymentType;
    /**
     * In mode 0, the ContentType given to the constructor; in mode 1, the list of finished
     * OneTimeService documents, created when the first d closes.
     */
    public Object oneTimeServices;
    /**
     * 0 selects SBP payment parsing and 1 selects one-time service parsing; the constructors set
     * no other value.
     */
    public final int mode;

    public DocumentXmlHandler() {
        this.mode = 1;
    }

    public DocumentXmlHandler(OneTimeService service) {
        super(service);
        this.mode = 1;
    }

    /**
     * Only this constructor chooses mode 0. A paymentType of SystemFastPayBack makes every payment
     * an SbpBackPayment.
     */
    public DocumentXmlHandler(ContentType dataType, String paymentType) {
        this.mode = 0;

        this.oneTimeServices = dataType;
        this.paymentType = paymentType;
    }

    @Override
    public final BaseDocument getDocument() {

        switch (this.mode) {

            case 0:
                return (SbpPayment)this.document;

            default:
                return this.document;
        }
    }

    public final void finishSbpElement(String uri, String localName, String qName) {

        super.endElement(uri, localName, qName);
        // When a d closes, its payment is added to the open group. It is dropped if no m is open,
        // because attachments is then null. document is not cleared here, so the next d replaces
        // it.
        if(localName.equals("d")) {

            BaseDocument document = this.document;
            if(document != null) {

                ArrayList list = this.attachments;
                if(list != null) {

                    list.add((SbpPayment)document);
                }
            }

        } else if(localName.equals("m")) {

            ((Totals)this.accounts).entries = this.attachments;

            // On closing m, the group's payment list becomes the Totals entries and the Totals is
            // appended to attachmentFiles, which is created on first use. attachments is then
            // nulled, so d elements outside a group are not collected.
            ArrayList list2 = this.attachmentFiles;
            if(list2 == null) {

                list2 = new ArrayList();
                this.attachmentFiles = list2;
            }

            list2.add((Totals)this.accounts);
            this.attachments = null;
        }
    }

    public final void startSbpElement(String namespaceURI, String localName, String qName, Attributes attrs) {

        super.startElement(namespaceURI, localName, qName, attrs);

        // 0 for "d", 1 for "f", 2 for "m"
        int elementType = -1;
        // A one-character string hashes to its character code, so 100, 102 and 109 match d, f and
        // m. The equals check rules out longer names that share a hash.
        switch (localName.hashCode()) {

            case 100:
                if (localName.equals("d")) {

                    elementType = 0;
                    break;
                }

                break;
            case 102:
                if (localName.equals("f")) {

                    elementType = 1;
                    break;
                }

                break;
            case 109:
                if (localName.equals("m")) {

                    elementType = 2;
                    break;
                }
        }

        switch (elementType) {
            case 0:
                this.document = "SystemFastPayBack".equals((String)this.paymentType)
                        ? new SbpBackPayment() : new SbpPayment();
                break;
            case 1: {
                // An f with no open payment creates one, so fields can start a payment without a
                // d.
                if (this.document == null) {

                    this.document = "SystemFastPayBack".equals((String)this.paymentType)
                            ? new SbpBackPayment() : new SbpPayment();
                }

                String name = attrs.getValue("n");
                String value = attrs.getValue("v");
                // A missing n attribute makes name null, and a switch on a null string throws
                // NullPointerException.
                switch (name) {
                    case "Status":
                    case "DocumentDate":
                        // these fields are not stored
                        break;
                    case "Amount":
                        // Amount is passed through UiUtils.formatNumber with 0.0 before it is
                        // stored. Status and DocumentDate are skipped, and every other name is
                        // stored as the raw v string.
                        this.document.setFieldValue(UiUtils.formatNumber(0.0, value), name);
                        break;
                    default:
                        this.document.setFieldValue(value, name);
                        break;
                }
                break;
            }
            case 2: {
                String value = attrs.getValue("n");

                // Each m starts a new Totals named by its n attribute, with an empty payment list,
                // and replaces any group still open.
                this.accounts = new Totals(null, null, null, null, value);
                this.attachments = new ArrayList();
                break;
            }
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {

        switch (this.mode) {

            case 0:
                this.finishSbpElement(uri, localName, qName);
                break;
            default:

                super.endElement(uri, localName, qName);
                // Mode 1 compares tag names ignoring case, unlike the exact matches of mode 0.
                if (localName.equalsIgnoreCase("attachment")) {

                    // A block exists only if its attachment opened inside attachments, so
                    // attachments is non-null whenever a block is added here. Clearing both fields
                    // afterwards keeps the next attachment's files separate.
                    ServiceDocsBlock attachment = (ServiceDocsBlock) this.paymentType;
                    if(attachment != null) {

                        attachment.attachments = this.attachmentFiles;
                        this.attachments.add(attachment);
                    }

                    this.paymentType = null;
                    this.attachmentFiles = null;

                } else if(localName.equalsIgnoreCase("attachments")) {

                    this.document.setFieldValue(this.attachments, "Attachments");
                    this.attachments = null;

                } else if (localName.equalsIgnoreCase("accounts")) {

                    this.document.setFieldValue((List)this.accounts, "Accounts");
                    this.accounts = null;

                } else if (localName.equalsIgnoreCase("addparams")) {

                    // Stores the inherited addParams value each time an addparams element closes.
                    this.document.setFieldValue(this.addParams, "AddParams");

                } else if (localName.equalsIgnoreCase("d")) {

                    // The first closed d creates the list. Each finished service is appended and
                    // document is reset, so the next d starts fresh.
                    if((List) oneTimeServices == null) {

                        oneTimeServices = new ArrayList();
                    }
                    ((List) oneTimeServices).add((OneTimeService)this.document);
                    this.document = null;
                }
                break;
        }

    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attrs) {

        switch (this.mode) {

            case 0:
                this.startSbpElement(uri, localName, qName, attrs);
                break;
            default:

                super.startElement(uri, localName, qName, attrs);
                if (localName.equalsIgnoreCase("d")) {

                    this.document = new OneTimeService();
                } else if (localName.equalsIgnoreCase("f")){

                    // f fields are written to this.document without a null check, so a d must have
                    // opened first.
                    String name = attrs.getValue("n");
                    String value = attrs.getValue("v");
                    Object values = value;

                    // Only the listed names are stored. OperationDate is parsed by
                    // ValueParser.parseDate and then falls through to the shared break, the other
                    // listed names keep the raw string, InArchive is converted by a_2.b, and any
                    // other name returns without storing.
                    switch (name) {
                        case "OperationDate":
                            values = ValueParser.parseDate(value, null);
                            // fall through
                        case "ContractID":
                        case "ContactPersonPhone":
                        case "OneTimeServiceTypeName":
                        case "BranchName":
                        case "CustomerBankRecordID":
                        case "BranchBankRecordID":
                        case "BranchBIC":
                        case "ContactPersonName":
                        case "ServiceDescription":
                        case "OneTimeServiceTypeID":
                            break;
                        case "InArchive":
                            values = org.spongycastle.asn1.cmc.a_2.b(0, value);
                            break;
                        default:
                            return;
                    }

                    this.document.setFieldValue(values, name);

                } else if (localName.equalsIgnoreCase("accounts")) {

                    // Opens a fresh id list. An account is kept only while that list exists and
                    // only if its a attribute is non-empty.
                    this.accounts = new ArrayList();
                } else if (localName.equalsIgnoreCase("account")) {

                    final String id = attrs.getValue("a");
                    if(((List) this.accounts) != null && !TextUtils.isEmpty(id)) {

                        ((List) this.accounts).add(id);
                    }

                } else if(localName.equalsIgnoreCase("attachments")) {

                    this.attachments = new ArrayList();
                } else if(localName.equalsIgnoreCase("attachment")) {

                    ArrayList list = this.attachments;
                    if(list != null) {

                        // An attachment's files are collected only when it sits inside an
                        // attachments element. Otherwise no block is made and its file elements
                        // are ignored.
                        this.attachmentFiles = new ArrayList();
                        String id2 = attrs.getValue("id");
                        String name = attrs.getValue("name");
                        this.paymentType = new ServiceDocsBlock(id2, name);
                    }
                } else if(localName.equalsIgnoreCase("file")) {

                    ServiceDocsBlock attachment = (ServiceDocsBlock) this.paymentType;
                    if(attachment != null) {

                        BaseStructure doc = new DocumentAttachment();
                        for (int index = 0; index < attrs.getLength(); index++) {

                            // Attribute names are lower-cased, so ID and Id match id. Example:
                            // id="7" skb="12.5" name="a.pdf" x="1" yields AttachmentID "7",
                            // FileSize 12.5 and FileName "a.pdf", and x is skipped.
                            String localName2 = attrs.getLocalName(index).toLowerCase();
                            String value = attrs.getValue(index);

                            String v2;
                            switch (localName2) {

                                case "id":
                                    v2 = "AttachmentID";
                                    break;
                                case "skb":
                                    doc.setFieldValue(
                                            ValueParser.parseDouble(value, 0.0d),
                                            "FileSize");
                                    // continue bypasses the shared setFieldValue, because the size
                                    // has already been stored as a double parsed with 0.0 as the
                                    // fallback.
                                    continue;
                                case "name":
                                    v2 = "FileName";
                                    break;
                                case "comment":
                                    v2 = "Comment";
                                    break;
                                default:
                                    continue;
                            }

                            doc.setFieldValue(value, v2);
                        }

                        this.attachmentFiles.add(doc);
                    }
                }
                break;
        }
    }
}
