package app.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.chip.Chip;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CreateQRCodePetitionFormActivity;
import com.valritix.mbcphone.activities.SbpPaymentFormActivity;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.widget.forms.CreateQRCodePetitionDocumentHolder;
import app.valdalor.BaseFormField;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * The Faster Payments System hub's sections, from Menu SBP, each opened by a tap on its
 * row (operations feed 0, documents 1, sale points 2, QR codes 3, analytics 4: the user has the QR right).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SbpJobsTest {

    AppDriver app;
    Activity hub;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    private void openHub() throws Exception {
        app = AppDriver.open(MenuSection2.SBP);
        hub = app.activity;
    }

    /**
     * The feed lists the SBP inflows by day, a rejected one marked (the inflow of 12.12 rejected
     * here); an operation opens with its amount, direction, payer, QR code and date, its receipt is
     * sent, and its refund form opens (its fields: see the transfer test).
     */
    @Test
    public void theOperationsFeedShowsAnInflowAndSendsItsReceipt() throws Exception {
        app = AppDriver.mainPage("phone=\"+79165550011\" status=\"1\"", "phone=\"+79165550011\" status=\"0\"")
                .tapMenu(MenuSection2.SBP);
        hub = app.activity;
        Screens.section(app, hub, 0);
        assertTrue(app.server.log().toString(), app.asked("dictionary/statementdocsbyday/sbp"));
        assertTrue(app.texts(), app.texts().contains("Operations feed") && app.texts().contains("13.12.2026"));
        // each row: the amount in the account's currency, the ground, its title (the sale point paid by QR) and
        // the payer's phone; the rejected one its mark
        String feed = Views.texts(Views.filledList(app.activity.getWindow().getDecorView()));
        assertTrue(feed, feed.contains("+870.00 RUB\nОплата по QR-коду, магазин на Тверской\nМагазин на Тверской\n+7 (903) 555-00-22\n"));
        assertTrue(feed, feed.contains("+870.00") && feed.contains("+2 350.00") && !feed.contains("2350.0"));
        assertTrue(feed, feed.contains("555-00-22") && feed.endsWith("+7 (916) 555-00-11\nRejected\n")
                && feed.indexOf("denied") == feed.lastIndexOf("denied"));
        app.tapRow(Views.filledList(app.activity.getWindow().getDecorView()), 1);
        // bank.xml: 870.00 paid in to A1 on 13.12.2026 at 12:10 by QR1 from ПАО Сбербанк
        String sheet = app.texts();
        assertTrue(sheet, sheet.contains("+870.00") && sheet.contains("Send receipt") && sheet.contains("Incoming SBP transfer"));
        assertTrue(sheet, sheet.contains("QR ID\nAS1000V2QR0000000001\nQR code name\nКасса на Тверской")
                && sheet.contains("Account credited\n40702810100000000101"));
        assertTrue(sheet, sheet.contains("Payer's bank\nПАО Сбербанк\n044525225") && sheet.contains("Executed 13.12.2026 at 12:10"));
        // the sale point's id in SBP, as its own sheet shows it (not the bank's record id)
        assertTrue(sheet, sheet.contains("Sale point ID in SBP\nMA0000000101"));
        app.dialog().findViewById(R.id.item_action_two).performClick();
        app.idle();
        assertTrue(app.texts(), app.texts().contains("PDF"));
        Screens.pick(app, 0);
        assertTrue(app.server.log().toString(), app.asked("dictionary/sbpdoc/print"));
        // The same inflow again: its refund opens the refund form (the bank's SystemFastPayBack).
        app.tapRow(Views.filledList(app.activity.getWindow().getDecorView()), 1);
        assertTrue(app.texts(), app.texts().contains("Make a refund"));
        app.dialog().findViewById(R.id.item_action_one).performClick();
        app.idle();
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof SbpPaymentFormActivity);
        assertTrue(app.texts(), app.texts().contains("Refund via SBP"));
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayBack/documentnumber"));
        // More than the inflow: the app's check warns, and Next stays off (a tap on it does nothing).
        View form = app.activity.findViewById(R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> Views.field(form, "Amount") != null));
        type(app, form, "Amount", "5000");
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The amount must not exceed 870.00")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertFalse(app.activity.findViewById(R.id.actionsButton).isEnabled());
        // The form's info button shows the inflow refunded.
        org.robolectric.Shadows.shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        assertTrue(app.texts(), app.texts().contains("Incoming SBP transfer\n870.00 RUB\n13.12.2026\n12:10:00\nСмирнова Анна С."));
        // the payer's phone, as the operation's own sheet shows it (not the account credited)
        assertTrue(app.texts(), app.texts().contains("Смирнова Анна С.\n+7 (903) 555-00-22\n"));
        // its texts inset 16dp from the edge
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "12:10:00")) >= app.dp(16));
    }

    /** The analytics of SBP turnovers. */
    @Test
    public void theAnalyticsSectionAsksForTheSbpTurnovers() throws Exception {
        openHub();
        Screens.section(app, hub, 4);
        assertTrue(app.server.log().toString(), app.asked("dictionary/statementgraph40/sbp"));
        assertTrue(app.texts(), app.texts().contains("Turnovers") && app.texts().contains("Inflows"));
        // the turnovers row names its amounts
        assertTrue(app.texts(), app.texts().contains("\nInflows\n+3 220.00 RUR\nOutflows\n"));
    }

    /**
     * The SBP documents by kind (QR petitions, transfers, refunds); a category picked lists its
     * documents only (two QR petitions added to the data: 31 a draft, 32 sent).
     */
    @Test
    public void theDocumentsSectionListsEachKind() throws Exception {
        app = AppDriver.mainPage("<documents>", "<documents>"
                + "<doc id=\"791\" type=\"SystemFastPayQR\" owner=\"ivanov\" customer=\"101\" number=\"31\" date=\"2026-12-10T10:00\" status=\"draft\"><f n=\"QrcType\" v=\"01\"/><f n=\"Account\" v=\"40702810100000000101\"/></doc>"
                + "<doc id=\"792\" type=\"SystemFastPayQR\" owner=\"ivanov\" customer=\"101\" number=\"32\" date=\"2026-12-11T10:00\" status=\"sent\"><f n=\"QrcType\" v=\"01\"/><f n=\"Account\" v=\"40702810100000000101\"/></doc>")
                .tapMenu(MenuSection2.SBP);
        hub = app.activity;
        Screens.section(app, hub, 1);
        assertTrue(app.texts(), app.texts().contains("QR") && app.texts().contains("Transfers") && app.texts().contains("Refunds"));
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayQR/headersbyday"));
        assertTrue(app.texts(), app.until(() -> listed(app, "No. 31") && listed(app, "No. 32")));
        // each row names its kind
        assertTrue(app.texts(), listed(app, "Application to create a QR code"));
        // each row's status dot stands before its status
        assertTrue(Views.dotBeside(shown(Views.filledList(app.activity.getWindow().getDecorView()), "Создан")));
        // The Drafts category: the bank is asked for the drafts only, and the list shows the draft.
        Views.tap(Views.text(app.activity.getWindow().getDecorView(), "Drafts"));
        app.idle();
        assertTrue(app.texts(), app.until(() -> listed(app, "No. 31") && !listed(app, "No. 32")));
        assertFalse(app.texts(), app.texts().contains("In process"));
        // The category shows as the filter's chip on the screen, under the toolbar; its close icon drops it.
        Chip drafts = Views.first(app.activity.findViewById(R.id.filter_controls_container), Chip.class);
        assertTrue(drafts.getText() + "", "Drafts".contentEquals(drafts.getText()) && drafts.getGlobalVisibleRect(new Rect()));
        drafts.performCloseIconClick();
        app.idle();
        assertTrue(app.texts(), app.until(() -> listed(app, "No. 31") && listed(app, "No. 32")));
        Views.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPay/headersbyday"));
        Views.tab(app, R.id.btn_three);
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayBack/headersbyday"));
    }

    /**
     * The QR codes by kind; a code opens (its petition asked from the bank); "Create QR" opens the
     * petition form, which asks for the sale points and a number; the code is named, signed and sent,
     * shows among the codes, opens, is renamed and its payment link shared.
     */
    @Test
    public void theQrSectionListsTheCodesAndANewOneIsSignedSentAndRenamed() throws Exception {
        openHub();
        Screens.section(app, hub, 3);
        assertTrue(app.server.log().toString(), app.asked("dictionary/sfpqr/getdict"));
        // the Dynamic QR tab (first), loaded, does not list the static code QR1; the Static QR tab does
        assertTrue(app.until(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) app.activity.findViewById(R.id.swipeContainer)).isRefreshing()));
        assertFalse(app.texts(), app.texts().contains("Касса на Тверской"));
        Views.tab(app, R.id.btn_two);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Касса на Тверской")));
        app.tapRow(Views.filledList(app.activity.getWindow().getDecorView()), 1);
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayQR/get"));
        assertFalse(app.texts(), app.texts().contains("Документ не найден"));
        // a code created from the Dynamic QR tab is a dynamic one
        Views.tab(app, R.id.btn_one);
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof CreateQRCodePetitionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPayQR/documentnumber"));
        assertTrue(app.server.log().toString(), app.asked("dictionary/tsp/getdict"));
        // The account and the sale point come filled in (one each); the user names the code and sends it.
        View form = app.activity.findViewById(R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> Views.field(form, "QrcName") != null));
        type(app, form, "QrcName", "Касса у входа");
        app.click(R.id.actionsButton);
        assertTrue(app.texts(), app.texts().contains("Save") && app.texts().contains("Sign and send"));
        // The form offers Sign and send (the bank's systemFastPay requiredSign setting is not on, so
        // CreateQRCodePetitionActionsHandler adds it): the petition is signed with the SMS code the bank
        // sent, and the bank registers the code.
        String signIn = app.server.lastCode();
        Views.tappable(app.dialog().getWindow().getDecorView(), "Sign and send").performClick();
        app.idle();
        app.follow();
        assertTrue(app.until(() -> !signIn.equals(app.server.lastCode()) && app.activity.findViewById(R.id.code) != null
                && app.activity.findViewById(R.id.code).isShown()));
        String code = app.server.lastCode();
        app.type(R.id.code, code);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The document has been signed")) && !app.texts().contains("Unknown status"));
        String log = app.server.log().toString();
        assertTrue(log, log.contains("document/SystemFastPayQR/put") && log.contains("QrcName=Касса у входа"));
        assertTrue(log, log.contains("document SystemFastPayQR 101 (1001) signed by ivanov with code " + code)
                && log.contains("document SystemFastPayQR 101 (1001) sent to the bank"));
        // Back on the list (the form closes), the new code is among the customer's codes; it opens.
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.back();
        assertTrue(app.activity.isFinishing());
        app.back();
        assertTrue(app.texts(), app.until(() -> listed(app, "Касса у входа")));
        // the new dynamic code's row shows its status (the bank registers it active), the dot before it
        assertTrue(app.texts(), listed(app, "Active") && Views.dotBeside(shown(Views.filledList(app.activity.getWindow().getDecorView()), "Active")));
        Views.tapRowWith(app, "Касса у входа");
        android.app.Dialog preview = preview(app);
        assertTrue(app.until(() -> shown(preview.getWindow().getDecorView(), "Rename") != null));
        // its texts inset 16dp, as its action rows
        assertTrue(Views.textLeft(shown(preview.getWindow().getDecorView(), "Касса у входа")) >= app.dp(16));
        // the QR code's details stand under their heading
        assertTrue(Views.texts(preview.getWindow().getDecorView()), Views.texts(preview.getWindow().getDecorView()).contains("\nDetails\nQR code name\n"));
        // Rename: the new name typed into the name dialog goes to the bank, and the list shows it.
        View rename = shown(preview.getWindow().getDecorView(), "Rename");
        while (!rename.hasOnClickListeners()) {
            rename = (View) rename.getParent();
        }
        rename.performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Enter new name")));
        shown(app.dialog().getWindow().getDecorView(), "Касса у входа").setText("Касса №2");
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.server.log().toString(), app.asked("dictionary/rename/qr"));
        assertTrue(app.texts(), app.until(() -> app.activity.isFinishing()));
        app.back();
        assertTrue(app.texts(), app.until(() -> listed(app, "Касса №2")));
        // Share: the renamed code opens again and Forward sends its payment link to the share sheet.
        Views.tapRowWith(app, "Касса №2");
        assertTrue(app.until(() -> shownPreview(app) != null && shown(shownPreview(app).getWindow().getDecorView(), "Касса №2") != null));
        preview(app).getWindow().getDecorView().findViewById(R.id.mainActionBtn).performClick();
        app.idle();
        assertTrue(app.texts(), app.texts().contains("Payment link"));
        Screens.pick(app, 0);
        android.content.Intent share = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertTrue(String.valueOf(share), share != null && android.content.Intent.ACTION_SEND.equals(share.getAction()));
        String link = share.getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("https://qr.nspk.ru/AS") && link.contains("1001?type=02"));
    }

    /**
     * A petition edited again keeps its account (of its branch) when the customer has several it may credit
     * (a second rouble account given to the customer here).
     */
    @Test
    public void anEditedPetitionKeepsItsAccountAmongSeveral() throws Exception {
        app = AppDriver.mainPage("<account id=\"A3\"", "<account id=\"A4\" number=\"40702810200000000201\" currency=\"RUR\" code=\"643\""
                + " customer=\"101\" branch=\"11\" name=\"Второй счёт\" type=\"1\" kind=\"1\" opened=\"2026-01-01\" balance=\"1000.00\"/><account id=\"A3\"");
        CreateQRCodePetition petition = new CreateQRCodePetition();
        petition.setValue("11", "BranchBankRecordID");
        petition.setValue("40702810100000000101", "Account");
        new CreateQRCodePetitionDocumentHolder().createDocument("1", 0, (app.banking.AccountRegistry)
                com.valritix.mbcphone.application.MBSClient.instance.notificationController.accountRegistry, "EDIT", petition, "02");
        assertTrue(petition.getStringValue("BranchBankRecordID"), "11".equals(petition.getStringValue("BranchBankRecordID"))
                && "40702810100000000101".equals(petition.getStringValue("Account")));
    }

    /** Whether a row of the list in front (laid out whole) shows the text. */
    private static boolean listed(AppDriver app, String text) {
        androidx.recyclerview.widget.RecyclerView list = Views.filledList(app.activity.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return shown(list, text) != null;
    }

    /** The text view under the root that shows the text, or null. */
    private static android.widget.TextView shown(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return (android.widget.TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The document preview the list opened (its bottom sheet). */
    private static android.app.Dialog preview(AppDriver app) throws InterruptedException {
        app.until(() -> shownPreview(app) != null);
        return shownPreview(app);
    }

    private static android.app.Dialog shownPreview(AppDriver app) {
        androidx.fragment.app.DialogFragment preview = (androidx.fragment.app.DialogFragment) ((androidx.appcompat.app.AppCompatActivity)
                app.activity).getSupportFragmentManager().findFragmentByTag(account.details.PreviewFragment.PREVIEW_TAG);
        return preview == null ? null : preview.getDialog();
    }

    /**
     * A new transfer from SBP documents (Transfers tab, Create): the transfer form opens and gets its
     * number; the recipient's phone, the bank and the amount are entered, and Next saves it and has the
     * bank check the recipient (PAM) by the phone. The form's second step shows the recipient's name the
     * bank gave; Sign and send signs the transfer with the SMS code the bank sent, and the bank sends it.
     */
    @Test
    public void aNewTransferIsCheckedByTheRecipientsNameSignedAndSent() throws Exception {
        openHub();
        Screens.section(app, hub, 1);
        Views.tab(app, R.id.btn_two);
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof SbpPaymentFormActivity);
        assertTrue(app.texts(), app.texts().contains("Transfer via SBP"));
        assertTrue(app.server.log().toString(), app.asked("document/SystemFastPay/documentnumber"));
        View form = app.activity.findViewById(R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> Views.field(form, "ReceiverID") != null));
        type(app, form, "ReceiverID", "+79165550011");
        assertTrue(app.texts(), app.texts().contains("+7 (916) 555-00-11"));
        // The bank field opens the SBP banks list, asked from the bank; the second row is chosen.
        Views.field(form, "ReceiverSbpBankName").findViewById(R.id.fieldValue).performClick();
        app.idle();
        assertTrue(app.server.log().toString(), app.asked("dictionary/bankssbp/getdict") && app.dialog() != null);
        app.tapRow(AppDriver.list(app.dialog().getWindow().getDecorView()), 1);
        type(app, form, "Amount", "1500");
        // Next: the transfer is saved and its receiver checked by phone (SAVE_GET_PAM).
        app.click(R.id.actionsButton);
        app.follow();
        assertTrue(app.server.log().toString(), app.until(() -> app.server.log().toString().contains("get/pam/sfp")));
        String log = app.server.log().toString();
        String saved = log.substring(log.indexOf("document SystemFastPay "));
        assertTrue(saved, saved.contains("ReceiverID=+79165550011") && saved.contains("Amount=1500.0"));
        // The check's screen closes; back on the form, its second step shows what the bank found
        // (bank.xml: +79165550011 is Петров Пётр Петрович, named as the PAM does).
        assertTrue(app.until(() -> app.activity.isFinishing()));
        app.back();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Пётр Петрович П.")));
        assertTrue(app.texts(), app.texts().contains("044525225") && app.texts().contains("1 500.00"));
        // its labels and values inset from the edge
        View two = app.activity.getWindow().getDecorView();
        assertTrue(Views.textLeft(Views.text(two, "Number")) >= app.dp(16) && Views.textLeft(Views.text(two, "Пётр Петрович П.")) >= app.dp(16));
        String signIn = app.server.lastCode();
        app.click(R.id.actionsButton);
        app.follow();
        assertTrue(app.until(() -> !signIn.equals(app.server.lastCode()) && app.activity.findViewById(R.id.code) != null
                && app.activity.findViewById(R.id.code).isShown()));
        String code = app.server.lastCode();
        app.type(R.id.code, code);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Receiver: Пётр Петрович П.")));
        assertTrue(app.texts(), app.texts().contains("Phone number: +79165550011"));
        log = app.server.log().toString();
        assertTrue(log, log.contains("document SystemFastPay 101 (1001) signed by ivanov with code " + code)
                && log.contains("document SystemFastPay 101 (1001) sent to the bank"));
        // Paid from the customer's rouble account (its branch's right to SBP payments), not declined.
        assertTrue(log, log.substring(log.indexOf("document SystemFastPay ")).contains("PayerAccount=40702810100000000101"));
        assertFalse(log, log.contains("declined: not enough money"));
        // Closed by its one button (Close, the alert's negative), back on SBP documents: the Transfers tab lists the
        // transfer, its row inset 16dp.
        app.press(android.content.DialogInterface.BUTTON_NEGATIVE);
        app.back();
        app.back();
        assertTrue(app.texts(), app.until(() -> listed(app, "-1 500.00 RUB")));
        assertTrue(Views.textLeft(shown(Views.filledList(app.activity.getWindow().getDecorView()), "-1 500.00 RUB")) >= app.dp(16));
        // The list refreshed: the row shows the transfer executed, its dot beside the status, and the recipient's name.
        assertTrue(app.texts(), app.until(() -> listed(app, "Исполнен")));
        assertTrue(Views.dotBeside(shown(Views.filledList(app.activity.getWindow().getDecorView()), "Исполнен")));
        assertTrue(app.texts(), listed(app, "Пётр Петрович П."));
        // The draft was sent and executed: the Drafts category no longer counts it (no count beside it).
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Drafts\nIn process\n")));
        // Its preview opens with its amount and recipient, in reading order, 16dp in, and no empty buttons.
        Views.tapRowWith(app, "-1 500.00 RUB");
        View sheet = preview(app).getWindow().getDecorView();
        assertTrue(app.texts(), app.until(() -> Views.textWith(sheet, "Receiver +7 (916) 555-00-11") != null));
        android.widget.TextView amount = Views.textWith(sheet, "1 500.00");
        android.widget.TextView recipient = Views.textWith(sheet, "Receiver +7 (916) 555-00-11");
        int[] a = new int[2], r = new int[2];
        amount.getLocationInWindow(a);
        recipient.getLocationInWindow(r);
        assertTrue(a[1] < r[1] && Views.textLeft(amount) >= app.dp(16) && Views.textLeft(recipient) >= app.dp(16));
        // the status first, above the amount
        int[] st = new int[2];
        sheet.findViewById(R.id.status).getLocationInWindow(st);
        assertTrue(st[1] < a[1]);
        assertTrue(Views.texts(sheet), emptyButton(sheet) == null);
        // It names its status (executed) and shows the recipient's name under the phone.
        assertTrue(Views.texts(sheet), Views.text(sheet, "Исполнен") != null);
        assertTrue(Views.texts(sheet),
                Views.textWith(sheet, "Receiver +7 (916) 555-00-11\nПётр Петрович П.") != null);
    }

    /** A shown button under the root with no text, or null. */
    private static View emptyButton(View view) {
        if (view instanceof android.widget.Button && view.isShown() && ((android.widget.Button) view).getText().length() == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = emptyButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the text into the form's field as the user does: focus, text, focus moves on. */
    static void type(AppDriver app, View form, String name, String text) throws InterruptedException {
        EditText edit = Views.field(form, name).findViewById(R.id.fieldValue);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }
}
