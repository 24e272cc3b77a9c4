package app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.screens.PaymentsFragment;
import app.start.AppDriver;
import app.start.Views;
import app.valdalor.PeriodFieldView;

/**
 * The payment orders of the ruble account, from its card on the main page (account details,
 * "payments"): the list by day with each order's receiver, amount and purpose, and one opened in
 * its preview with the actions it allows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PaymentsListJobTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theAccountsPaymentOrdersAreListedAndOneOpens() throws Exception {
        // Order 49 made a budget payment: the kind tabs list each order under its own kind only.
        app = AppDriver.mainPage("Оплата по счёту 12 от 10.12.2026, НДС не облагается\"/><f n=\"PaymentType\" v=\"2\"/>",
                "Оплата по счёту 12 от 10.12.2026, НДС не облагается\"/><f n=\"PaymentType\" v=\"3\"/>");
        Views.shown(app, R.id.icon_info).performClick();
        app.idle();
        Views.shown(app, R.id.item_payments).performClick();
        app.idle();
        app.follow();
        assertTrue(((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag("CURRENT_FRAGMENT_TAG") instanceof PaymentsFragment);
        assertTrue(Pay.log(app), app.until(() -> app.texts().contains("ООО Лютик")));
        assertTrue(Pay.log(app).contains("document/PaymentOrder/headersbyday"));
        String list = app.texts();
        // bank.xml: orders 48 (sent, to ООО Аренда Плюс) and 49 (draft, to ООО Лютик), both of 14.12.2026
        assertTrue(list, list.contains("14.12.2026"));
        assertTrue(list, list.contains("-84 000.00") && list.contains("Аренда офиса за декабрь 2026"));
        assertTrue(list, list.contains("-15 000.00") && list.contains("Оплата по счёту 12"));
        // Each row names its status as the bank's localization gives it (status_3_ and status_10_PaymentOrder).
        assertTrue(list, list.contains("Создан") && list.contains("Отправлен в банк") && !list.contains("Status"));
        // a row's receiver at its left and its amount at its right, not stacked
        View row = AppDriver.list(app.activity.getWindow().getDecorView()).getChildAt(1);
        assertTrue(row.findViewById(R.id.amount).getLeft() > row.findViewById(R.id.customer).getLeft());

        TabLayout kinds = (TabLayout) Views.shown(app, R.id.tabs);
        kinds.getTabAt(3).view.performClick();
        assertTrue(app.until(() -> app.texts().contains("ООО Лютик") && !app.texts().contains("ООО Аренда Плюс")));
        kinds.getTabAt(2).view.performClick();
        assertTrue(app.until(() -> !app.texts().contains("ООО Лютик") && app.texts().contains("ООО Аренда Плюс")));
        kinds.getTabAt(0).view.performClick();
        assertTrue(app.until(() -> app.texts().contains("ООО Лютик") && app.texts().contains("ООО Аренда Плюс")));

        // The filter (the toolbar's filter icon): with no status chosen (-1) Status reads All, as Category does; the dates say which is which;
        // an amount from 20 000 typed in asks the bank for the orders from it: 84 000 stays, 15 000 goes.
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        View root = app.activity.getWindow().getDecorView();
        assertEquals("All", Views.first(Views.field(root, "Status"), EditText.class).getText().toString());
        PeriodFieldView period = (PeriodFieldView) Views.field(root, "Period");
        assertSame(period.getStartDateEditText(), period.getStartDateInputLayout().getEditText());
        Views.type(app, root, "MinAmount", "20000");
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        assertTrue(app.texts(), app.until(() -> !app.texts().contains("ООО Лютик") && app.texts().contains("ООО Аренда Плюс")));
        // Reopened, the filter shows the amount it applies, not one typed and left with Home.
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        Views.type(app, root, "MinAmount", "50000");
        shadowOf(app.activity).clickMenuItem(android.R.id.home);
        app.idle();
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();
        assertEquals("20 000.00", Views.first(Views.field(root, "MinAmount"), EditText.class).getText().toString());
        shadowOf(app.activity).clickMenuItem(R.id.main_action);
        app.idle();

        // The first order under the day's header: number 48, sent to the bank.
        RecyclerView rows = AppDriver.list(app.activity.getWindow().getDecorView());
        app.tapRow(rows, 1);
        assertTrue(Pay.log(app), app.until(() -> preview() != null && Views.texts(preview()).contains("No. 48")));
        assertTrue(Pay.log(app).contains("document/PaymentOrder/get"));
        String card = Views.texts(preview());
        assertTrue(card, card.contains("40702 810 9 00000000444") && card.contains("044525974"));
        assertTrue(card, card.contains("АО Тинькофф Банк") && card.contains("-84 000.00"));
        // A sent order can be revoked and its history read; it is no longer signed or edited.
        assertTrue(card, card.contains("Revoke") && card.contains("Document history"));
        // its texts inset 16dp, as its action rows
        assertTrue(Views.textLeft(Views.text(preview(), "Amount")) >= app.dp(16));
    }

    /** A payment the bank no longer gives (its get answers an error): its preview's loading dialog goes, with the preview. */
    @Test
    public void aPaymentTheBankCannotGiveLeavesNoLoadingDialog() throws Exception {
        app = AppDriver.mainPage();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("BankRecordID", "799");
        androidx.lifecycle.u0_2.M((androidx.appcompat.app.AppCompatActivity) app.activity, args, "PaymentOrder");
        app.idle();
        assertTrue(Pay.log(app), app.until(() -> Pay.log(app).contains("document/PaymentOrder/get")));
        assertTrue(app.texts(), app.until(() -> ((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentByTag(com.valritix.mbcphone.dialogs.ProgressDialogFragment.TAG) == null
                && ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentByTag(account.details.PreviewFragment.PREVIEW_TAG) == null));
    }

    /** The shown payment preview (the dialog fragment the list opens), its view, or null. */
    View preview() {
        for (Fragment f : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }
}
