/*
 * Turns taps on a corporate card's action menu into navigation: most items open a form activity
 * with the card id and an optional document type and service action, while the full-number and
 * secret-code items start a background data request instead. That request shows a loading dialog,
 * and this same object receives the answer as the ActionsCallback, so both onRequestDone and
 * onRequestFailed close the loading dialog before showing a web page dialog or an error tooltip.
 */
package app.dalrelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.CorpCardFormActivity;
import com.valritix.mbcphone.activities.CorpCardLimitsFormActivity;
import com.valritix.mbcphone.activities.CorpCardPetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.WebPageFragment;
import com.valritix.mbcphone.structures.CorpCard;

import app.screens.BaseFragment;
import app.banking.AccountRegistry;
import app.banking.CardField;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.auth.listeners.MenuSection;
import app.ui.list.UiUtils;
import app.dialogs.DialogHelper;
import content.MultiListener;
import callbacks.ActionsCallback;

public final class CardActionListener implements View.OnClickListener, ActionsCallback {

    public final CorpCard card;
    public final BaseFragment activity;
    public final AccountRegistry presenter;

    public CardActionListener(BaseFragment activity, AccountRegistry presenter, CorpCard card) {
        this.activity = activity;
        this.presenter = presenter;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Only branches that set this intent reach startActivity below; the sensitive-data branch
        // leaves it null and continues through the request callbacks.
        Intent openFormIntent = null;
        int id = v.getId();
        BaseFragment activity = this.activity;
        String documentType = null;
        String serviceAction = null;
        if (id == ViewIds.action_item_info) {
            openFormIntent = new Intent(activity.getContext(), CorpCardFormActivity.class);
        } else if (id == ViewIds.action_item_operations) {
            openFormIntent = new Intent(activity.getContext(), ContainerActivity.class);
            openFormIntent.putExtra("TARGET_FRAGMENT", MenuSection.CORP_CARD_OPERATIONS);
        } else if (id == ViewIds.action_item_limits) {
            openFormIntent = new Intent(activity.getContext(), CorpCardLimitsFormActivity.class);
        } else if (id == ViewIds.action_item_using_abroad) {
            openFormIntent = new Intent(activity.getContext(), CorpCardPetitionFormActivity.class);
            documentType = "CorpCardAbroadOperReq";
        } else if (id == ViewIds.action_item_reissue) {
            openFormIntent = new Intent(activity.getContext(), CorpCardPetitionFormActivity.class);
            documentType = "CorpCardReissue";
            serviceAction = "RERELEASE";
        } else if (id == ViewIds.action_item_block_unblock) {
            // The view's tag carries the document type; "CorpCardBlock" gives BLOCKING, and any
            // other tag, null included, gives UNBLOCKING.
            documentType = (String) v.getTag();
            serviceAction =
                    "CorpCardBlock".equals(documentType) ? "BLOCKING" : "UNBLOCKING";
            openFormIntent = new Intent(activity.getContext(), CorpCardPetitionFormActivity.class);
        } else if (id == ViewIds.action_item_full_number || id == ViewIds.action_item_secret_code) {
            // One branch serves both items; the clicked id decides which CardField goes into the
            // request arguments.
            CardField type = v.getId() == ViewIds.action_item_full_number ? CardField.CARD_FULL_NUMBER : CardField.CVC2_CVV2_CODE;
            // The request takes the id from the card's "BankRecordID" string value, while the
            // forms below get card.bankRecordId.
            String cardId = card.getStringValue("BankRecordID");
            Bundle args = new Bundle(2);
            args.putString("CORP_CARD_ID", cardId);
            args.putSerializable("TYPE", type);
            String workerClass = UiUtils.appendTimestamp(
                    new StringBuilder("com.valritix.mbcphone.threads.worker.CardSensitiveDataLinkDataWorker."));
            // The fragment's root view is tagged with the worker name and, under
            // PresenterObjectTag, with this listener before the request starts.
            activity.getView().setTag(workerClass);
            activity.getView().setTag(ViewIds.PresenterObjectTag, this);
            String loadingText = Localization.getLocalizedString(activity.getContext(), StringIds.dataLoadingInProcess);
            // The loading dialog opened here is dismissed in both onRequestDone and
            // onRequestFailed.
            DialogHelper.showMessageDialog((AppCompatActivity) activity.getActivity(), loadingText, new MultiListener(23, this));
            MBSClient.instance.notificationController.requestData(this.activity, workerClass, presenter, 185, args);
        }
        // Every form gets the card id, and the other two extras are added only when the chosen
        // branch set them; the info form, for example, receives just CORP_CARD_ID.
        if (openFormIntent != null) {
            openFormIntent.putExtra("CORP_CARD_ID", card.bankRecordId);
            if (documentType != null) {
                openFormIntent.putExtra("DocumentType", documentType);
            }
            if (serviceAction != null) {
                openFormIntent.putExtra("CORP_CARD_SERVICE_ACTION", serviceAction);
            }
            activity.startActivity(openFormIntent);
        }
    }

    @Override
    public void onRequestDone(Bundle args, Object responseProperties) {
        DialogHelper.dismissMessageDialog((AppCompatActivity) activity.getActivity());
        // The response object must be a String; it becomes the link the web page dialog loads.
        String dataLinkHref = (String) responseProperties;
        Bundle args2 = new Bundle(3);
        args2.putString("DATA_LINK", dataLinkHref);
        args2.putString("WEB_PAGE_CLOSE_EVENT_MESSAGE_NAME", "close");
        args2.putString("WEB_PAGE_MIN_HEIGHT", "160px");
        AppCompatActivity activity = (AppCompatActivity) this.activity.getActivity();
        String fragmentTag = WebPageFragment.TAG;
        // Any dialog already registered under WebPageFragment.TAG is removed before the new
        // fragment is shown under that same tag.
        DialogHelper.removeDialog(activity, fragmentTag);
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args2);
        fragment.show(activity.getSupportFragmentManager(), fragmentTag);
    }

    @Override
    public void onRequestFailed(Bundle args, String message, String details) {
        // Only the message is shown in the tooltip; details are not used.
        DialogHelper.dismissMessageDialog((AppCompatActivity) activity.getActivity());
        DialogHelper.showTooltipWithExtras((AppCompatActivity) activity.getActivity(), message, null, null);
    }
}
