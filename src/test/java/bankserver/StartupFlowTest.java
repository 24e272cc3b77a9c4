package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.screen.model.common.SuffixResponse;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.bank.MyBankRequest;
import com.valritix.mbcphone.screen.model.docs.bank.MyBankResponse;
import com.valritix.mbcphone.screen.model.docs.bank.StyleRequest;
import com.valritix.mbcphone.screen.model.docs.bank.StyleResponse;
import com.valritix.mbcphone.screen.model.docs.init.VersionsRequest;
import com.valritix.mbcphone.screen.model.docs.init.VersionsResponse;
import com.valritix.mbcphone.screen.model.docs.settings.LocalizationRequest;
import com.valritix.mbcphone.screen.model.docs.settings.LocalizationResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The app's start-up calls against the bank server stand-in, read with the app's model classes. */
public class StartupFlowTest {

    private static BankServer server;
    private static ServerCalls calls;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerCalls.start();
        calls = new ServerCalls(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void configGivesTheServiceSuffixAndTheSidHeader() throws Exception {
        SuffixResponse config = DocumentUtils.stringToXml(calls.get("/config.xml"), SuffixResponse.class);
        assertEquals("/service/", config.url.info.value);
        assertEquals("X-SID", config.httpHeaders.info.name);
    }

    @Test
    public void versionsListTheCallsTheServerAnswers() throws Exception {
        VersionsResponse versions = calls.doc(new VersionsRequest(), VersionsResponse.class);
        boolean styles = false;
        boolean pinReset = false;
        for (VersionsResponse.Version v : versions.request.versions) {
            styles |= "dictionary".equals(v.documentType) && "style40".equals(v.name) && "".equals(v.context);
            pinReset |= "auth".equals(v.documentType) && "pin".equals(v.name) && "reset".equals(v.context);
        }
        assertTrue(styles);
        assertTrue(pinReset);
    }

    @Test
    public void stylesAreSentOnlyWhenTheAppsHashIsOld() throws Exception {
        StyleResponse first = calls.doc(new StyleRequest(""), StyleResponse.class);
        assertNotNull(first.hash.hashString);
        assertFalse(first.global.styles.isEmpty());
        StyleResponse again = calls.doc(new StyleRequest(first.hash.hashString), StyleResponse.class);
        assertNull(again.hash);
        assertNull(again.global);
    }

    @Test
    public void localizationHasOneDefaultLanguageAndItsTexts() throws Exception {
        LocalizationResponse response = calls.doc(new LocalizationRequest("", ""), LocalizationResponse.class);
        assertEquals(1, response.languages.size());
        assertEquals("1", response.languages.get(0).languageDefault);
        assertFalse(response.localizations.isEmpty());
    }

    @Test
    public void myBankIsARemoteBankingServerWithNothingLicensed() throws Exception {
        MyBankResponse response = calls.doc(new MyBankRequest(), MyBankResponse.class);
        assertEquals(1, response.banks.get(0).dbo);
        assertNotNull(response.banks.get(0).services.get(0).url);
        assertNotNull(response.serverSettings);
        assertEquals("1", response.functionalitySettings.currEx);
        assertNotNull(response.functionalitySettings.license);
        assertNull(response.functionalitySettings.license.settings);
    }
}
