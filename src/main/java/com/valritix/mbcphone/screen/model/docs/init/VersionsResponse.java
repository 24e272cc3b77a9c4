package com.valritix.mbcphone.screen.model.docs.init;

import com.valritix.mbcphone.screen.model.BaseDocument;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The calls the server offers: one {@code <v t="{type}" n="{name}" c="{context}" v="{version}"/>}
 * per call, as in the request envelope.
 */
@Root(strict = false)
public class VersionsResponse extends BaseDocument {

    @Element(name = "request")
    public Request request;

    @Root(strict = false)
    public static class Request {
        @ElementList(name = "versions", entry = "v")
        public List<Version> versions;
    }

    @Root(name = "v", strict = false)
    public static class Version {
        @Attribute(name = "t")
        public String documentType;
        @Attribute(name = "n", required = false)
        public String name;
        @Attribute(name = "c", required = false)
        public String context;
        @Attribute(name = "v")
        public String version;
    }
}
