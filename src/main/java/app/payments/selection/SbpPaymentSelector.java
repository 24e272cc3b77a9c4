/*
 * Collects payments of SbpPayment type for bulk actions. isSelectable admits a payment whose
 * status passes registry.K when the current customer's limit mode is OTHER_CASES and both receiver
 * name and surname are non-empty. addPayment records its bankRecordId in selectedIds and under its
 * status in idsByAccount. updateMenuState sets selectionActive from canSelectAll and
 * permissionGranted and shows or hides the host's menu item, while startSelection and
 * clearSelection flip selectAllActive and request a refresh.
 */
package app.payments.selection;

import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.AccountUtils;
import app.banking.FormState;
import app.banking.LimitMode;
import app.finance.PeriodFilter;
import app.screens.BaseFilterFragment;
import ui.selectionbar.SelectionBar;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.SbpPayment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class SbpPaymentSelector implements SelectionController {

    public final p_2 registry;
    public final HashSet<String> selectedIds;
    public final HashMap<Integer, HashSet<String>> idsByAccount;

    public PeriodFilter paymentInfo;
    public SelectionBar countListener;
    public SelectionCallback callback;
    /**
     * Set by startSelection and cleared by clearSelection; isSelectionActive reads selectionActive
     * instead.
     */
    public boolean selectAllActive;
    public boolean selectionActive;
    public SelectionRefresher refresher;

    public boolean permissionGranted = false;
    public boolean selectionMode = false;
    public MenuHost menuHost;

    public SbpPaymentSelector() {
        registry = new p_2(26);
        selectedIds = new HashSet<>();
        idsByAccount = new HashMap<>();
    }

    @Override
    public void startSelection() {
        selectAllActive = true;

        if (refresher != null) {
            refresher.refresh();
        }
    }

    @Override
    public void clearSelection() {
        selectAllActive = false;

        selectedIds.clear();
        idsByAccount.clear();
        if (refresher != null) {
            refresher.refresh();
        }

        if (countListener != null) {
            countListener.updateCount(selectedIds.size(), true);
        }
    }

    @Override
    public boolean isSelectionActive() {
        return selectionActive;
    }

    @Override
    public void setSelectionActive(boolean active) {
        selectionMode = active;

        if (callback != null) {
            callback.onSelectionChanged();
        }
    }

    public boolean isSelectable(@NonNull SbpPayment payment) {
        Integer status = payment.status;
        boolean selectable = false;
        // The limit mode is fetched for the current customer on every call rather than cached.
        if (registry.K(status) && ((FormState) MBSClient.instance.notificationController.formState)
                .getItem(AccountUtils.getCurrentCustomerId()) == LimitMode.OTHER_CASES) {

            // имя и фамилия получателя
            String receiverName = payment.getStringValue("ReceiverName");
            String receiverSurname = payment.getStringValue("ReceiverSurname");

            // TextUtils.isEmpty is true for null or empty, so a payment lacking either receiver
            // field is never selectable.
            selectable = (!TextUtils.isEmpty(receiverName) && !TextUtils.isEmpty(receiverSurname));
        }
        return selectable;
    }

    public boolean canSelectAll() {
        // Only the SystemFastPay and SystemFastPayBack lists qualify; the literal-first equals
        // tolerates a null selectedItem, but paymentInfo itself must be non-null.
        boolean selectable =
                (("SystemFastPay".equals(paymentInfo.selectedItem) || "SystemFastPayBack".equals(paymentInfo.selectedItem)) &&
                        ((FormState) MBSClient.instance.notificationController.formState)
                                .getItem(AccountUtils.getCurrentCustomerId())
                                == LimitMode.OTHER_CASES);

        if (selectable) {
            PeriodFilter docData = this.paymentInfo;
            int month = docData.monthIndex;
            // A month index other than -1 is passed to registry.K; -1 switches to looking up scope
            // as a key of registry.c.
            if (month != -1) {
                selectable = registry.K(month);
            } else {
                String period = docData.scope;
                selectable = ((Map) registry
                        .c)
                        .containsKey(period);
            }
        }
        return selectable;
    }

    public void scanPayments(@Nullable List<?> docs) {
        if (docs == null) return;

        for (Object doc : docs) {
            if (doc instanceof SbpPayment) {
                SbpPayment payment = (SbpPayment) doc;
                if (isSelectable(payment)) {
                    addPayment(payment);
                }
            }
        }
    }

    public void addPayment(@NonNull SbpPayment payment) {
        String key = payment.bankRecordId;
        selectedIds.add(key);

        // Get-or-create the set for this status, then add the id; no draft set is kept here, so
        // every updateCount in this class passes true.
        HashSet<String> ids = idsByAccount.get(payment.status);
        if (ids == null) {
            ids = new HashSet<>();
            idsByAccount.put(payment.status, ids);
        }
        ids.add(key);
        if (countListener != null) {
            countListener.updateCount(selectedIds.size(), true);
        }
    }

    public void updateMenuState() {
        // Assigns selectionActive, which isSelectionActive returns; permissionGranted defaults to
        // false, so the item stays hidden until it is set.
        boolean state = selectionActive = (canSelectAll() && permissionGranted);
        if (menuHost != null) {
            MenuItem item = ((BaseFilterFragment) menuHost).optionalActionItem;
            if (item != null) {
                item.setVisible(state);
            }
        }
    }

}
