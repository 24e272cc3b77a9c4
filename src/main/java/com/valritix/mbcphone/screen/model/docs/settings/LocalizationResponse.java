package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The interface languages and the texts of the chosen one. The texts come either as one list or
 * split into pages; LocalizationParser joins the pages into localizations. The selected language
 * is not in the reply: the parser copies it from the request.
 */
@Root(strict = false)
public class LocalizationResponse extends BaseDocument {

    @ElementList(name = "languages", entry = "language", required = false)
    public List<Language> languages;

    @ElementList(name = "localizations", entry = "l", required = false)
    public List<Localization> localizations;

    @ElementList(name = "localizationPages", entry = "page", required = false)
    public List<LocalizationPage> localizationPages;

    private String selectedId;
    private String selectedHash;
    private String selectedShortName;
    private String selectedSystemName;

    @Root(name = "language", strict = false)
    public static class Language {
        @Attribute(name = "languageId")
        public String languageId;
        @Attribute(name = "languageHash", required = false)
        public String languageHash;
        @Attribute(name = "languageDefault")
        public String languageDefault;
        @Attribute(name = "languageSystem", required = false)
        public String languageSystem;
        @Attribute(name = "languageShortName", required = false)
        public String languageShortName;
        @Attribute(name = "languageName", required = false)
        public String languageName;
        @Attribute(name = "languageInternationalName", required = false)
        public String languageInternationalName;
    }

    @Root(name = "l", strict = false)
    public static class Localization {
        @Attribute(name = "key")
        public String key;
        @Attribute(name = "value", required = false)
        public String value;
    }

    @Root(name = "page", strict = false)
    public static class LocalizationPage {
        @ElementList(name = "localizations", entry = "l", required = false)
        public List<Localization> localizations;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getSelectedHash() {
        return selectedHash;
    }

    public void setSelectedHash(String selectedHash) {
        this.selectedHash = selectedHash;
    }

    public String getSelectedShortName() {
        return selectedShortName;
    }

    public void setSelectedShortName(String selectedShortName) {
        this.selectedShortName = selectedShortName;
    }

    public String getSelectedSystemName() {
        return selectedSystemName;
    }

    public void setSelectedSystemName(String selectedSystemName) {
        this.selectedSystemName = selectedSystemName;
    }
}
