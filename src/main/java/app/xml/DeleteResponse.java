package app.xml;

import org.xml.sax.Attributes;

/**
 * Reads the outcome of a delete or save: the S element's v, "1" when done.
 */
public final class DeleteResponse extends BaseXmlHandler {

    public String resultCode;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("S")) {
            resultCode = attributes.getValue("v");
        }
    }
}
