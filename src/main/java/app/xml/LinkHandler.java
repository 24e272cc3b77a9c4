package app.xml;

import org.xml.sax.Attributes;

/**
 * Предназначен для парсинга ссылки на документ: атрибута link или l элемента r либо атрибута v элемента f.
 *
 */
public final class LinkHandler extends BaseXmlHandler {

    /**
     * The last matching element wins. The value is null if that element lacks the attribute.
     */
    public String value;

    /**
     * режим разбора: 0 - атрибут link элемента r, 1 - атрибут l элемента r, иначе - атрибут v элемента f
     */
    public final int mode;

    public LinkHandler(final int mode) {
        this.mode = mode;
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attrs) {

        // Any mode other than 0 and 1, including negative values, reads the v attribute of f.
        switch (mode) {
            case 0:
                super.startElement(namespaceURI, localName, qName, attrs);
                if (localName.equalsIgnoreCase("r")) {
                    value = attrs.getValue("link");
                }
                break;
            case 1:
                super.startElement(namespaceURI, localName, qName, attrs);
                if (localName.equalsIgnoreCase("r")) {
                    value = attrs.getValue("l");
                }
                break;
            default:
                super.startElement(namespaceURI, localName, qName, attrs);
                if (localName.equalsIgnoreCase("f")) {
                    value = attrs.getValue("v");
                }
                break;
        }
    }
}
