/*
 * Shows investment deals as cards in a RecyclerView, with an optional "archive" header row placed
 * before the first deal whose InArchive id is 1. addItems appends deals, finds the header position
 * once and drops cached backgrounds. getItemCount, getItemViewType and getItem then shift
 * positions around that header. onCreateViewHolder records the parent's width on its first call,
 * and onBindViewHolder uses that width to measure each card before decoding a background image at
 * the card's size. Binding also picks colors, the status icon, the status text, and which labels
 * are shown for each status code. Taps go to the listener through InvestmentDealClickListener:
 * mode 0 for the menu button and mode 1 for the whole card.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.binding.DealItemViews;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.graphics.DrawableTint;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.structures.InvestmentDeal;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import app.dalrelix.Localization;
import util.ValueParser;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InvestmentDealAdapter extends BaseListAdapter {
    /**
     * Adapter position of the archive header, or null when no loaded deal is archived or after
     * clear; addItems sets it and clear resets it.
     */
    public Integer archiveIndex;
    /**
     * Stays -1 until onCreateViewHolder reads the parent's measured width; binding subtracts the
     * card margins from it to measure the card.
     */
    public int listWidth = -1;
    public final ListItemMarker listener;
    /**
     * Maps "width_height_imageHash" keys to decoded backgrounds, including null results; emptied
     * by addItems and clear so sizes and images never go stale.
     */
    public final HashMap drawableCache;

    public InvestmentDealAdapter(ListItemMarker listener) {
        super(1);
        this.listener = listener;
        this.drawableCache = new HashMap();
    }

    @Override
    public final int getItemCount() {
        int itemCount = super.getItemCount();
        // The header takes one extra row: for example, 5 deals with an archive header give 6 rows.
        return this.archiveIndex != null ? itemCount + 1 : itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        Integer num = this.archiveIndex;
        // Only the header position gets view type 3, which onCreateViewHolder and onBindViewHolder
        // treat as the group header.
        return (num == null || position != num.intValue()) ? super.getItemViewType(position) : 3;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Only deal cards (type 0) and the header (type 3) are bound here; any other type, such as
        // load-more, keeps its inflated content.
        if (itemViewType != 0) {
            if (itemViewType != 3) {
                return;
            }
            ((HeaderViewHolder) holder).binding.title.setText(Localization.getLocalizedString(holder.itemView.getContext(), StringIds.archive));
            return;
        }
        DocumentCardHolder documentCardHolder = (DocumentCardHolder) holder;
        // Items after the archive header are shifted by one position
        if (this.archiveIndex != null && position >= this.archiveIndex.intValue()) {
            // For example, with the header at 2, adapter position 3 reads item 2.
            position--;
        }
        // Calls super.getItem directly because this class's getItem would apply the header shift a
        // second time.
        InvestmentDeal investmentDeal = (InvestmentDeal) super.getItem(position);
        int i = this.listWidth;
        HashMap hashMap = this.drawableCache;
        View view = holder.itemView;
        Context context = view.getContext();
        String stringValue = investmentDeal.getStringValue("BgImage");
        DealItemViews dealItemViews = documentCardHolder.cardBinding;
        Drawable background;
        if (!TextUtils.isEmpty(stringValue)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dealItemViews.cardView.getLayoutParams();
            // An exact width (the list width minus the card's left and right margins) and an
            // unspecified height let the card take its natural height, so the background view has
            // a real size before layout has run.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(i - layoutParams.leftMargin - layoutParams.rightMargin, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            dealItemViews.cardView.measure(widthSpec, heightSpec);
            View backgroundView = dealItemViews.backgroundView;
            int measuredWidth = backgroundView.getMeasuredWidth();
            int measuredHeight = backgroundView.getMeasuredHeight();
            // Cached per background size and image
            String cacheKey = String.format(NumberFormatter.ROOT_LOCALE, "%d_%d_%d", measuredWidth, measuredHeight, stringValue.hashCode());
            // containsKey is also true for a stored null from a failed decode, so that failure is
            // reused and the gradient below is drawn instead.
            if (hashMap.containsKey(cacheKey)) {
                background = (Drawable) hashMap.get(cacheKey);
            } else {
                background = ViewUtils.decodeDrawable(stringValue, measuredWidth, measuredHeight, true);
            }
            hashMap.put(cacheKey, background);
        } else {
            background = null;
        }
        // Used when there is no BgImage or decoding gave null: a two-color gradient from
        // bottom-left to top-right built from BgFirstColor and BgSecondColor, each resolved with
        // its own default color id.
        if (background == null) {
            String stringValue2 = investmentDeal.getStringValue("BgFirstColor");
            int resolveColor = documentCardHolder.resolveColor(ColorIds.deposit_bg_first_color, context, stringValue2);
            String stringValue3 = investmentDeal.getStringValue("BgSecondColor");
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BL_TR;
            GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{resolveColor, documentCardHolder.resolveColor(ColorIds.deposit_bg_second_color, context, stringValue3)});
            float radius = dealItemViews.cardView.getRadius();
            // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top corners follow the card radius.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
            background = gradientDrawable;
        }
        String stringValue4 = investmentDeal.getStringValue("TextColor");
        int resolveColor2 = documentCardHolder.resolveColor(ColorIds.deposit_text_color, context, stringValue4);
        // The menu button's background is tinted with the text color at 0.2 alpha, so it matches
        // the card's text color.
        int scaleAlpha = ThemeUtils.scaleAlpha(0.2f, resolveColor2);
        String stringValue5 = investmentDeal.getStringValue("ProductType");
        int dealStatus = investmentDeal.status;
        // Only ProductType "NewDepositPetition" is labelled as a deposit; any other value,
        // including null, gets the nso label.
        String localizedString = Localization.getLocalizedString(context, "NewDepositPetition".equals(stringValue5) ? StringIds.deposit : StringIds.nso);
        String stringValue6 = investmentDeal.getStringValue("ProductName");
        String localizedFormat;
        boolean openOnClick;
        // Statuses 52, 53 and 54 show the account and make the card body not clickable. Every
        // other status shows the petition number and date and opens on a tap.
        switch (dealStatus) {
            case 52:
            case 53:
            case 54:
                localizedFormat = Localization.getLocalizedFormat(context, StringIds.accountTmpl, new Object[]{investmentDeal.getStringValue("Account")});
                openOnClick = false;
                break;
            default:
                localizedFormat = Localization.getLocalizedFormat(context, StringIds.petitionNumberFromTmpl, investmentDeal.getStringValue("PetitionNumber"), DateUtils.formatDate(investmentDeal.getLongValue("PetitionDate")));
                openOnClick = true;
                break;
        }
        Integer[] statusCodes = ConversionStyles.STATUS_CODES;
        int iconKey;
        int iconRes;
        // Status codes not listed here get no icon: iconRes stays 0 and the icon view is cleared.
        switch (dealStatus) {
            case 1:
            case 3:
            case 7:
            case 42:
            case 51:
                iconKey = StringIds.key_investmentInProcessIcon;
                iconRes = DrawableIds.ic_investment_in_process;
                break;
            case 9:
            case 11:
            case 12:
            case 15:
                iconKey = StringIds.key_investmentCanceledIcon;
                iconRes = DrawableIds.ic_investment_canceled;
                break;
            case 6:
            case 53:
                iconKey = StringIds.key_investmentActiveIcon;
                iconRes = DrawableIds.ic_investment_active;
                break;
            case 52:
                iconKey = StringIds.key_investmentWaitingAmountIcon;
                iconRes = DrawableIds.ic_investment_waiting_amount;
                break;
            case 54:
                iconKey = StringIds.key_investmentInactiveIcon;
                iconRes = DrawableIds.ic_investment_inactive;
                break;
            default:
                iconKey = 0;
                iconRes = 0;
                break;
        }
        Drawable statusIcon;
        if (iconRes == 0) {
            statusIcon = null;
        } else {
            statusIcon = ThemeUtils.getDrawable(context, iconKey, false, iconRes);
        }
        // Only status 54 with product type MinBalance uses its own status text group,
        // "InvestmentDeal_MinBalance".
        String statusText = ConversionStyles.getStatusText(54 == dealStatus && "MinBalance".equals(stringValue5) ? String.format("%s_%s", "InvestmentDeal", stringValue5) : "InvestmentDeal", dealStatus);
        dealItemViews.backgroundView.setBackground(background);
        TextView textView = dealItemViews.statusText;
        textView.setTextColor(resolveColor2);
        // mutate() gives this drawable its own state, so tinting it does not recolor other users
        // of the same resource.
        Drawable b2 = ContextCompat.getDrawable(context, DrawableIds.ic_three_dots);
        ImageView imageView = dealItemViews.menuButton;
        if (b2 != null) {
            DrawableTint.setTint(b2.mutate(), resolveColor2);
            imageView.setImageDrawable(b2);
        }
        DrawableTint.setTint(imageView.getBackground(), scaleAlpha);
        TextView textView2 = dealItemViews.productNameText;
        textView2.setTextColor(resolveColor2);
        TextView textView3 = dealItemViews.productTypeText;
        textView3.setTextColor(resolveColor2);
        TextView textView4 = dealItemViews.numberText;
        textView4.setTextColor(resolveColor2);
        textView.setTextColor(resolveColor2);
        textView3.setText(localizedString);
        textView2.setText(stringValue6);
        textView4.setText(localizedFormat);
        dealItemViews.statusIcon.setImageDrawable(statusIcon);
        textView.setText(statusText);
        ListItemMarker listItemMarker = this.listener;
        if (listItemMarker != null) {
            // Mode 0 is the menu button action; the card body uses mode 1 below.
            imageView.setOnClickListener(new InvestmentDealClickListener(documentCardHolder, listItemMarker, investmentDeal, 0));
            if (openOnClick) {
                view.setOnClickListener(new InvestmentDealClickListener(documentCardHolder, listItemMarker, investmentDeal, 1));
            } else {
                // The listener is cleared because recycled views may still hold one bound for a
                // deal with a clickable status.
                view.setOnClickListener(null);
            }
        }
        Context viewContext = view.getContext();
        boolean equals = "NewDepositPetition".equals(investmentDeal.getStringValue("ProductType"));
        // The body below branches on the "Status" id field rather than the status field used for
        // the icon and header text.
        int intValue3 = investmentDeal.getIdValue("Status");
        String stringValue7 = investmentDeal.getStringValue("CurrCodeISO");
        BaseMetaField metaField = investmentDeal.getMetaField("Amount");
        // A missing Amount field shows as 0.
        double fieldValue = metaField != null ? UiUtils.fieldValue(0.0d, metaField) : 0.0d;
        InvestmentDeal investmentDeal2 = investmentDeal;
        BaseAbstractField metaField2 = investmentDeal2.getMetaField("InterestRate");
        // A missing or unparseable rate becomes 0; for example, the value "7.5" is parsed to 7.5
        // and passed to valuePercentTmpl.
        float w = (metaField2 == null || metaField2.value == null) ? 0.0f : ValueParser.parseFloat(metaField2.value.toString(), 0.0f);
        String string = viewContext.getString(StringIds.valuePercentTmpl, Double.valueOf((double) w));
        Long longValue = investmentDeal2.getLongValue("PlacementPeriodStartDate");
        Long longValue2 = investmentDeal2.getLongValue("PlacementPeriodEndDate");
        int intValue4 = investmentDeal2.getIdValue("PlacementPeriod");
        // The day count comes from the dates only when PlacementPeriod is not positive; for
        // example, start and end dates 30 days apart give 30.
        if (longValue != null && longValue2 != null && intValue4 <= 0) {
            intValue4 = (int) DateUtils.daysBetween(longValue, longValue2);
        }
        // A positive day count uses the short days template; otherwise the posteRestante text is
        // shown as the term.
        String localizedFormat2 = intValue4 > 0 ? Localization.getLocalizedFormat(viewContext, StringIds.shortDaysCountTmpl, intValue4) : Localization.getLocalizedString(viewContext, StringIds.posteRestante);
        // Both dates give a from–to range, only a start date gives "from" text, and no start date
        // gives null, which later hides the period row.
        String localizedFormat3 = (longValue == null || longValue2 == null) ? longValue != null ? Localization.getLocalizedFormat(viewContext, StringIds.fromDateTmpl, DateUtils.formatDate(longValue)) : null : Localization.getLocalizedFormat(viewContext, StringIds.fromDateToDateTmpl, DateUtils.formatDate(longValue), DateUtils.formatDate(longValue2));
        AccountUtils.shortenAccountNumber(investmentDeal2.getStringValue("Account"), false);
        TextView textView5 = dealItemViews.amountValue;
        // Cleared first so a recycled card does not keep the previous deal's amount when the
        // status branch below sets none.
        textView5.setText((CharSequence) null);
        StyledAppCompatTextView styledAppCompatTextView = dealItemViews.refillDateValue;
        StyledAppCompatTextView styledAppCompatTextView2 = dealItemViews.refillDateLabel;
        StyledAppCompatTextView styledAppCompatTextView3 = dealItemViews.periodValue;
        StyledAppCompatTextView styledAppCompatTextView4 = dealItemViews.periodLabel;
        TextView textView6 = dealItemViews.amountLabel;
        StyledAppCompatTextView styledAppCompatTextView5 = dealItemViews.termValue;
        StyledAppCompatTextView styledAppCompatTextView6 = dealItemViews.rateValue;
        StyledAppCompatTextView styledAppCompatTextView7 = dealItemViews.termLabel;
        StyledAppCompatTextView styledAppCompatTextView8 = dealItemViews.rateLabel;
        int rateVisibility;
        int periodVisibility;
        int refillVisibility;
        // In-process, canceled and status 6 deals show amount, rate and term, but no period or
        // refill date; the amount label depends on deposit versus nso.
        if (intValue3 == 1 || intValue3 == 3 || intValue3 == 9 || intValue3 == 15 || intValue3 == 42 || intValue3 == 6 || intValue3 == 7 || intValue3 == 11 || intValue3 == 12 || intValue3 == 51) {
            textView6.setText(Localization.getLocalizedString(viewContext, equals ? StringIds.placementAmount : StringIds.nsoAmount));
            styledAppCompatTextView8.setText(Localization.getLocalizedString(viewContext, StringIds.rate));
            styledAppCompatTextView7.setText(Localization.getLocalizedString(viewContext, StringIds.timeTerm));
            AmountFormatter.setAmount(textView5, fieldValue, null, stringValue7);
            styledAppCompatTextView6.setText(string);
            styledAppCompatTextView5.setText(localizedFormat2);
            rateVisibility = View.VISIBLE;
            periodVisibility = View.GONE;
            refillVisibility = View.GONE;
        } else if (intValue3 == 52) {
            textView6.setText(Localization.getLocalizedString(viewContext, StringIds.placementAmount));
            styledAppCompatTextView8.setText(Localization.getLocalizedString(viewContext, StringIds.rate));
            styledAppCompatTextView7.setText(Localization.getLocalizedString(viewContext, StringIds.timeTerm));
            styledAppCompatTextView4.setText(Localization.getLocalizedString(viewContext, StringIds.period));
            styledAppCompatTextView2.setText(Localization.getLocalizedString(viewContext, StringIds.refillDate));
            AmountFormatter.setAmount(textView5, fieldValue, null, stringValue7);
            styledAppCompatTextView6.setText(string);
            styledAppCompatTextView5.setText(localizedFormat2);
            styledAppCompatTextView3.setText(localizedFormat3);
            Long longValue3 = investmentDeal2.getLongValue("ReplenishmentTerm");
            if (longValue3 != null) {
                styledAppCompatTextView.setText(Localization.getLocalizedFormat(viewContext, StringIds.toDateTmpl, DateUtils.formatDate(longValue3)));
            }
            periodVisibility = localizedFormat3 != null ? View.VISIBLE : View.GONE;
            refillVisibility = longValue3 != null ? View.VISIBLE : View.GONE;
            rateVisibility = View.VISIBLE;
        } else if (intValue3 == 53 || intValue3 == 54) {
            int amountLabelId;
            // For deposits, status 53 shows CurrentBalance instead of Amount under the
            // current-balance label, and status 54 keeps the placement amount; nso deals always
            // use the nso label.
            if (equals) {
                if (53 == intValue3) {
                    amountLabelId = StringIds.currentBalance;
                    BaseMetaField metaField3 = investmentDeal2.getMetaField("CurrentBalance");
                    fieldValue = metaField3 != null ? UiUtils.fieldValue(0.0d, metaField3) : 0.0d;
                } else {
                    amountLabelId = StringIds.placementAmount;
                }
            } else {
                amountLabelId = StringIds.nsoAmount;
            }
            textView6.setText(Localization.getLocalizedString(viewContext, amountLabelId));
            styledAppCompatTextView8.setText(Localization.getLocalizedString(viewContext, StringIds.rate));
            styledAppCompatTextView7.setText(Localization.getLocalizedString(viewContext, StringIds.timeTerm));
            styledAppCompatTextView4.setText(Localization.getLocalizedString(viewContext, StringIds.period));
            AmountFormatter.setAmount(textView5, fieldValue, null, stringValue7);
            styledAppCompatTextView6.setText(string);
            styledAppCompatTextView5.setText(localizedFormat2);
            styledAppCompatTextView3.setText(localizedFormat3);
            periodVisibility = localizedFormat3 != null ? View.VISIBLE : View.GONE;
            refillVisibility = View.GONE;
            rateVisibility = View.VISIBLE;
        } else {
            // Statuses not listed above hide the rate, term, period and refill rows, leaving the
            // amount row with whatever text it already has.
            rateVisibility = View.GONE;
            periodVisibility = View.GONE;
            refillVisibility = View.GONE;
        }
        // Each label and its value share one visibility, so a label never shows without its value.
        styledAppCompatTextView8.setVisibility(rateVisibility);
        styledAppCompatTextView6.setVisibility(rateVisibility);
        styledAppCompatTextView7.setVisibility(rateVisibility);
        styledAppCompatTextView5.setVisibility(rateVisibility);
        styledAppCompatTextView4.setVisibility(periodVisibility);
        styledAppCompatTextView3.setVisibility(periodVisibility);
        styledAppCompatTextView2.setVisibility(refillVisibility);
        styledAppCompatTextView.setVisibility(refillVisibility);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        // Only the first creation records the width; later calls keep it even if the parent's size
        // changes.
        if (this.listWidth < 0) {
            this.listWidth = recyclerView.getMeasuredWidth();
        }
        // View type 1 is the load-more row and 3 is the archive header; every other type inflates
        // a deal card.
        if (i == 1) {
            View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_load_more, recyclerView, false);
            return new LoadMoreViewHolder(inflate);
        } else if (i != 3) {
            View inflate2 = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_investment_deal, recyclerView, false);
            return new DocumentCardHolder(inflate2);
        }
        View inflate3 = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_group_header, recyclerView, false);
        return new HeaderViewHolder(inflate3);
    }

    @Override
    public final void clear() {
        // Resetting the header index lets the next addItems search the new data again; clearing
        // the cache drops backgrounds decoded for the old deals.
        super.clear();
        this.archiveIndex = null;
        this.drawableCache.clear();
    }

    @Override
    public final Object getItem(int i) {
        Integer num = this.archiveIndex;
        // Adapter positions at or after the header map one index back; for example, with the
        // header at 2, position 4 returns item 3.
        if (num != null && i >= num.intValue()) {
            i--;
        }
        return (InvestmentDeal) super.getItem(i);
    }

    @Override
    public final void addItems(Object items) {
        // The cache is dropped on every append, even when items is null, so backgrounds are
        // decoded again at the next bind.
        this.drawableCache.clear();
        if (this.items == null) {
            // Creates the backing list on first use; a null argument adds nothing but still runs
            // the header search and the refresh.
            this.items = new ArrayList();
        }
        if (items != null) {
            this.items.addAll((List) items);
        }
        // The archive header goes before the first archived deal
        if (this.archiveIndex == null) {
            // Runs only while there is no header yet, so appending more pages keeps the first
            // position found. For example, InArchive values 0, 0, 1 set the header at adapter
            // position 2.
            for (int i = 0; i < this.items.size(); i++) {
                if (((InvestmentDeal) this.items.get(i)).getIdValue("InArchive") == 1) {
                    this.archiveIndex = Integer.valueOf(i);
                    break;
                }
            }
        }
        // Refreshes the whole list, because the header insertion can shift every later position.
        notifyDataSetChanged();
    }
}
