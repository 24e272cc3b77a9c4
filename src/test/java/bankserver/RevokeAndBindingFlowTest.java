package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.StatementParams;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.xml.AccountListParser;
import app.xml.BaseXmlHandler;
import app.xml.ContractorsEditResponse;
import app.xml.CryptoResultHandler;
import app.xml.DataParser;
import app.xml.DeleteResponse;
import app.xml.DocumentsSaxHandler;
import app.xml.ItemFlagXmlHandler;
import app.xml.SmsVerifyData;
import app.xml.StatementHandler;
import app.xml.StatusCountsHandler;

/**
 * Rules of the bank server stand-in read with the app's SAX handlers: a cancellation request revokes a
 * signed payment, which can then not be sent, while an executed one cannot be revoked; binding a device needs the code the server sent; a contractors'
 * group saved with a new account gets the bank's id for it and can be deleted.
 */
public class RevokeAndBindingFlowTest {

    private static final String PAYER = "40702810100000000101";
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

    private static double closing(String account) throws Exception {
        StatementHandler handler = calls.legacy("dictionary", "statementdocsbyday", "all",
                "<p p=\"0\"><a a=\"" + account + "\" f=\"044525999\"/></p>", new StatementHandler(2));
        return ((StatementParams) handler.current).maxAmount;
    }

    /** Saves and signs (action SIGN) or signs and sends (SIGN_GO) a document with the code the server made; its bank record id. */
    private static String sign(String type, String action, String fields) throws Exception {
        CryptoResultHandler saved = calls.legacy("document", type, "put", "<RequestedAction v=\"SAVE\"/>" + fields, new CryptoResultHandler());
        CryptoResultHandler sign = calls.legacy("document", type, "put",
                "<RequestedAction v=\"" + action + "\" SavedDocID=\"" + saved.referenceId + "\"/>", new CryptoResultHandler());
        calls.legacy("document", type, "put",
                "<RequestedAction v=\"DATAFORSIGN\" DocID=\"" + sign.date + "\"/><u>" + sign.keys.get(0).name + "</u>", new SmsVerifyData(1));
        StatusCountsHandler done = calls.legacy("document", type, "put",
                "<RequestedAction v=\"CHECKCODE\" DocID=\"" + sign.date + "\"/><c>" + server.lastCode() + "</c>", new StatusCountsHandler());
        assertTrue(done.confirmed);
        return saved.referenceId;
    }

    private static String rows(String... nameValue) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < nameValue.length; i += 2) {
            b.append("<p n=\"").append(nameValue[i]).append("\" v=\"").append(nameValue[i + 1]).append("\"/>");
        }
        return b.toString();
    }

    private static String payment(String amount) {
        return rows("BankRecordID", "", "Status", "0", "DocumentDate", "", "DocumentNumber", "",
                "Amount", amount, "PayerAccount", PAYER, "Payer", "ООО Ромашка", "PayerINN", "7701234567", "PayerBIC", "044525999",
                "Receiver", "ООО Лютик", "ReceiverAccount", "40702810500000000333", "ReceiverBIC", "044525225",
                "ReceiverINN", "7705554433", "Ground", "Оплата по счёту 12");
    }

    private static ItemFlagXmlHandler available(String id) throws Exception {
        return calls.legacy("document", "CancellationRequest", "Available", "<p b=\"PaymentOrder\" a=\"" + id + "\"/>",
                new ItemFlagXmlHandler(0));
    }

    @Test
    public void cancellationRequestRevokesASignedPaymentButNotAnExecutedOne() throws Exception {
        double before = closing(PAYER);
        String signed = sign("PaymentOrder", "SIGN", payment("700.0"));
        ItemFlagXmlHandler revocable = available(signed);
        assertTrue(revocable.valid);

        sign("CancellationRequest", "SIGN_GO", rows("BankRecordID", "", "Status", "0", "DocumentDate", "", "DocumentNumber", "",
                "CancelDocType", "PaymentOrder", "CancelDocBankRecordID", signed, "CancelDocMandatoryFields", revocable.name));
        assertFalse(available(signed).valid);
        CryptoResultHandler send = calls.legacy("document", "PaymentOrder", "put",
                "<RequestedAction v=\"SEND\" SavedDocID=\"" + signed + "\"/>", new CryptoResultHandler());
        assertFalse(((BaseXmlHandler) send).results.isEmpty());
        assertEquals(before, closing(PAYER), 0.001);

        String executed = sign("PaymentOrder", "SIGN_GO", payment("300.0"));
        assertFalse(available(executed).valid);
    }

    @Test
    public void bindingADeviceNeedsTheCodeTheServerSent() throws Exception {
        AccountListParser start = calls.legacy("managedevice", "bind", "", "<p i=\"device-2\"/>", new AccountListParser(1));
        assertNotNull(start.firstItem());
        SmsVerifyData code = calls.legacy("managedevice", "code", "sms", "<u>SMS-u1</u><p n=\"Планшет\"/>", new SmsVerifyData(1));
        assertNotNull(code.telephone);

        DataParser wrong = calls.legacy("managedevice", "code", "send", "<p c=\"wrong\"/><u>SMS-u1</u>", new DataParser(2));
        assertFalse(wrong.confirmed);
        assertEquals(2, wrong.errorCode);
        DataParser right = calls.legacy("managedevice", "code", "send",
                "<p c=\"" + server.lastCode() + "\"/><u>SMS-u1</u>", new DataParser(2));
        assertTrue(right.confirmed);
        assertTrue(server.log().stream().anyMatch(line -> line.contains("device device-2 bind confirmed")));
    }

    @Test
    public void newContractorGetsTheBanksIdAndCanBeDeleted() throws Exception {
        ContractorsEditResponse saved = calls.legacy("dictionary", "remotecorresp", "add40",
                "<p c=\"101\" n=\"ООО Вектор\" k=\"770301001\" i=\"7703000003\" j=\"Москва\"/>"
                        + "<a a=\"40702810000000000888\" b=\"044525225\" bn=\"\" e=\"\" p=\"\" bu=\"0\" id=\"\" tempId=\"T7\" ca=\"\"/>",
                new ContractorsEditResponse());
        assertTrue(saved.success);
        String id = (String) saved.idMapping.get("T7");
        assertNotNull(id);

        DocumentsSaxHandler card = calls.legacy("dictionary", "contractors", "getfull",
                "<p g=\"101\" i=\"7703000003\" k=\"770301001\" idReq=\"\" acc=\"\" b=\"\"/>", new DocumentsSaxHandler());
        assertEquals(1, ((ContractorsGroup) card.results).contractors.size());

        DeleteResponse deleted = calls.legacy("dictionary", "remotecorresp", "delete40", "<a id=\"" + id + "\"/>", new DeleteResponse());
        assertEquals("1", deleted.resultCode);
        DocumentsSaxHandler gone = calls.legacy("dictionary", "contractors", "getfull",
                "<p g=\"101\" i=\"7703000003\" k=\"770301001\" idReq=\"\" acc=\"\" b=\"\"/>", new DocumentsSaxHandler());
        assertEquals(null, gone.results);
        assertFalse(((BaseXmlHandler) gone).results.isEmpty());
    }
}
