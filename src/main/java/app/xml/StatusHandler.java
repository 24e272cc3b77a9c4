/*
 * Records the confirmation outcome from an "S" element, but only when mode is 2. It sets
 * confirmed, then either the error code or the confirmation level, and leaves the other at its
 * default.
 */
package app.xml;

import org.xml.sax.Attributes;
import util.ValueParser;

/**
 * Abstract handler which stores "status" from server response.
 */
public abstract class StatusHandler extends BaseXmlHandler {

    public boolean confirmed = false; // was confirmed or not
    public int mode;

    public int level; // confirm level index
    public int errorCode; // value of "p" when not confirmed

    /**
     * Level starts at -1 and the error code at 0, so either value stays unchanged when the
     * response does not set it.
     */
    public StatusHandler(int type) {
        mode = type;
        level = -1;
        errorCode = 0;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {

        super.startElement(namespaceURI, localName, qName, atts);

        // Any exception while reading the element is caught and ignored, leaving the fields as far
        // as they had been set.
        try{
            if (localName.equalsIgnoreCase("S")) {
                if (mode == 2) {
                    // Only "v"="1" counts as confirmed; a missing attribute counts as not
                    // confirmed.
                    confirmed = "1".equals(atts.getValue("v"));
                    if(!confirmed) {
                        errorCode = ValueParser.parseInteger(atts.getValue("p"), 0);
                    } else {
                        String levelParam = atts.getValue("z");
                        if (levelParam != null) {
                            // Only "0", "1" and "2" change the level; any other "z" value keeps
                            // the previous level, initially -1.
                            if (levelParam.equals("0")) {
                                level = 0;
                            } else if (levelParam.equals("1")) {
                                level = 1;
                            } else if(levelParam.equals("2")) {
                                level = 2;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {}

    }
}
