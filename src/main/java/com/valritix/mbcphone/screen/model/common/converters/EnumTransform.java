package com.valritix.mbcphone.screen.model.common.converters;

import org.simpleframework.xml.transform.Transform;

/**
 * Reads and writes an enum constant of the given type by its name.
 */
public class EnumTransform implements Transform<Enum> {

    private final Class type;

    public EnumTransform(Class type) {
        this.type = type;
    }

    @Override
    public Enum read(String value) throws Exception {
        return Enum.valueOf(type, value);
    }

    @Override
    public String write(Enum value) throws Exception {
        return value.name();
    }
}
