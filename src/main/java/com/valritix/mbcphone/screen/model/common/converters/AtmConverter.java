package com.valritix.mbcphone.screen.model.common.converters;

import com.valritix.mbcphone.screen.model.docs.bank.Atm;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Reads an ATM: the point's attributes and services, and p, its name.
 */
public class AtmConverter extends PointConverter<Atm> {

    @Override
    public Atm read(InputNode node) throws Exception {
        Atm atm = read(node, new Atm());
        atm.name = getStringOrNull(node.getAttribute("p"));
        return atm;
    }

    @Override
    public void write(OutputNode node, Atm value) throws Exception {
        setIfPresent(node, "a", value.address);
        setIfPresent(node, "w", value.workingTime);
        setIfPresent(node, "t", value.lat);
        setIfPresent(node, "g", value.lon);
        setIfPresent(node, "o", value.internationalName);
        setIfPresent(node, "b", value.id);
        setIfPresent(node, "p", value.name);
    }

    private static void setIfPresent(OutputNode node, String name, Object value) {
        if (value != null) {
            node.setAttribute(name, value.toString());
        }
    }
}
