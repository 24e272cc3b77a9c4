package app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.view.styled.DotPagerIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.docjobs.Docs;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * A new payment order to a contractor, from the New document screen (btn_contractor): the form
 * comes up with the number the bank gave, the payer's account and the bank's default send type
 * (PaySendType dictionary, loaded before the form is made); the user fills in the receiver (its INN
 * checked with the bank, its BIC finding the bank's name), amount and purpose, and signs and sends it
 * from the form (Sign and send: ActionFormActivity). The bank's
 * customer confirms a payment order's signing and its sending (its confirmation setting): an SMS code
 * confirms the signing, the order is saved and signed with the SMS code the bank sent for it, a third
 * code confirms the sending, and the bank takes the signed order (permissiontoprocess) and carries it out.
 * The app goes on from signing to sending only when the bank reports the order signed as status 6
 * (ActionFlowPresenter.advance), as the stand-in's data numbers it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOrderJobTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPaymentToAContractorIsFilledInAndTheBankGetsIt() throws Exception {
        app = AppDriver.mainPage();
        app.tapMenu(MenuSection2.NEW_DOCUMENT);
        // the Contractors / Templates tabs inset from the screen's edge as the other tab rows
        assertTrue(Views.insetFromTheEdge(app.activity.findViewById(R.id.btn_one)));
        // the payment buttons and the pager's dots 16dp in; the dots, the page's and the others, show on the screen's grey
        DotPagerIndicator dots = app.activity.findViewById(R.id.dot_indicator);
        int screen = app.activity.getColor(R.color.main_background_color);
        assertTrue(Views.insetFromTheEdge(app.activity.findViewById(R.id.btn_contractor)) && Views.insetFromTheEdge(dots)
                && ColorUtils.calculateContrast(dots.activeColor, screen) >= 2
                && ColorUtils.calculateContrast(ColorUtils.compositeColors(dots.inactiveColor, screen), screen) >= 2);
        app.click(R.id.btn_contractor);
        app.follow();
        assertTrue(app.activity instanceof PaymentFormActivity);
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "document/PaymentOrder/tooltip")
                && !app.texts().contains("Loading…")));
        String log = Pay.log(app);
        assertTrue(log, log.contains("document/PaymentOrder/documentnumber") && log.contains("dictionary/paysendtype/getdict"));
        assertTrue(app.texts(), app.texts().contains("Payment to a counterparty"));

        View form = app.activity.findViewById(R.id.recyclerView);
        // bank.xml: the order's number is the customer's next one; the payer is the ruble account
        // of ООО Ромашка; the send type is the one the bank marks as default (IsDefault="1").
        assertEquals("101", Views.field(form, "DocumentNumber").formField.value);
        assertEquals("40702810100000000101", Views.field(form, "PayerAccount").formField.value);
        assertEquals("ООО Ромашка", Views.field(form, "Payer").formField.value);
        assertEquals("Электронно", Views.field(form, "SendType").formField.value);
        // the VAT box stands as far under Send type's as Send type's under Payment priority's
        assertEquals(Views.gap(form, "PaymentUrgent", "SendType"), Views.gap(form, "SendType", "NDSRule"));
        // the form's buttons have their words: the document's actions below it, the payer's account chosen by Select
        assertEquals("Document actions", ((android.widget.TextView) app.activity.findViewById(R.id.actionsButton)).getText().toString());
        assertEquals(View.GONE, app.activity.findViewById(R.id.cancel_button).getVisibility());
        assertEquals("Select", Views.field(form, "PayerAccount").findViewById(R.id.selectButton).getContentDescription().toString());

        Views.type(app, form, "Receiver", "ООО Лютик");
        Views.type(app, form, "ReceiverINN", "7705554433");
        // the INN typed is checked with the bank (onReceiverINNLostFocus): its report shows under the receiver
        assertTrue(Pay.log(app), app.until(() -> Views.texts(Views.field(form, "TrafficLightReport"))
                .contains("Контрагент ООО Лютик есть в вашем справочнике")));
        // the report inset, its light before it on its line
        View report = Views.field(form, "TrafficLightReport");
        assertTrue(Views.beside(report.findViewById(R.id.ico_traffic_light), report.findViewById(R.id.short_report_text)));
        Views.type(app, form, "ReceiverKPP", "770501001");
        Views.type(app, form, "ReceiverAccount", "40702810500000000333");
        Views.type(app, form, "ReceiverBIC", "044525225");
        // the BIC typed finds its bank (onReceiverBicChange), whose name shows under it
        assertTrue(Pay.log(app), app.until(() -> Views.texts(Views.field(form, "ReceiverBIC")).contains("ПАО Сбербанк")));
        // a hidden field has no row, so no divider of its own: the form ends with no grey strip
        assertEquals(View.GONE, ((View) Views.field(form, "SendTypeCode").getParent()).getVisibility());
        // without its amount the bank refuses the order: its message with one button, the form stays
        android.app.Activity order = app.activity;
        app.click(R.id.actionsButton);
        Views.touch(app, "Save");
        // the receiver is the contractor the bank keeps (account, BIC and the corr account its bank gave): nothing to ask
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "dictionary/contractors/getfull")));
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.dialog() != null && app.texts().contains("Сумма должна быть больше нуля")));
        assertTrue(((androidx.appcompat.app.AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.back() == order && !order.isFinishing());
        Views.type(app, form, "Ground", "Оплата по счёту 15 от 14.12.2026");
        Views.type(app, form, "Amount", "13200");
        assertEquals("13 200.00", Views.field(form, "Amount").formField.value);
        // The VAT: 20 % (the bank's rate since its ccNDS20 date) computed from the amount, its clause under the ground.
        assertEquals("VAT 20%", Views.fieldText(form, "NDSRule"));
        assertEquals("2 200.00", Views.fieldText(form, "NDS"));
        // cleared, its "Required field" starts where its label and text do, as the labels around it
        Views.type(app, form, "Amount", "");
        assertEquals(Views.textLeft(Views.field(form, "Amount").findViewById(R.id.fieldValue)),
                Views.textLeft(Views.text(Views.field(form, "Amount"), "Required field")));
        // typed over, the VAT follows the amount
        Views.type(app, form, "Amount", "12000.00");
        assertEquals("2 000.00", Views.fieldText(form, "NDS"));
        assertEquals("Оплата по счёту 15 от 14.12.2026\nВ том числе НДС 20.00% - 2000.00 р.", Views.fieldText(form, "Ground"));
        // a VAT typed by hand above the amount meets the app's alert, and the VAT is computed again
        Views.type(app, form, "NDS", "15000.00");
        assertTrue(app.texts(), app.texts().contains("The VAT amount exceeds the payment amount"));
        app.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2 000.00", Views.fieldText(form, "NDS"));
        // "No" typed narrows the VAT list to "No VAT": the row tapped is the option stored (code 4); the text
        // cleared, the whole list is back
        android.widget.AutoCompleteTextView ndsRule = Views.field(form, "NDSRule").findViewById(R.id.fieldValue);
        ndsRule.setText("No");
        assertTrue(app.until(() -> ndsRule.getAdapter().getCount() == 1));
        Pay.pick(app, form, "NDSRule", "No VAT");
        assertEquals("4", Views.field(form, "NDSRule").formField.value);
        ndsRule.setText("");
        assertTrue(app.until(() -> ndsRule.getAdapter().getCount() == 4));
        // without VAT its own clause and VAT 0, then 20 % again from the list
        Pay.pick(app, form, "NDSRule", "No VAT");
        assertEquals("0.00", Views.field(form, "NDS").formField.value);
        assertEquals("Оплата по счёту 15 от 14.12.2026\nНДС не облагается", Views.fieldText(form, "Ground"));
        Pay.pick(app, form, "NDSRule", "VAT 20%");
        assertEquals("20.00", Views.fieldText(form, "NDSPercent"));
        assertEquals("2 000.00", Views.fieldText(form, "NDS"));
        // the VAT of 17 394.62 (2 899.1033...) is cut to kopecks
        Views.type(app, form, "Amount", "17394.62");
        assertEquals("2 899.10", Views.fieldText(form, "NDS"));
        // one on half a kopeck (12 000.63 at 20 % is 2 000.105) rounds up, on the form, in the ground and at the bank
        Views.type(app, form, "Amount", "12000.63");
        assertEquals("2 000.11", Views.fieldText(form, "NDS"));
        assertEquals("Оплата по счёту 15 от 14.12.2026\nВ том числе НДС 20.00% - 2000.11 р.", Views.fieldText(form, "Ground"));

        String[] codes = Pay.signAndSend(app);
        log = Pay.log(app);
        assertTrue(log, log.contains("dictionary/confirmcryptoprofile/getdict") && log.contains("confirm/check/user"));
        String saved = log.substring(log.indexOf("document PaymentOrder"));
        assertTrue(saved, saved.contains("Amount=12000.63") && saved.contains("Receiver=ООО Лютик"));
        assertTrue(saved, saved.contains("NDS=2000.11,") && saved.contains("NDSPercent=20.0") && saved.contains("NDSCalculationType=1")
                && saved.contains("Ground=Оплата по счёту 15 от 14.12.2026\nВ том числе НДС 20.00% - 2000.11 р."));
        assertTrue(saved, saved.contains("ReceiverAccount=40702810500000000333") && saved.contains("ReceiverBIC=044525225")
                && saved.contains("ReceiverBankName=ПАО Сбербанк"));
        assertTrue(saved, saved.contains("PayerAccount=40702810100000000101") && saved.contains("SendTypeCode=0"));
        assertTrue(log, log.contains("document PaymentOrder 101 (1001) signed by ivanov with code " + codes[1]));
        assertTrue(log, log.contains("document/PaymentOrder/permissiontoprocess")
                && log.contains("payment 1001 executed: 12000.63 from 40702810100000000101 to 40702810500000000333"));

        // A second one, without VAT: the bank keeps VAT 0 and the ground with its clause.
        app.backToMainPage();
        app.tapMenu(MenuSection2.NEW_DOCUMENT);
        app.click(R.id.btn_contractor);
        app.follow();
        assertTrue(app.until(() -> app.activity instanceof PaymentFormActivity && !app.texts().contains("Loading…")));
        View second = app.activity.findViewById(R.id.recyclerView);
        Views.type(app, second, "Receiver", "ООО Лютик");
        Views.type(app, second, "ReceiverINN", "7705554433");
        Views.type(app, second, "ReceiverKPP", "770501001");
        Views.type(app, second, "ReceiverAccount", "40702810500000000333");
        Views.type(app, second, "ReceiverBIC", "044525225");
        Views.type(app, second, "Ground", "Оплата по счёту 16 от 15.12.2026");
        Views.type(app, second, "Amount", "5000");
        Pay.pick(app, second, "NDSRule", "No VAT");
        // its date picked on the form, not today's, is its own: saved, its Drafts row and the form Edit reopens read it
        Forms.pickDate(app, second, "DocumentDate", 2026, 11, 21);
        Docs.saveAndLeave(app);
        Docs.draftSheet(app, "Оплата по счёту 16");
        String drafts = app.texts();
        Docs.choose(app, "Edit");
        app.follow();
        assertTrue(app.until(() -> !app.texts().contains("Loading…")));
        assertTrue(drafts, drafts.contains("21.12.2026\n-5 000.00 RUR")
                && Views.fieldText(app.activity.findViewById(R.id.recyclerView), "DocumentDate").equals("21.12.2026"));
        Pay.signAndSend(app);
        log = Pay.log(app);
        saved = log.substring(log.lastIndexOf("saved by ivanov"));
        assertTrue(saved, saved.contains("Amount=5000.0") && saved.contains("NDS=0.0,") && saved.contains("NDSCalculationType=3")
                && saved.contains("Ground=Оплата по счёту 16 от 15.12.2026\nНДС не облагается"));
    }
}
