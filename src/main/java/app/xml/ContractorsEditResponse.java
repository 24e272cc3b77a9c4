package app.xml;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Reads the outcome of saving a contractors' group: {@code <S v="1" e="{error text}"/>}, v = "1"
 * when saved, then one {@code <r t="{id sent}" i="{id given by the bank}"/>} per contractor that got
 * a new id.
 */
public final class ContractorsEditResponse extends BaseXmlHandler {

    public boolean success;
    public String errorMessage;
    /** The id each new contractor was sent with, mapped to the id the bank gave it. */
    public final HashMap idMapping = new HashMap();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("S")) {
            success = "1".equals(attributes.getValue("v"));
            errorMessage = attributes.getValue("e");
        } else if (localName.equalsIgnoreCase("r")) {
            String sentId = attributes.getValue("t");
            if (sentId != null) {
                idMapping.put(sentId, attributes.getValue("i"));
            }
        }
    }
}
