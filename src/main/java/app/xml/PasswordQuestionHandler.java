package app.xml;

import org.xml.sax.Attributes;

/**
 * Reads the user's current control question and answer: {@code <question q="{question}"
 * a="{answer}"/>}.
 */
public final class PasswordQuestionHandler extends BaseXmlHandler {

    public final int mode;
    public String question;
    public String answer;

    public PasswordQuestionHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("question")) {
            question = attributes.getValue("q");
            answer = attributes.getValue("a");
        }
    }
}
