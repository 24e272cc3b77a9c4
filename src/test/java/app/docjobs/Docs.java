package app.docjobs;

import static app.start.AppDriver.list;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/** Reaches a list of documents from the app's start, as the user does. */
public final class Docs {

    private Docs() {
    }

    /**
     * Signed in as sidorov (SMS, e-token and ElbeTor: the sign-in's method list chosen from, SMS taken) to the
     * bank's data with the edits (AppDriver.bank).
     */
    public static AppDriver signInAsSidorov(String... edits) throws Exception {
        AppDriver app = AppDriver.start(AppDriver.bank(edits)).toSignInForm();
        app.type(com.valritix.mbcphone.R.id.login, "sidorov").type(com.valritix.mbcphone.R.id.pwd, "Sidorov#3")
                .click(com.valritix.mbcphone.R.id.sign_in_btn);
        app.until(() -> app.dialog() != null);
        Views.touch(app, "SMS +7926***4433");
        app.until(com.valritix.mbcphone.R.id.code);
        app.type(com.valritix.mbcphone.R.id.code, app.server.lastCode());
        app.until(() -> org.robolectric.Shadows.shadowOf(app.activity).peekNextStartedActivity() != null);
        return app;
    }

    /** Whether a dialog showing now offers the text (a row of a menu). */
    static boolean offered(String text) {
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && Views.text(shown.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the row of the dialog in front (the action menu) that shows the text. */
    public static void choose(AppDriver app, String text) throws InterruptedException {
        View row = null;
        // Every dialog still showing (a later one, e.g. a closed progress dialog, may hide it from app.dialog()).
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (row == null && shown.isShowing()) {
                row = Views.text(shown.getWindow().getDecorView(), text);
            }
        }
        if (row == null && sheet(app) != null) {
            row = Views.text(sheet(app), text);
        }
        if (row == null) {
            throw new AssertionError("no \"" + text + "\" in\n" + app.texts());
        }
        row.performClick();
        app.idle();
    }

    /**
     * On a draft's sheet, Refuse (a draft's delete) asked and confirmed: the bank deletes it, the user is told, and
     * the list the sheet stood on is in front again.
     */
    public static void deleteFromItsSheet(AppDriver app) throws InterruptedException {
        choose(app, "Refuse");
        assertTrue(app.texts(), app.texts().contains("Delete this document?"));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The document has been deleted")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.until(() -> app.activity.isFinishing()));
        app.back();
    }

    /**
     * From the start to the first letter of the Letters list (the bank's letters come first: the
     * newest, 501 of bank.xml) opened by a tap on its row, then its action menu opened.
     */
    static AppDriver letterFromBankActions() throws Exception {
        AppDriver app = AppDriver.open(MenuSection2.FREE_DOCUMENTS);
        app.until(() -> {
            RecyclerView rows = list(app.activity.getWindow().getDecorView());
            return rows != null && rows.getAdapter().getItemCount() > 0;
        });
        app.tapRow(list(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        app.click(com.valritix.mbcphone.R.id.actionsButton);
        return app;
    }

    /**
     * From the start to a tab of the Letters list (R.id.btn_two outbox, R.id.btn_three drafts), the
     * letter to the bank with the title opened by a tap on its row, then its action menu opened.
     */
    static AppDriver letterToBankActions(int tab, String title) throws Exception {
        return letterToBankActions(AppDriver.mainPage(), tab, title);
    }

    /** As letterToBankActions(tab, title), from the main page brought up already (app). */
    static AppDriver letterToBankActions(AppDriver app, int tab, String title) throws Exception {
        app.tapMenu(MenuSection2.FREE_DOCUMENTS);
        app.until(() -> list(app.activity.getWindow().getDecorView()) != null);
        ((android.widget.RadioGroup) app.activity.findViewById(com.valritix.mbcphone.R.id.btn_container)).check(tab);
        app.asked("document/FreeDocToBank/headers");
        app.until(() -> app.texts().contains(title));
        Views.tapRow(app, list(app.activity.getWindow().getDecorView()), title);
        app.follow();
        app.click(com.valritix.mbcphone.R.id.actionsButton);
        return app;
    }

    /**
     * From the start to the payment orders of the main page's first account (its info item, then
     * Payments), the one whose row shows the text tapped: its preview with the actions in front.
     * The main page as AppDriver.mainPage brings it up.
     */
    static AppDriver paymentPreview(String text) throws Exception {
        return paymentPreview(AppDriver.mainPage(), text);
    }

    /** As paymentPreview(text), from the main page brought up already (app). */
    static AppDriver paymentPreview(AppDriver app, String text) throws Exception {
        Views.shown(app, com.valritix.mbcphone.R.id.icon_info).performClick();
        app.idle();
        Views.shown(app, com.valritix.mbcphone.R.id.item_payments).performClick();
        app.idle();
        app.follow();
        app.until(() -> app.texts().contains(text));
        Views.tapRow(app, list(app.activity.getWindow().getDecorView()), text);
        app.until(() -> app.server.log().toString().contains("document/PaymentOrder/get") && sheet(app) != null);
        return app;
    }

    /** The view of the dialog fragment shown on the screen in front (a document's preview), or null. */
    static View sheet(AppDriver app) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.activity)
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
                return ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Save on the form in front by its actions (the bank keeps ivanov's draft), then back to the main page. */
    public static void saveAndLeave(AppDriver app) throws InterruptedException {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Views.touch(app, "Document actions");
        Views.touch(app, "Save");
        app.follow();
        org.junit.Assert.assertTrue(app.server.log().toString(), app.asked("saved by ivanov"));
        app.backToMainPage();
    }

    /** Back to the main page, then Credits' My products, where the app lists the credit applications (drafts too). */
    public static void myCredits(AppDriver app) throws InterruptedException {
        app.backToMainPage();
        app.tapMenu(MenuSection2.CREDITS);
        Views.tab(app, com.valritix.mbcphone.R.id.btn_two);
        Views.tab(app, com.valritix.mbcphone.R.id.btn_one);
    }

    /**
     * From the main page brought up to My documents, its Drafts, the draft whose row shows rowText tapped: its
     * sheet's Edit reopens its form, the field is typed over with newValue, then Sign and send and the SMS code.
     */
    public static void reopenDraftChangeAndSign(AppDriver app, String rowText, String field, String newValue) throws Exception {
        draftSheet(app, rowText);
        reopenDraftAndChange(app, field, newValue);
        // the form may take the changed value to the bank first (a conversion is priced anew), its button disabled meanwhile
        app.until(() -> app.activity.findViewById(com.valritix.mbcphone.R.id.actionsButton).isEnabled());
        app.signAndSend();
    }

    /** From the main page brought up to My documents, its Drafts, the draft whose row shows rowText tapped: its sheet in front. */
    public static void draftSheet(AppDriver app, String rowText) throws Exception {
        app.tapMenu(MenuSection2.MY_DOCUMENTS);
        Views.tap(Views.text(app.activity.getWindow().getDecorView(), "Drafts"));
        app.idle();
        if (!app.until(() -> app.texts().contains(rowText))) {
            throw new AssertionError("no \"" + rowText + "\" in Drafts:\n" + app.texts());
        }
        Views.tapRowWith(app, rowText);
        app.until(() -> sheet(app) != null);
    }

    /** A draft's sheet in front: its Edit reopens its form, and the field is typed over with newValue. */
    public static void reopenDraftAndChange(AppDriver app, String field, String newValue) throws Exception {
        choose(app, "Edit");
        app.follow();
        app.until(() -> !app.texts().contains("Loading…"));
        Views.type(app, app.activity.findViewById(com.valritix.mbcphone.R.id.recyclerView), field, newValue);
    }
}
