/*
 * Builds, for each instance, the actions allowed on payment orders during bulk selection.
 * statusesByGroup maps the group names DRAFTS and NEW to fixed action labels. allowedByOrder maps
 * each status id of those two groups, read from the database manager, to the subset of that
 * status's labels whose action is among the five in allowedStatuses.
 */
package app.payments.selection;

import androidx.lifecycle.u0_2;

import app.banking.DocActionLabel;
import app.banking.ItemRegistry;

import com.valritix.mbcphone.application.MBSClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Действия, доступные над платёжными поручениями при множественном выборе:
 * - по группам документов ("DRAFTS", "NEW");
 * - по статусам документов этих групп.
 */
public final class PaymentOrderStatusGroups {
    /*
     Действия, доступные для групп.
     */
    public HashMap statusesByGroup;
    /*
     Список допустимых действий
     */
    public static final ArrayList allowedStatuses = new ArrayList();
    /*
     Действие принятия документа
     */
    public static final DocActionLabel acceptStatus = new DocActionLabel("ACCEPT");
    /*
     Допустимые действия по статусам документов
     */
    public HashMap allowedByOrder;

    // Добавляем в список допустимых
    static {
        allowedStatuses.add("SIGN_AND_SEND");
        allowedStatuses.add("REFUSE");
        allowedStatuses.add("SIGN");
        allowedStatuses.add("SEND");
        allowedStatuses.add("ACCEPT");
    }

    public PaymentOrderStatusGroups() {
        statusesByGroup = new HashMap();
        allowedByOrder = new HashMap();
        statusesByGroup.put("DRAFTS", new ArrayList());
        statusesByGroup.put("NEW", new ArrayList());

        ((List) (statusesByGroup.get("DRAFTS"))).add(new DocActionLabel("SIGN_AND_SEND"));
        ((List) (statusesByGroup.get("DRAFTS"))).add(new DocActionLabel("REFUSE"));
        ((List) (statusesByGroup.get("NEW"))).add(new DocActionLabel("SIGN_AND_SEND"));
        ((List) (statusesByGroup.get("NEW"))).add(acceptStatus);

        // Reads MBSClient.instance at construction, so the client and its database manager must be
        // ready first.
        ArrayList draftIds = MBSClient.instance.databaseManager.getStatusIds("PaymentOrder", "DRAFTS");
        ArrayList newIds = MBSClient.instance.databaseManager.getStatusIds("PaymentOrder", "NEW");

        // NEW is processed after DRAFTS, so for an id present in both, the NEW pass's put replaces
        // the earlier list.
        collectAllowedStatuses(draftIds);
        collectAllowedStatuses(newIds);
    }

    /**
     * Example: a status whose labels have actions SIGN and REFUSE plus one outside allowedStatuses
     * gets a two-item list, while a status with none of the five is left out entirely.
     */
    public void collectAllowedStatuses(ArrayList ids) {
        for (Integer id : (ArrayList<Integer>) ids) {
            ItemRegistry registry = u0_2.q("PaymentOrder", id, false);
            ArrayList itemStatus = new ArrayList();
            for (DocActionLabel label : (ArrayList<DocActionLabel>) registry.items) {
                if (allowedStatuses.contains(label.action)) {
                    itemStatus.add(label);
                }
            }
            if (itemStatus.size() > 0) {
                allowedByOrder.put(id, itemStatus);
            }
        }
    }

}
