package app.xml;

import com.valritix.mbcphone.structures.ActOfAcceptance;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Bill;
import com.valritix.mbcphone.structures.Goods;
import com.valritix.mbcphone.structures.InvoiceGoods;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Reads invoice-type documents, one per "D" element, of the type the request named
 * (ActWorkComplete or OutgoingInvoice). Each "f" element inside a document goes to parseField,
 * which stores the raw value; a subclass converts the values it knows. headers keeps the documents
 * in order, result the last one.
 */
public abstract class BaseAttributeHandler extends AbstractDocumentHandler {

    public final ArrayList headers = new ArrayList();
    public BaseDocument result;

    /** The goods line being read: a "row" of Products, filled from its "field" elements. */
    private InvoiceGoods goods;

    /** Stores the raw value of an "f" element (n = name, v = value) in the open document; Products keeps its list of rows. */
    public void parseField(Attributes atts) {
        if (!"Products".equals(atts.getValue("n"))) {
            document.setFieldValue(atts.getValue("v"), atts.getValue("n"));
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("D")) {
            String type = params.getProperty("RequestName", "");
            if ("ActWorkComplete".equals(type)) {
                document = new ActOfAcceptance();
            } else if ("OutgoingInvoice".equals(type)) {
                document = new Bill();
            }
        }
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("f") && document != null) {
            parseField(attributes);
        } else if (localName.equalsIgnoreCase("row") && document != null) {
            goods = new InvoiceGoods();
            ((ArrayList) document.getMetaField("Products").value).add(goods);
        } else if (localName.equalsIgnoreCase("field") && goods != null) {
            goods.setFieldValue(attributes.getValue("v"), attributes.getValue("n"));
            if ("NdsType".equals(attributes.getValue("n"))) {
                goods.setFieldValue(Goods.vatPercentFromCode(attributes.getValue("v")), "NdsPercent");
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("D") && document != null) {
            headers.add(document);
            result = document;
            document = null;
        }
    }
}
