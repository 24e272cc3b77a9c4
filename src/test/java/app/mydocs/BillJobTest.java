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
import app.docjobs.Docs;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * A new bill, from New document: the card pager swiped to its second card (bill, act, SBP:
 * NewDocumentButtonsBinder: all three show whole, and SBP payment opens the SBP transfer form),
 * "bill" opens the bill form, which asks the bank for the next number;
 * the user gives the payer's INN (the bank fills in the rest), adds a goods line (its goods item the
 * user's own, added, changed and deleted from the line's picker, its unit from the bank's units), picks the
 * account to be paid to and saves: the bank gets the bill.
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

    /** The own goods item's form saved: the bank keeps the item; the form closes with it, which the picker takes (request 55). */
    private void saveItem(android.app.Activity under) throws InterruptedException {
        android.app.Activity form = app.activity;
        // The button ignores taps in the first second after the last one (the clock starts at it here).
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        int saved = count("dictionary/goodsservice/save");
        app.click(R.id.saveButton);
        assertTrue(app.texts(), app.until(() -> count("dictionary/goodsservice/save") == saved + 1));
        // "Data saved": its OK closes the form
        assertTrue(app.until(() -> app.dialog() != null));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(form::isFinishing));
        org.robolectric.shadows.ShadowActivity closed = org.robolectric.Shadows.shadowOf(form);
        org.robolectric.Shadows.shadowOf(under).receiveResult(form.getIntent(), closed.getResultCode(), closed.getResultIntent());
        app.activity = under;
        app.idle();
    }

    private int count(String call) {
        int n = 0;
        for (String line : app.server.log()) {
            n += line.contains(call) ? 1 : 0;
        }
        return n;
    }

    /** The first row of a picker's list, laid out. */
    private static android.view.View row(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void aBillWithAGoodsLineIsFilledInAndTheBankGetsIt() throws Exception {
        app = AppDriver.open(MenuSection2.NEW_DOCUMENT);
        RecyclerView cards = app.activity.findViewById(R.id.new_documents_recycler_view);
        assertTrue(app.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2));
        // swiped to the second card (a scroll, as a finger's: the pager is not laid out again)
        cards.scrollBy(cards.getWidth(), 0);
        app.idle();
        // The card's three buttons show whole in the pager; SBP payment opens the SBP payment form
        for (int id : new int[] {R.id.btn_new_bill, R.id.btn_new_act_of_acceptance, R.id.btn_new_sbp_payment}) {
            android.view.View button = Views.shown(cards, id);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(app.activity.getResources().getResourceEntryName(id), button.getHeight() > 0 && button.getGlobalVisibleRect(seen) && seen.height() == button.getHeight());
        }
        Views.touch(app, "SBP payment");
        assertTrue(app.follow() instanceof com.valritix.mbcphone.activities.SbpPaymentFormActivity);
        app.back();
        app.click(R.id.btn_new_bill);
        assertTrue(app.follow() instanceof InvoiceFormActivity);
        assertTrue(app.asked("document/OutgoingInvoice/documentnumber"));
        assertTrue(app.texts(), app.texts().contains("New invoice"));
        android.app.Activity bill = app.activity;
        android.view.View form = bill.findViewById(R.id.recyclerView);
        // the payer by its INN: the bank knows it, and the app fills in its name and KPP
        Forms.type(app, form, "PayerINN", "7705554433");
        // a goods line: the form's add button opens the line's form
        Views.touch(app, "Add goods");
        app.follow();
        android.view.View line = app.activity.findViewById(R.id.recyclerView);
        android.app.Activity lineScreen = app.activity;
        // The goods item is the user's own (none yet): the picker's Add opens the item's form, its
        // unit from the bank's units; the bank keeps it, and the picker lists it
        Forms.tap(app, line, "Name");
        // the picker's Add item button 16dp in from the screen's edge, as the form's Save
        assertTrue(app.until(() -> Views.shown(app, R.id.add_dict_item_btn) != null)
                && Views.insetFromTheEdge(Views.shown(app, R.id.add_dict_item_btn)));
        Views.touch(app, "Add item");
        app.follow();
        android.view.View item = app.activity.findViewById(R.id.recyclerView);
        // the form is titled, its boxes and Save 16dp in from the screen's edge
        assertEquals("New item", ((android.widget.TextView) app.activity.findViewById(R.id.title)).getText().toString());
        assertTrue(Views.insetFromTheEdge(Views.field(item, "Name").findViewById(R.id.inputLayout))
                && Views.insetFromTheEdge(app.activity.findViewById(R.id.saveButton)));
        // the empty Name and Price boxes a gap apart, as Price and Unit (and the edit form's boxes)
        assertEquals(Views.gap(item, "Price", "Units"), Views.gap(item, "Name", "Price"));
        Forms.type(app, item, "Name", "Консультация");
        Forms.type(app, item, "Price", "1000");
        Forms.tap(app, item, "Units");
        Forms.pick(app, Views.sheet(), 1);
        saveItem(lineScreen);
        // its price changed from the picker's edit button
        RecyclerView mine = AppDriver.list(Views.sheet());
        assertTrue(app.until(() -> mine.getAdapter().getItemCount() == 1));
        Views.tap(row(mine).findViewById(R.id.edit_btn_layout));
        app.follow();
        assertEquals("Edit item", ((android.widget.TextView) app.activity.findViewById(R.id.title)).getText().toString());
        Forms.type(app, app.activity.findViewById(R.id.recyclerView), "Price", "");
        Forms.type(app, app.activity.findViewById(R.id.recyclerView), "Price", "1500.05");
        saveItem(lineScreen);
        // picked: the item's name, price and unit fill the line; the unit then changed from the bank's units
        Views.tap(row(mine).findViewById(R.id.dict_item_layout));
        app.idle();
        assertEquals("Консультация", Views.field(line, "Name").formField.value);
        assertEquals(1500.05, util.ValueParser.parseDouble(Views.field(line, "Price").formField.value, 0.0), 0.001);
        assertEquals("час", Views.field(line, "Units").formField.value);
        Forms.tap(app, line, "Units");
        // each row's text inset from the edge, as its divider
        RecyclerView units = AppDriver.list(Views.sheet());
        assertTrue(app.until(() -> row(units) != null) && Views.textLeft(Views.text(row(units), "шт")) >= app.dp(16));
        Forms.pick(app, Views.sheet(), 0);
        assertEquals("шт", Views.field(line, "Units").formField.value);
        // a second own item, listed above it, deleted from the picker (a swipe to the left shows its delete button): the
        // progress closes and its row leaves the list at once; the row that stood below puts its own item into the line
        // (its unit again, then changed back)
        Forms.tap(app, line, "Name");
        Views.touch(app, "Add item");
        app.follow();
        Forms.type(app, app.activity.findViewById(R.id.recyclerView), "Name", "Доставка");
        Forms.type(app, app.activity.findViewById(R.id.recyclerView), "Price", "300");
        saveItem(lineScreen);
        RecyclerView own = AppDriver.list(Views.sheet());
        assertTrue(app.until(() -> own.getAdapter().getItemCount() == 2));
        ((app.ui.list.SelectableAdapter) own.getAdapter()).selectItem(0);
        app.idle();
        Views.tap(row(own).findViewById(R.id.delete_dict_item_btn));
        assertTrue(app.until(() -> app.dialog() instanceof androidx.appcompat.app.AlertDialog));
        assertEquals("Delete this item?", ((android.widget.TextView) app.dialog().findViewById(R.id.messageText)).getText().toString());
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.asked("dictionary/goodsservice/delete"));
        assertTrue(app.texts(), app.until(() -> AppDriver.list(Views.sheet()) == own && own.getAdapter().getItemCount() == 1)
                && Views.texts(row(own)).startsWith("Консультация\n"));
        Views.tap(row(own).findViewById(R.id.dict_item_layout));
        app.idle();
        assertEquals("Консультация час", Views.field(line, "Name").formField.value + " " + Views.field(line, "Units").formField.value);
        Forms.tap(app, line, "Units");
        Forms.pick(app, Views.sheet(), 0);
        Forms.type(app, line, "Amount", "2");
        // the line's sum shows as money
        assertTrue(app.texts(), app.texts().contains("3 000.10"));
        app.click(R.id.saveButton);
        // the line's form closes with the line as its result, which the bill's form takes (request 75)
        org.robolectric.shadows.ShadowActivity goods = org.robolectric.Shadows.shadowOf(app.activity);
        org.robolectric.Shadows.shadowOf(bill).receiveResult(app.activity.getIntent(), goods.getResultCode(), goods.getResultIntent());
        app.activity = bill;
        app.idle();
        // the bill's sum and its VAT (500.0166...) show as money, brought to kopecks
        assertTrue(app.texts(), app.texts().contains("3 000.10") && app.texts().contains("500.02"));
        // the goods list shows the line: its name, then its amount, sum and VAT rate
        RecyclerView lines = Views.field(form, "Products").findViewById(R.id.invoiceGoodsList);
        assertTrue(lines.getHeight() > 0 && Views.textWith(lines, "Консультация") != null);
        // inset from the screen's edge, as the form's labels
        assertTrue(Views.textLeft(Views.text(lines, "Консультация")) > 0);
        assertTrue(Views.texts(lines), Views.text(lines, "2.00 шт, total 3 000.10 RUR, VAT 20 %") != null);
        // the account the payer pays to, from the customer's accounts
        Forms.tap(app, form, "ReceiverAccount");
        Forms.pick(app, app.dialog().getWindow().getDecorView(), 0);
        assertEquals("40702810100000000101", Views.field(form, "ReceiverAccount").formField.value);
        app.idle();
        // the form's action button shows its word at the foot and takes the tap
        Views.touch(app, "Document actions");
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
        assertTrue(saved, saved.contains("DocSum=3000.1") && saved.contains("NdsSum20=500.02"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Document saved")));
        // The draft, listed among the account's bills, reopened by its sheet's Edit with its goods line, its message
        // changed and saved, then signed and sent from its sheet: the bank keeps the new message (request 55)
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.backToMainPage();
        Views.shown(app, R.id.icon_info).performClick();
        app.idle();
        Views.shown(app, R.id.item_document_flow).performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("No. 101 of")));
        Views.tapRowWith(app, "No. 101 of");
        // the draft's actions come last, after its amount and goods, as on the act's card
        assertTrue(app.texts(), app.until(() -> Views.sheet() != null && Views.texts(Views.sheet()).startsWith("3 000.10 RUR\n")
                && Views.texts(Views.sheet()).indexOf("VAT 20 %") < Views.texts(Views.sheet()).indexOf("Edit\nSign and send\nRefuse\n")));
        // no message for the payer yet: it takes no line between the amount and the number
        assertEquals(Views.text(Views.sheet(), "3 000.10 RUR").getBottom(), Views.textWith(Views.sheet(), "No. 101 of").getTop());
        Docs.reopenDraftAndChange(app, "MessageForPayer", "За консультацию");
        assertTrue(app.texts(), app.texts().contains("Edit bill") && app.texts().contains("Консультация\n2.00 шт, total 3 000.10 RUR, VAT 20 %"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        app.click(R.id.actionsButton);
        assertTrue(app.texts(), app.texts().startsWith("Save\nSave and forward\nCancel\n"));
        Views.tap(Views.text(app.dialog().getWindow().getDecorView(), "Save"));
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Document saved")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        while (app.activity.isFinishing()) {
            app.back();
        }
        Views.tapRowWith(app, "No. 101 of");
        assertTrue(app.texts(), app.until(() -> Views.sheet() != null && Views.texts(Views.sheet()).contains("За консультацию")));
        Views.tap(Views.text(Views.sheet(), "Sign and send"));
        app.typeSentCode();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The document has been signed. Status: Sent to the bank")));
        String sent = String.join("\n", app.server.log());
        assertTrue(sent, sent.contains("OutgoingInvoice 101 (1003) sent to the bank"));
        assertTrue(sent, sent.substring(sent.lastIndexOf("saved by ivanov")).contains("MessageForPayer=За консультацию"));
    }

    /** A new bill takes the customer's legal address (ООО Ромашка's address, of the juridical type) as the receiver's. */
    @Test
    public void aNewBillTakesTheCustomersLegalAddress() throws Exception {
        app = AppDriver.mainPage().tapMenu(MenuSection2.NEW_DOCUMENT);
        RecyclerView cards = app.activity.findViewById(R.id.new_documents_recycler_view);
        assertTrue(app.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2));
        cards.scrollBy(cards.getWidth(), 0);
        app.idle();
        app.click(R.id.btn_new_bill);
        assertTrue(app.follow() instanceof InvoiceFormActivity);
        RecyclerView form = app.activity.findViewById(R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> form.getAdapter() != null));
        assertEquals("125009, Москва, ул. Тверская, д. 1",
                ((app.forms.FieldsAdapter) form.getAdapter()).getFieldMap().get("ReceiverJurAddress").value);
    }
}
