package com.valritix.mbcphone.screen.model.docs.bank;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the bank's styles; the hash is that of the styles the app holds (none the first time).
 */
@Root(name = "R", strict = false)
public class StyleRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "style40";

    @Attribute(name = "t")
    private String documentType = "dictionary";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public Hash hash = new Hash();

    @Root(strict = false)
    public static class Hash {
        @Attribute(name = "h", required = false)
        public String hash;
    }

    public StyleRequest(String hash) {
        this.hash.hash = hash;
    }
}
