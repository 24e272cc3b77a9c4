package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the interface languages and the texts of one of them. The hash is that of the texts
 * the app holds, so the server can tell whether they changed.
 */
@Root(name = "R", strict = false)
public class LocalizationRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "localization";

    @Attribute(name = "t")
    private String documentType = "dictionary";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public Language language = new Language();

    @Root(strict = false)
    public static class Language {
        @Attribute(name = "languageId", required = false)
        public String languageId;
        @Attribute(name = "languageHash", required = false)
        public String languageHash;
    }

    /** The hash comes first, as PickerFactory.requestLocalization passes it: empty to ask for the texts anew. */
    public LocalizationRequest(String languageHash, String languageId) {
        language.languageHash = languageHash;
        language.languageId = languageId;
    }
}
