package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import androidx.fragment.app.g_2;

import app.banking.SessionData;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.PaymentOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Documents get their meta fields from the form structures in assets/dynamic_structures, which the structure
 * store (MBSClient.dialogManager) parses with FormStructureHandler and hands out by form name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MBSClient.class)
public class FormStructuresTest {

    @Before
    public void setUp() {
        MBSClient.instance.dialogManager = new g_2(2);
    }

    @Test
    public void everyStructureFileIsFoundByTheFormNameItDeclares() throws Exception {
        String[] files = RuntimeEnvironment.getApplication().getAssets().list("dynamic_structures");
        assertTrue(files.length > 0);
        for (String file : files) {
            String formName = file.substring(0, file.length() - ".xml".length());
            SessionData structure = MBSClient.instance.dialogManager.g(formName);
            assertNotNull(file, structure);
            assertTrue(file, structure.properties.containsKey("ID"));
        }
    }

    @Test
    public void paymentOrderKeepsTheValuesOfItsFormFields() {
        PaymentOrder order = new PaymentOrder();
        assertEquals("PaymentOrder", order.formName);
        order.setFieldValue("1500.25", "Amount");
        order.setFieldValue("40702810900000000001", "ReceiverAccount");
        order.setFieldValue("3", "Status");

        assertEquals(1500.25, order.getDoubleValue("Amount"), 0.0);
        assertEquals("40702810900000000001", order.getMetaField("ReceiverAccount").asString(""));
        assertEquals(3, order.status);
    }

    @Test
    public void paymentOrderReportsItsOwnFieldAsStored() {
        PaymentOrder order = new PaymentOrder();
        assertTrue(order.setFieldValue("ООО Ромашка", "Payer"));
        assertEquals("ООО Ромашка", order.payerName);
    }

    @Test
    public void metaFieldLabelSurvivesAParcelRoundTrip() {
        PaymentOrder order = new PaymentOrder();
        order.getMetaField("Payer").label = "Плательщик";
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PaymentOrder copy = PaymentOrder.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Плательщик", copy.getMetaField("Payer").label);
    }
}
