/*
 * A base for Simple XML converters that fill a Point subclass from single-letter attributes. read
 * sets the address, working time, coordinates, international name and id, then adds one Service
 * for each following "s" child node. Two helpers turn a missing attribute node into null before
 * any parsing happens.
 */
package com.valritix.mbcphone.screen.model.common.converters;

import android.text.TextUtils;

import com.valritix.mbcphone.screen.model.docs.bank.Point;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.xmlpull.v1.XmlPullParserException;

import util.ValueParser;

public abstract class PointConverter<T extends Point> implements Converter<T> {

    /**
     * A null node or an empty value gives null without calling the parser. Otherwise ValueParser
     * decides the result, with null passed as its second argument.
     */
    public Double getDoubleOrNull(InputNode node) throws Exception {
        if (node != null && !TextUtils.isEmpty(node.getValue())) {
            return ValueParser.parseDouble(node.getValue(), null);
        } else {
            return null;
        }
    }

    /**
     * Unlike the double helper, an empty string still reaches the parser. Only a missing node or a
     * null value returns null directly.
     */
    public String getStringOrNull(InputNode node) throws Exception {
        if (node != null && node.getValue() != null) {
            return ValueParser.parseString(node.getValue(), null);
        } else {
            return null;
        }
    }

    /**
     * Precondition: value must be non-null and its services list must already exist, because both
     * are dereferenced here.
     */
    public T read(InputNode node, T value) throws Exception {
        value.address = getStringOrNull(node.getAttribute("a"));
        value.workingTime = getStringOrNull(node.getAttribute("w"));
        value.lat = getDoubleOrNull(node.getAttribute("t"));
        value.lon = getDoubleOrNull(node.getAttribute("g"));
        value.internationalName = getStringOrNull(node.getAttribute("o"));
        value.id = getStringOrNull(node.getAttribute("b"));

        InputNode next = node;
        // Each getNext("s") call moves to the next "s" child of node. When it returns null the
        // loop ends, so a point with no services leaves the list as it was.
        while ((next = node.getNext("s")) != null) {
            Point.Service service = new Point.Service();
            service.id = getStringOrNull(next.getAttribute("i"));
            service.name = getStringOrNull(next.getAttribute("j"));
            service.internationalName = getStringOrNull(next.getAttribute("k"));
            value.services.add(service);
        }
        return value;
    }

}
