package app.docjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.dialogs.PrintFormDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.start.AppDriver;

/**
 * A document's print form from its action menu (PRINT_FORM: document/{type}/senddoc asking for
 * an image), shown as a picture in PrintFormDialogFragment; then the document forwarded
 * (DOCUMENT_FORWARD: a format chosen, the bank's file handed to the share sheet).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintFormJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aPaymentOrdersPrintFormShowsAndTheOrderIsForwarded() throws Exception {
        // bank.xml: order 48, sent (10), one of the bank's paymentForwardStatuses
        app = Docs.paymentPreview("Аренда офиса за декабрь");
        Docs.choose(app, "Print");
        app.follow();
        assertTrue(app.asked("document/PaymentOrder/senddoc"));
        assertTrue(app.until(() -> form() != null));
        // The form the bank sent is a picture the dialog decoded (it falls back to a text otherwise).
        assertNotNull(form().bitmap);
        form().alertDialog.findViewById(R.id.close_button).performClick();
        assertTrue(app.until(() -> app.activity.isFinishing()));
        app.back();

        Docs.choose(app, "Forward");
        app.follow();
        Docs.choose(app, "RTF");
        assertTrue(app.until(() -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null));
        Intent chooser = Shadows.shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // the bank's file in the format chosen: the form's date and money read as the app writes them
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(send), file.getPath().endsWith("PaymentOrder_48.rtf"));
        String form = new String(app.activity.getContentResolver().openInputStream(file).readAllBytes(), java.nio.charset.StandardCharsets.US_ASCII);
        assertTrue(form, form.contains("DocumentDate: 14.12.2026") && form.contains("Amount: 84 000.00"));
    }

    private PrintFormDialogFragment form() {
        return (PrintFormDialogFragment) ((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag("printForm");
    }
}
