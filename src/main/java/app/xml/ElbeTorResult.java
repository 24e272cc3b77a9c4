package app.xml;

import org.xml.sax.Attributes;

/**
 * Reads the answer to an ElbeTor signing step. The S element carries the result (v, "1" when
 * accepted) and the id of the started transaction (t); the F element carries the signed document's
 * status (s), number (n) and bank record id (i).
 */
public final class ElbeTorResult extends StatusHandler {

    public String resultCode;
    public String transactionId;
    public int status;
    public String documentNumber;
    public String bankRecordId;

    public ElbeTorResult(int mode) {
        super(mode);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("S")) {
            resultCode = attributes.getValue("v");
            transactionId = attributes.getValue("t");
        } else if (localName.equalsIgnoreCase("F")) {
            status = org.spongycastle.asn1.cmc.a_2.b(Integer.MIN_VALUE, attributes.getValue("s"));
            documentNumber = attributes.getValue("n");
            bankRecordId = attributes.getValue("i");
        }
    }
}
