package app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;


import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.PaymentFormActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * A payment from a photo of an invoice (New document, btn_photo; the customer has the photo
 * payment right, ph="1"): with no camera on the device the app asks the gallery for a picture, shows
 * the picture handed back, and on "send" asks the bank to recognise it (photopay/start/abbyy), then
 * checks it (photopay/check/abbyy) after the time the bank names. The stand-in reads no picture: the
 * payment form opens with nothing recognised, the user fills in the rest, and the payment is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPaymentJobTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPictureFromTheGalleryGoesToTheBankForRecognition() throws Exception {
        app = AppDriver.mainPage("ph=\"0\"", "ph=\"1\"");
        // A gallery app on the device, which hands out pictures (ACTION_GET_CONTENT).
        ComponentName gallery = new ComponentName("org.gallery", "org.gallery.Pick");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);

        app.tapMenu(MenuSection2.NEW_DOCUMENT);
        assertTrue(app.activity.findViewById(R.id.btn_photo).isShown());
        app.click(R.id.btn_photo);
        Intent asked = shadowOf(app.activity).peekNextStartedActivityForResult().intent;
        assertTrue(String.valueOf(asked), Intent.ACTION_GET_CONTENT.equals(asked.getAction()));

        // The gallery hands back a picture of the invoice.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "invoice.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app.activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.idle();
        app.follow();
        assertTrue(app.activity instanceof PaymentFormActivity);
        assertTrue(app.activity.findViewById(R.id.send_button).isShown());
        // the picture preview's Cancel and Send 8dp apart
        assertTrue(app.activity.findViewById(R.id.cancel_button).getRight() + app.dp(8) <= app.activity.findViewById(R.id.send_button).getLeft());

        app.activity.findViewById(R.id.send_button).performClick();
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "photopay/start/abbyy")));
        // The bank keeps the picture and names the check's time (1 s): the app asks again then, and the
        // answer (nothing read from the picture) opens the payment form for the user to fill in.
        assertTrue(Pay.log(app), app.until(() -> Pay.log(app).contains(") kept for ivanov")));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "photopay/check/abbyy")));
        // "Check the data": its OK opens the form.
        assertTrue(app.until(() -> app.dialog() != null));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        // the form's own start (the gallery's, taken earlier, may still be queued under it)
        ComponentName formActivity = new ComponentName(app.activity, PaymentFormActivity.class);
        assertTrue(app.until(() -> shadowOf(app.activity).peekNextStartedActivity() != null
                && formActivity.equals(shadowOf(app.activity).peekNextStartedActivity().getComponent())));
        android.content.Intent form = shadowOf(app.activity).peekNextStartedActivity();
        assertEquals(String.valueOf(form) + form.getExtras(), "NEW_FROM_PHOTO", form.getStringExtra("ActionID"));
        app.follow();
        assertTrue(app.activity instanceof PaymentFormActivity);
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "document/PaymentOrder/documentnumber")
                && !app.texts().contains("Loading…")));
        View fields = app.activity.findViewById(R.id.recyclerView);
        assertEquals("40702810100000000101", Views.field(fields, "PayerAccount").formField.value);
        Views.type(app, fields, "Receiver", "ООО Аренда Плюс");
        Views.type(app, fields, "ReceiverINN", "7701112233");
        Views.type(app, fields, "ReceiverKPP", "770101001");
        Views.type(app, fields, "ReceiverAccount", "40702810900000000444");
        Views.type(app, fields, "ReceiverBIC", "044525974");
        Views.type(app, fields, "Amount", "3200");
        Views.type(app, fields, "Ground", "Оплата по счёту 8 от 12.12.2026, НДС не облагается");
        Pay.signAndSend(app);
        assertTrue(Pay.log(app), Pay.log(app).contains("executed: 3200.0 from 40702810100000000101 to 40702810900000000444"));
    }
}
