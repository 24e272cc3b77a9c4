package app.dicts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valritix.mbcphone.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.start.AppDriver;

/**
 * Job J3: a currency account's transfers, from the "Transfers" link of its details sheet on the
 * main page (a RUB account's link opens its payment orders instead). The bank's data holds no
 * currency transfers, so the list stays empty and no transfer is opened here.
 */
@RunWith(RobolectricTestRunner.class)
public class CurTransfersJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    private static void all(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all(((android.view.ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void theUsdAccountsTransfersAreAskedOfTheBank() throws Exception {
        app = AppDriver.signIn(AppDriver.bank());
        app.follow();
        assertTrue(app.asked("dictionary/account/user"));
        app.idle();
        // The info icon of each account card opens its details sheet; the USD account's is the second.
        List<View> icons = new ArrayList<>();
        assertTrue(app.until(() -> {
            icons.clear();
            all(app.activity.getWindow().getDecorView(), R.id.icon_info, icons);
            return icons.size() == 2;
        }));
        icons.get(1).performClick();
        app.idle();
        Dialog sheet = app.dialog();
        assertNotNull(sheet);
        String details = Screens.textsOf(sheet.getWindow().getDecorView());
        assertTrue(details, details.contains("17 500.00 USD") && details.contains("Transfers"));

        sheet.findViewById(R.id.item_payments).performClick();
        app.idle();
        app.follow();
        assertTrue(((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag("CURRENT_FRAGMENT_TAG") instanceof app.screens.CurTransfersFragment);
        assertTrue(app.server.log().toString(), app.asked("document/CurTransfer/headersbyday"));
        assertTrue(app.texts(), app.texts().contains("Transfers"));
    }
}
