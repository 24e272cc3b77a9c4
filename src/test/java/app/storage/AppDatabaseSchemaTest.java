package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.ServerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local database "MBSClient.sdb" gets its tables from assets/tables on first open
 * (AppDatabaseHelper.onCreate), so what the app stores there can be read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MBSClient.class)
public class AppDatabaseSchemaTest {

    private static DictionaryDao open() throws Exception {
        String[] tables = RuntimeEnvironment.getApplication().getAssets().list("tables");
        assertTrue(tables.length > 0);
        DictionaryDao dao = new DictionaryDao("secret");
        for (String file : tables) {
            String table = file.substring(0, file.length() - ".xml".length());
            assertTrue(table, dao.tableExists(table));
        }
        return dao;
    }

    @Test
    public void serverSettingsWrittenAreReadBack() throws Exception {
        DictionaryDao dao = open();
        ServerSettings settings = new ServerSettings();
        settings.pushId = "push-1";
        settings.pushOn = true;
        settings.groundMaxLength = 210;
        settings.amountPaymentNonResidentBank = 15000.5;
        dao.saveServerSettings(settings);

        ServerSettings read = dao.loadServerSettings();

        assertEquals("push-1", read.pushId);
        assertTrue(read.pushOn);
        assertEquals(210, read.groundMaxLength);
        assertEquals(15000.5, read.amountPaymentNonResidentBank, 0.0);
    }

    @Test
    public void requestVersionIsFoundWhateverTheCaseOfItsName() throws Exception {
        DictionaryDao dao = open();
        ContentValues values = new ContentValues();
        values.put("ItemType", "dictionary");
        values.put("ItemName", "bankru");
        values.put("ItemContext", "getfull");
        values.put("Version", "2.1");
        dao.insert("VersionsInfo", "ID", values);

        assertEquals("2.1", dao.findVersion("dictionary", "BankRu", "getfull", null)[1]);
        assertNull(dao.findVersion("dictionary", "BankRu", "getdict", null)[1]);
    }
}
