package com.valritix.mbcphone.widget.fields.model;

/**
 * A template file offered in a documents block: the id it is downloaded by, the name shown for it,
 * and the text of its info button (empty or null: no button).
 */
public class DocsTemplateField {
    public final String fileId;
    public final String name;
    public final String info;

    public DocsTemplateField(String fileId, String name, String info) {
        this.fileId = fileId;
        this.name = name;
        this.info = info;
    }
}
