/*
 * Keeps the state of a statement filter and a hash over it. setStatement stores a statement and
 * derives a sorted list of distinct entry ids from its rateScales, preselecting the first id.
 * reset restores the initial values and empties the selected id set, but keeps names until the
 * next setStatement.
 */
package app.finance;

import app.banking.Statement;
import app.banking.StatementEntry;
import app.dalrelix.CurrencyCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class StatementFilter {
    public boolean active;
    public String selectedName;
    public boolean exact;
    public String keyword;
    public int pageSize;
    public String sortOrder;
    public String fromDate;
    public String toDate;
    public String account;
    public String type;
    public boolean enabled;
    public Statement statement;
    public ArrayList names;

    /**
     * Final, so reset empties it in place. Code holding a reference sees the same set.
     */
    public final HashSet selectedIds = new HashSet();

    public final int computeHash() {
        // Covers every field except names, so two filters that differ only in the derived names
        // hash alike. selectedIds and statement contribute through their own hashCode.
        return Objects.hash(active, selectedName, exact, keyword, pageSize, sortOrder, fromDate, toDate, account, type, selectedIds, enabled, statement);
    }

    public final void reset() {
        this.active = false;
        this.exact = false;
        this.selectedName = null;
        this.keyword = null;
        this.pageSize = 0;
        // The sort order resets to the string "1", not to null.
        this.sortOrder = "1";
        this.fromDate = null;
        this.toDate = null;
        this.account = null;
        this.type = null;
        this.selectedIds.clear();
        this.enabled = false;
        this.statement = null;
    }

    // Collects the distinct entry ids in sorted order and selects the first one
    public final void setStatement(Statement statement) {
        this.statement = statement;
        ArrayList arrayList = this.names;
        if (arrayList != null) {
            arrayList.clear();
        }
        String str = null;
        // A null statement is treated like an empty entry list.
        List<StatementEntry> list = statement != null ? statement.rateScales : null;
        if (list != null && !list.isEmpty()) {
            if (this.names == null) {
                this.names = new ArrayList(list.size());
            }
            for (StatementEntry statementEntry : list) {
                // Duplicate ids are kept once, so entries with ids X, Y, X yield two names.
                if (!this.names.contains(statementEntry.id)) {
                    this.names.add(statementEntry.id);
                }
            }
            // Sorted with the comparator CurrencyCodes.sentinel; the first id after sorting
            // becomes the selection.
            Collections.sort(this.names, CurrencyCodes.sentinel);
            str = (String) this.names.get(0);
        }
        // Null when there are no entries, leaving nothing selected.
        this.selectedName = str;
    }
}
