package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.y_2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BankRu;
import com.valritix.mbcphone.structures.CorrAccount;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Errors;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import analytics.chart.AnalyticsChartBuilder;
import app.banking.AmountGroup;
import app.banking.AmountRecord;
import app.banking.ConfirmationMethod;
import app.banking.MenuSection;
import app.banking.SectionTexts;

/** The legacy replies read by the SAX handlers, parsed the way AbstractDictionaryRequest parses them. */
@RunWith(RobolectricTestRunner.class)
public class ModelHandlersTest {

    private static <T extends BaseXmlHandler> T parse(T handler, String context, String xml) throws Exception {
        Properties params = new Properties();
        params.setProperty("RequestContext", context);
        handler.begin(params);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        return handler;
    }

    @Test
    public void errorElementBecomesAnError() throws Exception {
        StatusCountsHandler handler = parse(new StatusCountsHandler(), "",
                "<R><E c=\"S103\" t=\"Session expired\"/></R>");
        assertEquals(1, handler.results.size());
        Errors error = (Errors) handler.results.get(0);
        assertEquals("S", error.prefix);
        assertEquals(103, error.number);
        assertEquals("Session expired", error.message);
    }

    @Test
    public void statusAndCountersAreRead() throws Exception {
        StatusCountsHandler handler = parse(new StatusCountsHandler(), "",
                "<R><f s=\"5\" n=\"42\" i=\"rec\"/><c all=\"3\" fail=\"1\" success=\"2\"/></R>");
        assertTrue(handler.results.isEmpty());
        assertEquals(5, handler.statusCode);
        assertEquals("rec", handler.id);
        assertEquals(3, handler.all);
        assertEquals(1, handler.fail);
        assertEquals(2, handler.success);
        assertTrue(handler.hasCounts);
    }

    @Test
    public void confirmationOutcomeInMode2() throws Exception {
        SmsVerifyData refused = parse(new SmsVerifyData(2), "", "<R><S v=\"0\" p=\"2\"/></R>");
        assertFalse(refused.confirmed);
        assertEquals(2, refused.errorCode);
        SmsVerifyData accepted = parse(new SmsVerifyData(2), "", "<R><S v=\"1\" z=\"1\"/></R>");
        assertTrue(accepted.confirmed);
        assertEquals(1, accepted.level);
    }

    @Test
    public void smsCodeRequestGivesSigningParameters() throws Exception {
        SmsVerifyData data = parse(new SmsVerifyData(1), "",
                "<R><p f=\"+79000000000\" h=\"2\" i=\"SHA256\" j=\"DSA\" k=\"10\" l=\"20\" u=\"uid\"/>"
                        + "<s c=\"code-1\"/><d>AQID</d></R>");
        assertEquals("+79000000000", data.telephone);
        assertEquals(2, data.signVersion);
        assertEquals("code-1", data.codeId);
        assertEquals(20L, data.timeEnd);
        assertEquals(3, data.dataForSign.length);
    }

    @Test
    public void keyTypesMapToConfirmationMethods() throws Exception {
        KeyStatusHandler handler = parse(new KeyStatusHandler(), "",
                "<R><K u=\"a\" p=\"SMS key\" n=\"1\"/><K u=\"b\" n=\"2\" t=\"3\"/></R>");
        List keys = handler.keys;
        assertEquals(2, keys.size());
        assertEquals(ConfirmationMethod.SMS, ((CryptoKeyInfo) keys.get(0)).type);
        assertEquals(ConfirmationMethod.E_TOKEN, ((CryptoKeyInfo) keys.get(1)).type);
        assertEquals(2, ((CryptoKeyInfo) keys.get(1)).code);
    }

    @Test
    public void dictionaryPageItemsAndLastPage() throws Exception {
        DictionaryParser handler = parse(new DictionaryParser(0, null), "getfilterpart",
                "<R><r ID=\"7\" BIC=\"044525225\" Name=\"Bank\" Region=\"45\" UER=\"3\" DateTimeCreate=\"1765000000000\"/><p l=\"1\"/></R>");
        assertEquals(1, handler.items.size());
        BankRu bank = (BankRu) handler.items.get(0);
        assertEquals("044525225", bank.bic);
        assertEquals("Bank", bank.name);
        // its numbers and time read as such
        assertEquals(7, bank.recordId);
        assertEquals(45L, bank.region);
        assertEquals(3L, bank.uer);
        assertEquals(1765000000000L, bank.dateTimeCreate);
        assertTrue(handler.isAvailable());
    }

    @Test
    public void bankWithoutAccountListKeepsItsMainAccount() throws Exception {
        BankRuXmlHandler handler = parse(new BankRuXmlHandler(), "",
                "<R><r d=\"044525225\" h=\"30101810400000000225\" n=\"Bank\"/></R>");
        assertEquals("044525225", handler.bankRu.bic);
        assertEquals(1, handler.corrAccounts.size());
        CorrAccount main = (CorrAccount) handler.corrAccounts.get(0);
        assertEquals("30101810400000000225", main.accountNumber);
        assertEquals(1, main.isDefault);
    }

    @Test
    public void listedAccountIsMainOnlyWhenItMatches() throws Exception {
        BankRuXmlHandler handler = parse(new BankRuXmlHandler(), "",
                "<R><r d=\"1\" h=\"A\"/><corraccounts><corracc a=\"A\"/><corracc a=\"B\"/></corraccounts></R>");
        assertEquals(2, handler.corrAccounts.size());
        assertEquals(1, ((CorrAccount) handler.corrAccounts.get(0)).isDefault);
        assertEquals(0, ((CorrAccount) handler.corrAccounts.get(1)).isDefault);
    }

    @Test
    public void turnoverDayWithoutItsTimeIsSummedAndLeftOffTheChart() throws Exception {
        DocumentsSaxHandler handler = parse(new DocumentsSaxHandler(Currency.defaultCurrency), "",
                "<R><ds><d c=\"10\" d=\"0\" t=\"5\"/><d c=\"7\" d=\"3\"/></ds></R>");
        AmountGroup group = (AmountGroup) handler.target;
        assertEquals(3, group.items.size());
        assertEquals(17d, group.amount.limit, 0d);
        assertEquals(3d, group.amount.sum, 0d);
        assertNull(((AmountRecord) group.items.get(1)).total);
        // the chart of a three-day period takes the rows it can place by time
        MBSClient.instance.notificationController = new y_2(MBSClient.instance);
        assertEquals(3, new AnalyticsChartBuilder(RuntimeEnvironment.getApplication()).buildChart("0", "172800000", group.items).entryCount);
    }

    @Test
    public void deleteResultCode() throws Exception {
        assertEquals("1", parse(new DeleteResponse(), "delete", "<R><S v=\"1\"/></R>").resultCode);
        assertNull(parse(new DeleteResponse(), "delete", "<R/>").resultCode);
    }

    @Test
    public void copiedContractTurnsOnTariffsInTheCopyOnly() {
        SectionTexts contract = new SectionTexts("101", "11", new HashMap());
        SectionTexts copy = new SectionTexts(contract);
        assertEquals("1", copy.getSectionText(MenuSection.TARIFFS));
        assertEquals("", contract.getSectionText(MenuSection.TARIFFS));
    }
}
