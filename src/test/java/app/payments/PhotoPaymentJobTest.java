package app.payments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;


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

/**
 * D4: a payment from a photo of an invoice (New document, btn_photo; the customer has the photo
 * payment right, ph="1"): with no camera on the device the app asks the gallery for a picture, shows
 * the picture handed back, and on "send" asks the bank to recognise it (photopay/start/abbyy).
 * It stops there: the recognition service is the bank's outside service, which the stand-in does not
 * run; its refusal is what the user sees.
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

        app.activity.findViewById(R.id.send_button).performClick();
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "photopay/start/abbyy")));
        assertTrue(app.until(() -> app.texts().contains("Оплата по фото не подключена")));
    }
}
