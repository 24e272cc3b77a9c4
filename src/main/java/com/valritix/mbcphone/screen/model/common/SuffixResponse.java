package com.valritix.mbcphone.screen.model.common;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The server's bootstrap (config.xml): the suffix of the service address and the name of the header
 * that carries the session id, e.g.
 * {@code <config><url><info value="/service/"/></url><httpHeaders><info name="X-SID"/></httpHeaders></config>}.
 */
@Root(strict = false)
public class SuffixResponse extends BaseDocument {

    @Element(name = "url")
    public Url url;

    @Element(name = "httpHeaders", required = false)
    public HttpHeaders httpHeaders;

    @Root(strict = false)
    public static class Url {
        @Element(name = "info")
        public Info info;

        @Root(strict = false)
        public static class Info {
            @Attribute(name = "value")
            public String value;
        }
    }

    @Root(strict = false)
    public static class HttpHeaders {
        @Element(name = "info", required = false)
        public Info info;

        @Root(strict = false)
        public static class Info {
            @Attribute(name = "name", required = false)
            public String name;
        }
    }
}
