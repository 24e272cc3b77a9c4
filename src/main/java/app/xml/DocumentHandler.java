/*
 * Turns a SAX stream of M (message) and D (document) elements into Totals messages, filling each
 * document from f name/value pairs. The document class is picked from the type given to the
 * constructor, and only three fast-payment types produce one. startElement opens messages and
 * documents and sets fields; endElement adds the finished document to the current message and the
 * message to messages. M and D are matched case-insensitively.
 */
package app.xml;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.SbpBackPayment;
import com.valritix.mbcphone.structures.SbpPayment;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import app.banking.Totals;
import util.ValueParser;

public final class DocumentHandler extends BaseDocumentHandler2 {
    /**
     * Compared case-insensitively at each D start; any other value creates no document for that D.
     */
    public final String documentType;
    
    public DocumentHandler(String docType) {
        super(0);
        this.documentType = docType;
    }
    
    public Totals currentMessage;
    public ArrayList<Totals> messages;

    @Override public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("D")) {
            if (document != null) {
                // Requires D inside M, because currentMessage is set only by an M start tag.
                currentMessage.entries.add(document);
            }
            // Cleared so f elements between this D and the next one set no fields.
            document = null;
        } else if (localName.equalsIgnoreCase("M")) {
            // messages stays null until the first M end tag.
            if (messages == null) messages = new ArrayList<Totals>();
            messages.add(currentMessage);
            currentMessage = null;
        }
    }
    @Override public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("M")) {
            final String messageType = attributes.getValue("n");
            // The n attribute becomes the message type; the other Totals arguments are null.
            currentMessage = new Totals(null, null, null, null, messageType);
        } else if (localName.equalsIgnoreCase("D")) {
            final String docType = documentType;
            if ("SystemFastPayQR".equalsIgnoreCase(docType)) {
                document = new CreateQRCodePetition();
            } else if ("SystemFastPay".equalsIgnoreCase(docType)) {
                document = new SbpPayment();
            } else if ("SystemFastPayBack".equalsIgnoreCase(docType)) {
                document = new SbpBackPayment();
            }
        } else if (localName.equalsIgnoreCase("f")) {
            if (document!=null && document.getDocumentType()!=null) {
                // Here the document's own type is matched exactly, unlike the case-insensitive
                // check on documentType.
                switch (document.getDocumentType()) {
                    case "SystemFastPayQR": {
                        String name = attributes.getValue("n");
                        String value = attributes.getValue("v");
                        switch (name) {
                            case "DocumentDate":
                            // DocumentDate and Status are never copied from f elements.
                            case "Status":
                                break;
                            case "DateTimeQRAccept":
                            case "DateTimeQRCreate":
                            case "QrcExpireDate":
                                // Timestamps are parsed as long with null as fallback; Amount uses
                                // 0.0 as fallback.
                                document.setFieldValue(ValueParser.parseLong(value,null), name);
                                break;
                            case "Amount":
                                document.setFieldValue(ValueParser.parseDouble(value,0.0), name);
                                break;
                            default:
                                document.setFieldValue(value, name);
                                break;
                        }
                        break;
                    }
                    case "SystemFastPayBack":
                    case "SystemFastPay": {
                        String name = attributes.getValue("n");
                        String value = attributes.getValue("v");
                        switch (name) {
                            case "DocumentDate":
                            case "Status":
                                break;
                            case "Amount":
                                document.setFieldValue(ValueParser.parseDouble(value,0.0), name);
                                break;
                            default:
                                document.setFieldValue(value, name);
                                break;
                        }
                        break;
                    }
                    default:{
                        break;
                    }
                }
            }
        }
    }
}
