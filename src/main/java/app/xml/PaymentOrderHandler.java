package app.xml;

import com.valritix.mbcphone.structures.PaymentOrder;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import app.banking.Totals;
import util.ValueParser;

/**
 * Reads payment orders: each "D" element is one order described by "f" name/value rows, and "M"
 * elements group the orders of one day (n = the day). items holds the groups in order; document
 * is the last order read, for a single order's reply.
 */
public final class PaymentOrderHandler extends AbstractDocumentHandler {

    public final ArrayList<Totals> items = new ArrayList<Totals>();
    public Totals currentGroup;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("M")) {
            currentGroup = new Totals(null, null, null, null, attributes.getValue("n"));
        } else if (localName.equalsIgnoreCase("D")) {
            document = new PaymentOrder();
        }
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("f") && document != null) {
            setField((PaymentOrder) document, attributes.getValue("n"), attributes.getValue("v"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("D") && currentGroup != null && document != null) {
            currentGroup.entries.add(document);
        } else if (localName.equalsIgnoreCase("M") && currentGroup != null) {
            items.add(currentGroup);
            currentGroup = null;
        }
    }

    /** Header fields are set by the base handler; the rest are stored by name. */
    static void setField(PaymentOrder order, String name, String value) {
        if (name == null) {
            return;
        }
        switch (name) {
            case "BankRecordID":
            case "Status":
            case "DocumentNumber":
            case "DocumentDate":
            case "MobileSignatures":
            case "NoteFromBank":
                break;
            case "CustomerBankRecordID":
                order.setCustomerBankRecordId(value);
                break;
            case "BranchBankRecordID":
                order.setBranchBankRecordId(value);
                break;
            case "ReceiverAccount":
                order.setReceiverAccount(value);
                break;
            case "Receiver":
                order.setReceiverName(value);
                break;
            case "PaymentType":
                order.setPaymentType(ValueParser.parseInt(value, 2));
                break;
            case "Amount":
                order.setAmount(ValueParser.parseDouble(value, 0d));
                break;
            case "Ground":
                order.ground = value;
                order.setFieldValue(value, name);
                break;
            case "PayerAccount":
                order.payerAccount = value;
                order.setFieldValue(value, name);
                break;
            default:
                order.setFieldValue(value, name);
                break;
        }
    }
}
