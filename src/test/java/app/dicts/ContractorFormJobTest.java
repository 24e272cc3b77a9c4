package app.dicts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.ContractorFormActivity;
import com.valritix.mbcphone.structures.BankRu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;
import app.ui.list.BaseListAdapter;

/**
 * Adding a contractor from Contractors "Add contractor", its bank picked by BIC from the
 * banks' dictionary (which fills the bank's correspondent account), saved at the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractorFormJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aNewContractorWithItsBankPickedByBicIsSaved() throws Exception {
        app = AppDriver.open(MenuSection2.COUNTERPARTIES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Лютик")));
        Activity contractors = app.activity;
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.activity.toString(), app.activity instanceof ContractorFormActivity);
        assertTrue(app.texts(), app.until(() -> Views.input(app.activity.getWindow().getDecorView(), "Contractor name") != null));
        View root = app.activity.getWindow().getDecorView();
        Views.input(root, "Contractor name").setText("ООО Ромашка");
        Views.input(root, "INN").setText("7704123456");
        Views.input(root, "KPP").setText("770401001");
        // The requisites are the form's next block, below the screen's fold.
        RecyclerView form = app.activity.findViewById(R.id.recyclerView);
        form.scrollToPosition(1);
        app.idle();
        Views.input(root, "Account").setText("40702810100000000777");
        // its buttons, Delete these details and Add bank details, inset from the edge as buttons
        assertTrue(Views.textLeft(Views.text(root, "Delete these details")) >= app.dp(16)
                && Views.text(root, "Delete these details").getHeight() >= app.dp(48));

        // The BIC comes from the banks' dictionary, searched at the bank.
        Views.input(root, "BIC").performClick();
        app.idle();
        assertTrue(app.server.log().toString(), app.asked("dictionary/bankru/getfilterpart"));
        DialogFragment banks = (DialogFragment) ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentByTag("BankRu");
        assertNotNull(banks);
        RecyclerView banksList = AppDriver.list(banks.getDialog().getWindow().getDecorView());
        assertTrue(app.until(() -> banksList.getAdapter() != null && banksList.getAdapter().getItemCount() > 0));
        int row = -1;
        for (int i = 0; i < banksList.getChildCount(); i++) {
            BankRu bank = (BankRu) ((BaseListAdapter) banksList.getAdapter()).getItem(banksList.getChildAdapterPosition(banksList.getChildAt(i)));
            if ("044525225".equals(bank.bic)) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        banksList.getChildAt(row).findViewById(R.id.dict_item_layout).performClick();
        app.idle();
        String filled = app.texts();
        assertTrue(filled, filled.contains("044525225") && filled.contains("30101810400000000225"));

        app.click(R.id.save_button);
        assertTrue(app.server.log().toString(), app.asked("dictionary/remotecorresp/add40"));
        assertTrue(app.server.log().toString(), app.server.log().toString().contains("contractor ООО Ромашка saved by ivanov: 1 account(s)"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Contractor created")));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.activity.isFinishing());
    }
}
