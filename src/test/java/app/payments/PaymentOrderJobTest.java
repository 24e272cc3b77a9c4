package app.payments;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.PaymentFormActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;

/** Job D2: a new payment order to a contractor, from the app's start to its form. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOrderJobTest {

    AppDriver app;

    @Before
    public void signIn() throws Exception {
        app = AppDriver.signIn();
        app.follow();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aNewPaymentToAContractorOpensItsFormAndAsksTheBankForItsNumber() throws Exception {
        // The main page does not run yet: the form is opened with the Intent that My documents'
        // "create" item starts for a payment to a contractor (MyDocsClickHandler, case 3).
        Intent intent = new Intent(app.activity, PaymentFormActivity.class);
        intent.putExtra("ActionID", "NEW");
        intent.putExtra("PaymentType", 2);
        app.activity = Robolectric.buildActivity(PaymentFormActivity.class, intent).setup().get();
        assertTrue(app.until(() -> app.server.log().toString().contains("document/PaymentOrder/documentnumber")));
        String title = ((TextView) app.activity.findViewById(R.id.appbar).findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.toLowerCase().contains("contractor"));
    }
}
