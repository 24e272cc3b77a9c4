package com.valritix.mbcphone.screen.model.docs.bank;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The bank's branding: the hash of this set of styles and one block of styles per part of the app.
 */
@Root(strict = false)
public class StyleResponse extends BaseDocument {

    @Element(name = "hash", required = false)
    public Hash hash;

    @Element(name = "global", required = false)
    public Styles global;
    @Element(name = "loginPage", required = false)
    public Styles loginPage;
    @Element(name = "aboutPage", required = false)
    public Styles aboutPage;
    @Element(name = "atmDepPage", required = false)
    public Styles atmDepPage;
    @Element(name = "menuPage", required = false)
    public Styles menuPage;
    @Element(name = "docCreateEditPage", required = false)
    public Styles docCreateEditPage;
    @Element(name = "corpCardPage", required = false)
    public Styles corpCardPage;
    @Element(name = "chatPage", required = false)
    public Styles chatPage;
    @Element(name = "filterPage", required = false)
    public Styles filterPage;
    @Element(name = "docViewPage", required = false)
    public Styles docViewPage;
    @Element(name = "accountInfo", required = false)
    public Styles accountInfo;
    @Element(name = "depositLightPage", required = false)
    public Styles depositLightPage;

    @Root(strict = false)
    public static class Hash {
        @Attribute(name = "hashString", required = false)
        public String hashString;
    }

    @Root(strict = false)
    public static class Styles {
        @ElementList(inline = true, entry = "style", required = false)
        public List<Style> styles;
    }
}
