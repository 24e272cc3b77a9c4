package app.xml;

import org.xml.sax.Attributes;

/**
 * Reads a counterparty check. Mode 0, the check of a company by its INN:
 * {@code <check ogrn="{OGRN}" color="{traffic light colour}" description="{its text}"/>}.
 * Mode 2, a file: {@code <file n="{name}" e="{extension}">{base64 content}</file>}, kept as ogrn,
 * trafficLightColor and trafficLightDescription.
 */
public final class CompanyCheckHandler extends BaseXmlHandler {

    public final int mode;
    public String ogrn;
    public String trafficLightColor;
    public String trafficLightDescription;

    public CompanyCheckHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (mode == 0 && localName.equalsIgnoreCase("check")) {
            ogrn = attributes.getValue("ogrn");
            trafficLightColor = attributes.getValue("color");
            trafficLightDescription = attributes.getValue("description");
        } else if (mode == 2 && localName.equalsIgnoreCase("file")) {
            ogrn = attributes.getValue("n");
            trafficLightColor = attributes.getValue("e");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (mode == 2 && localName.equalsIgnoreCase("file")) {
            trafficLightDescription = text.toString().trim();
        }
    }
}
