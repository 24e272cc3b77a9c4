package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.structures.StatementParams;
import app.banking.Totals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.xml.AccountListParser;
import app.xml.CryptoResultHandler;
import app.xml.PaymentOrderHandler;
import app.xml.SmsVerifyData;
import app.xml.StatementHandler;
import app.xml.StatusCountsHandler;

/**
 * A payment order against the bank server stand-in, read with the app's SAX handlers: the server's
 * field checks, save, sign with the code the server made, send, and the statements of both accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsFlowTest {

    private static final String PAYER = "40702810100000000101";
    private static final String RECEIVER = "40802810700000000102";
    private static BankServer server;
    private static ServerCalls calls;

    @BeforeClass
    public static void signIn() throws Exception {
        server = ServerCalls.start();
        calls = new ServerCalls(server);
        SignInFlowTest.signInWithCode(calls, server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String fields(String amount) {
        String[][] rows = {{"BankRecordID", ""}, {"Status", "0"}, {"DocumentDate", ""}, {"DocumentNumber", ""},
                {"Amount", amount}, {"PayerAccount", PAYER}, {"Payer", "ООО Ромашка"}, {"PayerINN", "7701234567"},
                {"PayerBIC", "044525999"}, {"Receiver", "ИП Иванов И.И."}, {"ReceiverAccount", RECEIVER},
                {"ReceiverBIC", "044525999"}, {"ReceiverINN", "770987654321"}, {"Ground", "Оплата по счёту 5"}};
        StringBuilder b = new StringBuilder();
        for (String[] row : rows) {
            b.append("<p n=\"").append(row[0]).append("\" v=\"").append(row[1]).append("\"/>");
        }
        return b.toString();
    }

    private static double closing(String account) throws Exception {
        StatementHandler handler = calls.legacy("dictionary", "statementdocsbyday", "all",
                "<p p=\"0\"><a a=\"" + account + "\" f=\"044525999\"/></p>", new StatementHandler(2));
        return ((StatementParams) handler.current).maxAmount;
    }

    @Test
    public void fieldErrorsComeBackPerField() throws Exception {
        CryptoResultHandler result = calls.legacy("document", "PaymentOrder", "put",
                "<RequestedAction v=\"SAVE\"/>" + fields("0"), new CryptoResultHandler());
        assertTrue(result.hasCertificate);
        assertTrue(result.errors.index.containsKey("Amount"));
        assertEquals(null, result.referenceId);
    }

    @Test
    public void signedPaymentMovesMoneyBetweenAccounts() throws Exception {
        double payerBefore = closing(PAYER);
        double receiverBefore = closing(RECEIVER);

        CryptoResultHandler saved = calls.legacy("document", "PaymentOrder", "put",
                "<RequestedAction v=\"SAVE\"/>" + fields("1500.0"), new CryptoResultHandler());
        String id = saved.referenceId;
        assertNotNull(saved.name);

        CryptoResultHandler sign = calls.legacy("document", "PaymentOrder", "put",
                "<RequestedAction v=\"SIGN_GO\" SavedDocID=\"" + id + "\"/>", new CryptoResultHandler());
        assertEquals(1, sign.keys.size());
        String tempId = sign.date;

        SmsVerifyData code = calls.legacy("document", "PaymentOrder", "put",
                "<RequestedAction v=\"DATAFORSIGN\" DocID=\"" + tempId + "\"/><u>" + sign.keys.get(0).name + "</u>", new SmsVerifyData(1));
        assertNotNull(code.dataForSign);

        StatusCountsHandler wrong = calls.legacy("document", "PaymentOrder", "put",
                "<RequestedAction v=\"CHECKCODE\" DocID=\"" + tempId + "\"/><c>x</c>", new StatusCountsHandler());
        assertFalse(wrong.confirmed);
        assertEquals(2, wrong.errorCode);
        StatusCountsHandler right = calls.legacy("document", "PaymentOrder", "put",
                "<RequestedAction v=\"CHECKCODE\" DocID=\"" + tempId + "\"/><c>" + server.lastCode() + "</c>", new StatusCountsHandler());
        assertTrue(right.confirmed);
        assertEquals(id, right.id);

        assertEquals(payerBefore - 1500.0, closing(PAYER), 0.001);
        assertEquals(receiverBefore + 1500.0, closing(RECEIVER), 0.001);

        PaymentOrderHandler list = calls.legacy("document", "PaymentOrder", "headersbyday", "<p p=\"0\"/>", new PaymentOrderHandler());
        assertEquals(1, ((Totals) list.items.get(0)).entries.size());
        AccountListParser history = calls.legacy("document", "PaymentOrder", "history", "<p i=\"" + id + "\"/>", new AccountListParser(2));
        assertFalse(history.items.isEmpty());
    }
}
