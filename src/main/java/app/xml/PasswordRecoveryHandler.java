package app.xml;

import org.xml.sax.Attributes;

/**
 * Reads a step of restoring access: {@code <recovery q="{control question}" ti="{temp id}"
 * aa="{answer attempts left}" pa="{password attempts left}" e="{errors}" o="1"/>}, o = "1" when the
 * operation is allowed.
 */
public final class PasswordRecoveryHandler extends BaseXmlHandler {

    public String question;
    public String tempId;
    public String answerAttemptsNumber;
    public String passwordAttemptsNumber;
    public String errors;
    public boolean allowOperation;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("recovery")) {
            question = attributes.getValue("q");
            tempId = attributes.getValue("ti");
            answerAttemptsNumber = attributes.getValue("aa");
            passwordAttemptsNumber = attributes.getValue("pa");
            errors = attributes.getValue("e");
            allowOperation = "1".equals(attributes.getValue("o"));
        }
    }
}
