package app.xml;

import org.xml.sax.Attributes;

/**
 * Reads the outcome of an ElbeTor step from the S element: v is the result ("1" confirmed, "2"
 * canceled), z the device state and t the id of the started transaction.
 */
public final class LookupResult extends BaseXmlHandler {

    public String resultCode;
    public int deviceState = -1;
    public String transactionId;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("S")) {
            resultCode = attributes.getValue("v");
            deviceState = org.spongycastle.asn1.cmc.a_2.b(-1, attributes.getValue("z"));
            transactionId = attributes.getValue("t");
        }
    }
}
