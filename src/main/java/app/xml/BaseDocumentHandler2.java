package app.xml;

import com.valritix.mbcphone.structures.BaseDocument;

import org.xml.sax.Attributes;

/**
 * Base of the handlers that read documents from "f" name/value elements inside "D" elements.
 * setParam stores each field of the open document; a subclass converts the values it knows.
 * transfer keeps the last document whose "D" closed.
 */
public abstract class BaseDocumentHandler2 extends AbstractDocumentHandler {

    public final int kind;
    public BaseDocument transfer;

    public BaseDocumentHandler2(int kind) {
        this.kind = kind;
    }

    /** Stores the raw value of an "f" element (n = name, v = value) in the open document. */
    public void setParam(Attributes attributes) {
        document.setFieldValue(attributes.getValue("v"), attributes.getValue("n"));
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("D") && document != null) {
            transfer = document;
        }
    }
}
