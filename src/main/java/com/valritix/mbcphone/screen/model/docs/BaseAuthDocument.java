package com.valritix.mbcphone.screen.model.docs;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;

/**
 * Base of the requests sent once a session may exist. name, documentType and context say which
 * call it is (a subclass writes them as its own attributes n, t and c); userSessionId, when set,
 * is written as the root attribute sid.
 */
public abstract class BaseAuthDocument extends BaseDocument {

    public String name;
    public String documentType;
    public String context;

    @Attribute(name = "sid", required = false)
    public String userSessionId;
}
