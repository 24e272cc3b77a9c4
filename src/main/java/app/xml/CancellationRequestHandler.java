/*
 * Parses the reply to a cancellation request. Each f element's n attribute names a field and its v
 * attribute holds the value, which is stored into the CancellationRequest passed to the base
 * class. Two fields are converted to numbers first, and all others keep the raw string.
 */
package app.xml;

import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;

import org.xml.sax.Attributes;

import util.ValueParser;

/**
 * Предназначен для парсинга ответа на запрос ЭД Запрос на отзыв.
 *
 */
public final class CancellationRequestHandler extends InvestmentDocumentHandler {

    public CancellationRequestHandler() {
        super(new CancellationRequest());
    }

    /** The request is given to the constructor, so none is created here. */
    @Override
    public IssueInvestmentPetition createDocument() {
        return null;
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attrs) {

        super.startElement(namespaceURI, localName, qName, attrs);

        if (localName.equalsIgnoreCase("f")) {

            String k = attrs.getValue("n");
            String v = attrs.getValue("v");
            Object value = v;

            // CancelDocAmount becomes a double and CancelDocDate a long, falling back to 0 when
            // the text does not parse. For example, v="abc" for CancelDocAmount stores 0.0.
            switch (k) {
                case "CancelDocAmount":
                    value = ValueParser.toDouble(v, 0D);
                    break;
                case "CancelDocDate":
                    value = ValueParser.toLong(v, 0L);
                    break;
            }

            document.setFieldValue(value, k);
        }
    }
}
