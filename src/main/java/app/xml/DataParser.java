/*
 * Reads a response whose d element carries Base64 text and whose p and s elements carry metadata.
 * characters appends text to textBuffer only while collecting, which a d start turns on. The next
 * end tag decodes the gathered text into decodedData and drops the buffer. A p element fills the
 * descriptive fields, and an s element overrides format when the inherited mode is 1.
 */
package app.xml;

import android.util.Base64;

import util.ValueParser;

import org.xml.sax.Attributes;

public final class DataParser extends StatusHandler {
    public boolean collecting;
    public byte[] decodedData;
    public StringBuilder textBuffer;
    public int type;
    public String url;
    public String format;
    public long startTime;
    public long endTime;
    public String recordId;
    public String code;

    public DataParser(int kind) {
        super(kind);
        // format starts empty rather than null until a p or s element sets it.
        format = "";
    }

    @Override
    public final void characters(char[] buffer, int offset, int count) {
        super.characters(buffer, offset, count);
        if (collecting) {
            textBuffer.append(buffer, offset, count);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        // Any end tag while collecting closes the block, and for a text-only d that is its own
        // end. Empty text leaves decodedData unchanged, and flag 0 selects Base64.DEFAULT.
        if (collecting) {
            String text = textBuffer.toString();
            if (!text.equals("")) {
                decodedData = Base64.decode(text.getBytes(), 0);
            }
            collecting = false;
            textBuffer = null;
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("d")) {
            textBuffer = new StringBuilder();
            collecting = true;
        } else if (localName.equals("p")) {
            format = attributes.getValue("f");
            type = org.spongycastle.asn1.cmc.a_2.b(1, attributes.getValue("h"));
            recordId = attributes.getValue("i");
            code = attributes.getValue("j");
            // Both times are parsed with 0L passed as ValueParser's default.
            startTime = ValueParser.parseLong(attributes.getValue("k"), 0L);
            endTime = ValueParser.parseLong(attributes.getValue("l"), 0L);
            url = attributes.getValue("u");
        } else if (localName.equals("s")) {
            int mode = super.mode;
            if (mode != 1) {
                if (mode == 2) {
                    int idx = attributes.getIndex("v");
                    if (idx != -1) {
                        Integer.parseInt(attributes.getValue(idx));
                    }
                }
            } else {
                format = attributes.getValue("c");
            }
        }
    }
}
