/*
 * Keeps the chosen values of an investments filter as nullable strings. setOptions stores the
 * option list and derives from it a sorted list of distinct names, preselecting the first name.
 * reset clears the filter fields but leaves the names list as it is until the next setOptions.
 */
package app.finance;

import com.valritix.mbcphone.structures.InvestmentsFilterOptions;
import app.dalrelix.CurrencyCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InvestmentsFilter {
    public boolean visible;
    public String selectedName;
    public boolean dirty;
    public String currency;
    public String type;
    public String status;
    public String fromDate;
    public String toDate;
    public String account;
    public String minAmount;
    public String maxAmount;
    public String category;
    public List options;
    public ArrayList names;

    public final void reset() {
        this.visible = false;
        this.dirty = false;
        this.selectedName = null;
        this.currency = null;
        this.type = null;
        this.status = null;
        this.fromDate = null;
        this.toDate = null;
        this.account = null;
        this.minAmount = null;
        this.maxAmount = null;
        this.category = null;
        // names is not cleared here, so it still holds the last option names.
        this.options = null;
    }

    // Collects the distinct search texts in sorted order and selects the first one
    public final void setOptions(List list) {
        this.options = list;
        ArrayList arrayList = this.names;
        if (arrayList != null) {
            // Reuses the same list instance rather than replacing it, so anyone holding a
            // reference sees it emptied.
            arrayList.clear();
        }
        String str = null;
        if (list != null && !list.isEmpty()) {
            if (this.names == null) {
                // Created lazily, sized to the option count, which bounds the number of distinct
                // names.
                this.names = new ArrayList(list.size());
            }
            for (InvestmentsFilterOptions investmentsFilterOptions : (List<InvestmentsFilterOptions>) list) {
                // Drops duplicate search texts, so three options with texts A, B, A yield two
                // names.
                if (!this.names.contains(investmentsFilterOptions.searchText)) {
                    this.names.add(investmentsFilterOptions.searchText);
                }
            }
            // The order comes from the comparator CurrencyCodes.sentinel, and the first entry
            // after sorting becomes the selection.
            Collections.sort(this.names, CurrencyCodes.sentinel);
            str = (String) this.names.get(0);
        }
        // Stays null when the list is null or empty, leaving nothing selected.
        this.selectedName = str;
    }
}
