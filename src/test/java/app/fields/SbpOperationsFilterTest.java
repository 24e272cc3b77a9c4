package app.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.y_2;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import app.finance.OrderRecord;
import app.valdalor.SubgroupView;

/**
 * The SBP operations filter (SbpOperationsFragment: PaymentFormFields over an OrderRecord of kind 1).
 * What the panel holds is written into the record that SbpOperationsListFragment reads through its
 * getters for the list request, and a closed chip clears its criterion there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MBSClient.class)
public class SbpOperationsFilterTest {

    private OrderRecord filter;
    private PaymentFormFields fields;

    @Before
    public void setUp() {
        MBSClient.instance.notificationController = new y_2(MBSClient.instance);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // As SbpOperationsFragment sets it up: this month, no other criteria.
        filter = new OrderRecord(1);
        filter.quantity = 2;
        filter.status = PeriodType.MONTH.toString();
        fields = new PaymentFormFields(host, new FrameLayout(activity), new FrameLayout(activity), filter, 0);
        fields.rebuild();
    }

    private FieldContainer amountRange(String min, String max) {
        FieldContainer range = ((SubgroupView) fields.valdaLor.get("AmountRange")).getSubgroupField();
        range.findField("MinAmount").text = min;
        range.findField("MaxAmount").text = max;
        return range;
    }

    @Test
    public void typedAmountsReachTheListRequestAndClosingTheirChipClearsThem() {
        amountRange("100", "500");

        List<FieldDescriptor> chips = fields.getVisibleFields();

        assertEquals("AmountRange", chips.get(0).name);
        assertEquals(PeriodType.MONTH.toString(), filter.getCurrency());
        assertEquals("100", filter.getReference());
        assertEquals("500", filter.getNote());

        fields.setText("AmountRange");

        assertNull(filter.getReference());
        assertNull(filter.getNote());
    }

    @Test
    public void closingThePeriodChipFallsBackToAnOpenPeriod() {
        fields.setText("Period");

        assertEquals(PeriodType.PERIOD.toString(), filter.getCurrency());
        assertNull(filter.getTimestamp());
        assertNull(filter.getDescription());
    }

    @Test
    public void aMaximumBelowTheMinimumKeepsThePanelOpen() {
        amountRange("500", "100");
        assertFalse(fields.canToggle());

        amountRange("100", "500");
        assertTrue(fields.canToggle());
    }
}
