/*
 * Binds a list of account groups to card rows: each position holds a List of Account, and one card
 * shows that group's currency, summed balance and title. onAttachedToRecyclerView loads padding,
 * radius and tinted drawables once, and onBindViewHolder reads them, so attachment must come
 * first. A group of one account shows its name, count label and info icon tagged with its
 * recordId. A larger group gets a details row per account under the card, each tagged and wired to
 * the shared cardClickListener, plus the arrow icon and dividers.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.c3_2;
import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.bank.response.TaggedHolder;
import androidx.core.content.ContextCompat;
import app.dialogs.ThemeUtils;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.Localization;
import app.graphics.DrawableTint;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import com.valritix.mbcphone.structures.Account;

import java.util.List;
import java.util.regex.Pattern;

public final class AccountsAdapter extends RecyclerView.Adapter {
	public final TaggedHolder accountListener;
	public final c3_2 cardClickListener =
			new c3_2(1, this);
	/**
	 * Each element is a non-empty List of Account: bind reads element 0 without a size check, and
	 * getItemCount fails until this is assigned.
	 */
	public List accountGroups;
	public Drawable dividerDrawable;
	public Drawable arrowDrawable;
	public Drawable infoDrawable;
	/**
	 * Primary card text colour with its alpha scaled by 0.1, used on the divider and the currency
	 * badge background.
	 */
	public int tintColor;
	public int paddingPx;
	/**
	 * cardWidthPx and expanded are not assigned in this class; the item width and content width
	 * are derived from them at bind time.
	 */
	public int cardWidthPx;
	public final int listWidthPx;
	public boolean expanded;
	public float cardRadius;

	public AccountsAdapter(TaggedHolder accountManager, int width) {
		this.accountListener = accountManager;
		listWidthPx = width;
	}

	@Override
	public final int getItemCount() {
		return accountGroups.size();
	}

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {

		paddingPx = recyclerView.getResources().getDimensionPixelSize(DimenIds.medium_horizontal_padding);
		cardRadius = recyclerView.getResources().getDimension(DimenIds.card_radius);

		int primaryColor = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_accountCardPrimaryTextColor, ColorIds.account_card_primary_text_color);
		tintColor = ThemeUtils.scaleAlpha(0.1f, primaryColor);
		Context context = recyclerView.getContext();
		int dividerId = DrawableIds.divider;
		// The divider drawable must exist: it is mutated and tinted without a null check.
		DrawableTint.tint(dividerDrawable = ContextCompat.getDrawable(context, dividerId).mutate(), tintColor);
		Drawable drawable = ContextCompat.getDrawable(recyclerView.getContext(), DrawableIds.ic_arrow_down);
		arrowDrawable = drawable;
		// The arrow and info drawables may be null. They are tinted only when present. Each is
		// mutated first, or the cards' light tint reaches every ic_arrow_down and ic_info (the
		// deposit result's info button).
		if (drawable != null) {
			DrawableTint.tint(drawable.mutate(), primaryColor);
		}

		Drawable info = ContextCompat.getDrawable(recyclerView.getContext(), DrawableIds.ic_info);
		infoDrawable = info;
		if (info != null) {
			DrawableTint.tint(info.mutate(), primaryColor);
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		AccountCardHolder viewHolder = (AccountCardHolder) holder;
		// A recycled holder may carry either width, so the width is set again on every bind.
		viewHolder.itemView.getLayoutParams().width = expanded
				? cardWidthPx
				: listWidthPx;
		// Example: cardWidthPx 1000 and paddingPx 48 give a content width of 904, whichever item
		// width applies.
		viewHolder.contentContainer.getLayoutParams().width = cardWidthPx - paddingPx * 2;

		List accounts = (List) accountGroups.get(position);

		boolean singleAccount = accounts.size() == 1;
		Account firstAccount = (Account) accounts.get(0);

		String currencyCode = firstAccount.currency.isoCode;
		// The ISO code is replaced by its extraByNumeric entry when one exists, otherwise it is
		// shown as is.
		String displayCode = (String) CurrencyCodes.getInstance().extraByNumeric.get(currencyCode);
		if (displayCode != null) {
			currencyCode = displayCode;
		}

		double totalBalance = 0.0d;

		// Accounts in RUR always count; others count only when the user holds the currency
		// accounts right. Example: RUR 100 plus USD 50 without that right totals 100.
		for (Account account : (List<Account>) accounts) {
			if (!"RUR".equals(account.currency.isoCode) &&
					!TaggedHolder.getInstance().hasCurrencyAccountsRight(account)) {
				continue;
			}
			totalBalance += account.openingBalance;
		}

		TextView currencyView = viewHolder.currencyView;
		currencyView.setText(currencyCode);
		if (currencyView.getBackground() != null) {
			DrawableTint.tint(currencyView.getBackground(), tintColor);
		}

		Pattern pattern = AmountFormatter.pattern;
		TextView amountView = viewHolder.amountView;
		int textColor = amountView.getTextColors().getDefaultColor();
		// The card total is passed a scale of 0.64 and the details rows 1.0; both colour arguments
		// are the view's own default text colour.
		AmountFormatter.setBalanceAmount(amountView, totalBalance, null, null, textColor, textColor, 0.64f);

		TextView countView = viewHolder.cardCountView;
		LinearLayout container = viewHolder.detailsContainer;
		TextView titleView = viewHolder.titleView;

		if (singleAccount) {
			titleView.setText(AccountUtils.getAccountDisplayName(firstAccount));
			setBalanceText(countView, firstAccount);
			// The first child of detailsContainer is kept; rows added by an earlier group bind of
			// this recycled holder are removed.
			if (container.getChildCount() > 1) {
				container.removeViews(1, container.getChildCount() - 1);
			}
		} else {
			titleView.setText(Localization.getLocalizedString(titleView.getContext(), StringIds.balanceOnAllAccounts));

			int accountCount = accounts.size();
			g_2[] detailsHolders = new g_2[accountCount];
			// Fresh detail views are inflated on every bind, one per account, and are attached to
			// the container only after all of them are filled.
			for (int index = 0; index < accountCount; ++index) {
				View detailsItemView = LayoutInflater.from(container.getContext())
						.inflate(LayoutIds.account_card_details_item, container, false);
				detailsHolders[index] = new g_2(detailsItemView);
			}

			for (int accountIndex = 0; accountIndex < accounts.size(); ++accountIndex) {

				Account account = (Account) accounts.get(accountIndex);
				g_2 detailsViewHolder = detailsHolders[accountIndex];

				boolean restrictionsEnabled = TaggedHolder.getInstance()
						.hasRestrictionsRight(account);

				double balance = account.openingBalance;

				TextView nameView = (TextView) detailsViewHolder.c;
				String accountName = AccountUtils.getAccountDisplayName(account);
				nameView.setText(accountName);
				((View) detailsViewHolder.b).setTag(Integer.valueOf(account.recordId));

				// accountKind 5 rows show the localized reserved text and the waiting-status icon,
				// visible only with the restrictions right, and hide their count text.
				boolean isCreditList = account.accountKind == 5;

				if (!isCreditList) {

					ImageView restrictionIcon = (ImageView) detailsViewHolder.f;
					int restrictionVisibility = View.GONE;
					// The icon shows only when the account hasAmounts and the restrictions right
					// is granted; otherwise it is GONE.
					if (account.hasAmounts() && restrictionsEnabled) {
						restrictionVisibility = View.VISIBLE;
					}
					restrictionIcon.setVisibility(restrictionVisibility);

					TextView balanceView = (TextView) detailsViewHolder.d;
					String accountIsoCode = account.currency.isoCode;
					int balanceTextColor = balanceView.getTextColors().getDefaultColor();
					AmountFormatter.setBalanceAmount(balanceView, balance, null, accountIsoCode, balanceTextColor, balanceTextColor, 1.0f);

					setBalanceText((TextView) detailsViewHolder.e, account);

					int infoTag = account.recordId;
					ImageView infoView = (ImageView) detailsViewHolder.f;
					// Both the row and this icon carry the recordId as an Integer tag, and both
					// get the shared cardClickListener below.
					infoView.setTag(Integer.valueOf(infoTag));

				} else {

					TextView label = (TextView) detailsViewHolder.d;
					String localizedLabel = Localization.getLocalizedString(label.getContext(), StringIds.reserved);
					label.setText(localizedLabel);

					Context iconContext = ((TextView) detailsViewHolder.d).getContext();
					int iconResId = DrawableIds.ic_credit_waiting_status_icon;
					Drawable iconDrawable = ContextCompat.getDrawable(iconContext, iconResId);

					ImageView restrictionIcon = (ImageView) detailsViewHolder.f;
					restrictionIcon.setImageDrawable(iconDrawable);
					restrictionIcon.setVisibility(restrictionsEnabled ? View.VISIBLE : View.GONE);

					((TextView) detailsViewHolder.e).setVisibility(View.GONE);
				}

			}

			// Old rows are cleared only now, after the new views are ready, again keeping child 0.
			if (container.getChildCount() > 1) {
				container.removeViews(1, container.getChildCount() - 1);
			}

			for (int itemIndex = 0; itemIndex < accountCount; ++itemIndex) {

				g_2 detailsViewHolder = detailsHolders[itemIndex];
				((View) detailsViewHolder.b).setOnClickListener(cardClickListener);
				((ImageView) detailsViewHolder.f).setOnClickListener(cardClickListener);
				container.addView((View) detailsViewHolder.b);
			}

			countView.setVisibility(View.GONE);
		}

		ImageView infoView;
		Drawable drawable;

		if (!singleAccount) {
			drawable = arrowDrawable;
		} else {
			drawable = infoDrawable;
		}
		infoView = viewHolder.infoIcon;
		infoView.setImageDrawable(drawable);
		// A null tag on a group card clears a recordId left from an earlier single-account bind of
		// this holder.
		infoView.setTag(singleAccount ? Integer.valueOf(firstAccount.recordId) : null);

		if (!singleAccount) {
			// Only group cards set the divider; a recycled single-account card keeps whatever was
			// set before.
			container.setDividerDrawable(dividerDrawable);
		}
	}

	public static void setBalanceText(TextView textView, Account account) {

		// Example: a count of 0 hides the label, while 3 fills xMarkCountTemplate with 3 and shows
		// it; the text is set before the visibility either way.
		int count = AccountUtils.getAccountAmount(account);
		String formattedText = Localization.getLocalizedFormat(textView.getContext(), StringIds.xMarkCountTemplate, new Object[]{count});
		textView.setText(formattedText);
		textView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {

		// Inflated against the parent for its layout params but not attached; RecyclerView
		// attaches it.
		View itemView = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.account_card_item, recyclerView, false);
		return new AccountCardHolder(itemView, cardClickListener);
	}

}
