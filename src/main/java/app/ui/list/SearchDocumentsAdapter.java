/*
 * Drives a search results list that mixes documents, templates, goods, statements, contractor
 * groups and header rows. getItemViewType refines the base adapter's plain row type into one of
 * the private type codes, using the item's class or its document type string. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts both holder and item by that
 * same code, so all three must agree. The icons for three amount-row kinds are loaded when the
 * adapter attaches to a recycler view. Clickable rows share one listener and carry their position
 * in a view tag.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.banking.NamedFlag;
import app.bank.response.TaggedHolder;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.documents.holder.CancellationRequestViewHolder;
import app.documents.holder.CurConversionViewHolder;
import app.documents.holder.CurTransferViewHolder;
import app.documents.holder.CustomerViewHolder;
import app.documents.holder.InvoiceHolder;
import app.documents.holder.OneTimeServiceHolder;
import app.documents.holder.ServicePetitionHolder;
import app.documents.holder.StatementHolder;
import app.documents.holder.TemplateHolder;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.graphics.DrawableTint;
import listeners.ItemClickListener;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.Goods;
import com.valritix.mbcphone.structures.Invoice;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.StatementDoc;
import com.valritix.mbcphone.structures.Template;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class SearchDocumentsAdapter extends BaseListAdapter {
    /**
     * Holder classes for the document row kinds, ten in all; the load-more and show-all holders
     * are not among them.
     */
    public static final Class[] viewHolderClasses = new Class[]{
            StatementHolder.class,
            TemplateHolder.class,
            InvoiceHolder.class,
            CancellationRequestViewHolder.class,
            CustomerViewHolder.class,
            CurTransferViewHolder.class,
            CurConversionViewHolder.class,
            ServicePetitionHolder.class,
            AmountHolder.class,
            OneTimeServiceHolder.class
    };

    /**
     * Private row type codes. The base adapter supplies 0 for a plain row and 1 for load-more, so
     * these start at 2. A new code must not reuse any value here or either of those two.
     */
    private static final int TYPE_SHOW_ALL = 2;
    private static final int TYPE_NON_PRINTABLE_STATEMENT = 3;
    private static final int TYPE_TEMPLATE = 4;
    private static final int TYPE_INVOICE = 7;
    private static final int TYPE_CANCELLATION_REQUEST = 9;
    private static final int TYPE_CUSTOMER = 10;
    private static final int TYPE_CUR_TRANSFER = 11;
    private static final int TYPE_CUR_CONVERSION = 12;
    private static final int TYPE_SERVICE_PETITION = 13;
    private static final int TYPE_ONE_TIME_SERVICE = 14;
    /**
     * Free documents, goods and payments have no case in onCreateViewHolder, so they get the
     * default amount-row holder and are filled field by field in onBindViewHolder.
     */
    private static final int TYPE_FREE_DOC = 5;
    private static final int TYPE_GOODS = 6;
    private static final int TYPE_PAYMENT = 8;

    /**
     * When null, binding sets no click handlers or position tags and leaves the show-all action's
     * visibility untouched.
     */
    public ItemClickListener listener;

    /**
     * Loaded in onAttachedToRecyclerView and shared by every row of its kind; binding assigns the
     * same drawable instance to each row's icon.
     */
    public Drawable freeDocIcon;
    public Drawable goodsIcon;
    public Drawable paymentIcon;

    /**
     * One instance is set on every clickable row; rows differ only by the ITEM_INDEX tag stored
     * during binding.
     */
    public final androidx.appcompat.widget.c3_2 itemClickListener = new androidx.appcompat.widget.c3_2(9, this);

    public SearchDocumentsAdapter() {
        super(1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the plain type 0 is refined; load-more and any other base code pass through
        // unchanged.
        int itemViewType = super.getItemViewType(position);
        // 0 is the plain item row, refined below by the item's kind
        if (itemViewType == 0) {
            Object item = getItem(position);
            // NamedFlag items become header rows that show a document-type title and an optional
            // show-all action.
            if (item instanceof NamedFlag) {
                itemViewType = TYPE_SHOW_ALL;
            } else if (item instanceof BaseDocument) {
                // A document type string not listed here keeps type 0. That gives the bare amount
                // row with no field binding, only the click wiring. Example: "FreeDocToBank"
                // yields 5 and "OnlineCurConv" yields 12.
                switch (((BaseDocument) item).getDocumentType()) {
                    case "CancellationRequest":
                        itemViewType = TYPE_CANCELLATION_REQUEST;
                        break;
                    // Both directions share one type; binding tells them apart again from the type
                    // string.
                    case "FreeDocFromBank":
                    case "FreeDocToBank":
                        itemViewType = TYPE_FREE_DOC;
                        break;
                    case "ActWorkComplete":
                    // Both type strings share the invoice row, and binding casts each of them to
                    // Invoice.
                    case "OutgoingInvoice":
                        itemViewType = TYPE_INVOICE;
                        break;
                    case "ServiceConnection":
                        itemViewType = TYPE_SERVICE_PETITION;
                        break;
                    case "OneTimeService":
                        itemViewType = TYPE_ONE_TIME_SERVICE;
                        break;
                    case "PaymentOrder":
                        itemViewType = TYPE_PAYMENT;
                        break;
                    case "OnlineCurConv":
                        itemViewType = TYPE_CUR_CONVERSION;
                        break;
                    case "CurTransfer":
                        itemViewType = TYPE_CUR_TRANSFER;
                        break;
                }
            } else if (item instanceof Template) {
                itemViewType = TYPE_TEMPLATE;
            } else if (item instanceof Goods) {
                itemViewType = TYPE_GOODS;
            } else if (item instanceof StatementDoc) {
                itemViewType = TYPE_NON_PRINTABLE_STATEMENT;
            } else if (item instanceof ContractorsGroup) {
                // Items of any other class keep type 0.
                itemViewType = TYPE_CUSTOMER;
            }
        }
        return itemViewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        switch (viewType) {
            // load-more row
            case 1: {
                // Every inflate uses attachToRoot false: the parent only supplies layout params,
                // and RecyclerView adds the view itself.
                return new LoadMoreViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(LayoutIds.list_item_load_more, parent, false));
            }
            case TYPE_NON_PRINTABLE_STATEMENT: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.statement_doc_list_item, parent, false);
                return new StatementHolder(itemView);
            }
            case TYPE_SHOW_ALL: {
                return new ShowAllViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(LayoutIds.search_data_header_item, parent, false));
            }
            case TYPE_CUR_CONVERSION: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.cur_conversion_list_item, parent, false);
                return new CurConversionViewHolder(itemView);
            }
            case TYPE_CUR_TRANSFER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.cur_transfer_list_item, parent, false);
                return new CurTransferViewHolder(itemView);
            }
            case TYPE_TEMPLATE: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.template_list_item, parent, false);
                return new TemplateHolder(itemView);
            }
            case TYPE_INVOICE: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.invoice_list_item, parent, false);
                return new InvoiceHolder(itemView);
            }
            case TYPE_CANCELLATION_REQUEST: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.cancellation_request_list_item, parent, false);
                return new CancellationRequestViewHolder(itemView);
            }
            case TYPE_CUSTOMER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.contractor_list_item, parent, false);
                return new CustomerViewHolder(itemView);
            }
            case TYPE_SERVICE_PETITION: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.service_petition_list_item, parent, false);
                return new ServicePetitionHolder(itemView);
            }
            case TYPE_ONE_TIME_SERVICE: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.one_time_service_list_item, parent, false);
                return new OneTimeServiceHolder(itemView);
            }
        }

        // Default for codes 0, 5, 6 and 8 and any unmatched code: an amount row whose text lines
        // and icon each kind fills in onBindViewHolder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.search_data_list_item, parent, false);
        return new AmountHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current item; the casts below assume it equals the type
        // the holder was created for.
        int viewType = getItemViewType(position);
        // the load-more row has nothing to bind
        if (viewType == 1) {
            return;
        }
        switch (viewType) {
            case TYPE_FREE_DOC: {
                AmountHolder holder2 = (AmountHolder) holder;
                BaseDocument doc = (BaseDocument) getItem(position);
                // Documents from the bank use the 'from' template and every other free document
                // uses the 'to' template; both insert the branch name.
                boolean freeDocFromBank = doc.getDocumentType().equals("FreeDocFromBank");
                CharSequence title = doc.getMetaField("Title").asString("");
                String branchName = doc.getMetaField("BranchName").asString("");
                CharSequence description = freeDocFromBank ?
                        Localization.getLocalizedFormat(holder2.itemView.getContext(), StringIds.freeDocumentFromTmpl, branchName) :
                        Localization.getLocalizedFormat(holder2.itemView.getContext(), StringIds.freeDocumentToTmpl, branchName);

                holder2.binding.tertiaryText.setText(title);
                holder2.binding.secondaryText.setText(description);

                // Only payments put an amount in the primary line, so free documents hide it.
                holder2.binding.primaryText.setVisibility(View.GONE);
                holder2.binding.icon.setImageDrawable(freeDocIcon);

                break;
            }

            case TYPE_GOODS: {
                AmountHolder holder2 = (AmountHolder) holder;
                Goods goods = (Goods) getItem(position);
                String name = goods.getStringValue("Name");
                // The text is the formatted price, a space, then the default currency's symbol.
                // When there is no symbol, the ISO code takes its place, giving the amount
                // followed by that code.
                String amount = NumberFormatter.formatAmount(goods.getPrice("Price"), null, -1, -1);
                // Goods are always priced in the default currency, not one read from the item.
                Currency defCur = Currency.defaultCurrency;
                String isoNum = defCur.isoCode;
                String symbol = AmountFormatter.getCurrencySymbol(isoNum);
                String compoundAmount = amount.concat(" ").concat(symbol != null ? symbol : isoNum);

                holder2.binding.tertiaryText.setText(name);
                holder2.binding.secondaryText.setText(compoundAmount);

                holder2.binding.primaryText.setVisibility(View.GONE);
                holder2.binding.icon.setImageDrawable(goodsIcon);

                break;
            }

            case TYPE_CUR_TRANSFER: {
                CurTransferViewHolder holder2 = (CurTransferViewHolder) holder;
                CurTransfer transfer = (CurTransfer) getItem(position);
                // The holder fills the row, and the search list then hides the value and badge
                // views, for transfers here and for conversions below.
                holder2.bind(transfer);

                holder2.binding.valueView.setVisibility(View.GONE);
                holder2.binding.badgeView.setVisibility(View.GONE);

                break;
            }

            case TYPE_CUR_CONVERSION: {
                CurConversionViewHolder holder2 = (CurConversionViewHolder) holder;
                CurConversion curConversion = (CurConversion) getItem(position);
                holder2.bind(curConversion);

                holder2.binding.valueView.setVisibility(View.GONE);
                holder2.binding.badgeView.setVisibility(View.GONE);

                break;
            }

            case TYPE_NON_PRINTABLE_STATEMENT: {
                StatementHolder holder2 = (StatementHolder) holder;
                // The statement is bound against the default currency, then one view of the
                // holder's binding is hidden for search results.
                holder2.bindStatement((StatementDoc) getItem(position), Currency.defaultCurrency, false);
                ((StyledAppCompatTextView) holder2.binding.c).setVisibility(View.GONE);
                break;
            }

            case TYPE_SHOW_ALL: {
                ShowAllViewHolder holder2 = (ShowAllViewHolder) holder;
                final NamedFlag namedFlag = (NamedFlag) getItem(position);

                // The header title is the flag's label mapped to a document-type title string.
                String title = DocumentUtils2.getDocTypeTitle(holder2.itemView.getContext(), namedFlag.label);
                ((StyledAppCompatTextView) holder2.binding.d).setText(title);

                // The show-all action gets the row position as its tag. It is visible only when
                // namedFlag.checked is true.
                if (listener != null) {
                    ((StyledAppCompatTextView) holder2.binding.c).setTag(ViewIds.ITEM_INDEX, position);
                    ((StyledAppCompatTextView) holder2.binding.c).setOnClickListener(itemClickListener);
                    ((StyledAppCompatTextView) holder2.binding.c).setVisibility(namedFlag.checked ? View.VISIBLE : View.GONE);
                }

                break;
            }

            case TYPE_TEMPLATE: {
                TemplateHolder holder2 = (TemplateHolder) holder;
                holder2.bindTemplate((Template) getItem(position));
                break;
            }

            case TYPE_INVOICE: {
                InvoiceHolder holder2 = (InvoiceHolder) holder;
                // Both invoice-like type strings arrive here, so each such item must be an Invoice
                // instance or the cast throws.
                holder2.bind((Invoice) getItem(position));
                break;
            }

            case TYPE_CANCELLATION_REQUEST: {
                CancellationRequestViewHolder holder2 = (CancellationRequestViewHolder) holder;
                holder2.bind((CancellationRequest) getItem(position));

                // Status text and indicator are hidden in search results.
                holder2.statusView.setVisibility(View.GONE);
                holder2.statusIndicatorView.setVisibility(View.GONE);

                break;
            }

            case TYPE_CUSTOMER: {
                CustomerViewHolder holder2 = (CustomerViewHolder) holder;
                ContractorsGroup group = (ContractorsGroup) getItem(position);
                // TextUtils.isEmpty treats null and "" alike, so either shows the fixed 'absent'
                // string instead of the formatted INN template.
                boolean noInn = TextUtils.isEmpty(group.getInn());
                CharSequence inn = noInn ?
                        Localization.getLocalizedString(holder2.itemView.getContext(), StringIds.innAbsent) :
                        Localization.getLocalizedFormat(holder2.itemView.getContext(), StringIds.innTmpl, group.getInn());

                ((StyledAppCompatTextView) holder2.binding.c).setText(group.getNameShort());
                ((StyledAppCompatTextView) holder2.binding.f).setText(inn);

                // Starts hidden and becomes visible only when the current customer has the
                // traffic-light right and the first contractor's code resolves to a color. A null
                // first contractor passes a null code. Visibility is set on every bind, so a
                // recycled row never keeps an earlier row's state.
                int trafficLightVisibility = View.GONE;
                if (TaggedHolder.getInstance().hasTrafficLightRight(AccountUtils.getCurrentCustomerId())) {
                    Contractor contractor = group.getFirstContractor();
                    Integer color = ViewUtils.resolveTrafficLightColor(contractor != null ? contractor.trafficLightColorCode : null);
                    if (color != null) {
                        // Tints the drawable already on that image view before it is shown.
                        DrawableTint.applyTint(((ImageView) holder2.binding.d).getDrawable(), color);
                        trafficLightVisibility = View.VISIBLE;
                    }
                }

                ((ImageView) holder2.binding.d).setVisibility(trafficLightVisibility);

                break;
            }

            case TYPE_SERVICE_PETITION: {
                ServicePetitionHolder holder2 = (ServicePetitionHolder) holder;
                holder2.bindPetition((EnableServicePetition) getItem(position), true);
                break;
            }

            case TYPE_ONE_TIME_SERVICE: {
                OneTimeServiceHolder holder2 = (OneTimeServiceHolder) holder;
                holder2.bind((OneTimeService) getItem(position));

                // Caption and badge are hidden here, matching the other holder-bound rows.
                holder2.binding.caption.setVisibility(View.GONE);
                holder2.binding.badge.setVisibility(View.GONE);

                break;
            }

            case TYPE_PAYMENT: {
                AmountHolder holder2 = (AmountHolder) holder;
                PaymentOrder paymentOrder = (PaymentOrder) getItem(position);
                holder2.binding.tertiaryText.setText(paymentOrder.receiverName);
                holder2.binding.secondaryText.setText(paymentOrder.ground);

                // The amount fills the primary line in the default currency and primary text
                // color, unlike free documents and goods, which hide that line.
                AmountFormatter.bindAmount(holder2.binding.primaryText, paymentOrder.amount, "-", Currency.defaultCurrency, ColorIds.primary_text_color);

                holder2.binding.icon.setImageDrawable(paymentIcon);

                break;
            }
        }

        // Wires every bound row except two: load-more, which returned early, and show-all, which
        // is clickable only through its action. The position is stored in the ITEM_INDEX tag and
        // the shared listener is set; for example, a template at position 4 gets tag 4.
        if (listener != null && viewType != TYPE_SHOW_ALL) {
            holder.itemView.setTag(ViewIds.ITEM_INDEX, position);
            holder.itemView.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Loads the three row icons on each attach, using the recycler view's context. Each comes
        // from a theme key plus a drawable resource id, and rows bound afterwards share these
        // instances.
        freeDocIcon = ThemeUtils.getDrawable(recyclerView.getContext(), StringIds.key_freeDocItemIcon, false, DrawableIds.ic_mail);
        paymentIcon = ThemeUtils.getDrawable(recyclerView.getContext(), StringIds.key_paymentItemIcon, false, DrawableIds.ic_operation);
        goodsIcon = ThemeUtils.getDrawable(recyclerView.getContext(), StringIds.key_goodsItemIcon, false, DrawableIds.ic_service_list);
    }
}
