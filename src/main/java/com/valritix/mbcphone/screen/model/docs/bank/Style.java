package com.valritix.mbcphone.screen.model.docs.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One style value of the bank's branding: a colour, or an image as a data URI, under its key.
 */
@Root(name = "style", strict = false)
public class Style {
    @Attribute(name = "key")
    public String key;
    @Attribute(name = "value", required = false)
    public String value;
}
