package app.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.helpers.AttributesImpl;

import app.banking.InputFieldType;
import com.valritix.mbcphone.structures.CustomField;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void keyMaterialOpensOnlyWithItsPassword() {
        byte[] key = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        byte[] salt = "user-1".getBytes();
        byte[] sealed = ViewUtils.encrypt("secret", salt, key);
        assertArrayEquals(key, ViewUtils.decrypt("secret", salt, sealed));
        assertNull(ViewUtils.decrypt("wrong", salt, sealed));
        // The stored checksum is the same whichever name computes it.
        assertArrayEquals(ViewUtils.digest(key), ViewUtils.normalize(key));
    }

    @Test
    public void shortCodeIsDecimalAndZeroPadded() {
        assertEquals("000258", ViewUtils.formatCode(true, 6, new byte[]{0, 0, 1, 2}));
        assertEquals("258", ViewUtils.formatCode(false, 6, new byte[]{0, 0, 1, 2}));
    }

    @Test
    public void bindingLookupSearchesTheChildrenOnly() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        root.setId(View.generateViewId());
        TextView child = new TextView(context);
        child.setId(View.generateViewId());
        root.addView(child);
        assertSame(child, ViewUtils.findChildViewById(root, child.getId()));
        assertNull(ViewUtils.findChildViewById(root, root.getId()));
        assertNull(ViewUtils.findChildViewById(child, child.getId()));
    }

    @Test
    public void addparamNeedsAName() {
        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "name", "name", "CDATA", "Inn");
        attributes.addAttribute("", "type", "type", "CDATA", "spinner");
        attributes.addAttribute("", "required", "required", "CDATA", "1");
        CustomField field = ViewUtils.parseCustomField(attributes);
        assertEquals("Inn", field.name);
        assertEquals(InputFieldType.SPINNER, field.type);
        assertEquals(true, field.required);

        AttributesImpl nameless = new AttributesImpl();
        nameless.addAttribute("", "label", "label", "CDATA", "Inn");
        assertNull(ViewUtils.parseCustomField(nameless));
    }

    @Test
    public void trafficLightWithoutAColourIsNotSet() {
        assertEquals(Integer.valueOf(0xFFFF0000), ViewUtils.getTrafficLightColor("#FF0000"));
        assertEquals(false, ViewUtils.isTrafficLightColorSet(""));
        assertEquals(false, ViewUtils.isTrafficLightColorSet("not a colour"));
    }
}
