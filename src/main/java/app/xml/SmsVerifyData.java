package app.xml;

import android.util.Base64;

import org.xml.sax.Attributes;

import util.ValueParser;

/**
 * Reads the answer to a request for an SMS code: the p element carries the phone the code went to
 * (f), the signature version (h), the hash and public key algorithms (i, j), the code's validity
 * (k start, l end, epoch milliseconds) and the signing profile uid (u); s carries the code's id (c);
 * d holds the base64 data to sign. In mode 2 the S element tells whether a code was confirmed.
 */
public class SmsVerifyData extends StatusHandler {

    public String telephone;
    public String codeId;
    public int signVersion;
    public byte[] dataForSign;
    public String hashAlgorithm;
    public String pubKeyAlgorithm;
    public long timeStart;
    public long timeEnd;
    public String uid;
    /** Set by a subclass once the reply held counters. */
    public boolean hasCounts;

    private StringBuilder dataText;

    public SmsVerifyData(int mode) {
        super(mode);
    }

    @Override
    public void characters(char[] buffer, int offset, int count) {
        super.characters(buffer, offset, count);
        if (dataText != null) {
            dataText.append(buffer, offset, count);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (dataText != null && localName.equals("d")) {
            String text = dataText.toString().trim();
            if (text.length() > 0) {
                dataForSign = Base64.decode(text, Base64.DEFAULT);
            }
            dataText = null;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("d")) {
            dataText = new StringBuilder();
        } else if (localName.equals("p")) {
            telephone = attributes.getValue("f");
            signVersion = org.spongycastle.asn1.cmc.a_2.b(1, attributes.getValue("h"));
            hashAlgorithm = attributes.getValue("i");
            pubKeyAlgorithm = attributes.getValue("j");
            timeStart = ValueParser.parseLong(attributes.getValue("k"), 0L);
            timeEnd = ValueParser.parseLong(attributes.getValue("l"), 0L);
            uid = attributes.getValue("u");
        } else if (localName.equals("s")) {
            codeId = attributes.getValue("c");
        }
    }
}
