package app.payments;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.dialogs.BottomMenu;
import app.start.AppDriver;
import com.valritix.mbcphone.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentScratchTest {
    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void scratch() throws Exception {
        app = Pay.mainPage();
        BottomMenu.openItem((AppCompatActivity) app.activity, MenuSection2.NEW_DOCUMENT);
        app.follow();
        app.click(R.id.btn_budget);
        app.follow();
        app.until(() -> Pay.asked(app, "document/PaymentOrder/tooltip") && !app.texts().contains("Data loading"));
        android.view.View form = app.activity.findViewById(R.id.recyclerView);
        for (String n : new String[] {"Stat1256", "PayerINN", "PayerKPP", "CBCcode", "OKATOcode", "PayGrndParam", "TaxPeriodDate", "DocNumParam1", "DocDateParam"}) {
            app.valdalor.BaseFormField f = Pay.field(form, n);
            System.out.println("SCRATCH f " + n + " " + (f == null ? null : f.getClass().getSimpleName() + " v=" + f.formField.value + " shown=" + f.isShown()));
        }
        app.valdalor.BaseFormField st = Pay.field(form, "Stat1256");
        st.findViewById(R.id.fieldValue).performClick();
        app.idle(); app.idle();
        System.out.println("SCRATCH afterclick " + app.activity + " next=" + org.robolectric.Shadows.shadowOf(app.activity).peekNextStartedActivity() + "\n" + app.texts());
        for (androidx.fragment.app.Fragment fr : ((androidx.fragment.app.FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            System.out.println("SCRATCH frag " + fr);
        }
        System.out.println("SCRATCH log " + Pay.log(app));
    }
}
