/*
 * Stores and reads the app's dictionary, account and settings tables in an SQLCipher database
 * through the insert, update, delete and query helpers it inherits. Most bulk writers follow one
 * pattern: begin a transaction, delete the old rows, insert the new ones, and write each returned
 * row id back into its object with setId. The transaction is marked successful only when nothing
 * failed, so a failure leaves the old rows in place. Readers turn cursor rows into records through
 * readRecord or into plain lists, and most report a failure as null, false or zero rather than
 * throwing. saveBranches and saveCustomers start no transaction of their own;
 * saveBranchAssociations calls both inside its own.
 */
package app.storage;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.AdditionalAccountsCurrency;
import com.valritix.mbcphone.structures.AdditionalAccountsType;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.ContractBindingInfo;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorrAccount;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.DictionaryField;
import com.valritix.mbcphone.structures.ExchangeAccount;
import com.valritix.mbcphone.structures.ExchangeDealType;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.ServerSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;

import net.sqlcipher.Cursor;

import app.banking.CountedItem;
import app.banking.DictionaryItem;
import app.banking.NamedItemList;
import app.banking.SelectionState;

/**
 * Each instance opens the database at the given path in its constructor. The three replace methods
 * are synchronized on the instance; the other writers are not, so concurrent callers of those must
 * coordinate themselves.
 */
public final class DictionaryDao extends DatabaseAccess {
    public DictionaryDao(final String dbPath) {
        this.open(dbPath);
    }

    /**
     * Builds an empty record for the table and fills it from every column of the cursor's current
     * row, matching columns to fields by name. The caller must have moved the cursor onto a row
     * first.
     */
    public static BaseDictionaryData readRecord(final Cursor cursor, final String tableName) {
        final BaseDictionaryData record = DictionaryItem.create(tableName);

        final int colNum = cursor.getColumnCount();
        for (int i = 0; i < colNum; i++) {
            final String name = cursor.getColumnName(i);
            // The record's field type code picks the setter. Code 5 is read as a Long, 1 as an
            // Integer and 2 as a Double; any other code, including columns the record does not
            // know, is read as a String.
            switch (record.getFieldType(name)) {
            default:
                record.setStringField(name, cursor.getString(i));
                break;
            case 5:
                Long longVal = null;
                // The isNull check keeps an SQL NULL as a Java null instead of the number the
                // cursor's getter would return for it.
                if (!cursor.isNull(i)) {
                    longVal = Long.valueOf(cursor.getLong(i));
                }
                record.setLongField(name, longVal);
                break;
            case 1:
                Integer intVal = null;
                if (!cursor.isNull(i)) {
                    intVal = Integer.valueOf(cursor.getInt(i));
                }
                record.setIntegerField(name, intVal);
                break;
            case 2:
                Double doubleVal = null;
                if (!cursor.isNull(i)) {
                    doubleVal = Double.valueOf(cursor.getDouble(i));
                }
                record.setDoubleField(name, doubleVal);
                break;
            }
        }

        return record;
    }

    public final synchronized boolean replaceDictionary(final DictionaryItem dictionary, final ArrayList<? extends BaseDictionaryData> items) {
        this.database.beginTransaction();
        try {
            // Everything in the table is removed before the new items go in, so the table ends up
            // holding exactly the given list. If any step throws, the transaction is not marked
            // successful and the delete is undone.
            this.delete(dictionary.tableName, null, null);

            for (final BaseDictionaryData item : items) {
                final long id = this.insert(dictionary.tableName, "ID", item.toContentValues2());
                // The row id returned by insert becomes the item's id, narrowed to int.
                item.setId((int) id);
            }

            this.database.setTransactionSuccessful();
            return true;
        } catch (final Exception e) {
            return false;
        } finally {
            // The inTransaction check keeps endTransaction from being called when beginTransaction
            // itself never took effect.
            if (this.database.inTransaction()) {
                this.database.endTransaction();
            }
        }
    }

    public final synchronized boolean replaceExchangeDeals(final ArrayList<Pair<ExchangeDealType, List<ExchangeAccount>>> items) {
        this.database.beginTransaction();
        try {
            // Both tables are cleared together, so deal types and their accounts are always
            // replaced as one set.
            this.delete("OccDealType", null, null);
            this.delete("ExchangeAccounts", null, null);

            for (final Pair<ExchangeDealType, List<ExchangeAccount>> pair : items) {
                final ExchangeDealType item = pair.first;
                // Each pair's deal type is inserted first, then its accounts. A null account list
                // only skips the accounts; the deal type row is still written.
                final long id = this.insert("OccDealType", "ID", item.toContentValues2());
                item.setId((int) id);

                final List<ExchangeAccount> accounts = pair.second;
                if (accounts == null) {
                    continue;
                }

                for (final ExchangeAccount account : accounts) {
                    final long accId = this.insert("ExchangeAccounts", "ID", account.toContentValues2());
                    account.setId((int) accId);
                }
            }

            this.database.setTransactionSuccessful();
        } catch (final Exception e) {
            // Returning here still runs the finally block, which ends the transaction without
            // marking it successful, so both deletes are rolled back.
            return false;
        } finally {
            this.database.endTransaction();
        }

        return true;
    }

    public final void saveFunctionalitySettings(final FunctionalitySettings settings) {
        boolean success = true;
        database.beginTransaction();
        try {
            final List<ContentValues> cvList = settings.toContentValuesList();
            for (final ContentValues cv : cvList) {
                // A setting is keyed by its Functionality and SettingName values; the same two
                // strings fill both placeholders in the count and the delete.
                final String[] where = { cv.getAsString("Functionality"), cv.getAsString("SettingName") };
                int recordCount = countRows("FunctionalitySettings", "Functionality = ? AND SettingName = ?", where);
                // An existing row with that key is deleted and then re-inserted, so this acts as
                // an upsert. The first failed delete or insert stops the loop.
                if (recordCount > 0) {
                    if (!delete("FunctionalitySettings", "Functionality = ? AND SettingName = ?", where)) {
                        success = false;
                        break;
                    }
                }
                // The insert's row id is narrowed into the same variable; zero or a negative value
                // counts as a failure.
                recordCount = (int) insert("FunctionalitySettings", null, cv);
                if (recordCount <= 0) {
                    success = false;
                    break;
                }
            }

            // When success is false, or an exception is swallowed below, the transaction is never
            // marked successful, so none of the settings in the list are saved.
            if (success) {
                database.setTransactionSuccessful();
            }

        } catch (final Exception ignored) {

        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    public final void saveAccount(final Account account) {
        // The lookup uses the same two values that are written below to AccountNumber and
        // BranchesCustomers_ID. Saving the same account again therefore finds its earlier row and
        // updates it. If nothing is found, accountId stays -1 and a new row is inserted.
        final String[] where = { account.ownerName, Integer.toString(account.accountState) };
        final Cursor cursor = database.rawQuery("SELECT ID FROM AccountsLegalPerson WHERE AccountNumber = ? AND BranchesCustomers_ID = ?", where);

        int accountId = -1;
        try {
            if (cursor.moveToNext()) {
                accountId = cursor.getInt(0);
            }
        } catch (final Exception ignored) {
        } finally {
            cursor.close();
        }

        final String[] where2 = { Integer.toString(accountId) };

        // Rebuilds the account's contentValues and drops ID, so insert lets the database assign
        // the id and update never overwrites it.
        account.toContentValues();
        account.contentValues.remove("ID");

        // The puts below overwrite or add columns on top of what toContentValues produced; a
        // column put here wins over the generated value.
        account.contentValues.put("BankRecordId", account.accountNumber);
        account.contentValues.put("BranchesCustomers_ID", account.accountState);

        account.contentValues.put("ContractId", account.contractId);
        account.contentValues.put("Status", account.accountKind);

        account.contentValues.put("TypeName", account.bankName);
        account.contentValues.put("AccountNumber", account.ownerName);
        account.contentValues.put("Name", account.clientName);
        account.contentValues.put("AvailableBalanceDate", account.ownerId);
        account.contentValues.put("AvailableRest", account.balance);
        account.contentValues.put("AvailableRestNoData", account.sortOrder);
        account.contentValues.put("CurrentRest", account.openingBalance);
        account.contentValues.put("AccountCreditAmount", account.incomingAmount);
        account.contentValues.put("AccountDebitAmount", account.outgoingAmount);
        account.contentValues.put("DisplayInRequisites", account.typeId);
        account.contentValues.put("SeizureCardWarningText", account.iban);
        account.contentValues.put("SeizureAmount", account.debitTurnover);
        account.contentValues.put("SeizureWholeAmount", account.operationCount);
        account.contentValues.put("SeizureFilingAmount", account.creditTurnover);
        account.contentValues.put("CorpCardCount", account.priority);
        account.contentValues.put("AccountClientName", account.branchName);
        account.contentValues.put("FilingsDocsISOCode", account.shortAccountNumber);
        account.contentValues.put("FilingsDocsAmountNat", account.closingBalance);
        account.contentValues.put("FilingsDocsISOCodeNat", account.note);
        account.contentValues.put("DigitalCardCount", account.displayOrder);

        final ContentValues values = account.contentValues;

        // A null currency throws from the query call below, which is outside any try block here,
        // so the exception reaches the caller.
        final Currency currency = account.currency;
        int currIndex = -1;
        final String[] columns = { "ID", "IsoCode", "NumericCode" };
        // The account's currency is matched by IsoCode. If no row exists, the currency is inserted
        // and the new row id is used. If the query or insert throws, Currency_ID is written as -1.
        final Cursor cursor2 = database.query("Currency", columns, "IsoCode = ?", new String[] { currency.isoCode }, null, null, null);
        try {
            if (cursor2.moveToFirst()) {
                currIndex = cursor2.getInt(0);
            } else {
                final ContentValues cv = currency.toContentValues();
                currIndex = (int) insert("Currency", "ID", cv);
            }
        } catch (final Exception ignored) {
        } finally {
            cursor2.close();
        }
        values.put("Currency_ID", currIndex);

        // Only a positive id found by the lookup leads to an update; both -1 and 0 lead to an
        // insert.
        if (accountId > 0) {
            update("AccountsLegalPerson", values, "ID = ?", where2);

        } else {
            accountId = (int) insert("AccountsLegalPerson", "ID", values);
        }

        // The id set here is either the existing row's id or the row id returned by insert.
        account.setId(accountId);
    }

    public final void saveServerSettings(final ServerSettings settings) {
        // These fields are copied into the settings' contentValues before saving, so their current
        // values replace whatever the map held under the same keys.
        settings.contentValues.put("Stat1256ForPayerINN", settings.stat1256ForPayerInn);
        settings.contentValues.put("NonResidentPrefixes", settings.nonResidentPrefixes);
        settings.contentValues.put("PaymentForwardStatuses", settings.paymentForwardStatuses);
        settings.contentValues.put("PushId", settings.pushId);
        settings.contentValues.put("PushOn", settings.pushOn);
        settings.contentValues.put("TrafficLightAllowedAnyWay", settings.trafficLightAllowedAnyWay);
        settings.contentValues.put("MaxFileSizeForRecognize", settings.maxFileSizeForRecognize);
        settings.contentValues.put("CounterpartDataLoadingAllowed", settings.counterpartDataLoadingAllowed);
        settings.contentValues.put("CounterpartLegalAddressRequired", settings.counterpartLegalAddressRequired);
        settings.contentValues.put("ListMasksAccountsBanksNonResidents", settings.listMasksAccountsBanksNonResidents);
        settings.contentValues.put("AmountPaymentNonResidentBank", settings.amountPaymentNonResidentBank);
        settings.contentValues.put("ListMasksAccountsIE", settings.listMasksAccountsIe);
        settings.contentValues.put("ListMasksAccountsPayerBankCorresp", settings.listMasksAccountsPayerBankCorresp);
        settings.contentValues.put("ListMasksAccountsBudgetPayments", settings.listMasksAccountsBudgetPayments);
        settings.contentValues.put("ListStatusIndicators", settings.listStatusIndicators);
        settings.contentValues.put("TypeAddressJur", settings.typeAddressJur);
        settings.contentValues.put("TypeAddressIE", settings.typeAddressIe);
        settings.contentValues.put("GroundMaxLength", settings.groundMaxLength);
        settings.contentValues.put("PCPushId", settings.pcPushId);
        settings.contentValues.put("ChatPushId", settings.chatPushId);

        final ContentValues cv = settings.contentValues;

        long rowId = -1;
        // The existence check runs before the transaction starts; its cursor is closed in the
        // finally block below.
        final Cursor cursor = database.rawQuery("SELECT 1 FROM ServerSettings", null);

        database.beginTransaction();
        try {
            if (cursor.moveToFirst()) {
                // The update has no where clause, so it rewrites every row of ServerSettings; the
                // table is treated as a single-row table.
                if (update("ServerSettings", cv, null, null)) {
                    database.setTransactionSuccessful();
                }

            } else {
                rowId = insert("ServerSettings", null, cv);

                // A row id of zero or more counts as a successful insert; otherwise the
                // transaction ends without being marked successful.
                if (rowId >= 0) {
                    database.setTransactionSuccessful();
                }
            }
        } catch (final Exception ignored) {
        } finally {
            cursor.close();
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    public final CorpCard findCorpCard(final String bankRecordId) {
        final String q = "SELECT * FROM CorpCard WHERE BankRecordID = ? LIMIT 1";
        CorpCard result = null;

        // try-with-resources closes the cursor on every path. No match, or any exception including
        // a failed cast, yields null.
        try (final Cursor cr = database.rawQuery(q, new String[]{ bankRecordId })) {
            if (cr.moveToFirst()) {
                // readRecord builds the record for the "CorpCard" table, and the cast requires
                // that record to be a CorpCard.
                result = (CorpCard) readRecord(cr, "CorpCard");
            }

        } catch (final Exception ignored) {}

        return result;
    }

    public final ContractBindingInfo findContractBinding(final String customerBankRecordId, final String branchBankRecordId) {
        final String q = "SELECT * FROM ContractBindingInfo WHERE CustomerBankRecordID = ? AND BranchBankRecordID = ? LIMIT 1";
        ContractBindingInfo result = null;

        // Both ids must match. As in findCorpCard, no match or any exception returns null.
        try (final Cursor cr = database.rawQuery(q, new String[] { customerBankRecordId, branchBankRecordId })) {
            if (cr.moveToFirst()) {
                result = (ContractBindingInfo) readRecord(cr, "ContractBindingInfo");
            }

        } catch (final Exception ignored) {}

        return result;
    }

    /**
     * The table name and where clause are pasted into the SQL text; only whereArgs are bound as
     * parameters. For example, countRows("Branches", null, null) runs "SELECT COUNT(*) FROM
     * Branches". An error and an empty result both return 0, so callers cannot tell them apart.
     */
    public final int countRows(final String table, final String whereClause, final String[] whereArgs) {
        final String q = "SELECT COUNT(*) FROM " + table + (whereClause != null ? " WHERE " + whereClause : "");

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(q, whereArgs);
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }

        } catch (final Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Looks up one VersionsInfo row and returns {ID, Version, "0"}, or {null, null, "0"} when
     * nothing matches or the query fails. The third element is never changed here.
     */
    public final String[] findVersion(final String itemType, final String itemName, final String itemContext, final String minVersion) {
        // The item name is matched case-insensitively: the argument is uppercased with the root
        // locale and the column with SQLite's Upper. Both must fold the same way; for example, a
        // Turkish device locale would turn "i" into a dotted capital I.
        final String where = "ItemType = ? AND Upper(ItemName) = ? AND ItemContext = ?";
        final String[] projection = { "ID", "Version" };
        final ArrayList<String> args = new ArrayList<String>();

        args.add(itemType);
        args.add(itemName.toUpperCase(Locale.ROOT));
        args.add(itemContext);

        String whereClause = where;
        // When minVersion is given, it adds an exact Version match rather than a lower bound. For
        // example, ("T", "doc", "C", "2") binds ["T", "DOC", "C", "2"].
        if (minVersion != null) {
            whereClause += " AND Version = ?";
            args.add(minVersion);
        }

        final String[] whereArgs = new String[args.size()];
        args.toArray(whereArgs);
        // Rows are sorted by Version descending, and only the first row is read, so the highest
        // Version among the matches is returned.
        final Cursor cursor = database.query("VersionsInfo", projection, whereClause, whereArgs, null, null, "Version Desc", null);

        final String[] result = { null, null, "0" };
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    result[0] = cursor.getString(0);
                    result[1] = cursor.getString(1);
                }
            }

        } catch (final Exception ignored) {
        } finally {
            cursor.close();
        }

        return result;
    }

    public final boolean hasAccount(final String table, final String accountNumber) {
        boolean result = false;
        try {
            // countRows already swallows its own errors and returns 0, so a failed query reads as
            // "no such account".
            final int total = countRows(table, "AccountNumber = ?", new String[]{accountNumber});
            result = total > 0;

        } catch (final Exception ignored) {}

        return result;
    }

    public final boolean hasVersion(final String itemType, final String itemName, final String itemContext) {
        // Element 1 is the Version column. The result is true only when a matching row exists and
        // its Version is not null.
        return findVersion(itemType, itemName, itemContext, null)[1] != null;
    }

    /**
     * Returns the categories configured for one page of a document, with each CountedItem's count
     * holding OrderOnPage. No rows gives an empty list; an exception gives null.
     */
    public final ArrayList<CountedItem> getPageCategories(final String docName, final String pageName) {
        final String q =
                "SELECT PageCategoryDocMapping.ID, PageCategoryDocMapping.CategoryName, PageCategoryDocMapping.OrderOnPage " +
                "FROM PageCategoryDocMapping " +
                "WHERE PageCategoryDocMapping.DocName = ? AND PageCategoryDocMapping.PageName = ? ";

        final Cursor cursor = this.database.rawQuery(q, new String[]{ docName, pageName });

        final ArrayList<CountedItem> categories = new ArrayList<CountedItem>();
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    final CountedItem category = new CountedItem();
                    cursor.getInt(0);
                    category.label = cursor.getString(1);
                    category.count = cursor.getInt(2);
                    categories.add(category);
                }
            }

            // order categories by their position on the page
            Collections.sort(categories, (left, right) -> Integer.compare(left.count, right.count));

        } catch (final Exception ignored) {
            return null;
        } finally {
            cursor.close();
        }

        return categories;
    }

    public final HashMap<String, List<Integer>> getCategoryStatuses(final String docName, final String pageName) {
        // The join keeps only status mappings whose category is also placed on the requested page
        // of the same document.
        final String q =
                "SELECT CategoryStatusDocMapping.CategoryName, CategoryStatusDocMapping.StatusID " +
                "FROM CategoryStatusDocMapping " +
                "INNER JOIN PageCategoryDocMapping ON (PageCategoryDocMapping.CategoryName = CategoryStatusDocMapping.CategoryName AND PageCategoryDocMapping.DocName = CategoryStatusDocMapping.DocName) " +
                "WHERE CategoryStatusDocMapping.DocName = ? AND PageCategoryDocMapping.PageName = ? ";

        final Cursor cursor = this.database.rawQuery(q, new String[]{ docName, pageName });

        final HashMap<String, List<Integer>> statuses = new HashMap<String, List<Integer>>();
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    final String category = cursor.getString(0);
                    final int statusId = cursor.getInt(1);

                    // Statuses are grouped by category name in query order, and duplicates are
                    // kept. For example, rows (A,1), (A,2), (B,1) give {A=[1,2], B=[1]}.
                    List<Integer> categoryStatuses = statuses.get(category);
                    if (categoryStatuses == null) {
                        categoryStatuses = new ArrayList<Integer>();
                    }

                    categoryStatuses.add(Integer.valueOf(statusId));
                    statuses.put(category, categoryStatuses);
                }
            }

        } catch (final Exception e) {
            // Any exception discards the partial map and returns null; no matching rows give an
            // empty map.
            return null;
        } finally {
            cursor.close();
        }

        return statuses;
    }

    public final ArrayList<BaseDictionaryData> searchDictionary(final DictionaryItem dictionary, final NamedItemList filter, final String filterStr) {
        String sortField = null;
        // The first field marked required, in the fields map's iteration order, becomes the ORDER
        // BY column. With no required field, sortField stays null and the rows come back unsorted.
        for (final Entry<String, DictionaryField> e : dictionary.fields.entrySet()) {
            final DictionaryField field = e.getValue();
            if (field.required) {
                sortField = e.getKey();
                break;
            }
        }

        final ArrayList<String> args = new ArrayList<String>();
        String searchClause = "";

        // The text search applies only when filterStr is non-empty and the dictionary has search
        // fields. Each field adds one OR-joined LIKE with its own copy of the pattern.
        if (!TextUtils.isEmpty(filterStr) && dictionary.getSearchFields().size() != 0) {
            // The filter is lowercased with the default locale and wrapped in %, so it matches
            // anywhere in the column. For example, "Ab" over fields Name and Code builds "(Name
            // LIKE ?  OR Code LIKE ? )" with two "%ab%" arguments.
            final String pattern = "%" + filterStr.toLowerCase() + "%";
            final StringBuilder sb = new StringBuilder();
            for (final DictionaryField item : dictionary.getSearchFields()) {
                if (sb.length() > 0) {
                    sb.append(" OR ");
                }

                // A non-empty defaultValue on a search field is used in place of the field name as
                // the column expression inside the LIKE.
                final String name = !TextUtils.isEmpty(item.defaultValue) ? item.defaultValue : item.name;
                sb.append(name).append(" LIKE ? ");
                args.add(pattern);
            }

            if (sb.length() > 0) {
                sb.insert(0, "(").append(")");
            }

            searchClause = sb.toString();
        }

        // buildWhereClause receives the same args list and whether a search clause exists. Its
        // text is appended right after the search clause, and its arguments must follow the LIKE
        // patterns in args for the placeholders to line up.
        final String filterWhereClause = buildWhereClause(filter, args, !TextUtils.isEmpty(searchClause));
        final String whereClause = searchClause + filterWhereClause;

        final String[] whereArgs = new String[args.size()];
        args.toArray(whereArgs);
        final Cursor cursor = this.database.query(dictionary.tableName, null, whereClause, whereArgs, null, null, sortField);

        final ArrayList<BaseDictionaryData> records;
        try {
            records = new ArrayList<BaseDictionaryData>();

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Each row is turned into a typed record for the dictionary's table through
                    // readRecord.
                    final BaseDictionaryData record = readRecord(cursor, dictionary.tableName);
                    records.add(record);
                }
            }

        } catch (final Exception e) {
            return null;

        } finally {
            cursor.close();
        }

        return records;
    }

    public final ServerSettings loadServerSettings() {
        final String q = "SELECT * FROM ServerSettings";

        ServerSettings settings = null;

        // The cursor is opened before the try block, so an exception from rawQuery reaches the
        // caller instead of producing null.
        final Cursor cursor = database.rawQuery(q, null);
        try {
            settings = new ServerSettings();

            // An empty table still returns a new, unfilled ServerSettings. With several rows, each
            // row is passed to the same object in turn.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    settings.readFromCursor(cursor);
                }
            }

        } catch (final Exception e) {
            return null;

        } finally {
            cursor.close();
        }

        return settings;
    }

    public final ArrayList<Integer> getStatusIds(final String docName, final String categoryName) {
        final String q;
        final String[] whereArgs;

        // The category name "ALL" drops the category filter and collects the statuses of every
        // category of the document.
        if ("ALL".equals(categoryName)) {
            q =
                    "SELECT CategoryStatusDocMapping.StatusID " +
                    "FROM CategoryStatusDocMapping " +
                    "WHERE CategoryStatusDocMapping.DocName = ? ";
            whereArgs = new String[] { docName };

        } else {
            q =
                    "SELECT CategoryStatusDocMapping.StatusID " +
                    "FROM CategoryStatusDocMapping " +
                    "WHERE CategoryStatusDocMapping.DocName = ? AND CategoryStatusDocMapping.CategoryName = ? ";
            whereArgs = new String[] { docName, categoryName };
        }

        final Cursor cursor = database.rawQuery(q, whereArgs);

        // A HashSet removes status ids repeated across categories. The list built from it follows
        // the set's iteration order, not the query's order.
        final HashSet<Integer> idSet = new HashSet<Integer>();
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    final int statusId = cursor.getInt(0);
                    idSet.add(Integer.valueOf(statusId));
                }
            }

        } catch (final Exception e) {
            return null;
        } finally {
            cursor.close();
        }

        final ArrayList<Integer> list = new ArrayList<Integer>(idSet);

        return list;
    }

    public final synchronized boolean replaceAdditionalAccounts(final ArrayList<Pair<AdditionalAccountsCurrency, List<AdditionalAccountsType>>> items) {

        this.database.beginTransaction();
        try {
            // Both tables are cleared together before the new pairs are written. Each currency is
            // inserted before its list of types, and a null type list skips only the types.
            this.delete("AddAccountsCurrencies", null, null);
            this.delete("AddAccountsTypes", null, null);

            for (final Pair<AdditionalAccountsCurrency, List<AdditionalAccountsType>> pair : items) {
                final AdditionalAccountsCurrency item = pair.first;
                final long id = this.insert("AddAccountsCurrencies", "ID", item.toContentValues2());
                item.setId((int) id);

                final List<AdditionalAccountsType> types = pair.second;
                if (types == null) {
                    continue;
                }

                for (final AdditionalAccountsType type : types) {
                    final long accId = this.insert("AddAccountsTypes", "ID", type.toContentValues2());
                    type.setId((int) accId);
                }
            }

            this.database.setTransactionSuccessful();
        } catch (final Exception e) {
            // Returning here still runs the finally block, which ends the transaction unmarked, so
            // both deletes are rolled back.
            return false;
        } finally {
            this.database.endTransaction();
        }

        return true;
    }

    public final void saveAccounts(final ArrayList<Account> accounts) {
        database.beginTransaction();
        try {
            // The table is emptied first, so saveAccount's lookup inside this transaction can only
            // find rows inserted earlier in this same batch. Two accounts with the same lookup
            // values therefore end up as one updated row.
            this.delete("AccountsLegalPerson", null, null);

            for (final Account account : accounts) {
                // An exception from saveAccount's insert, update or currency query skips
                // setTransactionSuccessful below, so the whole batch, including the delete, is
                // rolled back.
                saveAccount(account);
            }

            database.setTransactionSuccessful();

        } catch (final Exception e) {
            return;
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    public final void saveBranches(final ArrayList<Branch> branches) {
        // This method starts no transaction of its own. Inside a caller's transaction a failure is
        // rethrown so the caller does not commit a partial batch; otherwise it is swallowed.
        try {
            delete("Branches", null, null);

            for (final Branch branch : branches) {
                // Branches use toContentValues4 for their column set, and each returned row id is
                // stored back with setId.
                final ContentValues cv = branch.toContentValues4();
                final long rowId = insert("Branches", "ID", cv);
                branch.setId((int) rowId);
            }

        } catch (final Exception e) {
            if (database.inTransaction()) {
                throw new RuntimeException(e);
            }
        }
    }

    public final void saveBranchAssociations(final ArrayList<Branch> branches,
                                        final ArrayList<Customer> customers,
                                        final ArrayList<SelectionState> assocAndSel) {

        database.beginTransaction();
        try {
            // The association table, branches and customers are all rewritten in this one
            // transaction. saveBranches and saveCustomers rethrow inside it, so a failure in
            // either rolls back everything.
            delete("BranchesCustomers_Associations", null, null);

            this.saveBranches(branches);
            this.saveCustomers(customers);

            for (final SelectionState loc : assocAndSel) {
                // The customer and branch are matched by bankRecordId against the lists just
                // saved, and their recordId values become the foreign keys. An id with no match is
                // stored as -1. A null bankRecordId on the selection throws, which the catch turns
                // into a rollback.
                final String sender_guid = loc.customer.bankRecordId;
                int customerIndex = -1;
                for (final Customer customer : customers) {
                    if (sender_guid.equals(customer.bankRecordId)) {
                        customerIndex = customer.recordId;
                        break;
                    }
                }

                final String branch_guid = loc.branch.bankRecordId;
                int branchIndex = -1;
                for (final Branch branch : branches) {
                    if (branch_guid.equals(branch.bankRecordId)) {
                        branchIndex = branch.recordId;
                        break;
                    }
                }

                final ContentValues cv = new ContentValues(2);
                cv.put("Branch_ID", branchIndex);
                cv.put("Customer_ID", customerIndex);

                final int rowId = (int) insert("BranchesCustomers_Associations", "ID", cv);
                // The new association's row id is written back into the selection's selectedIndex.
                loc.selectedIndex = rowId;
            }

            database.setTransactionSuccessful();

        } catch (final Exception e) {
            return;
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    public final void saveContractBindings(final ArrayList<ContractBindingInfo> contractBindings) {
        database.beginTransaction();
        try {
            delete("ContractBindingInfo", null, null);

            // A null list returns before the transaction is marked successful, so the delete above
            // is rolled back and the old bindings stay in the table.
            if (contractBindings == null) {
                return;
            }

            for (final ContractBindingInfo contractBinding : contractBindings) {
                final ContentValues cv = contractBinding.toContentValues2();
                // Description is removed from the values before insert, so that column is never
                // written by this method.
                cv.remove("Description");
                final long rowId = insert("ContractBindingInfo", "ID", cv);
                contractBinding.setId((int) rowId);
            }

            database.setTransactionSuccessful();

        } catch (final Exception ignored) {
        } finally {
            database.endTransaction();
        }
    }

    public final void saveCorrAccounts(final String bic, final ArrayList<CorrAccount> items) {
        database.beginTransaction();
        try {
            // Only rows for this BIC are deleted. A null or empty list still commits that delete,
            // leaving the BIC with no correspondent accounts.
            this.delete("CorrAccounts", "BIC = ?", new String[]{ bic });

            if (items != null && !items.isEmpty()) {
                for (final CorrAccount corrAccount: items) {
                    final long accId = this.insert("CorrAccounts", "ID", corrAccount.toContentValues2());
                    corrAccount.setId((int) accId);
                }
            }

            database.setTransactionSuccessful();

        } catch (final Exception ignored) {
        } finally {
            database.endTransaction();
        }
    }

    public final void saveCustomers(final ArrayList<Customer> customers) {
        // This method starts no transaction of its own. Inside a caller's transaction a failure is
        // rethrown so the caller does not commit a partial batch; otherwise it is swallowed.
        try {
            delete("Customers", null, null);

            for (final Customer customer : customers) {
                // Customers use toContentValues5 for their column set, and each returned row id is
                // stored back with setId.
                final ContentValues cv = customer.toContentValues5();
                final long rowId = insert("Customers", "ID", cv);
                customer.setId((int) rowId);
            }

        } catch (final Exception e) {
            if (database.inTransaction()) {
                throw new RuntimeException(e);
            }
        }
    }
}
