package app.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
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

import app.finance.ItemHolder;
import app.storage.DictionaryDao;
import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;

/**
 * The currency conversions filter (CurConversionsFragment: DocumentFilterFields over an ItemHolder).
 * CurConversionsListPresenter sends CategoryName from layout, Status from kind, the period from
 * payload and extra and the amounts from tag and cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MBSClient.class)
public class CurConversionsFilterTest {

    private ItemHolder filter;
    private DocumentFilterFields fields;

    @Before
    public void setUp() {
        MBSClient.instance.notificationController = new y_2(MBSClient.instance);
        MBSClient.instance.databaseManager = new DictionaryDao("secret");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // As CurConversionsFragment sets it up.
        filter = new ItemHolder();
        filter.layout = "ALL";
        filter.kind = -1;
        filter.parent = PeriodType.PERIOD.toString();
        fields = new DocumentFilterFields(host, new FrameLayout(activity), new FrameLayout(activity), filter,
                new View[] {new View(activity)});
        fields.rebuild();
    }

    @Test
    public void theChosenStatusAndAmountsReachTheListRequest() {
        ((BaseFormField) fields.valdaLor.get("Status")).getFormField().value = "3";
        FieldContainer range = ((SubgroupView) fields.valdaLor.get("AmountRange")).getSubgroupField();
        range.findField("MinAmount").value = "100";
        range.findField("MaxAmount").value = "500";

        fields.getVisibleFields();

        assertEquals(3, filter.kind);
        assertEquals("100", filter.tag);
        assertEquals("500", filter.cache);
        assertEquals("ALL", filter.layout);
    }

    @Test
    public void closingTheCategoryChipAlsoDropsTheStatus() {
        filter.layout = "Executed";
        filter.kind = 3;

        fields.setText("Category");

        assertEquals("ALL", filter.layout);
        assertEquals(-1, filter.kind);
    }

    @Test
    public void closingThePeriodChipFallsBackToAnOpenPeriod() {
        filter.payload = "1700000000000";
        filter.extra = "1700500000000";

        fields.setText("Period");

        assertEquals(PeriodType.PERIOD.toString(), filter.parent);
        assertNull(filter.payload);
        assertNull(filter.extra);
    }
}
