/*
 * Builds a list of CBC code records from the reply. Each r element becomes one CBCCodes item added
 * to the inherited items, while a p element's l attribute sets the flag that isAvailable reports.
 * Text content goes into a buffer that restarts at every element start, so it only ever holds the
 * text after the latest opening tag.
 */
package app.xml;

import app.banking.AccountRegistry;

import com.valritix.mbcphone.structures.CBCCodes;

import org.xml.sax.Attributes;

/**
 * Предназначен для парсинга справочника кодов КБК.
 *
 */
public final class CbcCodesXmlHandler extends BaseListHandler<CBCCodes> implements Availability {

    public StringBuilder text;

    public boolean flag;

    public CbcCodesXmlHandler(AccountRegistry source) {
        super(source);
    }

    @Override
    public boolean isAvailable() {
        return flag;
    }

    @Override
    public void characters(final char[] chars, final int i, final int n) {
        super.characters(chars, i, n);
        text.append(chars, i, n);
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attributes) {

        super.startElement(namespaceURI, localName, qName, attributes);

        text = new StringBuilder();

        try {

            if (localName.equalsIgnoreCase("p")) {

                for (int i = 0, count = attributes.getLength(); i < count; i++) {

                    String k = attributes.getLocalName(i);
                    String v = attributes.getValue(i);

                    if (k.equalsIgnoreCase("l")) {
                        // Only the exact value "1" sets the flag, and any other value of l clears
                        // it. If l is absent the flag keeps its previous value, and a later p
                        // element overrides an earlier one.
                        flag = "1".equals(v);
                    }
                }

            } else if (localName.equalsIgnoreCase("r")) {

                CBCCodes codesInfo = new CBCCodes();

                for (int i = 0, count = attributes.getLength(); i < count; i++) {

                    String k = attributes.getLocalName(i);
                    String v = attributes.getValue(i);

                    // Attribute a becomes the bank record id, s the comment and d the code. Names
                    // are matched ignoring case, and any other attribute is ignored.
                    if (k.equalsIgnoreCase("a")) {
                        codesInfo.setBankRecordId(v);
                    } else if (k.equalsIgnoreCase("s")) {
                        codesInfo.cbcComment = v;
                    } else if (k.equalsIgnoreCase("d")) {
                        codesInfo.cbcCode = v;
                    }
                }

                items.add(codesInfo);
            }

        } catch (Exception e) {
        }
    }


}
