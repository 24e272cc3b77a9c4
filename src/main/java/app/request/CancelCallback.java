package app.request;

import com.valritix.mbcphone.structures.CreditTerms;

import app.ui.list.UiUtils;
import app.xml.AbstractDocumentHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import util.ValueParser;

/**
 * Reads one credit terms document (document/CreditTerms/get, BankDataTask.fetchCreditTerms): its
 * f fields, and the document blocks of its type "1" attachments with their template files, which
 * go into FinancialDocumentsBlocksList. The fields map as the documents list reads them (Amount a
 * number, ApplicationDate a date and time, Rate a rate, Status and DocumentDate by the base
 * handler).
 */
public final class CancelCallback extends AbstractDocumentHandler {
    public CreditTerms.DocsBlock currentBlock;
    public String attachmentType;

    public CancelCallback() {
        super(new CreditTerms());
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        switch (localName) {
            case "f": {
                String n = attributes.getValue("n");
                String v = attributes.getValue("v");
                if (n == null) {
                    return;
                }
                switch (n) {
                    case "Amount":
                        document.setFieldValue(UiUtils.formatNumber(0.0d, v), n);
                        break;
                    case "ApplicationDate":
                        document.setFieldValue(ValueParser.parseDateTime(v, null), n);
                        break;
                    case "Rate":
                        document.setFieldValue(ValueParser.parseRate(v, null), n);
                        break;
                    case "DocumentDate":
                    case "Status":
                        break;
                    default:
                        document.setFieldValue(v, n);
                        break;
                }
                return;
            }
            case "attachments":
                attachmentType = attributes.getValue("type");
                return;
            case "attachment":
                // Only the financial documents (type "1") are kept on credit terms.
                if ("1".equals(attachmentType)) {
                    currentBlock = new CreditTerms.DocsBlock(attributes.getValue("id"), attributes.getValue("n"),
                            attributes.getValue("hint"), attributes.getValue("comment"));
                }
                return;
            case "file":
                // A template: the id its file is downloaded by, its shown name, its info text.
                if (currentBlock != null) {
                    currentBlock.templates.add(new CreditTerms.DocsBlock.Template(attributes.getValue("id"),
                            attributes.getValue("name"), attributes.getValue("comment")));
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equals("attachment") && currentBlock != null) {
            List blocks = (List) document.getMetaField("FinancialDocumentsBlocksList").value;
            if (blocks == null) {
                blocks = new ArrayList();
                document.setFieldValue(blocks, "FinancialDocumentsBlocksList");
            }
            blocks.add(currentBlock);
            currentBlock = null;
        } else if (localName.equals("attachments")) {
            attachmentType = null;
        }
    }
}
