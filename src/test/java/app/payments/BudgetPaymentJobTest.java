package app.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.details.DictionaryDialogFragment;
import app.banking.MenuSection2;
import app.formjobs.Forms;
import app.start.AppDriver;
import app.start.Views;

/**
 * A budget payment (New document, btn_budget): the form of payment type 3 with the payer's INN
 * and KPP and the budget fields (payer's status, KBK, OKTMO, payment basis, tax period, basis
 * document, UIN); the payer's status is picked from the bank's Stat1256 dictionary, whose sheet
 * lists the bank's statuses (each row its code and comment, as the dictionary's description says); a tap
 * on one fills the field; the payment basis likewise from PayGrndParam, the KBK from CBCCodes and the
 * receiver's bank from BankRu (their lookups); the receiver, amount and purpose typed; the payment made
 * urgent by its switch; the counterparty's
 * notice switched on and its email typed (the bank offers email notices); the tax period a
 * quarter (its kind from the TaxPeriodParam list, the quarter from its drop-down, the year typed) and the
 * basis document's date picked; Sign and send refused for a receiver INN of 9 digits, which is typed over
 * with 10: the bank gets the budget payment order with the period's and the date's params.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetPaymentJobTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aBudgetPaymentIsFilledFromTheBanksDictionariesAndSaved() throws Exception {
        // The bank lets the counterparty be notified by email (PaymentOrder's notificationContractor).
        app = AppDriver.mainPage("<i n=\"commission\" v=\"0\"/>", "<i n=\"commission\" v=\"0\"/><i n=\"notificationContractor\" v=\"email\"/>");
        app.tapMenu(MenuSection2.NEW_DOCUMENT);
        app.click(R.id.btn_budget);
        app.follow();
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "document/PaymentOrder/tooltip")
                && !app.texts().contains("Loading…")));
        assertTrue(app.texts(), app.texts().contains("Payment to the budget"));
        String log = Pay.log(app);
        // The budget dictionaries are loaded with the payment's others before the form is made.
        assertTrue(log, log.contains("dictionary/stat1256/getdict") && log.contains("dictionary/paygrndparam/getdict"));

        View form = app.activity.findViewById(R.id.recyclerView);
        // bank.xml: ООО Ромашка's INN and KPP go to the payer of a budget payment.
        assertEquals("7701234567", Views.field(form, "PayerINN").formField.value);
        assertEquals("770101001", Views.field(form, "PayerKPP").formField.value);
        for (String budgetField : new String[] {"Stat1256", "CBCcode", "OKATOcode", "PayGrndParam", "TaxPeriodDate",
                "DocNumParam1", "DocDateParam", "CodeUIP"}) {
            assertTrue(budgetField, Views.field(form, budgetField).isShown());
        }
        // The KBK from the bank's CBCCodes lookup (searched on the server): each row its code above its comment.
        Views.field(form, "CBCcode").findViewById(R.id.fieldValue).performClick();
        app.idle();
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "dictionary/cbccodes/getfilterpart") && sheet() != null));
        View codes = sheet().getDialog().getWindow().getDecorView();
        assertTrue(app.until(() -> AppDriver.list(codes) != null && AppDriver.list(codes).getAdapter() != null
                && AppDriver.list(codes).getAdapter().getItemCount() >= 4));
        String kbk = Views.texts(AppDriver.list(codes));
        assertTrue(kbk, kbk.indexOf("18210101011011000110") < kbk.indexOf("Налог на прибыль организаций"));
        app.tapRow(AppDriver.list(codes), 0);
        assertEquals("18210101011011000110", Views.field(form, "CBCcode").formField.value);
        Views.type(app, form, "OKATOcode", "45382000");

        // The payer's status: its dictionary sheet with the bank's four statuses; "02" is picked.
        Views.field(form, "Stat1256").findViewById(R.id.fieldValue).performClick();
        app.idle();
        DialogFragment sheet = sheet();
        assertTrue(sheet instanceof DictionaryDialogFragment);
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        assertTrue(app.until(() -> AppDriver.list(sheetView) != null && AppDriver.list(sheetView).getAdapter() != null
                && AppDriver.list(sheetView).getAdapter().getItemCount() == 4));
        RecyclerView rows = AppDriver.list(sheetView);
        assertEquals(4, rows.getAdapter().getItemCount());
        // Each row shows the status and its comment (the Stat1256 description's fields).
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        String shown = Views.texts(rows);
        assertTrue(shown, shown.contains("01") && shown.contains("Налогоплательщик - юридическое лицо")
                && shown.contains("Налоговый агент"));
        app.tapRow(rows, 1);
        assertEquals("02", Views.field(form, "Stat1256").formField.value);

        // The payment basis from its dictionary, the rest typed.
        Views.field(form, "PayGrndParam").findViewById(R.id.fieldValue).performClick();
        app.idle();
        View grounds = sheet().getDialog().getWindow().getDecorView();
        assertTrue(app.until(() -> AppDriver.list(grounds) != null && AppDriver.list(grounds).getAdapter() != null
                && AppDriver.list(grounds).getAdapter().getItemCount() == 3));
        // Each row the basis above its comment, in the order of the PayGrndParam description.
        assertTrue(Views.texts(grounds), Views.texts(grounds).indexOf("ТП") >= 0
                && Views.texts(grounds).indexOf("ТП") < Views.texts(grounds).indexOf("Платежи текущего года"));
        app.tapRow(AppDriver.list(grounds), 0);
        assertEquals("ТП", Views.field(form, "PayGrndParam").formField.value);
        Views.type(app, form, "Receiver", "УФК по г. Москве (ИФНС России № 1)");
        // An INN of 9 digits: not checked with the bank, and it stays open to typing.
        Views.type(app, form, "ReceiverINN", "770100001");
        Views.type(app, form, "ReceiverKPP", "770101001");
        Views.type(app, form, "ReceiverAccount", "03100643000000017300");
        // The receiver's bank from the banks' lookup (BankRu), searched by its BIC.
        Views.field(form, "ReceiverBIC").findViewById(R.id.fieldValue).performClick();
        app.idle();
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "dictionary/bankru/getfilterpart") && sheet() != null));
        View banks = sheet().getDialog().getWindow().getDecorView();
        ((androidx.appcompat.widget.SearchView) banks.findViewById(R.id.searchView)).setQuery("004525988", true);
        app.idle();
        assertTrue(Pay.log(app), app.until(() -> AppDriver.list(banks).getAdapter().getItemCount() == 1));
        app.tapRow(AppDriver.list(banks), 0);
        assertEquals("004525988", Views.field(form, "ReceiverBIC").formField.value);
        assertEquals("ГУ Банка России по ЦФО", Views.field(form, "ReceiverBankName").formField.value);
        // The notice: the email shows once its switch is on (no phone: the bank offers email alone).
        assertTrue(Views.field(form, "DoNotifyContractor").isShown() && !Views.field(form, "Email").isShown());
        Views.field(form, "DoNotifyContractor").findViewById(R.id.fieldSwitch).performClick();
        assertTrue(Views.field(form, "Email").isShown() && !Views.field(form, "Phone").isShown());
        Views.type(app, form, "Email", "buh@ifns.test");
        Views.type(app, form, "Amount", "15000");
        Views.type(app, form, "Ground", "Налог на прибыль за ноябрь 2026 года");
        // Urgent: its switch turns the send type to the bank's urgent one (code 4).
        Views.field(form, "IsUrgent").findViewById(R.id.fieldSwitch).performClick();
        assertEquals("Срочно", Views.fieldText(form, "SendType"));
        // The tax period: its kind from the TaxPeriodParam list (a quarter), then the quarter and the year.
        Views.field(form, "TaxPeriodParamDict").findViewById(R.id.fieldValue).performClick();
        app.idle();
        View kinds = sheet().getDialog().getWindow().getDecorView();
        assertTrue(app.until(() -> AppDriver.list(kinds) != null && AppDriver.list(kinds).getAdapter().getItemCount() == 6));
        app.tapRow(AppDriver.list(kinds), 2);
        assertTrue(Views.field(form, "TaxPeriodQuarter").isShown() && !Views.field(form, "TaxPeriodDate").isShown());
        // quarter 04 from its drop-down list
        Pay.pick(app, form, "TaxPeriodQuarter", "04");
        Views.type(app, form, "TaxPeriodYear", "2026");
        // The basis document's date from its date picker.
        Forms.pickDate(app, form, "DocDateParam", 2026, 2, 15);
        // Saved as a template too, by its switch and a name.
        Views.field(form, "SaveTemplate").findViewById(R.id.fieldSwitch).performClick();
        // its name is the receiver's as typed (onReceiverNameChange), typed over here
        assertEquals("УФК по г. Москве (ИФНС России № 1)",
                Views.fieldText(form, "TemplateName"));
        Views.type(app, form, "TemplateName", "Налог на прибыль поквартально");
        // Sign and send: the bank refuses the 9-digit INN; its message, OK, back to the form, whose INN is typed over.
        android.app.Activity order = app.activity;
        app.click(R.id.actionsButton);
        Views.touch(app, "Sign and send");
        assertTrue(Pay.log(app), app.until(() -> Pay.asked(app, "dictionary/contractors/getfull")));
        // its first code confirms the signing; the order then goes to the bank
        app.typeSentCode();
        assertTrue(app.texts(), app.until(() -> app.dialog() != null && app.texts().contains("ИНН получателя должен содержать 10 или 12 цифр")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.back() == order);
        assertTrue(Views.field(form, "ReceiverINN").findViewById(R.id.fieldValue).isEnabled());
        Views.type(app, form, "ReceiverINN", "7701000010");
        // The INN is checked with the bank (onReceiverINNLostFocus), which knows no organisation by it: its alert, OK.
        assertTrue(app.texts(), app.until(() -> app.dialog() != null && app.texts().contains("Организация с ИНН 7701000010 не найдена")));
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        // The receiver is no contractor (the bank says so): the order is signed and sent as it is.
        Pay.signAndSend(app);
        log = Pay.log(app);
        assertTrue(log, log.contains("document/PaymentOrder/put"));
        String saved = log.substring(log.indexOf("document PaymentOrder"));
        assertTrue(saved, saved.contains("ReceiverINN=7701000010,") && saved.contains("PaymentType=3") && saved.contains("Stat1256=02") && saved.contains("PayGrndParam=ТП"));
        assertTrue(saved, saved.contains("CBCcode=18210101011011000110") && saved.contains("OKATOcode=45382000")
                && saved.contains("PayerKPP=770101001") && saved.contains("Amount=15000.0"));
        for (String param : new String[] {"TaxPeriodParam1=КВ", "TaxPeriodParam2=04", "TaxPeriodParam3=2026",
                "DocDateParam1=15", "DocDateParam2=03", "DocDateParam3=2026", "Email=buh@ifns.test", "SendTypeCode=4", "SendType=Срочно"}) {
            assertTrue(saved, saved.matches("(?s).*\\b" + param + "[,}].*"));
        }
        app.backToMainPage();
        app.tapMenu(MenuSection2.TEMPLATES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Налог на прибыль поквартально")));
    }

    /** The dialog fragment shown on the form, or null. */
    DialogFragment sheet() {
        for (Fragment f : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
