package app.mydocs;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.InvoiceFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;

/**
 * F3: a new bill, from New document: the card pager swiped to its second card (bill, act, SBP:
 * NewDocumentButtonsBinder), "bill" opens the bill form, which asks the bank for the next number.
 * It stops there: the bill's form has no field layout yet (assets/dynamic_structures/Bill.xml holds
 * the fields but no "editForm" view, so InvoiceEditFormBuilder.buildForm draws nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BillJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theBillButtonOpensANewBillNumberedByTheBank() throws Exception {
        app = AppDriver.open(MenuSection2.NEW_DOCUMENT);
        RecyclerView cards = app.activity.findViewById(R.id.new_documents_recycler_view);
        assertTrue(app.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2));
        cards.scrollToPosition(1);
        app.idle();
        app.click(R.id.btn_new_bill);
        assertTrue(app.follow() instanceof InvoiceFormActivity);
        assertTrue(app.asked("document/OutgoingInvoice/documentnumber"));
        assertTrue(app.texts(), app.texts().contains("New bill"));
    }
}
