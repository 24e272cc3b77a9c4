package app.dicts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valritix.mbcphone.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/** Checking a counterparty by a typed INN, from Menu Check counterpart, and opening its full report. */
@RunWith(RobolectricTestRunner.class)
public class CheckCounterpartJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aTypedInnIsCheckedAndItsFullReportOpensInTheBrowser() throws Exception {
        app = AppDriver.open(MenuSection2.CHECK_COUNTERPART);
        // The button ignores taps in the first second after the last one (the clock starts at it here).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(R.id.doCheckButton);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Fill in the INN field")));
        assertFalse(app.server.log().toString().contains("remotecorresp/check"));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);

        EditText inn = Views.input(app.activity.getWindow().getDecorView(), "INN");
        assertNotNull(app.texts(), inn);
        inn.setText("7705554433");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(R.id.doCheckButton);
        assertTrue(app.server.log().toString(), app.asked("dictionary/remotecorresp/check"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("ООО Лютик есть в вашем справочнике")));

        // The full report: a one-off link from the bank, opened in the browser.
        android.view.View report = app.activity.findViewById(R.id.recyclerView).findViewById(R.id.full_report_link);
        assertTrue(report != null && report.isShown());
        // The button names what it opens, and the light beside the verdict is drawn.
        assertEquals("Full report", ((android.widget.TextView) report).getText().toString());
        android.view.View light = app.activity.findViewById(R.id.recyclerView).findViewById(R.id.ico_traffic_light);
        assertTrue(light.isShown() && light.getWidth() > 0);
        Screens.fullReportOpens(app, report, "7705554433");
    }
}
