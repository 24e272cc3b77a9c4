package app.xml;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;

/**
 * Предназначен для парсинга секции с кодом курса.
 *
 * <pre>
 * поступает пример такого ответа:
 *
 *      <EXCHANGE_SETTINGS RateType="4"></EXCHANGE_SETTINGS>
 *
 * или такого ответа:
 *
 *      <EXCHANGE_SETTINGS BANK_ID="299" RateType="4">
 *          <s f="SFX" l="Курс" v="1"/>
 *          <s f="SBS" l="Курс банка" v="0"/>
 *      </EXCHANGE_SETTINGS>
 *
 * </pre>
 *
 * f -  код курса
 * l -  наименование
 * v -  признак доступности
 *
 */
public final class SectionHandler extends BaseXmlHandler {

    /**
     * код курса перечисления
     */
    public String key;

    /**
     * признак доступности (0,1)
     */
    public int value;

    /**
     * наименование
     */
    public String label;

    /**
     * Mode 0 reads the f, l and v attributes of s elements. Any other mode reads the i, n and s
     * attributes of f elements.
     */
    public final int mode;

    public SectionHandler(final int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attrs) {

        switch(mode) {
            case 0:
                super.startElement(namespaceURI, localName, qName, attrs);
                // In mode 0 the element and attribute names must match case exactly, unlike the f
                // branch below.
                if (localName.equals("s")) {
                    for (int i = 0, len = attrs.getLength(); i < len; i++) {

                        switch (attrs.getLocalName(i)) {
                            // Each matching element overwrites the fields, so after parsing they
                            // hold the last one read.
                            case "f":
                                // код курса
                                this.key = attrs.getValue(i);
                                break;
                            case "l":
                                // наименование курса
                                this.label = attrs.getValue(i);
                                break;
                            case "v":
                                // признак доступности курса
                                this.value = a_2.b(0, attrs.getValue(i));
                                break;
                        }
                    }
                }
                break;
            default:
                super.startElement(namespaceURI, localName, qName, attrs);
                if(localName.equalsIgnoreCase("f")) {
                    // Integer.MIN_VALUE is passed as the default here, which differs from the 0
                    // used in mode 0.
                    value = a_2.b(Integer.MIN_VALUE, attrs.getValue("s"));
                    label = attrs.getValue("n");
                    key = attrs.getValue("i");
                }
                break;
        }


    }
}
