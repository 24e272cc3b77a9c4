package com.valritix.mbcphone.screen.model.common.converters;

import com.valritix.mbcphone.screen.model.docs.bank.Office;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Reads an office: the point's attributes and services, p its phone, n its name, and f and l, whether
 * it serves individuals and legal entities.
 */
public class OfficeConverter extends PointConverter<Office> {

    @Override
    public Office read(InputNode node) throws Exception {
        Office office = read(node, new Office());
        office.phone = getStringOrNull(node.getAttribute("p"));
        office.name = getStringOrNull(node.getAttribute("n"));
        office.fiz = getStringOrNull(node.getAttribute("f"));
        office.legal = getStringOrNull(node.getAttribute("l"));
        return office;
    }

    @Override
    public void write(OutputNode node, Office value) throws Exception {
        setIfPresent(node, "a", value.address);
        setIfPresent(node, "w", value.workingTime);
        setIfPresent(node, "t", value.lat);
        setIfPresent(node, "g", value.lon);
        setIfPresent(node, "o", value.internationalName);
        setIfPresent(node, "b", value.id);
        setIfPresent(node, "p", value.phone);
        setIfPresent(node, "n", value.name);
        setIfPresent(node, "f", value.fiz);
        setIfPresent(node, "l", value.legal);
    }

    private static void setIfPresent(OutputNode node, String name, Object value) {
        if (value != null) {
            node.setAttribute(name, value.toString());
        }
    }
}
