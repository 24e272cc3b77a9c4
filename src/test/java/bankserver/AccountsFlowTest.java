package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.screen.model.docs.ExchangeRatesDocumentRequest;
import com.valritix.mbcphone.screen.model.docs.ExchangeRatesDocumentResponse;
import com.valritix.mbcphone.screen.model.docs.bank.AtmRequest;
import com.valritix.mbcphone.screen.model.docs.bank.AtmResponse;
import com.valritix.mbcphone.screen.model.docs.bank.OfficeRequest;
import com.valritix.mbcphone.screen.model.docs.bank.OfficeResponse;
import com.valritix.mbcphone.screen.model.docs.news.MustReadNewsRequest;
import com.valritix.mbcphone.screen.model.docs.news.MustReadNewsResponse;
import com.valritix.mbcphone.screen.model.docs.news.NewsReadCheckRequest;
import com.valritix.mbcphone.screen.model.docs.news.NewsReadCheckResponse;
import com.valritix.mbcphone.screen.model.docs.news.NewsRequest;
import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.StatementParams;
import app.banking.Totals;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.xml.AccountListParser;
import app.xml.BankDataHandler;
import app.xml.BannerHandler;
import app.xml.RateParser;
import app.xml.StatementHandler;

/**
 * The signed-in user's data from the bank server stand-in, read with the app's SAX handlers and model
 * classes: customers, accounts, a statement, rates, offices, news, banners, push history.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsFlowTest {

    private static final String ACCOUNT = "<a a=\"40702810100000000101\" f=\"044525999\"/>";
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
    public void customersBranchesAndLinksOfTheUser() throws Exception {
        BankDataHandler handler = calls.legacy("dictionary", "filter", "user", "", new BankDataHandler());
        assertEquals(2, handler.customers.size());
        assertEquals(1, handler.branches.size());
        assertEquals(2, handler.customerBranchLinks.size());
        assertEquals(2, handler.contractInfos.size());
        assertNotNull(handler.mainNumber);
    }

    @Test
    public void accountsCarryTheirBalancesAndOwners() throws Exception {
        AccountListParser parser = calls.legacy("dictionary", "account", "user", "", new AccountListParser(0));
        assertEquals(3, parser.items.size());
        Account first = (Account) parser.items.get(0);
        assertEquals("101", first.description);
        assertEquals("11", first.comment);
        assertEquals(1856520.50, first.balance, 0.001);
    }

    @Test
    public void statementOfAPeriodAddsUpFromOpeningToClosing() throws Exception {
        StatementHandler handler = calls.legacy("dictionary", "statementdocsbyday", "all",
                "<p s=\"01.11.2026\" e=\"30.11.2026\" p=\"0\">" + ACCOUNT + "</p>", new StatementHandler(2));
        StatementParams params = (StatementParams) handler.current;
        assertEquals(1250000.00, params.minAmount, 0.001);
        assertEquals(params.minAmount + params.minSum - params.maxSum, params.maxAmount, 0.001);
        assertEquals(3, handler.items.size());
        assertTrue(handler.isComplete());
        assertEquals(1, ((Totals) handler.items.get(0)).entries.size());

        // The turnovers follow the amount filter (November's rent of 84,000.00 is under 100,000.00).
        StatementParams large = (StatementParams) calls.legacy("dictionary", "statementdocsbyday", "all",
                "<p s=\"01.11.2026\" e=\"30.11.2026\" p=\"0\" a=\"100000.00\">" + ACCOUNT + "</p>", new StatementHandler(2)).current;
        assertEquals(350000.00, large.minSum, 0.001);
        assertEquals(126500.00, large.maxSum, 0.001);
        // By contractor, the contractor's accounts (s a f) as BankRequestTask2 sends them.
        StatementHandler byContractor = calls.legacy("dictionary", "statementdocsbyday", "all", "<p s=\"01.11.2026\" e=\"30.11.2026\" p=\"0\">"
                + ACCOUNT + "<s a=\"40702810900000000444\" f=\"044525974\"/><c n=\"\"/></p>", new StatementHandler(2));
        assertEquals(84000.00, ((StatementParams) byContractor.current).maxSum, 0.001);
        assertEquals(1, ((Totals) byContractor.items.get(0)).entries.size());
    }

    @Test
    public void exchangeRatesWithTheirChange() throws Exception {
        ExchangeRatesDocumentResponse rates = calls.doc(new ExchangeRatesDocumentRequest(), ExchangeRatesDocumentResponse.class);
        assertEquals("USD", rates.items.get(0).currencyCode);
        assertEquals(0.25f, rates.items.get(0).relativeBuy, 0.001f);
    }

    @Test
    public void officesOfOneKindAndAtms() throws Exception {
        assertEquals(2, calls.doc(new AtmRequest(), AtmResponse.class).atms.size());
        OfficeResponse legal = calls.doc(new OfficeRequest(3), OfficeResponse.class);
        assertEquals(1, legal.offices.size());
        assertEquals(55.7601, legal.offices.get(0).lat, 0.0001);
    }

    @Test
    public void readingUrgentNewsClearsTheMustReadCount() throws Exception {
        NewsRequest list = new NewsRequest();
        list.userSessionId = calls.sid;
        NewsResponse news = calls.doc(list, NewsResponse.class);
        NewsResponse.News urgent = news.news.get(0);
        assertEquals(NewsResponse.News.Priority.URGENT, urgent.getPriority());
        assertFalse(urgent.isRead());

        NewsReadCheckRequest read = new NewsReadCheckRequest();
        read.userSessionId = calls.sid;
        read.newsDetails.id = urgent.id;
        assertNotNull(calls.doc(read, NewsReadCheckResponse.class));
        MustReadNewsRequest must = new MustReadNewsRequest();
        must.userSessionId = calls.sid;
        assertEquals("0", calls.doc(must, MustReadNewsResponse.class).info.get(0).mustReadNewsCount);
        @SuppressWarnings("unchecked")
        Map<String, android.util.Pair<String, String>> counts =
                (Map<String, android.util.Pair<String, String>>) calls.legacy("count", "mandatory", "notification", "", new RateParser(2)).result;
        assertEquals("0", counts.get("News").second);
    }

    @Test
    public void bannersHiddenByTheUserAreNotShownAgain() throws Exception {
        BannerHandler before = calls.legacy("dictionary", "banner", "", "", new BannerHandler());
        assertEquals(1, before.blockBanners.size());
        calls.legacy("dictionary", "banner", "dontshow", "<p i=\"" + before.blockBanners.get(0).id + "\"/>", new BannerHandler());
        assertTrue(calls.legacy("dictionary", "banner", "", "", new BannerHandler()).blockBanners.isEmpty());
    }

    @Test
    public void pushHistoryOfTheAskedTypes() throws Exception {
        StatementHandler handler = calls.legacy("dictionary", "history", "push", "",
                new StatementHandler(1));
        assertTrue(handler.isComplete());
        StatementHandler incomeOnly = calls.legacy("dictionary", "history", "push",
                "<p p=\"0\" s=\"01.12.2026\" e=\"15.12.2026\"><a a=\"income\"/></p>", new StatementHandler(1));
        assertEquals(1, incomeOnly.getItems().size());
        assertEquals(1, ((Totals) incomeOnly.getItems().get(0)).entries.size());
    }
}
