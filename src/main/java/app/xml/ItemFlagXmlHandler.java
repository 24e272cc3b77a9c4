/*
 * Reads a flag plus name and id from XML attributes, with element and attribute names chosen by
 * mode. In mode 0 an F element (any case) with a v attribute counts only when a_2.b(-1, v) returns
 * 1, and then sets valid, name from m and id from id. Any other mode reads each s element, matched
 * case-sensitively, overwriting name from n, id from i and valid from whether r equals "1".
 */
package app.xml;

import org.xml.sax.Attributes;

public final class ItemFlagXmlHandler extends BaseXmlHandler {
    public boolean valid;
    public String name;
    public String id;
    public final int mode;
    public ItemFlagXmlHandler(int mode) {
        this.mode = mode;
        if (mode != 1) {
          valid = false;
        }
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attrs) {
        switch (mode) {
            case 0: {
              super.startElement(uri, localName, name, attrs);
              if (localName.equalsIgnoreCase("F")) {
                int i = attrs.getIndex("v");
                if (i != -1) {
                  String value = attrs.getValue("v");
                  int n = org.spongycastle.asn1.cmc.a_2.b(-1, value);
                  // A later F without a match leaves earlier values untouched, so valid does not
                  // return to false in this mode.
                  if (n == 1) {
                    this.valid = true;
                    this.name = attrs.getValue("m");
                    this.id = attrs.getValue("id");
                  }
                }
              }
              break;
            }
            default: {
              super.startElement(uri, localName, name, attrs);
              if (localName.equals("s")) {
                this.name = attrs.getValue("n");
                this.id = attrs.getValue("i");
                String rawValue = attrs.getValue("r");
                this.valid = "1".equals(rawValue);
              }
              break;
            }
        }
    }
}
