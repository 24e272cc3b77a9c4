package app.docjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * A payment order of the account's list saved as a template from its preview's actions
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
        View form = Forms.paymentFromTemplate(app, "Аренда ежемесячно");
        assertEquals("No VAT", Views.fieldText(form, "NDSRule"));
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
