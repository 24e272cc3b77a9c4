package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.structures.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.action.AccountUtils;
import app.start.AppDriver;

/**
 * C1: after sign-in the main screen loads the user's accounts (dictionary/account/user) and puts
 * the current customer's accounts with their balances on the main page list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobTest {

    AppDriver app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void mainScreenLoadsTheAccountsAndBalances() throws Exception {
        // bank.xml without its must-read letter and urgent news: with them the page stops at the blocking
        // notice (job C13, app.mainpage) and loads the accounts only once they are read
        String xml = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/bankserver/bank.xml")), "UTF-8");
        java.nio.file.Path bank = java.nio.file.Files.createTempFile("bank", ".xml");
        java.nio.file.Files.write(bank, xml.replace("priority=\"URGENT\"", "priority=\"NORMAL\"")
                .replace("mustRead=\"1\"", "mustRead=\"0\"").getBytes("UTF-8"));
        app = AppDriver.signIn(bank);
        app.follow();
        assertTrue(app.activity instanceof MainScreenActivity);
        assertTrue(app.until(() -> app.server.log().toString().contains("dictionary/account/user")));
        MainPageFragment page = (MainPageFragment) ((FragmentActivity) app.activity).getSupportFragmentManager()
                .findFragmentById(com.valritix.mbcphone.R.id.content);
        assertTrue(app.until(() -> !page.accountRepository.getAccountsOf(AccountUtils.getCurrentCustomerId()).isEmpty()));
        app.idle();
        ArrayList accounts = page.accountRepository.getAccountsOf(AccountUtils.getCurrentCustomerId());
        Account first = null;
        for (Object account : accounts) {
            if ("40702810100000000101".equals(((Account) account).accountNumber)) {
                first = (Account) account;
            }
        }
        assertTrue(String.valueOf(accounts), first != null);
        // bank.xml: opened at 1,250,000.00 plus the account's operations
        assertEquals(1856520.50, first.balance, 0.001);
    }
}
