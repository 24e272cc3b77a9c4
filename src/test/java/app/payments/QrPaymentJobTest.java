package app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.activities.QrScannerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/**
 * Pay by a payment QR code (New document, btn_qr_pay; the customer has the QR payment right,
 * payQR="1", and the app may use the camera): the scanner screen comes up; the text the camera's
 * decoder reads (a GOST R 56042 "ST00012" payment code) goes to the bank (data/qr/get), whose
 * payment order opens in the payment form, prefilled.
 * The camera itself does not run here: the decoded text is handed to the scanner screen the way
 * the decoder reports it (BarcodeCallback.barcodeResult).
 */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentJobTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPaymentQrCodeOpensThePrefilledPayment() throws Exception {
        app = AppDriver.mainPage("payQR=\"0\"", "payQR=\"1\"");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        app.tapMenu(MenuSection2.NEW_DOCUMENT);
        assertTrue(app.activity.findViewById(R.id.btn_qr_pay).isShown());
        app.click(R.id.btn_qr_pay);
        app.follow();
        assertTrue(app.activity instanceof QrScannerActivity);
        // Choose from gallery a padded button off the edge
        android.widget.TextView gallery = app.activity.findViewById(R.id.galleryButton);
        assertTrue(gallery.getHeight() >= app.dp(48) && Views.textLeft(gallery) >= app.dp(16));
        // the gallery preview's Next and Cancel padded and centred as it
        for (int id : new int[] {R.id.decodeButton, R.id.cancelButton}) {
            android.widget.TextView button = app.activity.findViewById(id);
            assertTrue(button.getPaddingLeft() == gallery.getPaddingLeft() && button.getPaddingTop() == gallery.getPaddingTop() && button.getGravity() == gallery.getGravity());
        }
        // the torch's button says what it does
        assertEquals("Torch", shadowOf(app.activity).getOptionsMenu().findItem(R.id.main_action).getTitle().toString());
        assertEquals("Information", shadowOf(app.activity).getOptionsMenu().findItem(R.id.optional_action).getTitle().toString());

        String code = "ST00012|Name=ООО Лютик|PersonalAcc=40702810500000000333|BankName=ПАО Сбербанк|BIC=044525225"
                + "|CorrespAcc=30101810400000000225|Sum=250000|Purpose=Оплата по счёту 77|PayeeINN=7705554433|KPP=770501001";
        ((QrScannerActivity) app.activity).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "data/qr/get")));
        assertTrue(app.until(() -> app.texts().contains("The QR code has been read")));
        app.press(DialogInterface.BUTTON_POSITIVE);
        app.follow();
        assertTrue(app.texts(), app.activity instanceof PaymentFormActivity);
        assertTrue(app.until(() -> Pay.asked(app, "document/PaymentOrder/tooltip") && !app.texts().contains("Loading…")));

        View form = app.activity.findViewById(R.id.recyclerView);
        assertEquals("ООО Лютик", Views.field(form, "Receiver").formField.value);
        assertEquals("40702810500000000333", Views.field(form, "ReceiverAccount").formField.value);
        // The receiver's bank looked up in the bank's directory by the code's BIC (dictionary/bankru/getfull).
        assertTrue(Pay.log(app), Pay.asked(app, "dictionary/bankru/getfull"));
        assertEquals("044525225", Views.field(form, "ReceiverBIC").formField.value);
        String amount = Views.field(form, "Amount").formField.value;
        assertTrue(amount, amount.replace(" ", "").startsWith("2500"));
    }
}
