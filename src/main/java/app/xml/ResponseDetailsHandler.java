package app.xml;

import org.xml.sax.Attributes;

/**
 * Reads three values of a reply. Mode 1, a company found by its INN:
 * {@code <company n="{name}" k="{KPP}" a="{address}"/>}. Mode 2, a file:
 * {@code <file n="{name}" e="{extension}">{base64 content}</file>}.
 */
public final class ResponseDetailsHandler extends BaseXmlHandler {

    public final int mode;
    public String name;
    public String detail;
    public String content;

    public ResponseDetailsHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (mode == 1 && localName.equalsIgnoreCase("company")) {
            name = attributes.getValue("n");
            detail = attributes.getValue("k");
            content = attributes.getValue("a");
        } else if (mode == 2 && localName.equalsIgnoreCase("file")) {
            name = attributes.getValue("n");
            detail = attributes.getValue("e");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (mode == 2 && localName.equalsIgnoreCase("file")) {
            content = text.toString().trim();
        }
    }
}
