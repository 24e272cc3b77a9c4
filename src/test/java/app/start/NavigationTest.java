package app.start;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.banking.MenuSection2;
import app.dialogs.BottomMenu;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 22: from the start, each bottom-bar item and each row of the Menu opens its screen by taps (the
 * bar's item; or the Menu tab, then the row), the activity and fragment in front checked.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** The bar's five items, then the Menu's rows in its order, each with the screen that it opens [its toolbar button's word]. */
    private static final String SCREENS = String.join("\n",
            "Main: MainPageFragment [Notification history]",
            "NewDocument: ContainerActivity ChoosePaymentTypeFragment",
            "Services: BranchSelectFragment",
            "FreeDocs: FreeDocumentsFragment",
            "Menu: MenuFragment [Log out]",
            "MyDocuments: ContainerActivity MyDocsFragment",
            "Templates: ContainerActivity TemplatesFragment",
            "Counterparties: ContainerActivity ContractorsFragment",
            "CorpCards: ContainerActivity CorpCardsFragment",
            "CurrencyRates: ContainerActivity ExchangeRateFragment",
            "CurConversion: ContainerActivity CurConversionsFragment",
            "SBP: ContainerActivity SbpFragment",
            "Investments: ContainerActivity InvestmentsFragment",
            "Credits: ContainerActivity CreditsFragment",
            "CheckCounterpart: ContainerActivity CheckCounterpartFragment",
            "ElbeTor: ContainerActivity ElbeTorFragment",
            "BankContact: ContainerActivity ContactsFragment",
            "News: ContainerActivity NewsListFragment",
            "ATM: AtmsOfficesActivity OfficesFragment [Search]",
            "Chat: ChatActivity ChatFragment",
            "AdditionalAcc: IssueAdditionalAccountPetitionFormActivity AdditionalAccountPetitionEditFragment",
            "Tariffs: ContainerActivity TariffsFragment",
            "ReferenceRequest: ContainerActivity ReferencesQueryFragment",
            "OneTimeService: ContainerActivity OneTimeServiceFragment",
            "Settings: ContainerActivity SettingsFragment [About app]",
            "FreeDocs: ContainerActivity FreeDocumentsFragment");

    @Test
    public void eachBarItemAndMenuRowOpensItsScreen() throws Exception {
        AppDriver app = AppDriver.mainPage();
        StringBuilder seen = new StringBuilder();
        String[] lines = SCREENS.split("\n");
        for (int i = 0; i < lines.length; i++) {
            MenuSection2 item = BottomMenu.byServerName(lines[i].substring(0, lines[i].indexOf(':')));
            if (i < 5) {
                app.tapMenu(item);
            } else {
                app.tapMenuRow(item);
            }
            seen.append(seen.length() == 0 ? "" : "\n").append(item.getServerName()).append(": ").append(inFront(app));
            if (lines[i].endsWith("]")) {
                seen.append(" [").append(app.activity.findViewById(R.id.main_action).getContentDescription()).append("]");
            }
            if (item == MenuSection2.MENU) {
                // The Menu shows these rows and no others.
                assertEquals(lines.length - 5, app.menuRows().size());
            }
            if (!(app.activity instanceof MainScreenActivity)) {
                app.back();
            }
        }
        assertEquals(SCREENS, seen.toString());
        app.stop();
    }

    /** The activity in front (but the main screen), and its fragment shown last (but dialogs). */
    private static String inFront(AppDriver app) {
        String shown = app.activity instanceof MainScreenActivity ? "" : app.activity.getClass().getSimpleName() + " ";
        String fragment = "-";
        for (Fragment f : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            fragment = f instanceof DialogFragment ? fragment : f.getClass().getSimpleName();
        }
        return shown + fragment;
    }
}
