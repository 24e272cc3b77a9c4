package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.BaseDocument;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The signing methods (crypto profiles) the user may choose as default for documents.
 */
@Root(strict = false)
public class SignaturesListForDocsResponse extends BaseDocument {

    @ElementList(name = "signatures", entry = "signature")
    public List<Signature> signatures;

    @Root(name = "signature", strict = false)
    public static class Signature {
        @Attribute(name = "id")
        public String id;
        @Attribute(name = "name", required = false)
        public String name;
        @Attribute(name = "number", required = false)
        public String number;
        /** "1" SMS, "3" e-token, "4" ElbeTor; any other value none. */
        @Attribute(name = "type")
        public String type;
        /** "1" for the method chosen by default. */
        @Attribute(name = "default", required = false)
        public String byDefault;

        public boolean isDefault() {
            return "1".equals(byDefault);
        }
    }
}
