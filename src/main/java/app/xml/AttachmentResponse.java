package app.xml;

import org.xml.sax.Attributes;

/**
 * Reads an image: {@code <image t="{type, "2" for SVG}">{base64 data}</image>}.
 */
public final class AttachmentResponse extends BaseXmlHandler {

    public final int mode;
    public String imageType;
    public String imageData;

    public AttachmentResponse(int mode) {
        this.mode = mode;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("image")) {
            imageType = attributes.getValue("t");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("image")) {
            imageData = text.toString().trim();
        }
    }
}
