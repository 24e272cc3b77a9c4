package app.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CurConversionFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.action.DocumentUtils2;
import app.banking.MenuSection2;
import app.banking.OperationType;
import app.start.AppDriver;

/**
 * Job J2: Menu Currency conversion lists the conversions made; its button opens a new conversion,
 * which takes the customer's deal types from the bank (occdealtype, each with the customer's accounts
 * it debits and credits) and finds the first as the form's initial deal type. The form stops there:
 * the conversion's form structure (assets/dynamic_structures/CurConversion.xml) has no editForm view,
 * so no fields are drawn to fill, and the conversion is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CurConversionJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aNewConversionTakesTheCustomersDealTypesFromTheBank() throws Exception {
        app = AppDriver.open(MenuSection2.CUR_CONVERSION);
        assertTrue(app.server.log().toString(), app.asked("document/OnlineCurConv/headersbyday"));
        app.click(R.id.actionButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof CurConversionFormActivity);
        assertTrue(app.server.log().toString(), app.asked("dictionary/occdealtype/getdict"));
        assertTrue(app.server.log().toString(), app.asked("document/OnlineCurConv/documentnumber"));
        app.idle();
        // No "deal type not found" and no "error loading form data": the deal types are the customer's.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(app.texts(), app.dialog());
        assertEquals("Покупка валюты", DocumentUtils2.getOccDealType(null).name);
        // Buying currency debits the rouble account and credits the dollar account (bank.xml's accounts of 101).
        assertNotNull(DocumentUtils2.getExchangeAccount("40702810100000000101", "AccountNumber", "1", OperationType.DEBIT));
        assertNotNull(DocumentUtils2.getExchangeAccount("40702840400000000101", "AccountNumber", "1", OperationType.CREDIT));
        assertNull(DocumentUtils2.getExchangeAccount("40702840400000000101", "AccountNumber", "1", OperationType.DEBIT));
    }
}
