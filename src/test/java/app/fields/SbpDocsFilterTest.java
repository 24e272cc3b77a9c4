package app.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.y_2;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.finance.PeriodFilter;
import app.storage.DictionaryDao;
import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;

/**
 * The SBP documents filter (SbpDocsFragment: DictionaryFilterFields over a PeriodFilter). Every
 * criterion lands in the PeriodFilter field SbpDocsListPresenter sends it from: TYPE from
 * customerId, TSP_ID from keyword, MinAmount from type, MaxAmount from bankCode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MBSClient.class)
public class SbpDocsFilterTest {

    private PeriodFilter filter;
    private DictionaryFilterFields fields;

    @Before
    public void setUp() {
        MBSClient.instance.notificationController = new y_2(MBSClient.instance);
        MBSClient.instance.databaseManager = new DictionaryDao("secret");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // As SbpDocsFragment sets it up, on the QR codes tab.
        filter = new PeriodFilter(new String[] {"SystemFastPayQR", "SystemFastPay"});
        filter.reset();
        filter.selectedItem = "SystemFastPayQR";
        fields = new DictionaryFilterFields(host, new FrameLayout(activity), new FrameLayout(activity), filter);
        fields.rebuild();
    }

    private void pick(String field, String value, String text) {
        BaseFormField view = (BaseFormField) fields.valdaLor.get(field);
        view.getFormField().value = value;
        view.getFormField().text = text;
    }

    @Test
    public void qrTypeTspAndAmountsKeepTheirOwnPlacesInTheFilter() {
        pick("QrType", "02", "Dynamic");
        pick("TSP", "tsp-7", "Coffee shop");
        FieldContainer range = ((SubgroupView) fields.valdaLor.get("AmountRange")).getSubgroupField();
        range.findField("MinAmount").text = "100";
        range.findField("MaxAmount").text = "500";

        fields.getVisibleFields();

        assertEquals("02", filter.customerId);
        assertEquals("tsp-7", filter.keyword);
        assertEquals("Coffee shop", filter.owner);
        assertEquals("100", filter.type);
        assertEquals("500", filter.bankCode);
    }

    @Test
    public void closingTheQrTypeChipReturnsTheFilterToItsDefault() {
        pick("QrType", "01", "Static");
        fields.getVisibleFields();

        fields.setText("QrType");

        assertNull(filter.customerId);
        assertTrue(filter.isDefault());
    }
}
