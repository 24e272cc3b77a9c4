package app.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.widget.fields.model.PeriodType;

import org.junit.Test;

/**
 * The SBP documents filter (SbpDocsFragment): only the allowed document types can be picked, and a
 * reset selects the first allowed type in sorted order and clears everything else.
 */
public class PeriodFilterTest {

    @Test
    public void resetSelectsTheSmallestAllowedTypeAndCountsAsDefault() {
        PeriodFilter filter = new PeriodFilter(new String[] {"SystemFastPayQR", "SystemFastPay", "SystemFastPayBack"});
        filter.keyword = "rent";
        filter.page = 3;

        filter.reset();

        assertEquals("SystemFastPay", filter.selectedItem);
        assertEquals(PeriodType.PERIOD.toString(), filter.periodType);
        assertEquals("ALL", filter.scope);
        assertNull(filter.keyword);
        assertTrue(filter.isDefault());
        assertTrue(filter.isAllowed("SystemFastPayQR"));
        assertFalse(filter.isAllowed("PaymentOrder"));
    }

    @Test
    public void withoutAllowedTypesNothingIsAllowedOrSelected() {
        PeriodFilter filter = new PeriodFilter(null);
        filter.reset();
        assertNull(filter.selectedItem);
        assertFalse(filter.isAllowed("SystemFastPay"));
    }
}
