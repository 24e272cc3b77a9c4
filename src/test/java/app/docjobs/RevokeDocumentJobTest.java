package app.docjobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.action.ConversionStyles;
import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * A payment order sent to the bank revoked from its preview's actions (REVOKE: the bank asked
 * whether it can be, CancellationRequestFormActivity filled from it, signed with the SMS code and
 * sent); the bank carries the request out, which revokes the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RevokeDocumentJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aSentPaymentIsRevokedByASignedCancellationRequest() throws Exception {
        // bank.xml: order 48 of 14.12.2026, sent
        app = Docs.paymentPreview("Аренда офиса за декабрь");
        android.app.Activity list = app.activity;
        Docs.choose(app, "Revoke");
        app.follow();
        assertTrue(app.asked("document/CancellationRequest/Available"));
        // The request's form shows the order it revokes.
        assertTrue(app.texts(), app.until(() -> app.texts().contains("84 000.00")));
        assertTrue(app.texts(), app.texts().contains("48"));
        // its type's field keeps its name (the title shown, the type's code kept for the save)
        assertTrue("CancelDocType".equals(((app.forms.FieldsAdapter) ((androidx.recyclerview.widget.RecyclerView)
                app.activity.findViewById(R.id.recyclerView)).getAdapter()).getFieldMap().get("CancelDocType").name));
        assertTrue(Views.texts(app.activity.findViewById(R.id.toolbar)).contains("Cancellation request"));
        // its action button centred, as on the payment order's form
        assertTrue(((android.widget.TextView) app.activity.findViewById(R.id.actionsButton)).getGravity() == android.view.Gravity.CENTER);
        app.click(R.id.actionsButton);
        Docs.choose(app, "Sign and send");
        app.typeSentCode();
        // Executed (8), not declined (9): the bank found the order and revoked it.
        assertTrue(app.texts(), app.until(() -> app.texts().contains(ConversionStyles.getStatusName("CancellationRequest", 8))));
        // The form closes (OK) and the list has its result: the order's preview, which showed it sent, is gone, and
        // the list shows the order revoked.
        app.press(android.content.DialogInterface.BUTTON_POSITIVE).back();
        shadowOf(list).receiveResult(app.activity.getIntent(), shadowOf(app.activity).getResultCode(), shadowOf(app.activity).getResultIntent());
        app.back();
        assertTrue(app.texts(), app.until(() -> Docs.sheet(app) == null && app.texts().contains("Отозван")));
        // My documents lists the request: its row (its title, the order it revokes, its status)
        app.back();
        app.tapMenu(MenuSection2.MY_DOCUMENTS);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Document cancellation\nPayment order No. 48\nИсполнен")));
        assertTrue(Views.dotBeside(Views.text(app.activity.getWindow().getDecorView(), "Исполнен")));
        // its sheet's texts inset 16dp, as its action rows
        Views.tapRowWith(app, "Document cancellation");
        assertTrue(app.until(() -> Docs.sheet(app) != null) && Views.textLeft(Views.text(Docs.sheet(app), "Payment order")) >= app.dp(16));
        // the revoked order's type, number and date under their labels, its amount as money is shown, the status as wide as its word
        android.view.View status = Docs.sheet(app).findViewById(R.id.status);
        assertTrue(Views.texts(Docs.sheet(app)), Views.texts(Docs.sheet(app)).contains("Document type\nPayment order\nDocument number\n48\nDocument date\n14.12.2026\n№48 от 14.12.2026 на сумму 84 000.00")
                && status.getWidth() < ((android.view.View) status.getParent()).getWidth() / 2);
    }
}
