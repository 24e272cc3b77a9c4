package app.dicts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.ContractorFormActivity;
import com.valritix.mbcphone.activities.ContractorRequisitesActivity;
import com.valritix.mbcphone.structures.ContractorsGroupRequisites;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.details.ContractorDetailsFragment;
import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;
import app.ui.list.BaseListAdapter;

/** The contractors list, a contractor's card, its payment requisites, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class ContractorsJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    private Fragment card() {
        return ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentByTag(ContractorDetailsFragment.TAG);
    }

    /** The colour drawn at the view's centre. */
    private static int centre(View view) {
        return Views.drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The colours of the dots drawn along the view's middle line, left to right, each over the screen's grey. */
    private List<Integer> dots(View view) {
        Bitmap drawn = Views.drawn(view);
        List<Integer> dots = new ArrayList<>();
        for (int x = 0, start = -1; x <= drawn.getWidth(); x++) {
            boolean dot = x < drawn.getWidth() && Color.alpha(drawn.getPixel(x, drawn.getHeight() / 2)) > 0;
            if (dot && start < 0) {
                start = x;
            } else if (!dot && start >= 0) {
                dots.add(ColorUtils.compositeColors(drawn.getPixel((start + x) / 2, drawn.getHeight() / 2), app.activity.getColor(R.color.main_background_color)));
                start = -1;
            }
        }
        return dots;
    }

    /**
     * The counterparty check of a contractor: its row shows the check's light, its card the light before its name,
     * the short report and Full report, which opens the bank's report in the browser.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aContractorsRowAndCardShowItsCheck() throws Exception {
        app = AppDriver.open(MenuSection2.COUNTERPARTIES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Лютик")));
        RecyclerView list = AppDriver.list(app.activity.getWindow().getDecorView());
        // the check's verdict on a contractor of the user's: green
        View rowLight = list.getChildAt(0).findViewById(R.id.ico_traffic_light);
        assertTrue(rowLight.isShown() && rowLight.getWidth() > 0);
        assertEquals(Integer.toHexString(Color.GREEN), Integer.toHexString(centre(rowLight)));
        assertTrue(Views.before(rowLight, list.getChildAt(0).findViewById(R.id.customer)));

        Screens.tapRow(app, list, 0);
        assertTrue(app.texts(), app.until(() -> card() != null && app.dialog() != null));
        View sheet = app.dialog().getWindow().getDecorView();
        View light = sheet.findViewById(R.id.ico_traffic_light);
        assertTrue(Views.before(light, sheet.findViewById(R.id.customer)));
        assertEquals(Integer.toHexString(Color.GREEN), Integer.toHexString(centre(light)));
        assertTrue(app.texts(), app.texts().contains("ООО Лютик\nINN: 7705554433\nКонтрагент ООО Лютик есть в вашем справочнике\nFull report"));
        View report = sheet.findViewById(R.id.full_report_link);
        assertTrue(report.isShown());
        Screens.fullReportOpens(app, report, "7705554433");
    }

    /** The statement with a contractor, from its card (settlements): only the operations with its accounts. */
    @Test
    public void theStatementWithAContractorListsItsOperationsOnly() throws Exception {
        // ООО Лютик's payment moved into the statement's last 30 days
        app = AppDriver.mainPage("date=\"2026-11-03T10:15\" amount=\"350000.00\"", "date=\"2026-12-03T10:15\" amount=\"350000.00\"")
                .tapMenu(MenuSection2.COUNTERPARTIES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Лютик")));
        Screens.tapRow(app, AppDriver.list(app.activity.getWindow().getDecorView()), 0);
        assertTrue(app.texts(), app.until(() -> card() != null && app.dialog() != null));
        // the card's actions inset from the edge
        assertTrue(Views.textLeft(app.dialog().findViewById(R.id.item_action_settlements)) >= app.dp(16));
        app.dialog().findViewById(R.id.item_action_settlements).performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Оплата по договору 15")));
        String statement = app.texts();
        assertTrue(statement, statement.contains("+350 000.00") && !statement.contains("Комиссия за ведение счёта")
                && !statement.contains("Оплата счёта 77"));
    }

    /**
     * A foreign contractor paid into the USD account: the day's total over its operation is given in
     * the statement's currency (the first account's, roubles), converted at the bank's rate (USD 93.00).
     */
    @Test
    public void aForeignContractorsStatementTotalsItsDayInRoubles() throws Exception {
        app = AppDriver.mainPage("date=\"2026-11-20T13:00\" amount=\"2500.00\"", "date=\"2026-12-05T13:00\" amount=\"2500.00\"",
                "  </contractors>", "    <r i=\"603\" customer=\"101\" n=\"Flower Trade Ltd\" inn=\"\" kpp=\"\" s=\"GB29NWBK60161331926819\" f=\"NWBKGB2L\"/>\n  </contractors>")
                .tapMenu(MenuSection2.COUNTERPARTIES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Аренда Плюс")));
        // its row, the list's last, may be below the test phone's screen: scrolled to, as a user does
        RecyclerView list = AppDriver.list(app.activity.getWindow().getDecorView());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Flower Trade Ltd")));
        Views.tapRowWith(app, "Flower Trade Ltd");
        assertTrue(app.texts(), app.until(() -> card() != null && app.dialog() != null));
        // no INN, no check: no light and no Full report
        assertFalse(app.dialog().findViewById(R.id.ico_traffic_light).isShown() || app.dialog().findViewById(R.id.full_report_link).isShown());
        app.dialog().findViewById(R.id.item_action_settlements).performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Payment for invoice 2026-44")));
        assertTrue(app.texts(), app.texts().contains("+232 500.00 RUR") && app.texts().contains("2 500.00 USD"));
    }

    /**
     * Contractor actions, Edit: the form's Correspondent account, under the BIC, is the contractor's (the bank's,
     * from dictionary/bankru/getfull), not the BIC; saved unchanged, the bank gets both accounts' own.
     */
    private void editKeepsTheCorrAccount(String bic, String corrAccount) throws InterruptedException {
        app.click(R.id.actionsButton);
        Views.touch(app, "Edit");
        app.follow();
        assertTrue(app.activity.toString(), app.activity instanceof ContractorFormActivity);
        assertTrue(app.texts(), app.until(() -> app.texts().contains(bic + "\n" + corrAccount + "\n")));
        app.click(R.id.save_button);
        assertTrue(app.texts(), app.until(() -> app.dialog() != null));
        assertTrue(app.server.log().toString(), app.server.log().get(app.server.log().size() - 1)
                .endsWith("2 account(s), correspondent 30101810400000000225 30101810145250000974"));
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.back();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aContractorsCardShowsItsRequisitesAndDeletesIt() throws Exception {
        // ООО Лютик with a second account
        app = AppDriver.mainPage("  </contractors>",
                "    <r i=\"604\" customer=\"101\" n=\"ООО Лютик\" inn=\"7705554433\" kpp=\"770501001\" s=\"40702810100000000555\" f=\"044525974\"/>\n  </contractors>")
                .tapMenu(MenuSection2.COUNTERPARTIES);
        assertTrue(app.server.log().toString(), app.asked("dictionary/contractors/getfilterpart"));
        Activity contractors = app.activity;
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Лютик") && app.texts().contains("INN: 7705554433")));
        // a contractor with two accounts is one group: one row
        assertEquals(app.texts(), 1, app.texts().split("ООО Лютик", -1).length - 1);
        RecyclerView list = AppDriver.list(app.activity.getWindow().getDecorView());

        // A tap on the row loads the contractor's full card and shows it in a sheet.
        Screens.tapRow(app, list, 0);
        assertTrue(app.server.log().toString(), app.asked("dictionary/contractors/getfull"));
        assertTrue(app.texts(), app.until(() -> card() != null && app.dialog() != null));
        assertTrue(app.texts(), app.texts().contains("770501001"));

        // Payment details: the accounts of the group, with their banks.
        app.dialog().findViewById(R.id.item_action_payment_requisites).performClick();
        app.idle();
        app.follow();
        assertTrue(app.activity.toString(), app.activity instanceof ContractorRequisitesActivity);
        String requisites = app.texts();
        // each value under its name, the budget switch and the actions button named
        assertTrue(requisites, requisites.contains("Account\n40702810500000000333\nBank\n") && requisites.contains("BIC\n044525225\n")
                && requisites.contains("Budget payments\nContractor actions"));
        // Account, Bank, BIC, Correspondent account, Phone, Email and the switch 16dp in, the details 8dp under the accounts' cards
        for (int id : new int[] {R.id.account, R.id.bank_name, R.id.bank_bic, R.id.bank_corr_account, R.id.phone, R.id.bank_email, R.id.is_budget}) {
            assertTrue(Views.textLeft(app.activity.findViewById(id)) >= app.dp(16));
        }
        int[] bic = new int[2], dots = new int[2];
        app.activity.findViewById(R.id.label_bank_bic).getLocationInWindow(bic);
        app.activity.findViewById(R.id.dot_indicator).getLocationInWindow(dots);
        assertTrue(bic[1] - dots[1] - app.activity.findViewById(R.id.dot_indicator).getHeight() >= app.dp(8));
        // Contractor actions 16dp from the edge, as the details
        assertTrue(Views.insetFromTheEdge(app.activity.findViewById(R.id.actionsButton)));
        editKeepsTheCorrAccount("044525225", "30101810400000000225");
        // the accounts' two dots seen on the screen's grey, the current one told apart; a finger's swipe to the left
        // reaches the group's second account (its details follow), its dot now the current one
        View indicator = app.activity.findViewById(R.id.dot_indicator);
        List<Integer> before = dots(indicator);
        View accounts = app.activity.findViewById(R.id.recyclerView);
        Views.drag(accounts, -0.6f * accounts.getWidth(), 5);
        app.idle();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Account\n40702810100000000555\n")));
        int grey = app.activity.getColor(R.color.main_background_color);
        assertTrue(before + " then " + dots(indicator), before.size() == 2 && ColorUtils.calculateContrast(before.get(0), grey) >= 2
                && ColorUtils.calculateContrast(before.get(1), grey) >= 2 && ColorUtils.calculateContrast(before.get(0), before.get(1)) >= 2
                && dots(indicator).equals(Arrays.asList(before.get(1), before.get(0))));
        editKeepsTheCorrAccount("044525974", "30101810145250000974");

        // Delete, confirmed: the bank deletes it, the user is told, and the list no longer holds it.
        app.activity = contractors;
        Screens.tapRow(app, list, 0);
        assertTrue(app.texts(), app.until(() -> card() != null && app.dialog() != null));
        app.dialog().findViewById(R.id.item_action_delete).performClick();
        app.idle();
        assertTrue(app.texts(), app.texts().contains("Delete this contractor?"));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.server.log().toString(), app.asked("dictionary/remotecorresp/delete40"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Contractor deleted")));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("ООО Лютик") && app.texts().contains("ООО Аренда Плюс")));
        assertFalse(app.server.log().toString().contains("K404"));
    }

    /** A row the bank lists with neither a record id nor an INN: a tap says the data can't be loaded, and the screen stays usable. */
    @Test
    public void aRowWithNoIdNorInnClosesItsLoadingDialog() throws Exception {
        app = AppDriver.open(MenuSection2.COUNTERPARTIES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Лютик")));
        RecyclerView list = AppDriver.list(app.activity.getWindow().getDecorView());
        ContractorsGroupRequisites row = (ContractorsGroupRequisites) ((BaseListAdapter) list.getAdapter()).getItem(0);
        row.bankRecordId = "";
        row.inn = "";
        Screens.tapRow(app, list, 0);
        assertTrue(app.texts(), app.dialog() == null);
    }

    /** The requisites' edit form, recreated as when the phone is turned, loads and shows them again. */
    @Test
    public void theRequisitesEditFormIsRecreated() throws Exception {
        app = AppDriver.open(MenuSection2.COUNTERPARTIES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Лютик")));
        Screens.tapRow(app, AppDriver.list(app.activity.getWindow().getDecorView()), 0);
        assertTrue(app.texts(), app.until(() -> card() != null && app.dialog() != null));
        app.dialog().findViewById(R.id.item_action_payment_requisites).performClick();
        app.idle();
        app.follow();
        app.click(R.id.actionsButton);
        Views.touch(app, "Edit");
        app.follow();
        app.activity = Robolectric.buildActivity(ContractorFormActivity.class, app.activity.getIntent()).setup().recreate().get();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("044525225\n30101810400000000225\n")));
    }
}
