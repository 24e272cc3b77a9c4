package app.xml;

import com.valritix.mbcphone.structures.Errors;

import java.util.ArrayList;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers of the bank's replies. It keeps the request's params and context, collects
 * the text of the current element, reads the error elements {@code <E c="{code}" t="{text}"/>} into
 * {@link #results} and notes the last page of a paged list ({@code <DS l="1"/>}).
 */
public class BaseXmlHandler extends DefaultHandler {

    /** The errors the reply carries, as {@link Errors}. */
    public ArrayList results = new ArrayList();
    /** Text of the element being read. */
    public StringBuilder text = new StringBuilder();
    /** The request's params, as sent. */
    public Properties params = new Properties();
    /** The request's context (RequestContext), e.g. "verifysign". */
    public String currentTag = "";
    public boolean lastPage;

    public BaseXmlHandler() {
    }

    /** Called before the reply is parsed, with the params the request was sent with. */
    public void begin(Properties params) throws CloneNotSupportedException {
        init(params);
    }

    public void init(Properties params) throws CloneNotSupportedException {
        this.params = params != null ? (Properties) params.clone() : new Properties();
        this.currentTag = this.params.getProperty("RequestContext", "");
        this.results = new ArrayList();
        this.text = new StringBuilder();
        this.lastPage = false;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if (localName.equals("E")) {
            String code = attributes.getValue("c");
            String message = attributes.getValue("t");
            results.add(new Errors(code != null && code.length() > 0 ? code : "0", message != null ? message : ""));
        } else if (localName.equalsIgnoreCase("DS")) {
            if (attributes.getIndex("l") != -1) {
                lastPage = "1".equals(attributes.getValue("l"));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }
}
