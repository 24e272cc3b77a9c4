/*
 * One RecyclerView adapter serves five kinds of list, chosen by the viewType passed at
 * construction: header account cards (0), banners (1), push message cards (2), bottom-menu toggles
 * (3) and, for any other value, a checkable list of DocumentFields. onCreateViewHolder,
 * onBindViewHolder, getItemCount and getItemViewType each switch on that same mode, so a new mode
 * needs a branch in all four. The caller fills items, and for mode 0 and the default mode also
 * sets listener; the other constructors set listener for modes 1 to 3. Only mode 4 starts with a
 * list; otherwise items is null until assigned.
 */
package app.ui.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.banking.DocumentFields;
import app.bank.response.TaggedHolder;
import app.bind.presenter.ListItemActionHandler;
import app.binding.MenuBinding;
import app.bottommenu.BottomMenuItem;
import app.bottommenu.MenuItemCheckListener;
import app.bottommenu.MenuItemHolder;
import app.bottommenu.MenuListener;
import app.dialogs.BottomMenu;
import app.dialogs.PushUtils;
import app.dialogs.ViewUtils;
import app.localization.ui.LanguageViewHolder;
import app.push.AuthCodeStep;
import app.push.PushField;
import app.push.PushStatus;
import app.push.PushType;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.screens2.CurrencyChipHolder;
import com.google.android.material.chip.ChipDrawable;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.PushActionClickListener;
import com.valritix.mbcphone.dialogs.PushListDialogFragment;
import com.valritix.mbcphone.dialogs.PushNotificationViewHolder;
import com.valritix.mbcphone.push.PushMessage;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Banner;
import com.valritix.mbcphone.view.styled.StyledAppCompatCheckedTextView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import androidx.core.content.ContextCompat;
import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class MultiTypeAdapter extends RecyclerView.Adapter {

    /**
     * The field is final, so an instance keeps one list kind for its whole life.
     */
    public final int viewType;
    /**
     * Raw list whose element type depends on viewType: Account, Banner, PushMessage,
     * BottomMenuItem or DocumentFields.
     */
    public List items;
    /**
     * Per-mode collaborator: a ListItemActionHandler in mode 0, CancelCallback in 1,
     * PushListDialogFragment in 2, a MenuItemCheckListener in 3, and the selected DocumentFields
     * in the default mode.
     */
    public Object listener;

    public MultiTypeAdapter(int viewType) {
        this.viewType = viewType;
        if (viewType == 4) {
            items = new ArrayList();
        }
    }

    public MultiTypeAdapter(CancelCallback listener) {
        this(1);
        this.listener = listener;
    }

    public MultiTypeAdapter(PushListDialogFragment listener) {
        this(2);
        this.listener = listener;
    }

    public MultiTypeAdapter(MenuListener callback) {
        this(3);
        // The callback is wrapped with this adapter in one checked-change listener, and every menu
        // row's switch is given that same object.
        this.listener = new MenuItemCheckListener(this, callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup2, int type) {
        final View itemView;
        // The type argument matters only in mode 0. The other modes have a single row layout, and
        // getItemViewType returns 0 for them.
        switch (viewType) {
            // счета в шапке главного экрана
            case 0:
                RecyclerView.ViewHolder holder;
                // Mode 0 has two layouts: a summary card, used for position 0 when there are at
                // least two accounts, and a plain card for each account.
                if (type == LayoutIds.main_appbar_master_account_item) {
                    itemView = LayoutInflater.from(viewGroup2.getContext()).inflate(LayoutIds.main_appbar_master_account_item, viewGroup2, false);
                    holder = new CardContentViewHolder(itemView, (ListItemActionHandler) listener);
                } else {
                    itemView = LayoutInflater.from(viewGroup2.getContext()).inflate(LayoutIds.main_appbar_account_item, viewGroup2, false);
                    holder = new AccountHolder(itemView);
                }
                return holder;

            case 1:
                itemView = LayoutInflater.from(viewGroup2.getContext()).inflate(LayoutIds.banner_list_item, viewGroup2, false);
                return new BannerHolder(itemView);

            case 2:
                itemView = LayoutInflater.from(viewGroup2.getContext()).inflate(LayoutIds.push_message_card, viewGroup2, false);
                return new PushNotificationViewHolder(itemView);

            case 3:
                itemView = LayoutInflater.from(viewGroup2.getContext()).inflate(LayoutIds.bottom_menu_available_list_item, viewGroup2, false);
                return new MenuItemHolder(itemView);

            // Any viewType other than 0 to 3 falls here, not just 4.
            default:
                itemView = LayoutInflater.from(viewGroup2.getContext()).inflate(LayoutIds.language_item, viewGroup2, false);
                return new LanguageViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            // счета в шапке главного экрана
            case 0:
                Account account;
                // Summary card: it builds one chip per currency with that currency's summed
                // balance.
                if (getItemViewType(position) == LayoutIds.main_appbar_master_account_item) {
                    CardContentViewHolder holder0 = (CardContentViewHolder) holder;
                    CurrencyChipHolder currencyChipHolder = holder0.contentView;
                    currencyChipHolder.selectedCurrency = AccountUtils.getMasterAccountIsoCode();

                    // суммы остатков по валютам
                    TreeMap totals = currencyChipHolder.amounts;
                    // Totals are rebuilt from scratch on every bind. amounts is a TreeMap, so
                    // chips come out sorted by currency code.
                    totals.clear();
                    for (Account item : (List<Account>) items) {
                        String currencyCode = item.currency.isoCode;
                        // RUB is folded into RUR so both codes add to one total; for example, RUB
                        // 100 and RUR 50 give a single RUR entry of 150.
                        if ("RUB".equals(currencyCode)) {
                            currencyCode = "RUR";
                        }
                        Double sum = (Double) totals.get(currencyCode);
                        if (sum == null) {
                            sum = 0.0;
                        }
                        // A null balance counts as zero, so the account still gets its currency
                        // chip.
                        double itemBalance = item.balance != null ? item.balance : 0.0;
                        totals.put(currencyCode, sum + itemBalance);
                    }

                    ChipGroup chipGroup = currencyChipHolder.chipGroup;
                    // Old chips are dropped first, so rebinding a recycled card never duplicates
                    // them.
                    chipGroup.removeAllViews();
                    int checkedId = 0;
                    for (String currency : (Set<String>) totals.keySet()) {
                        Context context = chipGroup.getContext();
                        // colors holds four colour resource ids: checked and unchecked background,
                        // then checked and unchecked stroke.
                        int[] colors = CurrencyChipHolder.chipColors;
                        Chip chip = new Chip(context, null);
                        chip.setText(currency);
                        chip.setTag(currency);
                        chip.setCheckable(true);
                        chip.setClickable(true);
                        chip.setCheckedIconVisible(false);
                        chip.setTextColor(ContextCompat.getColor(context, ColorIds.white));
                        // Styling applies only when the drawable is a ChipDrawable; otherwise the
                        // chip keeps its default look.
                        if (chip.getChipDrawable() instanceof ChipDrawable) {
                            ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
                            int[][] backgroundStates = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
                            int[] backgroundColors = new int[2];
                            backgroundColors[0] = ContextCompat.getColor(context, colors[0]);
                            backgroundColors[1] = ContextCompat.getColor(context, colors[1]);
                            chipDrawable.setChipBackgroundColor(new ColorStateList(backgroundStates, backgroundColors));
                            int[][] strokeStates = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
                            int[] strokeColors = new int[2];
                            strokeColors[0] = ContextCompat.getColor(context, colors[2]);
                            strokeColors[1] = ContextCompat.getColor(context, colors[3]);
                            chipDrawable.setChipStrokeColor(new ColorStateList(strokeStates, strokeColors));
                            chipDrawable.setChipStrokeWidth(2.0F);
                            chipDrawable.setChipCornerRadius(12.0F);
                        }
                        chipGroup.addView(chip);
                        // If the master account yields no ISO code, the first currency in sorted
                        // order is selected; for example, keys EUR, RUR, USD select EUR.
                        if (currencyChipHolder.selectedCurrency == null) {
                            currencyChipHolder.selectedCurrency = currency;
                        }
                        // The id is read only after addView, since ChipGroup gives id-less
                        // children an id when they are added.
                        if (currency.equals(currencyChipHolder.selectedCurrency)) {
                            checkedId = chip.getId();
                        }
                    }

                    // выделяем чип выбранной валюты
                    chipGroup.check(checkedId);
                    // Called last, once amounts and selectedCurrency are both filled in.
                    currencyChipHolder.updateAmount();
                } else {
                    // With a summary card at position 0, adapter positions run one ahead of items,
                    // so position 1 maps to items[0]. With a single account there is no summary
                    // card and no shift.
                    if (getItemCount() > 1) position--;
                    account = (Account) items.get(position);
                    final AccountHolder holder2 = (AccountHolder) holder;
                    holder2.accountView.setText(AccountUtils.shortenAccountNumber(account.accountNumber, false));

                    int amountTextColor = ContextCompat.getColor(holder2.accountView.getContext(), ColorIds.white);
                    int amountHintTextColor = ContextCompat.getColor(holder2.accountView.getContext(), ColorIds.lightGreyBlue);

                    double balance;
                    balance = account.balance != null ? account.balance : 0;

                    AmountFormatter.setAmountText(holder2.amountView, balance,
                            null, account.currency.isoCode, amountTextColor, amountHintTextColor);

                    int visibilityValue = View.GONE;

                    // The alert icon shows when either value is non-zero; for example,
                    // debitTurnover 0 and operationCount 3 shows it.
                    if ((account.debitTurnover != 0) || (account.operationCount != 0)) {
                        visibilityValue = View.VISIBLE;
                    }

                    holder2.alertIcon.setVisibility(visibilityValue);
                }
                break;

            case 1:
                BannerHolder bannerHolder = (BannerHolder) holder;
                Banner banner = (Banner) items.get(position);
                // The background stays white when bcg is empty or cannot be parsed.
                int color = Color.WHITE;
                String colorText = banner.bcg;
                if (!TextUtils.isEmpty(colorText)) {
                    // A missing leading # is added, so "FF0000" becomes "#FF0000" before parsing.
                    if (colorText.startsWith("#")) {
                        // ничего не делаем
                    } else {
                        colorText = "#" + colorText;
                    }
                    // Color.parseColor throws IllegalArgumentException on a malformed string; that
                    // falls back to white.
                    try {
                        color = Color.parseColor(colorText);
                    }
                    catch(Exception e) {
                        color = Color.WHITE;
                    }
                }
                g_2 binding = bannerHolder.bannerBinding;
                ((ImageView)binding.e).setBackgroundColor(color);
                ImageView imageView = (ImageView)binding.e;
                BitmapDrawable drawable = null;
                // Any failure while fetching the bytes leaves the view without an image. A decode
                // failure still wraps a null bitmap in a BitmapDrawable.
                try {
                    String imageUrl = banner.imageBase64;
                    byte[] array = ViewUtils.getImageBytes(imageUrl);
                    if (array != null) {
                        int bytes = array.length;
                        Bitmap imageBitmap = null;
                        try {
                            imageBitmap = BitmapFactory.decodeByteArray(array, 0, bytes, null);
                        }
                        catch(Exception e) {
                            imageBitmap = null;
                        }
                        drawable = new BitmapDrawable(MBSClient.instance.getResources(), imageBitmap);
                    }
                }
                catch(Exception e) {
                    drawable = null;
                }
                imageView.setImageDrawable(drawable);
                // Two listeners share the holder, each with its own int code: 0 for the whole row
                // and 1 for binding.d.
                BannerClickListener clickListener = new BannerClickListener(this, bannerHolder, 0);
                bannerHolder.itemView.setOnClickListener(clickListener);
                clickListener = new BannerClickListener(this, bannerHolder, 1);
                ((ImageView)binding.d).setOnClickListener(clickListener);
                break;

            // карточки push-сообщений
            case 2:
                PushNotificationViewHolder pushNotificationViewHolder = (PushNotificationViewHolder)holder;
                PushMessage message = (PushMessage)items.get(position);
                final View itemView = pushNotificationViewHolder.itemView;
                // pushAction is null when the message offers no action, and that hides the main
                // button below.
                AuthCodeStep pushAction = PushUtils.resolvePushAction(itemView.getContext(), message);
                // A card shows its error state only for a non-INFO message that has an id, has
                // been read and carries no action payload.
                boolean isError = message.type != PushType.INFO && message.hasMessageId && message.read && !message.hasActionPayload();
                boolean hasAction = (pushAction != null);
                // Every message except an auth-code request gets the second button.
                boolean hasSecondButton = !PushUtils.isAuthCodeRequest(message);
                String text = null;
                MenuBinding binding2 = pushNotificationViewHolder.binding;
                TextView subjectView = (TextView)binding2.debugGroup;
                BaseBundle data = message.bundle;
                // The subject and the default body come from the bundle keys "subject" and "text".
                String s = data.getString("subject");
                subjectView.setText(s);
                PushType pt = message.type;
                // Body by type. INFO shows the bundle text. CODE and FRAUD switch to the payload's
                // TEXT field once the message is read and has a payload. PC appends a localized
                // confirmation line. Any other type leaves the body null.
                switch (pt) {
                    case CODE:
                        text = data.getString("text");
                        if (message.read && message.hasActionPayload()) {
                            text = message.data.getString(PushField.TEXT.name());
                        }
                        break;
                    case INFO:
                        s = data.getString("text");
                        text = s;
                        break;
                    case PC:
                        s = data.getString("text");
                        text = s;
                        if (message.read && message.hasActionPayload()) {
                            text = text.concat("\n").concat(Localization.getLocalizedString(MBSClient.instance, StringIds.pcPushStartConfirmation));
                        }
                        break;
                    case FRAUD:
                        // AUTH_REQUIRED takes precedence over the read state, so it always shows
                        // the localized auth prompt.
                        if (message.source == PushStatus.AUTH_REQUIRED) {
                            text = Localization.getLocalizedString(MBSClient.instance, StringIds.fraudPushAuthRequired);
                        }
                        else if (message.read && message.hasActionPayload()) {
                            text = message.data.getString(PushField.TEXT.name());
                        }
                        else {
                            text = data.getString("text");
                        }
                        break;
                }

                TextView v = binding2.scanPcLabel;
                v.setText(text);
                v = (TextView)binding2.debugDivider;
                // timestamp is treated as epoch milliseconds, as Date requires, and formatted with
                // PushUtils.timeFormat.
                Date date = new Date(message.timestamp);
                v.setText(PushUtils.timeFormat.format(date));

                v = (TextView)binding2.changeServerLabel;
                // Error text is a type-specific localized line, then message.text on its own line
                // when present; for example, CODE with text "timeout" gives the auth-code error
                // line, a newline, then "timeout". INFO contributes only message.text.
                StringBuilder sb = new StringBuilder();
                switch (pt) {
                    case CODE:
                        sb.append(Localization.getLocalizedString(MBSClient.instance, StringIds.getPushAuthCodeError));
                        break;
                    case PC:
                        sb.append(Localization.getLocalizedString(MBSClient.instance, StringIds.getPushFenbeRenDataError));
                        break;
                    case FRAUD:
                        sb.append(Localization.getLocalizedString(MBSClient.instance, StringIds.getPushFraudDataError));
                        break;
                }

                if (!TextUtils.isEmpty(message.text)) {
                    // The newline goes only between two parts, so text alone has no leading blank
                    // line.
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(message.text);
                }
                v.setText(sb.toString());

                v = binding2.scanPcLabel;
                // The body and error views are mutually exclusive: exactly one of them is visible.
                int n = isError ? View.GONE : View.VISIBLE;
                v.setVisibility(n);
                v = (TextView)binding2.changeServerLabel;
                n = isError ? View.VISIBLE : View.GONE;
                v.setVisibility(n);

                int v2;
                StyledMaterialButton b = (StyledMaterialButton)binding2.newsButton;
                String s2 = null;
                // Main button label per action step; a step not listed here leaves the label null.
                if (pushAction != null) {
                    switch (pushAction) {
                        case RECEIVE_AUTH_CODE:
                            s2 = Localization.getLocalizedString(MBSClient.instance, StringIds.pushActionRequestCode);
                            break;
                        case ENTER_AUTH_CODE:
                            s2 = Localization.getLocalizedString(MBSClient.instance, StringIds.pushActionEnterCode);
                            break;
                        case CONFIRM_PC_TRANSACTION:
                            s2 = Localization.getLocalizedString(MBSClient.instance, StringIds.yes);
                            break;
                        case CONFIRM_FRAUD_DOC:
                            s2 = Localization.getLocalizedString(MBSClient.instance, StringIds.pushActionFraudDocConfirm);
                            break;
                    }
                }
                b.setText(s2);
                // Code 0 marks the main button and 1 the second. Both get a fresh listener on each
                // bind, so a recycled card acts on its current message.
                PushActionClickListener l = new PushActionClickListener(this, message, 0);
                b.setOnClickListener(l);
                // Re-enabled on every bind, so a recycled card does not carry over an earlier
                // enabled state.
                b.setEnabled(true);
                v2 = hasAction ? View.VISIBLE : View.GONE;
                b.setVisibility(v2);
                float f;
                // When both buttons show, their weights split the row: 0.6 and 0.4 for fraud
                // confirmation, otherwise 0.5 each. A lone button takes weight 1.
                if (hasAction) {
                    f = pushAction == AuthCodeStep.CONFIRM_FRAUD_DOC ? 0.6f : 0.5f;
                } else {
                    f = 0.0f;
                }
                ViewGroup.LayoutParams lp = b.getLayoutParams();
                // The cast requires the button's parent to be a LinearLayout; any other parent
                // throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)lp;
                params.weight = hasSecondButton && hasAction ? f : 1.0f;

                b = (StyledMaterialButton)binding2.chatButton;
                boolean isPcAction;
                Context context = itemView.getContext();
                // An auth-code request gets no second label, and its button is hidden. An
                // actionable PC message shows No; the rest show Close.
                if (PushUtils.isAuthCodeRequest(message)) {
                    s2 = null;
                } else {
                    if (pt == PushType.PC && PushUtils.isActionable(message)) {
                        isPcAction = true;
                    } else {
                        isPcAction = false;
                    }
                    Object localization = Localization.getLocalizedString(context, isPcAction ? StringIds.no : StringIds.close);
                    s2 = (String)localization;
                }
                b.setText(s2);
                l = new PushActionClickListener(this, message, 1);
                b.setOnClickListener(l);
                b.setEnabled(true);
                n = hasSecondButton ? View.VISIBLE : View.GONE;
                b.setVisibility(n);
                ViewGroup.LayoutParams layoutParams2 = b.getLayoutParams();
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)layoutParams2;
                float f2;
                if (hasSecondButton && hasAction) {
                    // Complements the main button's weight, so the two always sum to 1.
                    f2 = 1.0f - f;
                } else {
                    f2 = 1.0f;
                }
                params2.weight = f2;

                View v3 = binding2.thirdView;
                // thirdView is visible only when both buttons are.
                v2 = hasSecondButton && hasAction ? View.VISIBLE : View.GONE;
                v3.setVisibility(v2);
                FrameLayout fl = (FrameLayout)binding2.ratesButton;
                // ratesButton is hidden by default and shown only for unread messages with an id.
                // CODE also needs a NOTIFICATION_READ or USER_READ source, FRAUD needs a RECEIVED
                // source, and PC needs nothing more. INFO never shows it.
                int n2 = View.GONE;
                switch (pt) {
                    case CODE:
                        if (message.hasMessageId && !message.read) {
                            PushStatus pushStatus = message.source;
                            if (pushStatus == PushStatus.NOTIFICATION_READ || pushStatus == PushStatus.USER_READ) {
                                n2 = View.VISIBLE;
                            }
                        }
                        break;
                    case PC:
                        if (message.hasMessageId && !message.read) {
                            n2 = View.VISIBLE;
                        }
                        break;
                    case FRAUD:
                        if (message.hasMessageId && !message.read) {
                            if (message.source == PushStatus.RECEIVED) {
                                n2 = View.VISIBLE;
                            }
                        }
                        break;
                }
                fl.setVisibility(n2);
                break;

            case 3:
                MenuItemHolder menuItemHolder2 = (MenuItemHolder)holder;
                BottomMenuItem menuItem = (BottomMenuItem)items.get(position);
                final View holderItemView = menuItemHolder2.itemView;

                // Icon and title are looked up by the item's id, not stored on the item.
                Drawable icon = BottomMenu.getIcon(holderItemView.getContext(), menuItem.id, false);
                String title = BottomMenu.getTitle(holderItemView.getContext(), menuItem.id, TaggedHolder.getInstance());

                menuItemHolder2.icon.setImageDrawable(icon);
                menuItemHolder2.name.setText(title);

                // The description is shown only for disabled items.
                int descriptionVisibility = (menuItem.enabled) ? View.GONE : View.VISIBLE;
                menuItemHolder2.description.setVisibility(descriptionVisibility);

                SwitchCompat checkBox = menuItemHolder2.used;
                // The listener is detached before setChecked, so restoring a recycled row's state
                // fires no change event; it is reattached right after.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(menuItem.checked);
                checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)listener);
                // The row's adapter position is kept in the checkbox tag, because one listener
                // object serves every row.
                checkBox.setTag(holder.getAdapterPosition());
                // The switch is enabled by flagged, independently of enabled, which drives the
                // description.
                checkBox.setEnabled(menuItem.flagged);
                break;

            default:
                LanguageViewHolder languagesViewHolder = (LanguageViewHolder)holder;
                DocumentFields documentFields = (DocumentFields)items.get(position);
                // A row is checked when its name equals the name of the DocumentFields held in
                // listener, so listener must be set to one before binding.
                p_2 binding5 = languagesViewHolder.binding;
                ((StyledAppCompatCheckedTextView)binding5.d).setText(documentFields.account);
                ((StyledAppCompatTextView)binding5.c).setText(documentFields.comment);
                ((StyledAppCompatCheckedTextView)binding5.d).setChecked(documentFields.name.equals(((DocumentFields)listener).name));
                break;
        }
    }

    @Override
    public int getItemCount() {
        switch (viewType) {
            // счета в шапке главного экрана
            case 0:
                // Mode 0 adds one summary row when there are two or more accounts: 3 accounts give
                // 4 rows, 1 account gives 1 row, and null items give 0.
                int countAccount = 0;

                if (items != null) {
                    int n = items.size();
                    if (n > 1) {
                        countAccount = items.size() + 1;
                    } else {
                        countAccount = items.size();
                    }
                }

                return countAccount;

            case 1:
                return (items != null) ? items.size() : 0;

            case 2:
                return (items != null) ? items.size() : 0;

            case 3:
                // Modes 3 and default call size() directly, so items must be assigned before the
                // list lays out.
                return items.size();

            default:
                return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (viewType) {
            // счета в шапке главного экрана
            case 0:
                // Position 0 is the summary card only when the count exceeds 1; for example, 2
                // accounts give a count of 3, so position 0 is the summary and positions 1 and 2
                // are accounts.
                int itemViewType = (getItemCount() > 1 && position == 0) ? LayoutIds.main_appbar_master_account_item : LayoutIds.main_appbar_account_item;

                return itemViewType;

            // Every other mode has one layout, so a constant type 0 is enough.
            default:
                return 0;
        }
    }
}
