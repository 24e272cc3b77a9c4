package app.products;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;

/** The SBP hub, from Menu SBP. */
@RunWith(RobolectricTestRunner.class)
public class SbpJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }


    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSbpItemOpensTheHub() throws Exception {
        app = AppDriver.open(MenuSection2.SBP);
        assertTrue(app.texts(), app.texts().contains("Fast payments system"));
        // each section reads its title, then its description, off the row's edges
        android.view.View icon = Views.shown(Views.filledList(app.activity.getWindow().getDecorView()), R.id.image);
        assertTrue(icon.getLeft() > 0 && icon.getTop() > 0);
        assertTrue(app.texts(), app.texts().contains("Operations feed\nAll SBP operations"));
        // the organization's data (the last section) opens its sheet, its texts inset 16dp from the edge
        app.tapRow(Views.filledList(app.activity.getWindow().getDecorView()), 5);
        assertTrue(Views.textLeft(Views.text(Views.sheet(), "7701234567")) >= app.dp(16));
        // the name first, then the INN and the SBP ID, each under its label
        assertTrue(Views.texts(Views.sheet()), Views.texts(Views.sheet())
                .contains("ООО Ромашка\nINN\n7701234567\nSBP customer ID\nLA0000000101\n"));
        app.dialog().dismiss();
        // the sale points section; a sale point opens with its details and its contact person
        app.tapRow(Views.filledList(app.activity.getWindow().getDecorView()), 2);
        app.follow();
        Views.tapRowWith(app, "Тверская");
        String sheet = Views.texts(Views.sheet());
        assertTrue(sheet, sheet.contains("Магазин на Тверской") && sheet.contains("Москва, ул. Тверская, 10")
                && sheet.contains("5411") && sheet.contains("Contact person\nPhone\n+7 495 111-22-33"));
        // its ID in SBP, as the bank registered it
        assertTrue(sheet, sheet.contains("Sale point ID in SBP\nMA0000000101")
                && sheet.contains("Registered in SBP on\n14.03.2025"));
    }
}
