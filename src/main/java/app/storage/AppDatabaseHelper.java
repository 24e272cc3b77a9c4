/*
 * Opens the SQLCipher database file "MBSClient.sdb" with a schema version derived from the app's
 * version name, so a release whose name yields a higher number triggers onUpgrade. onCreate builds
 * tables from XML asset files under "tables" and drops the tables named by files under
 * "dynamic_structures". onUpgrade clears the app's preferences and runs onCreate again. Asset
 * names come from listXmlAssets, and tables are created through createTableIfMissing.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.support.v4.media.session.Table;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.xml.FormStructureHandler;
import app.xml.TableXmlHandler;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class AppDatabaseHelper extends SQLiteOpenHelper {
    public static AppDatabaseHelper instance;

    public AppDatabaseHelper() {
        super(MBSClient.instance, "MBSClient.sdb", null, getVersionCode(MBSClient.instance));
    }

    /**
     * indexOf starts at the last four characters, so this is true only when the name ends in
     * ".xml", case-sensitive. For example, "rates.xml" (length 9) is searched from index 5 and
     * matches there, while "rates.XML" does not.
     */
    private static boolean containsXmlExt(final String str) {
        final int index = str.indexOf(".xml", str.length() - 4);
        return index != -1;
    }

    // Builds the schema version from the version name: the last component is zero-padded to three digits.
    private static int getVersionCode(final Context context) {
        // Example: "2.5.7" gives "25" + "007" = 25007. A last component over three digits is not
        // padded ("1.2.1000" gives 121000); anything after the leading digits of the last
        // component is dropped ("2.5.7-beta" gives 25007); any parse failure, or a missing
        // package manager, leaves 0.
        int i = 0;
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                final String versionName = packageInfo.versionName;
                final int index = versionName.lastIndexOf('.');
                final String format = String.format("%03d", Integer.parseInt(versionName.substring(index + 1).replaceFirst("\\D.*$", "")));
                final String replace = versionName.substring(0, index).replace(".", "");
                String concat = replace.concat(format);
                i = Integer.parseInt(concat);
            }
        }
        catch (final Exception ignored) {}
        return i;
    }

    /**
     * Returns true when the table already exists, when it was created, or when the name or columns
     * are empty and nothing is done. Any exception, such as invalid column text, returns false.
     */
    public static boolean createTableIfMissing(final SQLiteDatabase sQLiteDatabase, final Table table) {
        try {
            final String tableName = (String)table.name;
            final String columns = (String)table.columns;
            if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(columns)) {
                return true;
            }
            // Exactly one matching sqlite_master row counts as existing. A failure while reading
            // the count is swallowed and treated as missing, so creation is then attempted.
            final Cursor cursor = sQLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name = ?;", new String[] {"table", tableName});
            boolean exists = false;
            try {
                if(cursor.getCount() == 1) {
                    exists = true;
                }
            } catch (Exception ignored) {
            } finally {
                cursor.close();
            }
            if (!exists) {
                final StringBuilder sb = new StringBuilder("CREATE TABLE ");
                sb.append(tableName);
                sb.append(" (");
                // The columns text is used verbatim as the column definition list. For example,
                // name "t" with columns "ID INTEGER PRIMARY KEY, Name TEXT" gives CREATE TABLE t
                // (ID INTEGER PRIMARY KEY, Name TEXT).
                sb.append(columns);
                sb.append(")");
                final SQLiteDatabase db = sQLiteDatabase;
                db.execSQL(sb.toString());
            }
            return true;
        }
        catch (final Exception ignored) {
            return false;
        }
    }

    /**
     * Returns bare names, without the path, of entries longer than four characters that end in
     * ".xml", so an entry named just ".xml" is skipped. When the folder lists nothing it returns
     * null, not an empty list, and callers test for null.
     */
    public static ArrayList listXmlAssets(final AssetManager assetManager, final String path) throws IOException {
        final String[] list = assetManager.list(path);
        ArrayList<Object> list2;
        if (list.length > 0) {
            list2 = new ArrayList<Object>();
            for (final String item : list) {
                if (item.length() > 4 && containsXmlExt(item)) {
                    final String s = item;
                    list2.add(s);
                }
            }
        } else {
            list2 = null;
        }
        return list2;
    }

    @Override
    public final void onCreate(final SQLiteDatabase sQLiteDatabase) {
        // One parser and one table handler are reused file by file. The first exception stops the
        // whole pass and is rethrown as an SQLiteException, so the open fails, the new version is
        // not recorded, and DatabaseAccess.open recreates the file as for any failed open.
        try {
            final AssetManager assets = MBSClient.instance.getAssets();
            final ArrayList listXmlAssets = listXmlAssets(assets, "tables");
            final ArrayList structures = listXmlAssets(assets, "dynamic_structures");
            final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            final SAXParser xmlParser = parserFactory.newSAXParser();
            final TableXmlHandler tableHandler = new TableXmlHandler();
            if (listXmlAssets != null) {
                for (final String file : (ArrayList<String>) listXmlAssets) {
                    final InputStream open = assets.open("tables".concat("/").concat(file));
                    xmlParser.parse(open, tableHandler);
                    final String tableName = (String)tableHandler.table.name;
                    final SQLiteDatabase db = sQLiteDatabase;
                    // Each asset table is dropped and then recreated, so the create step always
                    // runs and any existing rows are replaced by the asset rows.
                    db.execSQL("DROP TABLE IF EXISTS " + tableName);
                    createTableIfMissing(sQLiteDatabase, tableHandler.table);
                    final Table table = tableHandler.table;
                    // Rows parsed from the file are inserted one by one with no null-column hack.
                    // A file with no rows leaves an empty table.
                    if (table.rows != null && ((ArrayList) table.rows).size() != 0) {
                        for (final ContentValues value : (ArrayList<ContentValues>) table.rows) {
                            sQLiteDatabase.insert((String)table.name, (String)null, value);
                        }
                    }
                }
            }
            if (structures != null) {
                final FormStructureHandler form = new FormStructureHandler();
                for (final String file2 : (ArrayList<String>) structures) {
                    xmlParser.parse(assets.open("dynamic_structures".concat("/").concat(file2)), form);
                    // Structure files only drop the table they name, and only when that name is
                    // not empty; nothing is recreated here.
                    final String name = (String)form.structure.counters.b;
                    if (!TextUtils.isEmpty((CharSequence)name)) {
                        final SQLiteDatabase db2 = sQLiteDatabase;
                        db2.execSQL("DROP TABLE IF EXISTS " + name);
                    }
                }
            }
        }
        catch (final Exception ex) {
            throw new SQLiteException(String.valueOf(ex), ex);
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sQLiteDatabase, final int n, final int n2) {
        final MBSClient application = MBSClient.instance;
        final MBSClient mbsClient = application;
        // Every entry of the app's shared preferences is removed and the change is applied
        // asynchronously. A failure here is swallowed so the schema rebuild still runs.
        try {
            final SharedPreferences sharedPreferences = mbsClient.preferences;
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            final SharedPreferences.Editor editor2 = editor.clear();
            editor2.apply();
        }
        catch (final Exception ignored) {}
        // The rebuild does not depend on the old or new version numbers. Tables not described by
        // the asset files are left as they are.
        this.onCreate(sQLiteDatabase);
    }
}
