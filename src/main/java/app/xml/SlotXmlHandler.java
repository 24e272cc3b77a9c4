/*
 * Keeps the i, v and p attributes of the latest s element, each s overwriting values from any
 * earlier one.
 */
package app.xml;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;

public final class SlotXmlHandler extends BaseXmlHandler {
    public String id;
    public int value;
    public int attrP;

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("s")) {
            this.id = attributes.getValue("i");
            // Integer.parseInt throws NumberFormatException if v is absent or not a decimal
            // integer.
            this.value = Integer.parseInt(attributes.getValue("v"));
            this.attrP = a_2.b(0, attributes.getValue("p"));
        }
    }
}
