package com.valritix.mbcphone.widget.fields.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Form field groups: which children count as shown, and a copy that does not share its fields.
 */
public class FieldContainerTest {

    private static FormField field(String name, FieldType type, boolean visible) {
        FormField field = new FormField();
        field.name = name;
        field.fieldType = type;
        field.visible = visible;
        return field;
    }

    @Test
    public void hiddenAndInvisibleFieldsAreNotCountedButVisibleContainersAre() {
        FieldContainer container = new FieldContainer("payer");
        container.addChild(field("Inn", FieldType.EDIT_TEXT, true));
        container.addChild(field("Id", FieldType.HIDDEN, true));
        container.addChild(field("Kpp", FieldType.EDIT_TEXT, false));
        container.addChild(new FieldContainer("address"));

        assertEquals(2, container.countVisibleFields());
    }

    @Test
    public void cloneCopiesFieldsAndRepointsTheirParent() {
        FieldContainer container = new FieldContainer("payer");
        FormField inn = field("Inn", FieldType.EDIT_TEXT, true);
        container.addChild(inn);
        container.addChild(inn);

        FieldContainer copy = container.clone();

        assertEquals(1, copy.children.size());
        FormField copied = copy.getField("Inn");
        assertNotSame(inn, copied);
        assertSame(copy, copied.getParent());
        // A field without text gets an empty text in the copy.
        assertEquals("", copied.text);
    }
}
