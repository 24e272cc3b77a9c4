/*
 * Part of the stand-in for the bank's server: a small writer of
 * the XML replies the server sends, with escaping. JDK only.
 */
package bankserver;

import java.util.ArrayDeque;
import java.util.Deque;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes one XML reply: {@code start} opens an element, {@code attr} adds attributes to the element
 * just opened (null values are left out), {@code end} closes it, {@code leaf} writes an element with
 * only attributes.
 */
final class Xml {

    private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    private final Deque<String> open = new ArrayDeque<>();
    private boolean inTag;

    Xml start(String name) {
        closeTag();
        out.append('<').append(name);
        open.push(name);
        inTag = true;
        return this;
    }

    Xml attr(String name, Object value) {
        if (value != null) {
            out.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
        }
        return this;
    }

    /** Adds every attribute of a data-file element. */
    Xml attrs(Element from) {
        NamedNodeMap map = from.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Attr a = (Attr) map.item(i);
            attr(a.getName(), a.getValue());
        }
        return this;
    }

    Xml attrs(Object... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            attr(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return this;
    }

    Xml leaf(String name, Object... pairs) {
        return start(name).attrs(pairs).end();
    }

    Xml text(String text) {
        closeTag();
        if (text != null) {
            out.append(escape(text));
        }
        return this;
    }

    Xml cdata(String text) {
        closeTag();
        if (text != null) {
            out.append("<![CDATA[").append(text.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
        }
        return this;
    }

    /** Copies a data-file element with its attributes and children as it stands. */
    Xml copy(Element from) {
        start(from.getTagName()).attrs(from);
        for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                copy((Element) n);
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                String t = n.getNodeValue();
                if (t.trim().length() > 0) {
                    text(t.trim());
                }
            }
        }
        return end();
    }

    Xml end() {
        String name = open.pop();
        if (inTag) {
            out.append("/>");
            inTag = false;
        } else {
            out.append("</").append(name).append('>');
        }
        return this;
    }

    private void closeTag() {
        if (inTag) {
            out.append('>');
            inTag = false;
        }
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) {
            end();
        }
        return out.toString();
    }

    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\n': b.append("&#10;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
