package app.docjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.PaymentFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * E3: a payment order of the account's list saved as a template from its preview's actions
 * (SAVE_TO_TEMPLATE: the name asked for, then document/PaymentOrder/savetemplate).
 */
@RunWith(RobolectricTestRunner.class)
public class SaveTemplateJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aPaymentIsSavedAsANamedTemplate() throws Exception {
        // bank.xml: order 48, the December rent
        app = Docs.paymentPreview("Аренда офиса за декабрь");
        Docs.choose(app, "Save to template");
        app.follow();
        assertTrue(app.until(() -> app.dialog() != null && app.texts().contains("Template name")));
        EditText name = edit(app.dialog().getWindow().getDecorView());
        assertNotNull(app.texts(), name);
        name.setText("Аренда ежемесячно");
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.asked("document/PaymentOrder/savetemplate"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("The template has been saved")));
        assertFalse(app.server.log().toString(), app.server.log().toString().contains("refused"));
        // the template makes a payment without VAT, as order 48's ground says, the ground kept as it is
        app.backToMainPage();
        app.tapMenu(MenuSection2.TEMPLATES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Аренда ежемесячно")));
        View row = Views.textWith(AppDriver.list(app.activity.getWindow().getDecorView()), "Аренда ежемесячно");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(app.texts(), app.until(() -> app.dialog() != null));
        app.dialog().findViewById(R.id.item_action_create).performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.activity instanceof PaymentFormActivity && !app.texts().contains("Loading…")));
        View form = app.activity.findViewById(R.id.recyclerView);
        assertEquals("No VAT", ((TextView) Views.field(form, "NDSRule").findViewById(R.id.fieldValue)).getText().toString());
        assertEquals("Аренда офиса за декабрь 2026, НДС не облагается", Views.field(form, "Ground").formField.value);
    }

    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
