/*
 * Reads a status summary. An f element supplies the status code from attribute s, the name from n
 * and the id from i. A c element supplies the counters, each of which keeps its previous value
 * (initially 0) when its attribute is absent.
 */
package app.xml;

import util.ValueParser;

import org.xml.sax.Attributes;

public final class StatusCountsHandler extends SmsVerifyData {
    public int all;
    public int statusCode;
    public int fail;
    public String name;
    public int success;
    public int send;
    public int signed;
    public int unsigned;
    public int unsend;
    public String id;

    public StatusCountsHandler() {
        super(2);
    }

    @Override
    public final void startElement(String uri, String tagName, String qName, Attributes attributes) {
        super.startElement(uri, tagName, qName, attributes);
        if (tagName.equals("f")) {
            this.statusCode = org.spongycastle.asn1.cmc.a_2.b(Integer.MIN_VALUE, attributes.getValue("s"));
            this.name = attributes.getValue("n");
            this.id = attributes.getValue("i");
        } else if (tagName.equals("c")) {
            // Names are lower-cased before matching, so All and all both fill all. Each value is
            // parsed with 0 as the fallback argument, and unknown names are ignored.
            for (int i = 0; i < attributes.getLength(); i++) {
                String lowerCase = attributes.getLocalName(i).toLowerCase();
                String value = attributes.getValue(i);
                switch (lowerCase) {
                    case "all":
                        this.all = ValueParser.parseInt(value, 0);
                        break;
                    case "fail":
                        this.fail = ValueParser.parseInt(value, 0);
                        break;
                    case "send":
                        this.send = ValueParser.parseInt(value, 0);
                        break;
                    case "unsend":
                        this.unsend = ValueParser.parseInt(value, 0);
                        break;
                    case "signed":
                        this.signed = ValueParser.parseInt(value, 0);
                        break;
                    case "unsigned":
                        this.unsigned = ValueParser.parseInt(value, 0);
                        break;
                    case "success":
                        this.success = ValueParser.parseInt(value, 0);
                        break;
                    default:
                        break;
                }
            }
            // Set after any c element, even one with no attributes, so it shows only that counts
            // were seen, not that any is nonzero.
            this.hasCounts = true;
        }
    }
}
