package app.xml;

import com.valritix.mbcphone.structures.PaymentOrder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Reads a step of recognising a payment from a photo: {@code <S c="1" i="{document name}"
 * t="{seconds until the next check}"/>}, c = "1" once recognition is complete, followed by the
 * recognised payment fields as {@code <f n="{name}" v="{value}"/>} rows.
 */
public final class PhotoPaymentHandler extends BaseXmlHandler {

    public boolean completed;
    public String documentName;
    public int state;
    public final Map<String, String> fields = new LinkedHashMap<String, String>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("S")) {
            completed = "1".equals(attributes.getValue("c"));
            documentName = attributes.getValue("i");
            state = org.spongycastle.asn1.cmc.a_2.b(0, attributes.getValue("t"));
        } else if (localName.equalsIgnoreCase("f")) {
            String name = attributes.getValue("n");
            if (name != null) {
                fields.put(name, attributes.getValue("v"));
            }
        }
    }

    /** Puts the recognised fields into the payment order. */
    public void fillOrder(PaymentOrder order) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            PaymentOrderHandler.setField(order, field.getKey(), field.getValue());
        }
    }
}
