package com.valritix.mbcphone.screen.model.docs.news;

import com.valritix.mbcphone.screen.model.BaseDocument;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user's news.
 */
@Root(strict = false)
public class NewsResponse extends BaseDocument {

    @ElementList(name = "news", entry = "n")
    public List<News> news;

    @Root(name = "n", strict = false)
    public static class News {

        public enum Priority {
            NORMAL,
            URGENT
        }

        @Attribute(name = "id")
        public String id;
        @Attribute(name = "title", required = false)
        public String title;
        @Element(name = "content", required = false, data = true)
        public String content;
        @Attribute(name = "url", required = false)
        public String url;
        /** When the news was published, epoch milliseconds. */
        @Attribute(name = "created", required = false)
        public Long created;
        /** "1" once the user has read it. */
        @Attribute(name = "read", required = false)
        public String read;
        @Attribute(name = "priority", required = false)
        public Priority priority;
        @ElementList(name = "attachments", entry = "a", required = false)
        public ArrayList<Attachment> attachments;

        public boolean isRead() {
            return "1".equals(read);
        }

        /** URGENT news must be read; without a priority a news item is NORMAL. */
        public Priority getPriority() {
            return priority != null ? priority : Priority.NORMAL;
        }

        @Root(name = "a", strict = false)
        public static class Attachment {
            @Attribute(name = "id")
            public String id;
            @Attribute(name = "name", required = false)
            public String name;
        }
    }
}
