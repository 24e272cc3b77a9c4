package com.valritix.mbcphone.screen.model;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Base of the documents sent and received over the document stack: requests are written with
 * DocumentUtils.documentToString, responses read with DocumentUtils.stringToXml.
 */
public abstract class BaseDocument {

    /**
     * One named setting of a functionality group.
     */
    @Root(name = "i", strict = false)
    public static class Item {
        @Attribute(name = "n")
        public String name;

        @Attribute(name = "v", required = false)
        public String value;
    }

    /**
     * The settings of one functionality group, as {@code <i n v/>} items.
     */
    @Root(strict = false)
    public static class Functionality {
        @ElementList(inline = true, entry = "i", required = false)
        public List<Item> settings;
    }
}
