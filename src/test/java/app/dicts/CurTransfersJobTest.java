package app.dicts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valritix.mbcphone.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;
import app.start.Views;

/**
 * A currency account's transfers, from the "Transfers" link of its details sheet on the
 * main page (a RUB account's link opens its payment orders instead): the bank's transfers from the
 * account by day; one opened shows the transfer as the bank holds it, and its deal's card.
 */
@RunWith(RobolectricTestRunner.class)
public class CurTransfersJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /** A currency transfer the user sent from the USD account (bank.xml's documents, as the app sends its fields). */
    static final String TRANSFER = "    <doc id=\"740\" type=\"CurTransfer\" owner=\"ivanov\" customer=\"101\" number=\"5\" date=\"2026-12-11T11:00\" status=\"executed\">"
            + "<f n=\"PayerAccount\" v=\"40702840400000000101\"/><f n=\"AmountTrans\" v=\"2500.00\"/><f n=\"CurrTransISOCode\" v=\"840\"/>"
            + "<f n=\"CurrCode\" v=\"USD\"/><f n=\"BenefName\" v=\"Global Supplies Ltd\"/><f n=\"BenefAccount\" v=\"GB29NWBK60161331926819\"/>"
            + "<f n=\"BenefBankName\" v=\"NatWest Bank\"/><f n=\"BenefBankSWIFT\" v=\"NWBKGB2L\"/>"
            + "<f n=\"PaymentDetails\" v=\"Payment for equipment, contract 17 of 01.12.2026\"/>"
            + "<f n=\"Deal\"><row><field n=\"Id\" v=\"1\"/><field n=\"GrndDocNumber\" v=\"26120001/1481/0000/2/1\"/>"
            + "<field n=\"GrndDocDate\" v=\"1796126400000\"/><field n=\"GrndDateOfRefund\" v=\"1796212800000\"/>"
            + "<field n=\"GrndDocType\" v=\"Contract 17\"/><field n=\"IsDealInBank\" v=\"1\"/></row></f>"
            + "<h date=\"2026-12-11T11:00\" text=\"Исполнен\"/></doc>\n";

    /** The texts of the dialogs on screen. */
    private static String shown() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.append(Views.texts(d.getWindow().getDecorView()));
            }
        }
        return out.toString();
    }

    private static void all(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all(((android.view.ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void theUsdAccountsTransfersAreListedAndOneIsOpened() throws Exception {
        app = AppDriver.signIn(AppDriver.bank("  <documents>\n", "  <documents>\n" + TRANSFER));
        app.follow();
        assertTrue(app.asked("dictionary/account/user"));
        app.idle();
        // The info icon of each account card opens its details sheet; the USD account's is the second.
        List<View> icons = new ArrayList<>();
        assertTrue(app.until(() -> {
            icons.clear();
            all(app.activity.getWindow().getDecorView(), R.id.icon_info, icons);
            return icons.size() == 2;
        }));
        icons.get(1).performClick();
        app.idle();
        Dialog sheet = app.dialog();
        assertNotNull(sheet);
        String details = Views.texts(sheet.getWindow().getDecorView());
        assertTrue(details, details.contains("17 500.00 USD") && details.contains("Transfers"));

        sheet.findViewById(R.id.item_payments).performClick();
        app.idle();
        app.follow();
        assertTrue(((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag("CURRENT_FRAGMENT_TAG") instanceof app.screens.CurTransfersFragment);
        assertTrue(app.server.log().toString(), app.asked("document/CurTransfer/headersbyday"));
        assertTrue(app.texts(), app.texts().contains("Transfers"));
        // Row 0 is the day's header; the transfer under it opens in the document view sheet.
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Global Supplies Ltd")));
        Screens.tapRow(app, AppDriver.list(app.activity.getWindow().getDecorView()), 1);
        assertTrue(app.server.log().toString(), app.asked("document/CurTransfer/get"));
        assertTrue(app.until(() -> shown().contains("No. 5 of 11.12.2026") && shown().contains("Global Supplies Ltd")
                && shown().contains("Payment for equipment, contract 17 of 01.12.2026")));
        assertTrue(shown(), shown().contains("Beneficiary\nGlobal Supplies Ltd"));
        // the transfer as the bank holds it: paid on its date, at the cross rate of its currency to the account's
        // (the same: 1), the sum debited; the beneficiary's and its bank's country by the IBAN and the SWIFT code
        String transfer = shown();
        assertTrue(transfer, transfer.contains("Pay until\n11.12.2026\n") && transfer.contains("Cross rate\n1.00 USD\n")
                && transfer.contains("Cross rate scale\n1.00 USD\nAmount in account currency\n2 500.00 USD\n")
                && transfer.contains("Country\nGB - Великобритания\nBeneficiary's bank SWIFT"));
        // Its deal's card names each value: type, unique contract number, date, registration date, name.
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.more) != null) {
                d.findViewById(R.id.more).performClick();
            }
        }
        app.follow();
        assertTrue(app.texts(), app.texts().contains("Deal type\nDeal registered at the bank\nUnique contract number\n26120001/1481/0000/2/1\nDate\n")
                && app.texts().contains("Registration date\n") && app.texts().contains("Deal name\nContract 17"));
        // its words and values 16dp in from the edge
        assertTrue(Views.textLeft(Views.text(app.activity.getWindow().getDecorView(), "Deal type")) >= app.dp(16));
    }
}
