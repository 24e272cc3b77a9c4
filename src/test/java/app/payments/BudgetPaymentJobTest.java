package app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.details.DictionaryDialogFragment;
import app.banking.MenuSection2;
import app.dialogs.BottomMenu;
import app.start.AppDriver;

/**
 * D3: a budget payment (New document, btn_budget): the form of payment type 3 with the payer's INN
 * and KPP and the budget fields (payer's status, KBK, OKTMO, payment basis, tax period, basis
 * document, UIN); the payer's status is picked from the bank's Stat1256 dictionary, whose sheet
 * lists the bank's statuses.
 * It stops there: the sheet's rows show no text and a tap on one does not reach the field, since the
 * description of the dictionary's fields (what a row shows and gives back) is not on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetPaymentJobTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theBudgetFormComesWithItsFieldsAndThePayersStatusDictionary() throws Exception {
        app = AppDriver.mainPage();
        BottomMenu.openItem((AppCompatActivity) app.activity, MenuSection2.NEW_DOCUMENT);
        app.follow();
        app.click(R.id.btn_budget);
        app.follow();
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "document/PaymentOrder/tooltip")
                && !app.texts().contains("Data loading")));
        assertTrue(app.texts(), app.texts().contains("New payment to budget"));
        String log = Pay.log(app);
        // The budget dictionaries are loaded with the payment's others before the form is made.
        assertTrue(log, log.contains("dictionary/stat1256/getdict") && log.contains("dictionary/paygrndparam/getdict"));

        View form = app.activity.findViewById(R.id.recyclerView);
        // bank.xml: ООО Ромашка's INN and KPP go to the payer of a budget payment.
        assertEquals("7701234567", Pay.field(form, "PayerINN").formField.value);
        assertEquals("770101001", Pay.field(form, "PayerKPP").formField.value);
        for (String budgetField : new String[] {"Stat1256", "CBCcode", "OKATOcode", "PayGrndParam", "TaxPeriodDate",
                "DocNumParam1", "DocDateParam", "CodeUIP"}) {
            assertTrue(budgetField, Pay.field(form, budgetField).isShown());
        }
        Pay.type(app, form, "CBCcode", "18210101011011000110");
        Pay.type(app, form, "OKATOcode", "45382000");
        assertEquals("18210101011011000110", Pay.field(form, "CBCcode").formField.value);

        // The payer's status: its dictionary sheet with the bank's four statuses.
        Pay.field(form, "Stat1256").findViewById(R.id.fieldValue).performClick();
        app.idle();
        DialogFragment sheet = sheet();
        assertTrue(sheet instanceof DictionaryDialogFragment);
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        assertTrue(app.until(() -> AppDriver.list(sheetView) != null && AppDriver.list(sheetView).getAdapter() != null
                && AppDriver.list(sheetView).getAdapter().getItemCount() == 4));
        RecyclerView rows = AppDriver.list(sheetView);
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    /** The dialog fragment shown on the form, or null. */
    DialogFragment sheet() {
        for (Fragment f : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
