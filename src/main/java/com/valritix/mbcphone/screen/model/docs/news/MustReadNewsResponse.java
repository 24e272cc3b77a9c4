package com.valritix.mbcphone.screen.model.docs.news;

import com.valritix.mbcphone.screen.model.BaseDocument;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * How many documents of each kind the user must read, and whether any must be read now.
 */
@Root(strict = false)
public class MustReadNewsResponse extends BaseDocument {

    @ElementList(name = "info", entry = "i")
    public List<NewsInfo> info;

    @Root(name = "i", strict = false)
    public static class NewsInfo {
        /** "News" for news. */
        @Attribute(name = "docType", required = false)
        public String docType;
        @Attribute(name = "mustReadNewsCount", required = false)
        public String mustReadNewsCount;
        /** "1" when something must be read before going on. */
        @Attribute(name = "mustReadNews", required = false)
        public String mustReadNews;
    }
}
