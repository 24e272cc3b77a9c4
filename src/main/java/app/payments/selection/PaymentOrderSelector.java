/*
 * Collects payment orders for bulk actions. scanOrders passes each PaymentOrder through
 * isSelectable, which needs the payer account found for the current customer, an advanced right on
 * that account, and a status present in statusGroups.allowedByOrder. addOrder then records the
 * order's bankRecordId in selectedIds, in draftIds when massPayment is 0, and in idsByAccount
 * under its status. updateMenuState combines canSelectAll, which checks the filter's status or
 * group, the customer's right and the bank-verification flag, with permissionGranted to set
 * selectable and the menu item's visibility, while clearSelection empties the three collections.
 */
package app.payments.selection;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.bank.response.TaggedHolder;
import app.finance.PaymentOrderFilter;
import ui.selectionbar.SelectionBar;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.PaymentOrder;

import app.screens.BaseFilterFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PaymentOrderSelector implements SelectionController {
    public final PaymentOrderStatusGroups statusGroups;
    public final HashSet<String> selectedIds;
    public final HashSet<String> draftIds;
    public final AccountRegistry paymentService;
    /**
     * Keyed by order status; each value holds the record ids added with that status.
     */
    public final HashMap<Integer, HashSet<String>> idsByAccount;

    public PaymentOrderFilter documentInfo;
    public SelectionBar countListener;
    public SelectionCallback callback;
    public boolean selectable;
    public boolean selectionMode;

    public boolean selectionActive;
    public SelectionRefresher refresher;
    public boolean permissionGranted = false;
    public MenuHost menuHost;

    public PaymentOrderSelector() {
        this.statusGroups = new PaymentOrderStatusGroups();
        this.selectedIds = new HashSet<>();
        this.draftIds = new HashSet<>();
        this.idsByAccount = new HashMap<>();
        this.selectable = false;
        this.selectionMode = false;
        this.permissionGranted = false;

        // Read once at construction, so MBSClient.instance and its notificationController must
        // exist before a selector is created; the PaymentOrderStatusGroups built above also reads
        // MBSClient.instance.
        paymentService = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
    }

    @Override
    public void startSelection() {
        selectionActive = true;

        if (refresher != null) {
            refresher.refresh();
        }
    }

    @Override
    public void clearSelection() {
        selectionActive = false;

        selectedIds.clear();
        draftIds.clear();
        idsByAccount.clear();
        if (refresher != null) {
            refresher.refresh();
        }

        if (countListener != null) {
            // After clearing, the count is 0 and the second argument is false because draftIds is
            // empty.
            countListener.updateCount(selectedIds.size(), draftIds.size() > 0);
        }
    }

    /**
     * Reports selectable, which only updateMenuState assigns.
     */
    @Override
    public boolean isSelectionActive() {
        return selectable;
    }

    @Override
    public void setSelectionActive(boolean active) {
        selectionMode = active;

        if (callback != null) {
            callback.onSelectionChanged();
        }
    }

    public boolean isSelectable(@NonNull PaymentOrder order) {
        String payerAccount = order.payerAccount;
        final String currentCustomer =AccountUtils.getCurrentCustomerId();
        // A null account means no advanced right, so the order is rejected whatever its status.
        Account account = paymentService.findAccountInGroup(payerAccount, currentCustomer);

        boolean hasRight = false;
        if (account != null) {
            hasRight = TaggedHolder.getInstance().hasAdvancedRight(account.description, account.comment);
        }
        if (hasRight) {
            Integer status = order.status;
            // collectAllowedStatuses puts a status only when it has at least one allowed action,
            // so a key here means the order has something to do in bulk.
            if (statusGroups.allowedByOrder.containsKey(status)) {
                return true;
            }
        }
        return false;
    }

    public boolean canSelectAll() {
        // documentInfo must be assigned before this runs; it is dereferenced without a null check.
        PaymentOrderFilter filter = documentInfo;
        boolean statusMatch;
        // проверка:
        // если статус выбран, проверяем по нему
        int statusId = filter.status;
        // -1 means no single status is chosen; the int is boxed to Integer, so it matches
        // allowedByOrder keys. Example: status -1 with categoryName "DRAFTS" matches the group the
        // constructor registers.
        if (statusId != -1) {
            statusMatch = statusGroups.allowedByOrder.containsKey(statusId);
        } else {
            // если группа, проверяем по группе
            String groupName = filter.categoryName;
            statusMatch = statusGroups.statusesByGroup.containsKey(groupName);
        }

        boolean customerMatch = TaggedHolder.getInstance()
                .hasAdvancedRight(AccountUtils.getCurrentCustomerId());

        // All three must hold, so a bank-verified state disables select-all whatever the rights.
        return statusMatch && customerMatch && !DocumentUtils2.isVerifiedByBank();
    }

    public void scanOrders(@Nullable List<?> docs) {
        if (docs == null) return;

        for (Object doc : docs) {
            if ((doc instanceof PaymentOrder)) {
                PaymentOrder order = (PaymentOrder) doc;
                if (isSelectable(order)) {
                    addOrder(order);
                }
            }
        }
    }

    public void addOrder(@NonNull PaymentOrder order) {
        String key = order.bankRecordId;
        selectedIds.add(key);
        // Orders with massPayment 0 also go to draftIds, and the second updateCount argument stays
        // true while any is held.
        int massPayment = order.massPayment;
        if (massPayment == 0) {
            draftIds.add(key);
        }

        Set<String> ids = null;
        Integer status = order.status;
        // Get-or-create: a new set is made for an unseen status, and re-putting an existing set
        // just replaces it with itself.
        if (idsByAccount.containsKey(status)) {
            ids = idsByAccount.get(status);
        } else {
            ids = new HashSet<>();
        }
        ids.add(key);
        idsByAccount.put(status, (HashSet<String>) ids);

        if (countListener != null) {
            countListener.updateCount(selectedIds.size(), draftIds.size() > 0);
        }
    }

    public void updateMenuState() {
        // Assigns selectable as a side effect, so isSelectionActive reflects the last call;
        // permissionGranted starts false, so the item stays hidden until it is set.
        boolean state = selectable = (canSelectAll() && permissionGranted);
        if (menuHost != null) {
            MenuItem item = ((BaseFilterFragment) menuHost).optionalActionItem;
            if (item != null) {
                item.setVisible(state);
            }
        }
    }
}
