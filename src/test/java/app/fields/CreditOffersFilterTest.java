package app.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.y_2;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.FormField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.banking.Statement;
import app.banking.StatementEntry;
import app.dalrelix.Localization;
import app.finance.StatementFilter;
import app.resources2.StringIds;
import app.valdalor.BaseFormField;

/**
 * Filtering credit offers by parameters (CreditsFragment: CreditFilterFragment over a
 * StatementFilter). CreditOffersFragment sends TIME_TERM from pageSize, TIME_UNIT from sortOrder and
 * PROVISION_TYPE from type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MBSClient.class)
public class CreditOffersFilterTest {

    @Test
    public void theChosenTermAndProvisionReachTheOffersRequestWithTheUnitNamed() {
        MBSClient.instance.notificationController = new y_2(MBSClient.instance);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        StatementEntry rubles = new StatementEntry();
        rubles.id = "RUR";
        rubles.isoCode = "RUR";
        rubles.minDays = 30;
        rubles.maxDays = 1800;
        Statement options = new Statement();
        options.rateScales = new ArrayList<>(Collections.singletonList(rubles));
        StatementFilter state = new StatementFilter();
        state.reset();
        state.setStatement(options);
        CreditFilterFragment fields = new CreditFilterFragment(host, new FrameLayout(activity), new FrameLayout(activity), state);
        fields.rebuild();

        field(fields, "SHOW_PARAMETERS").value = "SHOW_PARAMETERS_ITEM";
        FormField term = field(fields, "TIME_TERM");
        term.value = "90";
        term.selectedId = "1";
        FormField provision = field(fields, "PROVISIONS_TYPES");
        provision.selectedId = "pledge";
        provision.value = "Pledge";
        provision.active = true;

        List<FieldDescriptor> chips = fields.getVisibleFields();

        assertEquals(90, state.pageSize);
        assertEquals("1", state.sortOrder);
        assertEquals("pledge", state.type);
        String days = Localization.getLocalizedString(activity, StringIds.days);
        boolean named = false;
        for (FieldDescriptor chip : chips) {
            named |= "TIME_TERM".equals(chip.name) && (days + ": 90").equals(chip.value);
        }
        assertTrue(named);
    }

    private static FormField field(CreditFilterFragment fields, String name) {
        return ((BaseFormField) fields.valdaLor.get(name)).getFormField();
    }
}
