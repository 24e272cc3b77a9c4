/*
 * Manages a password-protected SQLCipher database held on the application object: opening it,
 * deleting its file, and guarded writes. Insert, delete and update first call tableExists, and
 * they report failure without writing when the table is missing. buildWhereClause turns a named
 * list of filter statements into an AND-joined condition of ? placeholders and fills the caller's
 * argument list in the same order. open must succeed before writes; a failed open deletes the
 * file, retries once and records the failure in preferences.
 */
package app.storage;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.media.session.e_2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FilterStatement$Statement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

import app.banking.NamedItemList;

import util.ValueParser;

public abstract class DatabaseAccess {
    /**
     * Copied from the application object at construction; open writes the new handle back there so
     * later instances get it.
     */
    public volatile SQLiteDatabase database = MBSClient.instance.database;

    /**
     * Clears the shared helper so the next open builds a fresh one; the file is removed even when
     * no manager exists.
     */
    public static void deleteDatabase() {
        DatabaseAccess databaseManager = MBSClient.instance.databaseManager;
        if (databaseManager != null) {
            if (databaseManager.database != null) {
                databaseManager.database.close();
            }
            databaseManager.database = null;
            AppDatabaseHelper.instance = null;
        }
        File dbFile = MBSClient.instance.getDatabasePath("MBSClient.sdb");
        if (dbFile != null && dbFile.exists()) {
            dbFile.delete();
        }
    }

    @SuppressWarnings("unchecked")
    public static String buildWhereClause(NamedItemList itemList, ArrayList<String> selectionArgs, boolean supplementWithTrailingAnd) {
        String whereClause = "";
        for (FilterStatement$Statement statement : (List<FilterStatement$Statement>) itemList.items) {
            String s = itemList.name + "." + statement.fieldName.trim();
            List values = statement.values;
            StringBuilder statementBuilder;
            int count = values.size();
            // For three values the placeholders read "?, ?, ?" and the values go into
            // selectionArgs in order.
            if (count > 1) {
                s += " IN (";
                statementBuilder = e_2.o(s);
                for (int i = 0; i < count; i++) {
                    s = statementBuilder.append("?" + (i < count - 1 ? ", " : "")).toString();
                    selectionArgs.add((String) values.get(i));
                    statementBuilder = e_2.o(s);
                }
                s = statementBuilder.append(")").toString();
            } else {
                // For example, operator "=" on field id of list acc gives "acc.id= ? "; an empty
                // values list throws here.
                String fieldValue = (String) values.get(0);
                s = s.concat(statement.operator).concat(" ? ");
                selectionArgs.add(fieldValue);
            }
            if (s.length() > 0) {
                String separator = whereClause.equals("") ? " (" : " AND (";
                whereClause = e_2.o(whereClause).append(separator + s + ")").toString();
            }
        }
        return (supplementWithTrailingAnd && !whereClause.equals("")) ? e_2.m(" AND ", whereClause, " ") : whereClause;
    }

    public final boolean tableExists(String tableName) {
        String[] selectionArgs = {"table", tableName};
        // True only for exactly one matching row; false if counting throws.
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name = ?;", selectionArgs);
        try {
            int count = cursor.getCount();
            return count == 1;
        } catch (Exception e) {
            return false;
        } finally {
            cursor.close();
        }
    }

    public final int insert(String tableName, String nullColumn, ContentValues values) {
        // Returns -1 when the table is missing; insertOrThrow throws rather than returning a
        // failure code.
        return ValueParser.toInt(tableExists(tableName) ? database.insertOrThrow(tableName, nullColumn, values) : -1L, -1);
    }

    public final boolean delete(String tableName, String whereClause, String[] whereArgs) {
        // False only for a missing table; deleting zero rows still returns true.
        return (tableExists(tableName) ? database.delete(tableName, whereClause, whereArgs) : -1) >= 0;
    }

    public final boolean update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        // Zero updated rows still counts as success.
        return (tableExists(tableName) ? database.update(tableName, values, whereClause, whereArgs) : -1) >= 0;
    }

    public final void open(String password) {
        // Libraries are loaded on every call, even when the database is already open.
        SQLiteDatabase.loadLibs(MBSClient.instance);
        if (database == null || !database.isOpen()) {
            if (AppDatabaseHelper.instance == null) {
                AppDatabaseHelper.instance = new AppDatabaseHelper();
            }
            SQLiteOpenHelper openHelper = AppDatabaseHelper.instance;
            SharedPreferences.Editor preferencesEditor = MBSClient.instance.preferences.edit();
            int lastInterestingNumber = MBSClient.instance.preferences.getInt("LAST_INTERESTING_NUMBER", 0);
            // Consecutive failed opens are counted; a successful open resets the counter.
            int interestingNumber = 0;
            try {
                // On failure the file is deleted and one retry is made; if that also fails,
                // database stays null.
                database = openHelper.getWritableDatabase(password);
            } catch (SQLiteException error) {
                deleteDatabase();
                try {
                    database = openHelper.getWritableDatabase(password);
                } catch (SQLiteException error2) {
                    database = null;
                }
                // The counter rises even when the retry succeeds; only a first-attempt success
                // stores 0.
                interestingNumber = lastInterestingNumber + 1;
                preferencesEditor.putLong("LAST_INTERESTING_ACTION", System.currentTimeMillis());
            }
            MBSClient.instance.database = database;
            preferencesEditor.putInt("LAST_INTERESTING_NUMBER", interestingNumber);
            preferencesEditor.commit();
        }
    }
}
