package app.action;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.bank.response.TaggedHolder;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.StringIds;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.FunctionalitySettings;

/**
 * Document statuses as the user sees them: the status text of a document type (the string
 * "status_{status}_{type}", else the generic status_xx), and the colours of a status by its group:
 * in process, executed, refused. QR codes have statuses of their own ("1" active, "2" paid, "3"
 * overdue, "4" not active), tariffs too (0 and 1 waiting, 2 in progress, 3 connected).
 */
public final class ConversionStyles {

    /** Every document status a list can ask for. */
    public static final Integer[] statuses = {1, 3, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 18, 20, 39,
            40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62,
            63, 64, 65, 66, 67, 68, 69, 70, 71};
    public static final Integer[] STATUS_CODES = statuses;

    private static final int GROUP_OTHER = 0;
    private static final int GROUP_IN_PROCESS = 1;
    private static final int GROUP_EXECUTED = 2;
    private static final int GROUP_REFUSED = 3;

    private ConversionStyles() {
    }

    private static int groupOf(long status) {
        switch ((int) status) {
            case 1:
            case 6:
            case 10:
            case 42:
            case 51:
            case 52:
                return GROUP_IN_PROCESS;
            case 8:
            case 53:
                return GROUP_EXECUTED;
            case 9:
            case 11:
            case 12:
            case 15:
            case 17:
            case 70:
                return GROUP_REFUSED;
            default:
                return GROUP_OTHER;
        }
    }

    // Texts

    /** The status text of a document type; status_xx when the type has none for the status. */
    public static String getStatusName(String documentType, long status) {
        Context context = MBSClient.instance;
        if (status == -1) {
            // -1, the filters' "any status", reads as their other fields with nothing chosen do
            return Localization.getLocalizedString(context, StringIds.allLabel);
        }
        int id = context.getResources().getIdentifier(
                "status_" + status + "_" + documentType, "string", context.getPackageName());
        return Localization.getLocalizedString(context, id != 0 ? id : StringIds.status_xx);
    }

    public static String g(String documentType, long status) {
        return getStatusName(documentType, status);
    }

    public static String getStatusLabel(String documentType, long status) {
        return getStatusName(documentType, status);
    }

    public static String getStatusText(String documentType, long status) {
        return getStatusName(documentType, status);
    }

    public static String getTitle(String documentType, long status) {
        return getStatusName(documentType, status);
    }

    public static String getDocTypeLabel(String documentType, long status) {
        return getStatusName(documentType, status);
    }

    public static String getDefaultLabel(String documentType, long status) {
        return getStatusName(documentType, status);
    }

    public static String formatStatusText(String documentType, long status) {
        return getStatusName(documentType, status);
    }

    public static String getStageTitle(String conversationType, long stage) {
        return getStatusName(conversationType, stage);
    }

    /** The name of a QR code status; "" for an unknown one. */
    public static String getQrStatusName(Context context, String qrStatus) {
        int id;
        if ("1".equals(qrStatus)) {
            id = StringIds.qrStatusActive;
        } else if ("2".equals(qrStatus)) {
            id = StringIds.qrStatusPaid;
        } else if ("3".equals(qrStatus)) {
            id = StringIds.qrStatusOverdue;
        } else if ("4".equals(qrStatus)) {
            id = StringIds.qrStatusNotActive;
        } else {
            return "";
        }
        return Localization.getLocalizedString(context, id);
    }

    public static String getStatusText(Context context, String qrStatus) {
        return getQrStatusName(context, qrStatus);
    }

    /** The text of a tariff status; "" for an unknown one. */
    public static String getStatusTitle(int tariffStatus) {
        int id;
        switch (tariffStatus) {
            case 0:
                id = R.string.tariffStatusWaitSign;
                break;
            case 1:
                id = R.string.tariffStatusWaitSend;
                break;
            case 2:
                id = R.string.tariffStatusProgress;
                break;
            case 3:
                id = R.string.tariffStatusConnected;
                break;
            default:
                return "";
        }
        return Localization.getLocalizedString(MBSClient.instance, id);
    }

    // Colours

    public static int getStatusColor(Context context, long status) {
        switch (groupOf(status)) {
            case GROUP_IN_PROCESS:
                return ThemeUtils.getColor(context, StringIds.key_inProcessDocStatusColor, ColorIds.secondary_text_color);
            case GROUP_EXECUTED:
                return ThemeUtils.getColor(context, StringIds.key_archivedDocStatusColor, ColorIds.archived_doc_status_color);
            case GROUP_REFUSED:
                return ThemeUtils.getColor(context, StringIds.key_refusedDocStatusColor, ColorIds.text_red);
            default:
                return ThemeUtils.getColor(context, StringIds.key_defaultDocStatusColor, ColorIds.secondary_text_color);
        }
    }

    /** A QR petition takes its colour from the QR status once it has one. */
    public static int getStatusColor(long status, Context context, String qrStatus) {
        if ("1".equals(qrStatus)) {
            return ThemeUtils.getColor(context, StringIds.key_newDocStatusColor, ColorIds.text_green);
        } else if ("2".equals(qrStatus)) {
            return ThemeUtils.getColor(context, StringIds.key_archivedDocStatusColor, ColorIds.archived_doc_status_color);
        } else if ("3".equals(qrStatus) || "4".equals(qrStatus)) {
            return ThemeUtils.getColor(context, StringIds.key_refusedDocStatusColor, ColorIds.text_red);
        }
        return getStatusColor(context, status);
    }

    public static int getStatusTint(Context context, long status) {
        return getStatusColor(context, status);
    }

    public static int getStatusIconColor(Context context, long status) {
        return getStatusColor(context, status);
    }

    public static int getTintColor(Context context, long status) {
        return getStatusColor(context, status);
    }

    public static int getStyleColor(Context context, long status) {
        return getStatusColor(context, status);
    }

    public static int getStatusBackgroundColor(Context context, long status) {
        return groupOf(status) == GROUP_REFUSED
                ? ThemeUtils.getColor(context, StringIds.key_docRefusedStatusBgColor, ColorIds.text_red)
                : ThemeUtils.getColor(context, StringIds.key_docDefaultStatusBgColor, ColorIds.secondary_text_color);
    }

    public static int getBackgroundColor(Context context, long status) {
        return getStatusBackgroundColor(context, status);
    }

    /** The text colour over a status background. */
    public static int getTextColor(Context context) {
        return ThemeUtils.getColor(context, StringIds.key_docDefaultStatusTextColor, ColorIds.white);
    }

    public static int getDefaultTextColor(Context context) {
        return getTextColor(context);
    }

    public static int getStatusTextColor(Context context) {
        return getTextColor(context);
    }

    // Status filters

    /** Puts the statuses of each category in ascending order. */
    public static void j(Map<String, List<Integer>> statusesByCategory) {
        if (statusesByCategory == null) {
            return;
        }
        for (List<Integer> list : statusesByCategory.values()) {
            if (list != null) {
                try {
                    Collections.sort(list);
                } catch (UnsupportedOperationException ignored) {
                    // A singleton list is already in order.
                }
            }
        }
    }

    // Corporate cards

    /** The corporate card setting of a document type ("0", "1", "2"), or null. */
    public static String getValue(String documentType) {
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        return settings == null ? null : settings.getSetting("CorpCard", documentType);
    }

    /**
     * A card petition of the type is possible when the card's customer has the corporate card right
     * in its branch and the bank has not switched the document type off (a setting that is
     * present must be "1").
     */
    public static boolean isActionAvailable(CorpCard card, String documentType) {
        String customerId = card.getStringValue("CustomerBankRecordID");
        String branchId = card.getStringValue("BranchBankRecordID");
        boolean hasRight = TextUtils.isEmpty(branchId)
                ? TaggedHolder.getInstance().hasCorpCardsRight(customerId)
                : TaggedHolder.getInstance().hasCorpCardsRight(customerId, branchId);
        if (!hasRight) {
            return false;
        }
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        String available = settings == null ? null : settings.getSetting("cancellationRequest", documentType);
        return available == null || "1".equals(available);
    }

    public static boolean isAllowed(CorpCard card, String documentType) {
        return isActionAvailable(card, documentType);
    }
}
