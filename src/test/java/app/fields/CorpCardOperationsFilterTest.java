package app.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.y_2;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.PeriodFormField;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.finance.RevocableItem;
import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;

/**
 * The corporate card operations filter (CorpCardOperationsFragment: PeriodFilterFields of kind 2
 * over a RevocableItem). CorpCardOperationsFragment (screens2) sends the period from getStatus and
 * getTitle and the amounts from subtitle and note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MBSClient.class)
public class CorpCardOperationsFilterTest {

    private RevocableItem filter;
    private PeriodFilterFields fields;

    @Before
    public void setUp() {
        MBSClient.instance.notificationController = new y_2(MBSClient.instance);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // As CorpCardOperationsFragment sets it up: one account, this month.
        filter = new RevocableItem();
        filter.code = 12;
        filter.reference = PeriodType.MONTH.toString();
        fields = new PeriodFilterFields(host, new FrameLayout(activity), new FrameLayout(activity), filter, 2);
        fields.rebuild();
    }

    @Test
    public void aChosenPeriodAndAmountsReachTheOperationsRequest() {
        PeriodFormField period = (PeriodFormField) ((BaseFormField) fields.valdaLor.get("Period")).getFormField();
        period.value = PeriodType.PERIOD.toString();
        period.startDate.value = "1700000000000";
        period.endDate.value = "1700500000000";
        FieldContainer range = ((SubgroupView) fields.valdaLor.get("AmountRange")).getSubgroupField();
        range.findField("MinAmount").value = "100";
        range.findField("MaxAmount").value = "500";

        fields.getVisibleFields();

        assertEquals(PeriodType.PERIOD.toString(), filter.getReference());
        assertEquals("1700000000000", filter.getStatus());
        assertEquals("1700500000000", filter.getTitle());
        assertEquals("100", filter.subtitle);
        assertEquals("500", filter.note);

        fields.setText("Period");

        assertNull(filter.getStatus());
        assertNull(filter.getTitle());
    }
}
