package app.services;

import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.OneTimeServiceFormActivity;
import com.valritix.mbcphone.activities.ReferencePetitionFormActivity;
import com.valritix.mbcphone.activities.ServicePetitionFormActivity;
import com.valritix.mbcphone.activities.TariffFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;

/**
 * Jobs L3, L6, L8, L9 from their Menu items, as far as the app goes here. The petition forms open with
 * a number and the bank's parameters, but their fields come from the editForm view of the form
 * structures (assets/dynamic_structures), which hold only the documents' meta: nothing can be filled
 * in, so no petition reaches signing.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /** L8: the available references come from the bank; choosing one opens its petition. */
    @Test
    public void anAvailableReferenceOpensItsPetition() throws Exception {
        app = Screens.open(MenuSection2.REFERENCES_QUERY);
        Screens.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/referencetype/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Справка об открытых счетах")));
        Screens.tapRow(app, Screens.list(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof ReferencePetitionFormActivity);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/referencetype/getfull"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/ReferenceRequest/documentnumber"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/deliverytype/getdict"));
        // The button ignores taps in the first second after the last one (the clock starts at it here).
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        app.click(R.id.actionsButton);
        System.out.println("=== REF\n" + app.texts() + app.server.log());
        Screens.pick(app, 0);
        app.idle();
        System.out.println("=== REF2\n" + app.texts() + app.server.log());
    }

    /** L9: the available one-time services load when their tab is chosen; choosing one opens its application. */
    @Test
    public void anAvailableOneTimeServiceOpensItsApplication() throws Exception {
        app = Screens.open(MenuSection2.ONE_TIME_SERVICE);
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/OneTimeService/headers"));
        Screens.tab(app, R.id.btn_two);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/onetimeservicetype/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Выписка на бумажном носителе")));
        Screens.tapRow(app, Screens.list(app.activity.getWindow().getDecorView()), 0);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof OneTimeServiceFormActivity);
        assertTrue(app.texts(), app.texts().contains("Выписка на бумажном носителе"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/onetimeservice/getfull"));
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/OneTimeService/documentnumber"));
    }

    /** L6: the bank's services catalogue. */
    @Test
    public void theServicesItemShowsTheCatalogue() throws Exception {
        app = Screens.open(MenuSection2.SERVICES);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/service/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("SMS-информирование") && app.texts().contains("Зарплатный проект")));
    }

    /** L4: my credit products, asked from the bank when their tab is chosen. */
    @Test
    public void theMyProductsTabOfCreditsAsksForMyCredits() throws Exception {
        app = Screens.open(MenuSection2.CREDITS);
        assertTrue(app.texts(), app.texts().contains("My products") && app.texts().contains("Bank offers"));
        Screens.tab(app, R.id.btn_two);
        Screens.tab(app, R.id.btn_one);
        assertTrue(app.server.log().toString(), Screens.asked(app, "deals/credits/headers"));
    }

    /**
     * L7: the tariffs of the user's contract by group; a group opens with the tariff to connect, whose
     * button starts the service petition (ServiceConnection) for it.
     */
    @Test
    public void theTariffsShowTheContractsGroupsAndATariffIsConnected() throws Exception {
        app = Screens.open(MenuSection2.TARIFFS);
        assertTrue(app.server.log().toString(), Screens.asked(app, "dictionary/tariffs/getdict"));
        assertTrue(app.texts(), app.until(() -> app.texts().contains("Расчётно-кассовое обслуживание")));
        Screens.tapRowWith(app, "Расчётно-кассовое обслуживание");
        Screens.tapText(app, "Расчётно-кассовое обслуживание");
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof TariffFormActivity);
        assertTrue(app.texts(), app.texts().contains("Пакеты услуг РКО") && app.texts().contains("Tariff action connect"));
        app.click(R.id.actionsButton);
        app.follow();
        assertTrue(app.activity.getClass().getName(), app.activity instanceof ServicePetitionFormActivity);
        assertTrue(app.server.log().toString(), Screens.asked(app, "document/ServiceConnection/documentnumber"));
    }
}
