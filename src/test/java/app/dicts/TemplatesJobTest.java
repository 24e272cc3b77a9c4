package app.dicts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.PaymentFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.details.TemplateDetailsFragment;
import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/** The templates list; a template's card makes a payment from it, renames it and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    private Fragment card() {
        return ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentByTag(TemplateDetailsFragment.TAG);
    }

    /** Taps the row of the template of that name. */
    private void openCard(RecyclerView list, String name) throws InterruptedException {
        View row = Views.textWith(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(app.texts(), app.until(() -> card() != null && app.dialog() != null));
    }

    @Test
    public void aTemplateMakesAPaymentIsRenamedAndDeleted() throws Exception {
        app = AppDriver.open(MenuSection2.TEMPLATES);
        assertTrue(app.server.log().toString(), app.asked("document/all/templateheaders"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Аренда офиса")));
        // The payment orders tab lists payment orders' templates only, not a bill's.
        assertTrue(app.texts(), !app.texts().contains("Счёт ООО Лютик"));
        Activity templates = app.activity;
        RecyclerView list = AppDriver.list(app.activity.getWindow().getDecorView());

        // The card: the receiver's requisites; "Create payment" opens the payment form filled from the template.
        openCard(list, "Аренда офиса");
        String card = app.texts();
        assertTrue(card, card.contains("7701112233") && card.contains("40702810900000000444") && card.contains("АО Тинькофф Банк"));
        // each row in sight one under the other, the bank's name the last
        assertTrue(card, Views.textWith(app.dialog().getWindow().getDecorView(), "АО Тинькофф Банк").getWidth() > 0);
        // the card inset from the edge, its actions too
        assertTrue(Views.textLeft(app.dialog().findViewById(R.id.item_action_create)) >= app.dp(16));
        app.dialog().findViewById(R.id.item_action_create).performClick();
        app.idle();
        app.follow();
        assertTrue(app.activity.toString(), app.activity instanceof PaymentFormActivity);
        // The form asks the bank for the template itself (the form's filling is the payment order test's).
        assertTrue(app.server.log().toString(), app.asked("document/PaymentOrder/gettemplate"));
        // without VAT, as its ground says, the ground kept as it is
        View form = app.activity.findViewById(R.id.recyclerView);
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("Loading…") && Views.field(form, "Ground") != null));
        org.junit.Assert.assertEquals("No VAT", Views.fieldText(form, "NDSRule"));
        org.junit.Assert.assertEquals("Аренда офиса, НДС не облагается", Views.field(form, "Ground").formField.value);
        // the VAT's label above its value at once, not drawn over it; the template's payment priority shown
        java.lang.reflect.Field label = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
        label.setAccessible(true);
        org.junit.Assert.assertEquals(1f, ((CollapsingTextHelper) label.get(Views.field(form, "NDSRule").getInputLayout())).getExpansionFraction(), 0f);
        org.junit.Assert.assertEquals("5", Views.field(form, "PaymentUrgent").getEditText().getText().toString());

        // Rename: the new name goes to the bank and the row shows it.
        app.activity = templates;
        openCard(list, "Аренда офиса");
        Views.touch(app, "Rename");
        Screens.editText(app.dialog().getWindow().getDecorView()).setText("Аренда склада");
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.server.log().toString(), app.asked("document/PaymentOrder/savetemplate"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Аренда склада")));

        // Delete, confirmed: the bank deletes it and the list no longer shows it.
        openCard(list, "Аренда склада");
        Views.touch(app, "Delete");
        assertTrue(app.texts(), app.texts().contains("Delete this template?"));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.server.log().toString(), app.asked("document/PaymentOrder/deletetemplate"));
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("Аренда склада")));
    }

    /** A bill template's row shows its sum; its card its payer, number and date, and nothing for one it lacks (a second template with neither). */
    @Test
    public void aBillTemplatesCardShowsItsPayerDateAndNumber() throws Exception {
        app = AppDriver.mainPage("  </documents>", "    <doc id=\"734\" type=\"OutgoingInvoice\" owner=\"ivanov\" customer=\"101\" number=\"\""
                + " date=\"2026-12-12T10:00\" status=\"draft\" templateName=\"Счёт ИП Васильков\"><f n=\"PayerName\" v=\"ИП Васильков\"/>"
                + "<f n=\"DocSum\" v=\"1250.00\"/></doc>\n  </documents>").tapMenu(MenuSection2.TEMPLATES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Аренда офиса")));
        // The invoices tab lists the bills' templates, and no payment order's.
        Views.tab(app, R.id.btn_two);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Счёт ООО Лютик") && !app.texts().contains("Аренда офиса")));
        RecyclerView list = AppDriver.list(app.activity.getWindow().getDecorView());
        assertTrue(app.texts(), app.texts().contains("36 000.00") && app.texts().contains("1 250.00"));
        openCard(list, "Счёт ООО Лютик");
        String card = Views.texts(app.dialog().getWindow().getDecorView());
        assertTrue(card, card.contains("ООО Лютик\n") && card.contains("7705554433") && !card.contains("7701234567"));
        assertTrue(card, card.contains("8\n") && !card.contains("-1") && !card.contains("1970"));
        app.dialog().dismiss();
        app.idle();
        openCard(list, "Счёт ИП Васильков");
        card = Views.texts(app.dialog().getWindow().getDecorView());
        assertTrue(card, card.contains("ИП Васильков\n") && !card.contains("-1") && !card.contains("1970"));
    }
}
