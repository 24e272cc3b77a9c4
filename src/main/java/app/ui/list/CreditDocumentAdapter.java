/*
 * Binds credit applications, credit contracts and credit terms to card rows of a RecyclerView,
 * with a separate load-more row for view type 1. Each card gets a background image loaded at the
 * card's measured size and kept in drawableCache, or a two-color gradient when no image is set or
 * loading yields nothing. Text colors, the status icon, the caption and the header fields are
 * bound the same way for every type. A switch on the document type then fills the type-specific
 * amount, rate, payment and period rows. setTopMargin keeps original margins so the first visible
 * row of a card can sit flush, and addItems empties the image cache whenever new data arrives.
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.structures.CreditContract;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.google.android.material.card.MaterialCardView;

import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.ConfigKey;
import app.binding.CardFormBinding;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import util.ValueParser;

import java.util.HashMap;

// коллекция заявок, кредитных договоров и запрашиваемых документов
public final class CreditDocumentAdapter extends BaseListAdapter {
    /**
     * Receives the action-menu tap (action 0) and the whole-card tap (action 1); when it is null,
     * bind sets no click listeners at all.
     */
    public final DocumentActionListener clickListener;
    /**
     * Background drawables keyed by "width_height_urihash"; a null load result is stored too, so a
     * failed image is not requested again until addItems clears the map.
     */
    public final HashMap drawableCache;
    /**
     * List width taken from the parent on the first onCreateViewHolder, with -1 meaning not yet
     * known; it is set only once, so every card is measured against that first width.
     */
    public int itemWidth;
    /**
     * Original top margin of each view passed to setTopMargin, recorded the first time that view
     * is seen so it can be restored after being zeroed for an earlier document.
     */
    private final HashMap<View, Integer> topMargins = new HashMap<>();

    public CreditDocumentAdapter(DocumentActionListener clickListener) {
        super(1);
        this.itemWidth = -1;

        this.clickListener = clickListener;
        this.drawableCache = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // The parent is already measured when holders are created, so its width can size
        // background images before the card itself is laid out.
        if (this.itemWidth < 0)
            this.itemWidth = parent.getMeasuredWidth();
        // Type 1 is the load-more footer; every other type gets a credit document card.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_credit_document, parent, false);
            return new CreditOfferViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 0 rows hold a document; the load-more row needs no binding.
        if (getItemViewType(position) != 0)
            return;

        CreditOfferViewHolder viewHolder = (CreditOfferViewHolder)holder;

        BaseDocument document = (BaseDocument) getItem(position);

        final int width = this.itemWidth;
        final HashMap drawableCache = this.drawableCache;

        View itemView = viewHolder.itemView;
        Context context = itemView.getContext();

        CardFormBinding binding = viewHolder.binding;

        // результирующее изображение заднего фона
        Drawable background = null;

        // путь к изображению задника может отсутствовать
        String bgImageUri = document.getStringValue("BgImage");

        // если картинка не указана - используем градиент
        if (!TextUtils.isEmpty(bgImageUri)) {
            // Worked example: a 1080 px list and a card with 16 px side margins gives 1048 px; the
            // card is measured at exactly that width with unbounded height.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((MaterialCardView) binding.secondaryRoot).getLayoutParams();
            int effectiveWidth = width - layoutParams.leftMargin - layoutParams.rightMargin;
            int effectiveHeight;

            ((MaterialCardView) binding.secondaryRoot).measure(View.MeasureSpec.makeMeasureSpec(effectiveWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The container's measured size, not the card's, becomes the image size and part of
            // the cache key, so the image fits the view whose background it becomes; a cache hit
            // returns the stored drawable, otherwise ViewUtils loads it at that size.
            effectiveHeight = binding.container.getMeasuredHeight();
            effectiveWidth = binding.container.getMeasuredWidth();

            // уникальный ключ для кэша изображений
            String cacheKey = String.format(NumberFormatter.ROOT_LOCALE, "%d_%d_%d", effectiveWidth, effectiveHeight, bgImageUri.hashCode());

            // пробуем получить изображение из пула
            if (drawableCache.containsKey(cacheKey))
                background = (Drawable) drawableCache.get(cacheKey);
            // если изображения нет в кэше - запрашиваем его
            else
                background = ViewUtils.loadImageDrawable(bgImageUri, effectiveWidth, effectiveHeight, true);

            // помещаем его в кэш
            drawableCache.put(cacheKey, background);
        }

        // если не удалось получить или сформировать изображение - используем градиент
        if (null == background) {
            // первый цвет градиента
            String bgFirstColorName = document.getStringValue("BgFirstColor");
            // Each color comes from the document's color name, with the theme color id as the
            // fallback; the gradient runs from bottom-left to top-right.
            int firstColor = viewHolder.resolveAttrColor(ColorIds.deposit_bg_first_color, context, bgFirstColorName);
            // второй цвет градиента
            String bgSecondColorName = document.getStringValue("BgSecondColor");
            int secondColor = viewHolder.resolveAttrColor(ColorIds.deposit_bg_second_color, context, bgSecondColorName);
            // формируем градиент
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{firstColor, secondColor});
            float radius = ((MaterialCardView) binding.secondaryRoot).getRadius();
            // The radii array holds x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners take the card radius and the bottom stays
            // square.
            drawable.setCornerRadii(new float[] { radius, radius, radius, radius, 0f, 0f, 0f, 0f });

            background = drawable;
        }

        // One text color drives the caption, the menu icon, the title and the number text so they
        // stay readable on the chosen background.
        String textColorName = document.getStringValue("TextColor");
        int textColor = viewHolder.resolveAttrColor(ColorIds.deposit_text_color, context, textColorName);
        // Tint for the menu icon's backing shape: the text color passed through scaleAlpha with
        // factor 0.2.
        int tintColor = ThemeUtils.scaleAlpha(0.2f, textColor);
        String status = document.getDocumentType();
        // Contracts use the client's product name, the contract number template and no action
        // menu; the other types use ProductName and the petition template.
        boolean isContract = "CreditContract".equals(status);
        String title = document.getStringValue(isContract ? "ClientProductName" : "ProductName");
        boolean isTerms = "CreditTerms".equals(status);
        // Credit terms take number and date from the application fields; applications and
        // contracts use the document number and date.
        String description = document.getStringValue(isTerms ? "ApplicationNumber" : "DocumentNumber");
        String date = DateUtils.formatDate(document.getLongValue(isTerms ? "ApplicationDate" : "DocumentDate"));
        String detail = Localization.getLocalizedFormat(context, isContract ? StringIds.contractNumberFromTmpl : StringIds.petitionNumberFromTmpl, description, date);
        String caption = ConversionStyles.getStatusLabel(document.getDocumentType(), document.status);

        // контейнер элементов
        binding.container.setBackground(background);
        // текст статуса
        ((AppCompatTextView) binding.divider).setTextColor(textColor);

        // иконка действий
        Drawable menuIcon = ContextCompat.getDrawable(context, DrawableIds.ic_three_dots);
        // если найдена - красим и устанавливаем
        if (menuIcon != null) {
            // mutate gives this drawable its own state, so tinting it with one card's text color
            // does not recolor the same icon resource used elsewhere.
            DrawableCompat.setTint(menuIcon.mutate(), textColor);
            ((ImageView) binding.header).setImageDrawable(menuIcon);
        }
        // красим её подложку
        DrawableCompat.setTint(((ImageView) binding.header).getBackground(), tintColor);
        // прячем действия для договоров
        ((ImageView) binding.header).setVisibility(isContract ? View.GONE : View.VISIBLE);
        // заголовок документов
        ((AppCompatTextView) binding.headerHolder).setTextColor(textColor);
        // номер документа
        ((AppCompatTextView) binding.infoView).setTextColor(textColor);

        // индикатор статуса
        int documentStatus = document.status;
        int iconKey;
        int iconRes;
        // Maps the numeric status to one of five icons (waiting, error, success, inactive,
        // warning); any other status gets no icon.
        switch (documentStatus) {
            case 1:
            case 3:
            case 6:
            case 10:
            case 39:
            case 42:
            case 43:
            case 44:
            case 60:
            case 61:
            case 62:
            case 63:
            case 69:
                iconKey = StringIds.key_creditWaitingStatusIcon;
                iconRes = DrawableIds.ic_credit_waiting_status_icon;
                break;
            case 9:
            case 11:
            case 12:
            case 15:
            case 17:
            case 70:
                iconKey = StringIds.key_creditErrorStatusIcon;
                iconRes = DrawableIds.ic_credit_error_status_icon;
                break;
            case 56:
                iconKey = StringIds.key_creditSuccessStatusIcon;
                iconRes = DrawableIds.ic_credit_success_status_icon;
                break;
            case 58:
                iconKey = StringIds.key_creditInactiveStatusIcon;
                iconRes = DrawableIds.ic_credit_inactive_status_icon;
                break;
            case 57:
            case 59:
            case 68:
                iconKey = StringIds.key_creditWarningStatusIcon;
                iconRes = DrawableIds.ic_credit_warning_status_icon;
                break;
            default:
                iconKey = 0;
                iconRes = 0;
                break;
        }
        // для договора статус 6 отображается как успешный
        if (documentStatus == 6 && "CreditContract".equals(document.getDocumentType())) {
            // Status 6 also sits in the waiting group of the switch, so applications and terms
            // with status 6 keep the waiting icon.
            iconKey = StringIds.key_creditSuccessStatusIcon;
            iconRes = DrawableIds.ic_credit_success_status_icon;
        }
        // A zero resource means no icon; passing null still clears an icon left on a recycled row
        // by a previous document.
        Drawable statusIcon = (iconRes == 0) ? null : ThemeUtils.getDrawable(context, iconKey, false, iconRes);
        ((ImageView) binding.actionRow).setImageDrawable(statusIcon);
        // текст статуса
        ((AppCompatTextView) binding.divider).setText(caption);
        // наименование документа
        ((AppCompatTextView) binding.headerHolder).setText(title);
        // номер документа
        ((AppCompatTextView) binding.infoView).setText(detail);

        // слушатель нажатий
        if (clickListener != null) {
            // меню действий
            if (!isContract)
                ((ImageView) binding.header).setOnClickListener(new DocumentClickListener(viewHolder, clickListener, document, 0));

            // основной обработчик
            itemView.setOnClickListener(new DocumentClickListener(viewHolder, clickListener, document, 1));
        }

        // распределяем выравнивая дополнительных полей для разнотипных документов
        switch (document.getDocumentType()) {
            // Applications and terms call hideOptionalViews first; the contract case sets the
            // visibility of each row it uses itself. Any other document type gets only the shared
            // fields bound above.
            case "CreditApplication": {
                Context c = itemView.getContext();

                viewHolder.hideOptionalViews();

                // A Rate that parses is printed with two decimals inside fromAmountTmpl, e.g.
                // "12.5" becomes "12.50 %" before templating; a missing or unparseable Rate falls
                // back to the raw RateText.
                Float rate = ValueParser.parseFloat(((BaseDocument) document).getStringValue("Rate"), null);
                // если ставка указана в числовом формате - переформатируем её
                String rateText = (null != rate) ? Localization.getLocalizedFormat(c, StringIds.fromAmountTmpl, String.format(NumberFormatter.ROOT_LOCALE, "%.2f %%", rate)) : ((BaseDocument) document).getStringValue("RateText");
                // ставка
                binding.label.setText(Localization.getLocalizedString(c, StringIds.rate));
                binding.extraText.setText(rateText);
                // The rate is the first optional row of an application card, so its top margin is
                // always removed.
                setTopMargin(binding.label, true);
                // сумма кредитования
                AmountFormatter.setAmount(binding.titleText, ((IssueCreditPetition) document).getAmount("Amount"), null, ((BaseDocument) document).getStringValue("CurrencyIsoCode"));
                // период кредитования
                viewHolder.bindPeriod(c, (BaseDocument) document);
                break;
            }
            case "CreditContract": {
                Context c = itemView.getContext();

                CreditContract creditContract = (CreditContract) document;

                String currencyIsoCode = document.getStringValue("CurrencyIsoCode");
                String currencySymbol = AmountFormatter.getCurrencySymbol(currencyIsoCode);
                // Without a known symbol the ISO code itself follows the payment and shortfall
                // amounts.
                currencySymbol = (currencySymbol != null) ? currencySymbol : currencyIsoCode;
                Double arrears = ValueParser.parseDouble(document.getStringValue("Arrears"), null);
                // Arrears count only when they parse and exceed zero; zero, negative, empty or
                // unparseable values hide the overdue rows.
                boolean hasArrears = (arrears != null) && (arrears > 0);

                if (hasArrears) {
                    AmountFormatter.setAmount(binding.subtitleText, arrears, null, currencyIsoCode);

                    binding.subtitleText.setTextColor(ThemeUtils.getColor(c, StringIds.key_negativeSumColor, ColorIds.negative_number_color));
                }
                // просроченная сумма
                binding.hint.setText(Localization.getLocalizedString(c, StringIds.overdueDebt));
                binding.hint.setVisibility(hasArrears ? View.VISIBLE : View.GONE);
                binding.subtitleText.setVisibility(hasArrears ? View.VISIBLE : View.GONE);
                // неустойка
                Double fine = ValueParser.parseDouble(document.getStringValue("Fine"), null);
                boolean hasFine = (fine != null) && (fine > 0);
                if (hasFine) {
                    AmountFormatter.setAmount((StyledAppCompatTextView) binding.separator, fine, null, currencyIsoCode);
                    ((StyledAppCompatTextView) binding.separator).setTextColor(ThemeUtils.getColor(c, StringIds.key_negativeSumColor, ColorIds.negative_number_color));
                }
                binding.buttonHint.setText(Localization.getLocalizedString(c, StringIds.finesAndPenalties));
                binding.buttonHint.setVisibility(hasFine ? View.VISIBLE : View.GONE);
                ((StyledAppCompatTextView) binding.separator).setVisibility(hasFine ? View.VISIBLE : View.GONE);

                // The fines row keeps its original top margin only when the arrears row is shown
                // above it.
                setTopMargin(binding.buttonHint, !hasArrears);

                // ближайший платеж
                Double payment = ValueParser.parseDouble(document.getStringValue("NextPaymentAmount"), null);
                boolean hasPayment = (payment != null) && (payment > 0);
                Long paymentDate = creditContract.getLongValue("NextPaymentDate");
                Double notEnough = ValueParser.parseDouble(document.getStringValue("NotEnough"), null);
                boolean notEnoughHasValue = (notEnough != null) && (notEnough > 0);

                String paymentText = null;

                // The payment line needs both a positive amount and a date, e.g. 1500 with a date
                // gives the formatted amount, the currency symbol and the toDateTmpl text joined
                // by spaces; with no date the footer is hidden while the nearest-payment caption
                // and the remainder line still show.
                if (hasPayment && (paymentDate != null)) {
                    String dateStr = Localization.getLocalizedFormat(c, StringIds.toDateTmpl, DateUtils.formatDate(paymentDate));
                    paymentText = String.format("%s %s", String.format("%s %s", NumberFormatter.formatAmount(payment, null, -1, -1), currencySymbol), dateStr);
                }
                int style = StringIds.key_positiveSumColor;
                int fallback = ColorIds.positive_number_color;
                String remainderStr;

                // A positive NotEnough switches the remainder line to the shortfall template in
                // the negative color; otherwise it reports sufficient funds in the positive color.
                if (notEnoughHasValue) {
                    String str = String.format("%s %s", NumberFormatter.formatAmount(notEnough.doubleValue(), null, -1, -1), currencySymbol);
                    remainderStr = Localization.getLocalizedFormat(c, StringIds.notEnoughAmountTmpl, str);
                    style = StringIds.key_negativeSumColor;
                    fallback = ColorIds.negative_number_color;
                } else {
                    remainderStr = Localization.getLocalizedString(c, StringIds.fundsSufficient);
                }

                binding.statusText.setVisibility(hasPayment ? View.VISIBLE : View.GONE);
                binding.statusText.setText(Localization.getLocalizedString(c, StringIds.nearestPayment));
                ((StyledAppCompatTextView) binding.footerView).setVisibility(paymentText != null ? View.VISIBLE : View.GONE);
                ((StyledAppCompatTextView) binding.footerView).setText(paymentText);
                binding.label.setVisibility(hasPayment ? View.VISIBLE : View.GONE);
                binding.label.setText(remainderStr);
                binding.label.setTextColor(ThemeUtils.getColor(c, style, fallback));

                // Margins cascade: each section header loses its top margin when every section
                // above it on the card is hidden, so the first visible section sits flush.
                setTopMargin(binding.statusText, !hasArrears && !hasFine);

                // остаток к оплате
                Double amount = ValueParser.parseDouble(document.getStringValue("Debt"), null);
                // Debt drives the remaining-to-pay row; like the other amounts, only a parsed
                // value above zero shows it.
                boolean paymentPending = (amount != null) && (amount > 0);
                int required = paymentPending ? View.VISIBLE : View.GONE;
                if (paymentPending)
                    AmountFormatter.setAmount(binding.amountText, amount, null, currencyIsoCode);

                binding.note.setText(Localization.getLocalizedString(c, StringIds.remainingToPayOff));
                binding.note.setVisibility(required);
                binding.amountText.setVisibility(required);

                // пояснение о просрочке и неустойке
                String datePrompt = MBSClient.instance.pushManager.getSettings().getString("Credits", ConfigKey.CREDITS_TEXT_OF_ARREARS.toString());
                datePrompt = (datePrompt != null) ? datePrompt : Localization.getLocalizedString(c, StringIds.includingArrearsAndFines);

                // The explanation shows only when there are arrears or fines to explain and the
                // chosen text is not empty.
                int prompt = ((!hasArrears && !hasFine) || datePrompt.isEmpty()) ?  View.GONE : View.VISIBLE;
                binding.dateText.setVisibility(prompt);
                binding.dateText.setText(datePrompt);

                setTopMargin(binding.note, !hasArrears && !hasFine && !hasPayment);

                // фактическая ставка
                float effectiveRate = 0f;

                // The shown rate comes from the Rate meta field and stays 0 when the field or its
                // value is absent, printing "0.00 %".
                BaseAbstractField field = creditContract.getMetaField("Rate");

                if ((field != null) && (field.value != null))
                    effectiveRate = ValueParser.parseFloat(field.value.toString(), 0f);

                String effectiveRateStr = String.format(NumberFormatter.ROOT_LOCALE, "%.2f %%", Float.valueOf(effectiveRate));

                binding.buttonText.setText(Localization.getLocalizedString(c, StringIds.rate));
                binding.extraText.setText(effectiveRateStr);

                // The rate row is flush only when the arrears, fines, payment and debt rows are
                // all hidden.
                setTopMargin(binding.buttonText, !hasArrears && !hasFine && !hasPayment && !paymentPending);

                // Only the exact string "1" shows the credit amount; any other value, null
                // included, hides it.
                boolean showAmount = "1".equals(document.getStringValue("ShowAmount"));

                BaseMetaField amountField = creditContract.getMetaField("Amount");
                // A missing Amount field gives 0 as the credit amount.
                double creditAmount = (amountField != null) ? UiUtils.fieldValue(0d, amountField) : 0d;

                if (showAmount)
                    AmountFormatter.setAmount(binding.titleText, creditAmount, null, currencyIsoCode);

                int value = showAmount ? View.VISIBLE : View.GONE;
                binding.value.setVisibility(value);
                binding.titleText.setVisibility(value);

                viewHolder.bindPeriod(c, document);
                break;
            }
            case "CreditTerms": {
                Context c = itemView.getContext();

                viewHolder.hideOptionalViews();

                // ставка
                Float rate = ValueParser.parseFloat(((BaseDocument) document).getStringValue("Rate"), null);
                // Unlike applications, the rate for credit terms is printed without the
                // fromAmountTmpl template.
                String rateText = (rate != null) ? String.format(NumberFormatter.ROOT_LOCALE, "%.2f %%", rate) : ((BaseDocument) document).getStringValue("RateText");
                binding.label.setText(Localization.getLocalizedString(c, StringIds.rate));
                binding.extraText.setText(rateText);
                setTopMargin(binding.label, true);
                // сумма кредита
                CreditTerms terms = (CreditTerms) document;
                BaseMetaField field = terms.getMetaField("Amount");
                double amount = (field != null) ? UiUtils.fieldValue(0d, field) : 0d;
                AmountFormatter.setAmount(binding.titleText, amount, null, ((BaseDocument) document).getStringValue("CurrencyIsoCode"));
                // срок кредитования
                viewHolder.bindPeriod(c, (BaseDocument) document);
                break;
            }
        }
    }

    /**
     * Zeroes the view's top margin or restores the value recorded on its first call. The params
     * object is changed in place, and because the original is recorded before any change, a margin
     * zeroed for one document returns when the same recycled view is bound to another.
     */
    private void setTopMargin(View view, boolean zero) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (!topMargins.containsKey(view))
            topMargins.put(view, params.topMargin);
        params.topMargin = zero ? 0 : topMargins.get(view);
    }

    @Override
    public void addItems(Object items) {
        // Clearing after super.addItems also drops null entries kept for failed loads, so those
        // images are requested again on the next bind.
        super.addItems(items);

        // пул изображений сбрасывается с новыми данными
        drawableCache.clear();
    }
}
