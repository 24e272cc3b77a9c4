package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.banking.Measurement;
import app.banking.RateInfo;
import com.valritix.mbcphone.structures.CreditOffer;
import app.xml.CreditOfferParser;
import app.xml.InvestmentOffersHandler;
import app.xml.RateParser;
import app.xml.SectionHandler;

/**
 * Bank products and exports from the bank server stand-in, read with the app's SAX handlers: deposit
 * offers and the deposit and credit calculators from the data file's rate tables, a statement file.
 */
public class ProductsFlowTest {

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

    @Test
    public void depositOffersFitTheAskedCurrencyAndAmount() throws Exception {
        InvestmentOffersHandler offers = calls.legacy("offers", "investments", "headers",
                "<p g=\"101\"><f iso=\"USD\" amount=\"10000\"/></p>", new InvestmentOffersHandler());
        assertEquals(1, offers.offers.size());
        assertEquals("DEP1", offers.offers.get(0).productId);
    }

    @Test
    public void depositIncomeComesFromTheScaleOfItsTerm() throws Exception {
        RateParser parser = calls.legacy("calc", "investments", "get", "<p g=\"101\" productId=\"DEP2\" iso=\"RUR\" amount=\"365000\""
                + " startDate=\"01.01.2027\" endDate=\"01.03.2027\" capitalization=\"0\"/>", new RateParser(1, 0));
        Measurement income = (Measurement) parser.result;
        assertEquals(11.0f, income.rate, 0.001f);
        assertEquals(365000 * 0.11 * 59 / 365, income.amount, 0.01);
    }

    @Test
    public void creditOffersSpanTheirTermsAndRates() throws Exception {
        CreditOfferParser parser = calls.legacy("offers", "credits", "headers", "<p g=\"101\"/>", new CreditOfferParser());
        CreditOffer offer = (CreditOffer) parser.offers.get(0);
        assertEquals(3, offer.rateScale.minMonths);
        assertEquals(36, offer.rateScale.maxMonths);
        assertEquals(21.0f, offer.rateScale.maxRate, 0.001f);
    }

    @Test
    public void creditPaymentsRepayTheAmountWithInterest() throws Exception {
        RateParser parser = calls.legacy("calc", "credits", "get", "<p g=\"101\" productId=\"CR1\" currencyIsoCode=\"RUB\""
                + " amount=\"1200000\" period=\"12\" periodUnit=\"0\" rate=\"\"/>", new RateParser(0, 0));
        RateInfo info = (RateInfo) parser.result;
        assertEquals(19.5f, info.rate, 0.001f);
        assertTrue(info.paymentFrom * 12 > 1200000);
    }

    @Test
    public void statementFileIsMadeInTheAskedFormat() throws Exception {
        SectionHandler file = calls.legacy("dictionary", "statement", "download",
                "<a e=\"\" s=\"0\" l=\"0\" p=\"0\" c=\"1\"/><p s=\"01.11.2026\" e=\"30.11.2026\"><a a=\"40702810100000000101\" f=\"044525999\" g=\"101\"/></p>",
                new SectionHandler(0));
        assertTrue(file.label.endsWith(".txt"));
        String text = new String(java.util.Base64.getDecoder().decode(file.key), "windows-1251");
        assertTrue(text.startsWith("1CClientBankExchange"));
        assertTrue(text.contains("КонечныйОстаток=1389500.00"));
    }
}
