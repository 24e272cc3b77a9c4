package com.valritix.mbcphone.screen.model.docs.bank;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the bank's offices of one kind (Office.TYPE_ALL, TYPE_REISSUE_COR_CARD,
 * TYPE_ISSUE_COR_CARD, TYPE_LEGAL_PERSONS).
 */
@Root(name = "R", strict = false)
public class OfficeRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "office";

    @Attribute(name = "t")
    private String documentType = "dictionary";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public Filter filter = new Filter();

    @Root(strict = false)
    public static class Filter {
        @Attribute(name = "type")
        public int officeType;
    }

    public OfficeRequest(int officeType) {
        filter.officeType = officeType;
    }
}
