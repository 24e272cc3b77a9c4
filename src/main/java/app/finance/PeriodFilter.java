/*
 * Holds the fields of a period-based search filter plus an optional set of allowed values. The
 * constructor sorts the allowed values so isAllowed can binary-search them. reset puts the filter
 * in the state that isDefault tests for. A new instance has monthIndex 0 and a null scope, so
 * isDefault is false until reset runs.
 */
package app.finance;

import com.valritix.mbcphone.widget.fields.model.PeriodType;

import java.util.Arrays;

public final class PeriodFilter {
    public String accountNumber;
    public String customerId;
    public int monthIndex;
    public String selectedItem;
    public int page;
    public String keyword;
    public String owner;
    public String type;
    public String bankCode;
    public String periodType;
    public String code;
    public String currency;
    public String scope;
    public final String[] allowedValues;

    public PeriodFilter(String[] strArr) {
        this.allowedValues = strArr;
        if (strArr != null) {
            // Sorts the caller's array in place, because allowedValues refers to the same array.
            Arrays.sort(strArr);
        }
    }

    public final boolean isAllowed(String key) {
        String[] strArr = this.allowedValues;
        // A null array allows nothing. The binary search relies on the sort done in the
        // constructor.
        return strArr != null && Arrays.binarySearch(strArr, key) >= 0;
    }

    public final boolean isDefault() {
        // selectedItem and periodType are not checked, so changing only those still counts as
        // default.
        return this.customerId == null && this.accountNumber == null && this.monthIndex == -1 && this.page == 0 && this.keyword == null && this.owner == null && this.type == null && this.bankCode == null && this.code == null && this.currency == null && "ALL".equals(this.scope);
    }

    public final void reset() {
        this.customerId = null;
        this.accountNumber = null;
        this.monthIndex = -1;
        String[] strArr = this.allowedValues;
        // Picks the smallest value after sorting, so {"B", "A"} selects "A"; a null or empty array
        // selects nothing.
        this.selectedItem = (strArr == null || strArr.length <= 0) ? null : strArr[0];
        this.page = 0;
        this.keyword = null;
        this.owner = null;
        this.type = null;
        this.bankCode = null;
        this.periodType = PeriodType.PERIOD.toString();
        this.code = null;
        this.currency = null;
        this.scope = "ALL";
    }
}
