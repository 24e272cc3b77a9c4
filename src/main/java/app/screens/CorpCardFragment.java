/*
 * Shows one corporate card's detail screen: the card's status, masked number, embossed name,
 * expiry, type logo and digital category, plus a column of action items. onCreate looks the card
 * up by the id passed in the arguments and stores it in corpCard, and onCreateView then fills the
 * views through a FormBinding. One CardActionListener is the click handler for every action item
 * it keeps. Which items stay visible depends on the card's digital flag, whether its owner matches
 * one of the current customer's stored entries, and which actions ConversionStyles reports as
 * available.
 */
package app.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.auth.listeners.ThemedBaseActivity;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.banking.PaymentDetails;
import app.binding.FormBinding;
import app.dalrelix.CardActionListener;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.host.HostActivity;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.graphics.DrawableTint;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.ArrayList;
import java.util.List;

public class CorpCardFragment extends BaseFragment {

    /**
     * Set in onCreate and never null after it returns normally; onCreateView reads it without a
     * check.
     */
    public CorpCard corpCard;
    /**
     * Built in onCreateView from the required child views and read back when the views are filled.
     */
    public FormBinding binding;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nothing is set up while the host activity is restoring
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return;
        }

        // A missing argument bundle or a missing CORP_CARD_ID key fails fast with a
        // RuntimeException instead of producing a screen with no card.
        if (this.getArguments() == null || !this.getArguments().containsKey("CORP_CARD_ID")) {
            String message = String.format(
                    "Required argument %s not present",
                    "CORP_CARD_ID"
            );
            throw new RuntimeException(message);
        }
        final String corpCardId = this.getArguments().getString("CORP_CARD_ID");
        // The card comes from MBSClient's database manager, not from the arguments. An id with no
        // stored card throws below, so later code can dereference corpCard freely.
        corpCard = MBSClient.instance.databaseManager.findCorpCard(corpCardId);
        if (null == corpCard) {
            throw new RuntimeException("Required data for CORP_CARD_ID not found");
        }
    }

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same flag check as onCreate. When onCreate returned early, corpCard was never
        // loaded, and returning null here keeps the code below from reading it.
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        // attachToRoot is false, so the fragment machinery attaches the view itself. The layout
        // root must be a CoordinatorLayout, or the cast passed to FormBinding throws
        // ClassCastException.
        rootView = inflater.inflate(LayoutIds.fragment_corp_card, container, false);

        // Every lookup goes through requireChildView, so a layout missing any of these ids fails
        // here with the resource name instead of later with a bare NullPointerException.
        StyledAppCompatTextView actionItemBlockUnblock = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.action_item_block_unblock);
        StyledAppCompatTextView actionItemFullNumber = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.action_item_full_number);
        StyledAppCompatTextView actionItemInfo = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.action_item_info);
        StyledAppCompatTextView actionItemLimits = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.action_item_limits);
        StyledAppCompatTextView actionItemOperations = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.action_item_operations);
        StyledAppCompatTextView actionItemReissue = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.action_item_reissue);
        StyledAppCompatTextView actionItemSecretCode = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.action_item_secret_code);
        StyledAppCompatTextView actionItemUsingAbroad = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.action_item_using_abroad);
        LinearLayout actionsContainerView = (LinearLayout) requireChildView(rootView, ViewIds.actions_container);
        StyledAppCompatTextView cardCategory = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.card_category);
        StyledMaterialCardView cardDetailsContainer = (StyledMaterialCardView) requireChildView(rootView, ViewIds.card_details_container);
        StyledAppCompatTextView cardNumberMasked = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.card_number_masked);
        RelativeLayout content = (RelativeLayout) requireChildView(rootView, ViewIds.content);
        StyledView divider = (StyledView) requireChildView(rootView, ViewIds.divider);
        StyledAppCompatTextView expiryDate = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.expiry_date);
        Guideline guideline = (Guideline) requireChildView(rootView, ViewIds.guideline);
        ImageView iconCardType = (ImageView) requireChildView(rootView, ViewIds.icon_card_type);
        StyledAppCompatTextView ownerName = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.owner_name);
        StyledAppCompatTextView status = (StyledAppCompatTextView) requireChildView(rootView, ViewIds.status);
        LinearLayout statusContainer = (LinearLayout) requireChildView(rootView, ViewIds.status_container);

        // The order of the views passed must match FormBinding's constructor parameters, because
        // all of them are views and a swap would still compile.
        binding = new FormBinding((CoordinatorLayout) rootView,
                actionItemBlockUnblock, actionItemFullNumber, actionItemInfo, actionItemLimits, actionItemOperations,
                actionItemReissue, actionItemSecretCode, actionItemUsingAbroad, actionsContainerView, cardCategory,
                cardDetailsContainer, cardNumberMasked, content, divider, expiryDate,
                guideline, iconCardType, ownerName, status, statusContainer);
        // rootView is reassigned from the binding, so the rest of the method works on the
        // binding's root.
        rootView = (CoordinatorLayout) binding.rootView;

        setupToolbar();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Turns on the up arrow; applyDefaultNavigationIcon then supplies the themed icon for it.
        actionBar.setDisplayHomeAsUpEnabled(true);
        ThemeUtils.applyDefaultNavigationIcon((AppCompatActivity) getActivity());

        final String fragmentTitle = Localization.getLocalizedString(getActivity(), StringIds.corpCardTitle);
        // The toolbar title view is looked up directly in rootView, not through the binding or
        // requireChildView.
        TextView toolbarTitle = rootView.findViewById(ViewIds.title);
        toolbarTitle.setText(fragmentTitle);

        // The registry is handed only to the CardActionListener built below.
        AccountRegistry accountRegistry = (AccountRegistry) client.notificationController.accountRegistry;

        final String cardStatusName = corpCard.getStringValue("StatusName");
        final String cardStatus = corpCard.getStringValue("Status");
        final Context ctx = getContext();

        // Switching on a null String throws NullPointerException, so a null or empty status
        // becomes "" and falls to the default branch, which gives the others colors.
        final String statusKey = TextUtils.isEmpty(cardStatus) ? "" : cardStatus;

        final int cardStatusBackgroundColorKeyId;
        final int cardStatusBackgroundDefaultColorId;
        // Each branch picks a theme key and a fallback color resource for ThemeUtils.getColor. For
        // example, "STATE_REISSUING" takes the inactive pair, "STATE_IN_USE" the active pair, and
        // an unknown status the others pair.
        switch (statusKey) {
            case "STATE_CANCELLED":
            case "STATE_FORBIDDEN":
            case "STATE_EXPIRED":
            case "STATE_REISSUING":
            case "STATE_BLOCKED":
                cardStatusBackgroundColorKeyId = StringIds.key_cardTypeInactiveStatusBgColor;
                cardStatusBackgroundDefaultColorId = ColorIds.corp_card_status_inactive_bg_color;
                break;
            case "STATE_GOT_BY_CARDHOLDER":
            case "STATE_IN_USE":
                cardStatusBackgroundColorKeyId = StringIds.key_cardTypeActiveStatusBgColor;
                cardStatusBackgroundDefaultColorId = ColorIds.corp_card_status_active_bg_color;
                break;
            default:
                cardStatusBackgroundColorKeyId = StringIds.key_cardTypeDefaultStatusBgColor;
                cardStatusBackgroundDefaultColorId = ColorIds.corp_card_status_others_bg_color;
                break;
        }
        final int cardStatusBackgroundColor = ThemeUtils.getColor(ctx, cardStatusBackgroundColorKeyId, cardStatusBackgroundDefaultColorId);

        final int cardStatusTextColorKeyId;
        final int cardStatusTextDefaultColorId;
        // Groups the states exactly as the background switch does. A new state must be added to
        // both switches, or its text and background colors come from different groups.
        switch (statusKey) {
            case "STATE_CANCELLED":
            case "STATE_FORBIDDEN":
            case "STATE_EXPIRED":
            case "STATE_REISSUING":
            case "STATE_BLOCKED":
                cardStatusTextColorKeyId = StringIds.key_cardTypeInactiveStatusTextColor;
                cardStatusTextDefaultColorId = ColorIds.corp_card_status_inactive_text_color;
                break;
            case "STATE_GOT_BY_CARDHOLDER":
            case "STATE_IN_USE":
                cardStatusTextColorKeyId = StringIds.key_cardTypeActiveStatusTextColor;
                cardStatusTextDefaultColorId = ColorIds.corp_card_status_active_text_color;
                break;
            default:
                cardStatusTextColorKeyId = StringIds.key_cardTypeDefaultStatusTextColor;
                cardStatusTextDefaultColorId = ColorIds.corp_card_status_others_text_color;
                break;
        }
        final int cardStatusTextColor = ThemeUtils.getColor(ctx, cardStatusTextColorKeyId, cardStatusTextDefaultColorId);

        // The raw masked number is reformatted by DocumentUtils2 before display.
        final String maskedCardNumber = DocumentUtils2.formatCardNumber(corpCard.getStringValue("CardNumberMasked"));
        final String cardEmbossing = corpCard.getStringValue("OwnerNameEmbossed");
        final Long expiryMillis = corpCard.getLongValue("ExpiryDate");
        // A missing expiry shows the placeholder "--.----"; otherwise the millis are formatted
        // with pattern MM/yy, a two-digit month, a slash and a two-digit year.
        final String cardExpiryDate = expiryMillis == null ? "--.----" : DateUtils.formatMillis("MM/yy", expiryMillis.longValue());

        Drawable corpCardLogo = DocumentUtils2.getCardTypeIcon(getContext(), corpCard.getStringValue("TypeLogo"));

        final String actionText = DocumentUtils2.getDigitalCardCategory(corpCard);
        // The category text is shown only when IsDigital equals 1 and the text is not empty;
        // either condition alone hides it with GONE.
        final boolean actionTextVisibility = corpCard.getIdValue("IsDigital") == 1;

        ((StyledAppCompatTextView) binding.maskedFieldFive).setText(cardStatusName);
        ((StyledAppCompatTextView) binding.maskedFieldFive).setTextColor(cardStatusTextColor);
        // The status color is applied as a tint on the view's existing background drawable, not as
        // a new background.
        DrawableTint.setTint(((StyledAppCompatTextView) binding.maskedFieldFive).getBackground(), cardStatusBackgroundColor);

        ((StyledAppCompatTextView) binding.labelLayout).setText(maskedCardNumber);

        ((StyledAppCompatTextView) binding.maskedFieldFour).setText(cardEmbossing);
        ((StyledAppCompatTextView) binding.checkBox).setText(cardExpiryDate);

        ((ImageView) binding.maskedFieldThree).setImageDrawable(corpCardLogo);

        ((StyledAppCompatTextView) binding.actionText).setText(actionText);
        ((StyledAppCompatTextView) binding.actionText).setVisibility(actionTextVisibility && !TextUtils.isEmpty(actionText) ? View.VISIBLE : View.GONE);

        // The same listener instance is attached to every action item that stays clickable.
        CardActionListener cardActionListener = new CardActionListener(this, accountRegistry, corpCard);

        // The action items are looked up again inside the binding's container, not taken from the
        // locals found above.
        LinearLayout actionsContainer = (LinearLayout) binding.container;

        final View actionInfo = actionsContainer.findViewById(ViewIds.action_item_info);
        final View actionOperations = actionsContainer.findViewById(ViewIds.action_item_operations);
        final View actionLimits = actionsContainer.findViewById(ViewIds.action_item_limits);

        // Info, operations and limits always get the listener and are never hidden by this method.
        actionInfo.setOnClickListener(cardActionListener);
        actionOperations.setOnClickListener(cardActionListener);
        actionLimits.setOnClickListener(cardActionListener);

        final boolean isDigital = corpCard.getIdValue("IsDigital") == 1;
        final String cardOwnerId = corpCard.getStringValue("OwnerId");
        boolean isCorpCardValid = false;
        // Only a digital card with a non-empty owner id is checked; otherwise isCorpCardValid
        // stays false.
        if (isDigital && !TextUtils.isEmpty(cardOwnerId)) {
            final String currentCustomerId = AccountUtils.getCurrentCustomerId();
            // The list is stored under the current customer id in FormState.values and cast
            // unchecked. A null or empty list leaves the card invalid.
            final List<PaymentDetails> userCorpCards = (List<PaymentDetails>) ((FormState) MBSClient.instance.notificationController.formState).values.get(currentCustomerId);
            if (userCorpCards != null && !userCorpCards.isEmpty()) {
                for (PaymentDetails userCorpCard : userCorpCards) {
                    // The first entry whose code equals the card's owner id marks the card valid.
                    // For example, owner id "A7" with entries coded "B2" and "A7" matches on the
                    // second, and the loop stops there.
                    if (cardOwnerId.equals(userCorpCard.code)) {
                        isCorpCardValid = true;
                        break;
                    }
                }
            }
        }

        final int actionViewsVisibility = isCorpCardValid ? View.VISIBLE : View.GONE;

        final View actionFullNumber = actionsContainer.findViewById(ViewIds.action_item_full_number);
        final View actionSecretCode = actionsContainer.findViewById(ViewIds.action_item_secret_code);

        actionFullNumber.setOnClickListener(cardActionListener);
        actionSecretCode.setOnClickListener(cardActionListener);

        // Both items get the listener above regardless, but when the ownership check fails they
        // are GONE and so cannot be clicked.
        actionFullNumber.setVisibility(actionViewsVisibility);
        actionSecretCode.setVisibility(actionViewsVisibility);

        final View actionAbroad = actionsContainer.findViewById(ViewIds.action_item_using_abroad);
        final View actionReissue = actionsContainer.findViewById(ViewIds.action_item_reissue);
        final TextView actionBlockUnblock = actionsContainer.findViewById(ViewIds.action_item_block_unblock);

        // Only membership is used later, so the order of these checks does not matter.
        List<String> cardActions = new ArrayList<>();
        if (ConversionStyles.isActionAvailable(corpCard, "CorpCardBlock")) {
            cardActions.add("CorpCardBlock");
        }
        if (ConversionStyles.isActionAvailable(corpCard, "CorpCardUnblock")) {
            cardActions.add("CorpCardUnblock");
        }
        if (ConversionStyles.isActionAvailable(corpCard, "CorpCardReissue")) {
            cardActions.add("CorpCardReissue");
        }
        if (ConversionStyles.isActionAvailable(corpCard, "CorpCardAbroadOperReq")) {
            cardActions.add("CorpCardAbroadOperReq");
        }

        // An available action keeps the item's layout visibility and gets the listener; otherwise
        // the item is hidden.
        if (cardActions.contains("CorpCardAbroadOperReq")) {
            actionAbroad.setOnClickListener(cardActionListener);
        } else {
            actionAbroad.setVisibility(View.GONE);
        }

        if (cardActions.contains("CorpCardReissue")) {
            actionReissue.setOnClickListener(cardActionListener);
        } else {
            actionReissue.setVisibility(View.GONE);
        }

        // Block and unblock share one item. A blocked card offers unblocking only; for any other,
        // block wins if both are available.
        final boolean blocked = "STATE_BLOCKED".equals(statusKey);
        // Traced cases: a blocked card offering only block fails the test and the item is hidden.
        // A card that is not blocked and offers only unblock passes, with needToBlock false, so it
        // shows unblock. A blocked card offering both shows unblock.
        if (cardActions.contains("CorpCardUnblock") || !blocked && cardActions.contains("CorpCardBlock")) {
            final boolean needToBlock = !blocked && cardActions.contains("CorpCardBlock");

            final int textId = needToBlock ? StringIds.blockCard : StringIds.unblockCard;
            // The tag carries the chosen action name, either CorpCardBlock or CorpCardUnblock. It
            // is the only action item tagged in this method.
            final String actionValue = needToBlock ? "CorpCardBlock" : "CorpCardUnblock";
            final int iconKeyId = needToBlock ? StringIds.key_cardBlockIcon : StringIds.key_cardUnblockIcon;
            final int defaultDrawableResId = needToBlock ? DrawableIds.ic_lock : DrawableIds.ic_unlock;

            // The Context for the icon and the title comes from the listener's activity field, a
            // Fragment, not from ctx above.
            final Fragment listenerFragment = cardActionListener.activity;
            // The themed icon key is tried first, with the lock or unlock drawable as the fallback
            // resource.
            final Drawable icon = ThemeUtils.getDrawable(listenerFragment.getContext(), iconKeyId, false, defaultDrawableResId);

            final String title = Localization.getLocalizedString(listenerFragment.getContext(), textId);

            actionBlockUnblock.setText(title);
            actionBlockUnblock.setTag(actionValue);
            // The icon goes at the start of the text with its intrinsic bounds, spaced from the
            // text by the medium_vertical_padding dimension.
            actionBlockUnblock.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

            final Resources resources = actionsContainer.getResources();
            final int drawablePadding = resources.getDimensionPixelSize(DimenIds.medium_vertical_padding);
            actionBlockUnblock.setCompoundDrawablePadding(drawablePadding);
            actionBlockUnblock.setOnClickListener(cardActionListener);
        } else {
            // With no block or unblock action, the divider view is hidden together with the item.
            final View bottomActionsDescription = actionsContainer.findViewById(ViewIds.divider);
            bottomActionsDescription.setVisibility(View.GONE);

            actionBlockUnblock.setVisibility(View.GONE);
        }

        return rootView;
    }

    // Finds a required child view of the inflated layout or fails with its resource name
    private static View requireChildView(View rootView, int id) {
        // ViewUtils.findChildViewById is expected to return null, not throw, when the id is
        // absent; the null branch below turns that into a named failure.
        View child = ViewUtils.findChildViewById(rootView, id);
        if (child == null) {
            // getResourceName gives the full resource name of the id, so the message says which
            // layout view is missing. An id unknown to the resources would itself throw
            // Resources.NotFoundException here.
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }
}
