package app.mydocs;

import static org.junit.Assert.assertEquals;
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
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * F3: a new bill, from New document: the card pager swiped to its second card (bill, act, SBP:
 * NewDocumentButtonsBinder), "bill" opens the bill form, which asks the bank for the next number;
 * the user gives the payer's INN (the bank fills in the rest), adds a goods line, picks the account to
 * be paid to and saves: the bank gets the bill.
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
    public void aBillWithAGoodsLineIsFilledInAndTheBankGetsIt() throws Exception {
        app = AppDriver.open(MenuSection2.NEW_DOCUMENT);
        RecyclerView cards = app.activity.findViewById(R.id.new_documents_recycler_view);
        assertTrue(app.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2));
        cards.scrollToPosition(1);
        app.idle();
        app.click(R.id.btn_new_bill);
        assertTrue(app.follow() instanceof InvoiceFormActivity);
        assertTrue(app.asked("document/OutgoingInvoice/documentnumber"));
        assertTrue(app.texts(), app.texts().contains("New bill"));
        android.app.Activity bill = app.activity;
        android.view.View form = bill.findViewById(R.id.recyclerView);
        // the payer by its INN: the bank knows it, and the app fills in its name and KPP
        Forms.type(app, form, "PayerINN", "7705554433");
        // a goods line: the form's add button opens the line's form
        Views.field(form, "Products").findViewById(R.id.add_invoice_goods_layout).performClick();
        app.idle();
        app.follow();
        android.view.View line = app.activity.findViewById(R.id.recyclerView);
        Forms.type(app, line, "Name", "Консультация");
        Forms.type(app, line, "Amount", "2");
        Forms.type(app, line, "Price", "1500");
        app.click(R.id.saveButton);
        // the line's form closes with the line as its result, which the bill's form takes (request 75)
        org.robolectric.shadows.ShadowActivity goods = org.robolectric.Shadows.shadowOf(app.activity);
        org.robolectric.Shadows.shadowOf(bill).receiveResult(app.activity.getIntent(), goods.getResultCode(), goods.getResultIntent());
        app.activity = bill;
        app.idle();
        // the account the payer pays to, from the customer's accounts
        Forms.tap(app, form, "ReceiverAccount");
        Forms.pick(app, app.dialog().getWindow().getDecorView(), 0);
        assertEquals("40702810100000000101", Views.field(form, "ReceiverAccount").formField.value);
        app.idle();
        app.click(R.id.actionsButton);
        Views.tap(Views.text(app.dialog().getWindow().getDecorView(), "Save"));
        app.idle();
        app.follow();
        app.idle();
        // the bank keeps the bill: the payer, the account paid to, the sum of the line with its VAT
        assertTrue(String.join("\n", app.server.log()), app.until(() -> String.join("\n", app.server.log()).contains("saved by ivanov")));
        String log = String.join("\n", app.server.log());
        String saved = log.substring(log.indexOf("document OutgoingInvoice"));
        assertTrue(saved, saved.contains("PayerName=ООО Лютик") && saved.contains("PayerINN=7705554433"));
        assertTrue(saved, saved.contains("ReceiverAccount=40702810100000000101") && saved.contains("DocumentNumber=101"));
        assertTrue(saved, saved.contains("DocSum=3000.0") && saved.contains("NdsSum20=500.0"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Document saved")));
    }
}
