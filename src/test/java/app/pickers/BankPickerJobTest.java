package app.pickers;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * A value picked from a bank dictionary into a form field: the BIC of a new contractor (Counterparties,
 * add) from the banks' dictionary (BankRu). Its sheet has a search box (the dictionary's description names
 * BIC and name as the fields searched on); the words typed go to the bank (dictionary/bankru/getfilterpart),
 * the rows it gives back show each bank's BIC and name, and the one tapped fills the BIC and the
 * correspondent account, as the bank's full data of that BIC says (dictionary/bankru/getfull).
 */
@RunWith(RobolectricTestRunner.class)
public class BankPickerJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aBankIsSearchedForAndPickedIntoTheField() throws Exception {
        app = AppDriver.open(MenuSection2.COUNTERPARTIES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Лютик")));
        app.click(R.id.actionButton);
        app.follow();
        View root = app.activity.getWindow().getDecorView();
        assertTrue(app.texts(), app.until(() -> Views.input(root, "Contractor name") != null));
        // The requisites are the form's next block, below the screen's fold.
        RecyclerView form = app.activity.findViewById(R.id.recyclerView);
        form.scrollToPosition(1);
        app.idle();

        Views.input(root, "BIC").performClick();
        app.idle();
        DialogFragment banks = (DialogFragment) ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentByTag("BankRu");
        View sheet = banks.getDialog().getWindow().getDecorView();
        RecyclerView rows = AppDriver.list(sheet);
        assertTrue(app.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5));

        SearchView search = sheet.findViewById(R.id.searchView);
        assertTrue(search.isShown());
        search.setQuery("альфа", true);
        app.idle();
        assertTrue(app.server.log().toString(), app.until(() -> rows.getAdapter().getItemCount() == 1));
        String shown = Views.texts(rows);
        assertTrue(shown, shown.contains("044525593") && shown.contains("АО Альфа-Банк"));

        app.tapRow(rows, 0);
        assertTrue(app.server.log().toString(), app.asked("dictionary/bankru/getfull"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("044525593")
                && app.texts().contains("30101810200000000593")));
    }
}
