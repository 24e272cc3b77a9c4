/*
 * Holds four final strings, name, bic, account and taxId; isComplete is true only when none is
 * null or empty, as TextUtils.isEmpty treats both alike.
 */
package app.requisites;

import android.text.TextUtils;

public final class RequisitesInfo {
    public final String name;
    public final String bic;
    public final String account;
    public final String taxId;

    public RequisitesInfo(String name, String bic, String account, String taxId) {
        this.name = name;
        this.bic = bic;
        this.account = account;
        this.taxId = taxId;
    }

    public boolean isComplete() {
        return (!TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(bic) &&
                !TextUtils.isEmpty(account) &&
                !TextUtils.isEmpty(taxId));
    }
}
