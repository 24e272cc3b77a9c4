package app.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CurConversionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CurConversion;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.action.DocumentUtils2;
import app.banking.MenuSection2;
import app.banking.OperationType;
import app.docjobs.Docs;
import app.start.AppDriver;
import app.start.Views;
import app.valdalor.BaseFormField;

/**
 * Menu Currency conversion lists the conversions made; its button opens a new conversion,
 * which takes the customer's deal types from the bank (occdealtype, each with the customer's accounts
 * it debits and credits) and finds the first as the form's initial deal type. The user picks the account
 * to debit and the one to credit from the deal type's accounts, types the amount to debit; the bank prices
 * the deal at its rates (dictionary/checkdata/rate) and the form shows the amount credited; the conversion
 * is then saved at the bank, and the deal carried out opens from the list (document/OnlineCurConv/get).
 */
@RunWith(RobolectricTestRunner.class)
public class CurConversionJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aNewConversionIsPricedAtTheBanksRatesSignedAndSent() throws Exception {
        app = AppDriver.open(MenuSection2.CUR_CONVERSION);
        assertTrue(app.server.log().toString(), app.asked("document/OnlineCurConv/headersbyday"));
        // Exchange currency 16dp from the edge
        assertTrue(Views.textLeft(app.activity.findViewById(R.id.actionButton)) >= app.dp(16));
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof CurConversionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("dictionary/occdealtype/getdict"));
        assertTrue(app.server.log().toString(), app.asked("document/OnlineCurConv/documentnumber"));
        app.idle();
        // No "deal type not found" and no "error loading form data": the deal types are the customer's.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(app.texts(), app.dialog());
        assertEquals("Покупка валюты", DocumentUtils2.getOccDealType(null).name);
        // Buying currency debits the rouble account and credits the dollar account (bank.xml's accounts of 101).
        assertNotNull(DocumentUtils2.getExchangeAccount("40702810100000000101", "AccountNumber", "1", OperationType.DEBIT));
        assertNotNull(DocumentUtils2.getExchangeAccount("40702840400000000101", "AccountNumber", "1", OperationType.CREDIT));
        assertNull(DocumentUtils2.getExchangeAccount("40702840400000000101", "AccountNumber", "1", OperationType.DEBIT));

        View form = app.activity.findViewById(R.id.recyclerView);
        pick(form, "AccountDebet");
        assertEquals("40702810100000000101", field(form, "AccountDebet").formField.value);
        pick(form, "AccountCreditDict");
        assertEquals("40702840400000000101", field(form, "AccountCreditDict").formField.value);
        // Both accounts known: the bank gives its rate for the pair (the dollar sold at 94.80 roubles).
        assertTrue(app.server.log().toString(), app.asked("dictionary/checkdata/rate"));
        EditText amount = Views.first(field(form, "AmountDebet"), EditText.class);
        amount.requestFocus();
        amount.setText("9480");
        amount.clearFocus();
        app.idle();
        assertTrue(app.texts(), app.until(() -> "100.0".equals(field(form, "DocSum").formField.value)));
        // The RATE section shows the rate the amounts were computed at.
        TextView rate = field(form, "Rates").findViewById(R.id.exchange_rate);
        assertTrue(app.texts(), rate != null && ((View) rate.getParent()).getHeight() > 0 && "94.8 RUR = 1 USD".contentEquals(rate.getText()));
        assertEquals("Document actions", ((TextView) app.activity.findViewById(R.id.actionsButton)).getText().toString());

        // Signed and sent with the SMS code: saved at the bank with the accounts, the amounts and the rates of the
        // deal, then converted; the result names its status.
        app.click(R.id.actionsButton);
        assertNotNull(app.texts(), app.dialog());
        String signIn = app.server.lastCode();
        Views.tappable(app.dialog().getWindow().getDecorView(), "Sign and send").performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> !signIn.equals(app.server.lastCode()) && app.activity.findViewById(R.id.code) != null
                && app.activity.findViewById(R.id.code).isShown()));
        String log = app.server.log().toString();
        assertTrue(log, log.contains("document/OnlineCurConv/put") && log.contains("saved by ivanov"));
        String saved = log.substring(log.indexOf("document OnlineCurConv"));
        assertTrue(saved, saved.contains("AccountDebet=40702810100000000101") && saved.contains("AccountCredit=40702840400000000101")
                && saved.contains("AmountDebet=9480") && saved.contains("DocSum=100") && saved.contains("DealTypeId=1"));
        app.type(R.id.code, app.server.lastCode());
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The document has been signed")));
        assertTrue(app.texts(), app.server.log().toString().contains("conversion ") && !app.texts().contains("Unknown status"));
        // back on the list: the conversion's row names its currencies by their letters
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.back();
        app.back();
        assertTrue(app.texts(), app.texts().contains("from RUB to USD"));
        // the deal carried out opens from its row: the amounts debited and credited, and the rate of the deal
        Views.tapRowWith(app, "from RUB to USD");
        assertTrue(app.server.log().toString(), app.asked("document/OnlineCurConv/get"));
        assertTrue(app.texts(), app.until(() -> Views.sheet() != null && Views.textWith(Views.sheet(), "9 480.00 RUB") != null));
        String deal = Views.texts(Views.sheet());
        assertTrue(deal, deal.contains("100.00 USD") && deal.contains("94.8 RUB = 1.0 USD"));
        // the date and number and the rate each under their word
        assertTrue(deal, deal.matches("(?s).*\nDocument date and number\nNo\\. \\S+ of \\d\\d\\.\\d\\d\\.\\d{4}\n.*")
                && deal.contains("\nDeal rate\n94.8 RUB = 1.0 USD\n") && deal.contains("\nOperation date\n"));
        // its status, amounts, rate and bank 16dp in from the edge
        for (String text : new String[] {"Конвертация проведена", "Amount to debit", "Deal rate", "Bank details"}) {
            assertTrue(text, Views.textLeft(Views.text(Views.sheet(), text)) >= app.dp(16));
        }
    }

    /**
     * A conversion saved by its Save, reopened from My documents' drafts by its sheet's Edit, its amount to debit
     * changed, signed and sent: the bank keeps the new amount and its price.
     */
    @Test
    public void aSavedConversionIsReopenedChangedAndSent() throws Exception {
        app = AppDriver.open(MenuSection2.CUR_CONVERSION);
        app.click(R.id.actionButton);
        app.follow();
        View form = app.activity.findViewById(R.id.recyclerView);
        pick(form, "AccountDebet");
        pick(form, "AccountCreditDict");
        Views.type(app, form, "AmountDebet", "9480");
        assertTrue(app.texts(), app.until(() -> "100.0".equals(field(form, "DocSum").formField.value)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(R.id.actionsButton);
        Views.touch(app, "Save");
        app.follow();
        assertTrue(app.server.log().toString(), app.asked("AmountDebet=9480.00, DocSum=100.00"));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.back();
        app.back();
        app.back();
        Docs.reopenDraftChangeAndSign(app, "Currency conversion from RUB to USD", "AmountDebet", "18960.00");
        String log = app.server.log().toString();
        assertTrue(log, log.contains("AmountDebet=18960.00, DocSum=200.00"));
        assertTrue(log, app.until(() -> app.server.log().toString().matches("(?s).*OnlineCurConv 101 \\(\\d+\\) signed by ivanov.*")));
    }

    /** A draft conversion the bank holds with its accounts and no amount, reopened by its sheet's Edit: its form opens and prices the amount typed. */
    @Test
    public void aConversionSavedWithoutAmountsIsReopened() throws Exception {
        app = AppDriver.mainPage("<documents>", "<documents><doc id=\"745\" type=\"OnlineCurConv\" owner=\"ivanov\""
                + " customer=\"101\" number=\"5\" date=\"2026-12-15T10:00\" status=\"draft\"><f n=\"DealTypeId\" v=\"1\"/>"
                + "<f n=\"DealTypeName\" v=\"Покупка валюты\"/><f n=\"AccountDebet\" v=\"40702810100000000101\"/>"
                + "<f n=\"AccountCredit\" v=\"40702840400000000101\"/><f n=\"CustomerBankRecordID\" v=\"101\"/>"
                + "<f n=\"BranchBankRecordID\" v=\"11\"/><f n=\"FromDebit\" v=\"0\"/></doc>");
        Docs.draftSheet(app, "Currency conversion");
        Docs.reopenDraftAndChange(app, "AmountDebet", "9480");
        assertTrue(app.texts(), app.until(() -> "100.0".equals(field(app.activity.findViewById(R.id.recyclerView), "DocSum").formField.value)));
    }

    /** A conversion copied (its sheet's Copy) keeps the source's credit bank, not its debit bank. */
    @Test
    public void aCopiedConversionKeepsItsCreditBank() {
        MBSClient.instance.dialogManager = new g_2(2);
        CurConversion source = new CurConversion();
        source.setFieldValue("044525225", "DebetBankBIC");
        source.setFieldValue("044525974", "CreditBankBIC");
        assertEquals("044525974", new CurConversion(source).getStringValue("CreditBankBIC"));
    }

    private BaseFormField field(View form, String name) {
        BaseFormField found = Views.field(form, name);
        assertNotNull(name + ": " + app.texts(), found);
        return found;
    }

    /** Opens the field's account picker (its select button) and picks the first account it offers. */
    private void pick(View form, String name) throws InterruptedException {
        field(form, name).findViewById(R.id.selectButton).performClick();
        app.idle();
        FragmentActivity activity = (FragmentActivity) app.activity;
        assertTrue(app.texts(), app.until(() -> sheet(activity) != null && AppDriver.list(sheet(activity)) != null
                && AppDriver.list(sheet(activity)).getAdapter().getItemCount() > 0));
        // The sheet's rows (ExchangeAccounts): a header of the accounts' currency, then the accounts; the first picked.
        app.tapRow(AppDriver.list(sheet(activity)), 1);
    }

    private static View sheet(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The new conversion's form, its screen recreated (as on a rotation) once it is shown, shows it again. */
    @Test
    public void theNewConversionsFormIsShownAgainWhenItsScreenIsRecreated() throws Exception {
        app = AppDriver.open(MenuSection2.CUR_CONVERSION);
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.texts(), app.until(() -> Views.field(app.activity.findViewById(R.id.recyclerView), "AccountDebet") != null));
        android.app.Activity form = app.activity;
        form.recreate();
        app.idle();
        app.activity = ((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers
                .getField(org.robolectric.Shadows.shadowOf(form), "controller")).get();
        assertTrue(app.texts(), app.until(() -> Views.field(app.activity.findViewById(R.id.recyclerView), "AccountDebet") != null));
    }
}
