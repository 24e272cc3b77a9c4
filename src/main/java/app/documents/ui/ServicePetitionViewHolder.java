/*
 * Builds and fills the card for a petition to enable a service or a tariff. The constructor clears
 * the parent, inflates the layout and resolves every required child view into a PushScreenBinding,
 * wrapping row views with p_2.l and the main button in a ButtonHolder. bindPetition writes the
 * title, status, date and number, description and extra parameters, then branches. Tariffs fill
 * one parameter row; services fill accounts, attachment blocks and contact rows. Binding fields
 * are used by what they receive here: for example, stateHolder gets the title and host gets the
 * status.
 */
package app.documents.ui;

import android.content.Context;
import android.support.v4.media.session.p_2;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.u0_2;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.binding.PushScreenBinding;
import app.cards.ActionCardView;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import widget.ButtonHolder;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;
import app.dalrelix.Localization;
import app.banking.AccountRegistry;

import java.util.List;

public final class ServicePetitionViewHolder implements ActionCardView {
    /**
     * Set once by the constructor; the ActionCardView getters read its onClickC and listener
     * fields.
     */
    public final PushScreenBinding binding;
    public AttachmentDownloadListener listener;
    /**
     * One instance is shared by every attachment row that bindPetition adds, across all blocks.
     */
    public final ClickHandler attachmentClickHandler = new ClickHandler(3, this);

    public ServicePetitionViewHolder(ViewGroup parent) {
        // Whatever the parent held is removed before inflating; the new root is still not
        // attached, since inflate gets attachToRoot false.
        parent.removeAllViews();

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(
                LayoutIds.service_petition_view_layout,
                parent,
                false);

        // все вложенные view обязательны: при отсутствии любой из них - исключение с её id
        int id;
        // Each failed lookup breaks out with id naming the missing view, and the code after the
        // block turns that id into the exception message.
        lookup:
        {
            id = ViewIds.accounts;
            View accountsView = ViewUtils.findChildViewById(root, id);
            if (accountsView == null) {
                break lookup;
            }
            // Row views are null-checked before wrapping, so p_2.l only ever receives a view that
            // was found.
            p_2 accounts = p_2.l(accountsView);

            id = ViewIds.actions_container;
            LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (actionsContainer == null) {
                break lookup;
            }

            id = ViewIds.addParamsContainer;
            LinearLayout addParamsContainer = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (addParamsContainer == null) {
                break lookup;
            }

            id = ViewIds.attachmentsContainer;
            LinearLayout attachmentsContainer = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (attachmentsContainer == null) {
                break lookup;
            }

            id = ViewIds.date_and_number;
            StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (dateAndNumber == null) {
                break lookup;
            }

            id = ViewIds.description;
            View descriptionView = ViewUtils.findChildViewById(root, id);
            if (descriptionView == null) {
                break lookup;
            }
            p_2 description = p_2.l(descriptionView);

            id = ViewIds.divider;
            StyledView divider = (StyledView) ViewUtils.findChildViewById(root, id);
            if (divider == null) {
                break lookup;
            }

            id = ViewIds.fio;
            View fioView = ViewUtils.findChildViewById(root, id);
            if (fioView == null) {
                break lookup;
            }
            p_2 fio = p_2.l(fioView);

            id = ViewIds.labelAddParamsContainer;
            StyledAppCompatTextView labelAddParamsContainer = (StyledAppCompatTextView) ViewUtils.findChildViewById(root,
                    id);
            if (labelAddParamsContainer == null) {
                break lookup;
            }

            id = ViewIds.labelAttachmentsContainer;
            StyledAppCompatTextView labelAttachmentsContainer = (StyledAppCompatTextView) ViewUtils.findChildViewById(root,
                    id);
            if (labelAttachmentsContainer == null) {
                break lookup;
            }

            id = ViewIds.mainActionBtn;
            View mainActionView = ViewUtils.findChildViewById(root, id);
            if (mainActionView == null) {
                break lookup;
            }
            // The found view is cast to StyledGradientButton, so a view of another type fails with
            // ClassCastException rather than the missing-view exception.
            ButtonHolder mainAction = new ButtonHolder(24, (StyledGradientButton) mainActionView);

            id = ViewIds.phone;
            View phoneView = ViewUtils.findChildViewById(root, id);
            if (phoneView == null) {
                break lookup;
            }
            p_2 phone = p_2.l(phoneView);

            id = ViewIds.status;
            StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (status == null) {
                break lookup;
            }

            id = ViewIds.tariffParam;
            View tariffParamView = ViewUtils.findChildViewById(root, id);
            if (tariffParamView == null) {
                break lookup;
            }
            p_2 tariffParam = p_2.l(tariffParamView);

            id = ViewIds.title;
            StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (title == null) {
                break lookup;
            }

            binding = new PushScreenBinding((LinearLayout) root, accounts, actionsContainer,
                    addParamsContainer, attachmentsContainer, dateAndNumber, description, divider, fio,
                    labelAddParamsContainer, labelAttachmentsContainer, mainAction, phone, status, tariffParam,
                    title);
            return;
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows the row only for a non-empty value. On null or empty it hides the row and leaves label
     * and value untouched, so text from an earlier bind stays in the hidden views. Example:
     * ("Phone", "") hides the row, and ("Phone", "123") fills both and shows it.
     */
    public static void setRow(LinearLayout row, String label, String value) {
        boolean valueIsEmpty = TextUtils.isEmpty(value);

        if (!valueIsEmpty) {
            TextView labelView = row.findViewById(ViewIds.label);
            labelView.setText(label);

            TextView valueView = row.findViewById(ViewIds.value);
            valueView.setText(value);
        }

        row.setVisibility(valueIsEmpty ? View.GONE : View.VISIBLE);
    }

    // region ActionCardView inherited

    @Override
    public Button getActionButton() {
        // Casts the ButtonHolder kept in onClickC and returns its root as the styled button.
        return (StyledGradientButton) ((ButtonHolder) binding.onClickC).root;
    }

    @Override
    public LinearLayout getActionsContainer() {
        return (LinearLayout) binding.listener;
    }

    // endregion

    public final void bindPetition(EnableServicePetition petition) {
        PushScreenBinding binding = this.binding;
        Context context = binding.getContentLayout().getContext();

        // The tariff flag is the exact string "1"; a missing field or any other value means a
        // service petition.
        boolean isTariff = "1".equals(petition.getMetaField("Tariff").asString(""));

        // The title joins the localized prefix and a name with a space: tariff petitions use
        // ServiceTypeName and services use ServiceName.
        String title = AmountFormatter.join(
                " ",
                Localization.getLocalizedString(context,
                        isTariff
                                ? StringIds.enableTariffPetitionTitle
                                : StringIds.enableServicePetitionFullTitle),
                isTariff
                        ? petition.getStringValue("ServiceTypeName")
                        : petition.getStringValue("ServiceName"));

        // Status text is looked up for the fixed type "ServiceConnection", not the petition's own
        // type. The background color follows the status number, while the text color is the same
        // for every status.
        String status = ConversionStyles.getStatusText("ServiceConnection", petition.status);
        int statusBgColor = ConversionStyles.getStatusBackgroundColor(context, petition.status);
        int statusFgColor = ConversionStyles.getStatusTextColor(context);

        String dateNumberTmpl = Localization.getLocalizedFormat(
                context,
                StringIds.documentDateNumberTmpl,
                petition.getStringValue("DocumentNumber"),
                DateUtils.formatDate(petition.documentDate));

        // заголовок заявки
        ((StyledAppCompatTextView) binding.stateHolder).setText(title);
        // статус заявки
        ((StyledAppCompatTextView) binding.host).setText(status);
        // The status view's background drawable is tinted with the status color, giving each
        // status its own badge color.
        DrawableTint.applyTint(((StyledAppCompatTextView) binding.host).getBackground(), statusBgColor);
        ((StyledAppCompatTextView) binding.host).setTextColor(statusFgColor);
        // номер/дата заявки
        ((StyledAppCompatTextView) binding.allMessages).setText(dateNumberTmpl);

        // описание
        boolean isTariff1 = "1".equals(petition.getMetaField("Tariff").asString(""));
        // The Tariff flag is read again here, and this label is resolved against
        // MBSClient.instance rather than the view's context.
        String descLabel = Localization.getLocalizedString(MBSClient.instance, isTariff1
                ? StringIds.tariff
                : StringIds.service);

        String descDetailsText = Localization.getLocalizedString(binding.getContentLayout()
                .getContext(), StringIds.description);
        // The value joins the label with the name and ServiceDesc through AmountFormatter.join,
        // using the separators " " and " - ".
        String descValue = AmountFormatter.join(
                " ",
                descLabel,
                AmountFormatter.join(
                        " - ",
                        petition.getStringValue(isTariff1 ? "ServiceTypeName" : "ServiceName"),
                        petition.getStringValue("ServiceDesc")));

        p_2 descDetails = (p_2) binding.onClickA;

        ((StyledAppCompatTextView) descDetails.c).setText(descDetailsText);

        // A non-blank description is always rendered as HTML with clickable links, whether or not
        // it contains tags.
        if (AmountFormatter.isNotBlank(descValue)) {
            //noinspection deprecation
            ((StyledAppCompatTextView) descDetails.d).setText(Html.fromHtml(descValue));
            ((StyledAppCompatTextView) descDetails.d).setMovementMethod(LinkMovementMethod.getInstance());
            ((StyledAppCompatTextView) descDetails.d).setAutoLinkMask(Linkify.WEB_URLS);
            ((StyledAppCompatTextView) descDetails.d).applyLinkColors(StringIds.key_linkColor, ColorIds.text_link, 0, 0);
        } else {
            ((StyledAppCompatTextView) descDetails.d).setText(descValue);
        }

        // доп.параметры заявки
        List addParamsValue = (List) petition.getMetaField("AddParams").value;
        // In the service branch, the panel's child count after u0_2.i decides whether the
        // extra-params heading is shown.
        u0_2.i((LinearLayout) binding.panel, addParamsValue);

        if (isTariff) {
            // тарифы
            String paramName = petition.getStringValue("ParamName");
            // The tariff branch fills one row labelled with ParamName and hides it if ServiceName
            // is empty. The service-only rows are not touched and keep their prior state.
            String serviceName = petition.getStringValue("ServiceName");
            setRow((LinearLayout) ((p_2) binding.listenerB).b, paramName, serviceName);
        } else {
            // сервисы
            // заголовок доп.параметров
            boolean hasAddParams = ((LinearLayout) binding.panel).getChildCount() > 0;
            ((StyledAppCompatTextView) binding.readyMessages).setVisibility(hasAddParams ? View.VISIBLE : View.GONE);

            // счет(а)
            List<String> accounts = (List<String>) petition.getMetaField("Accounts").value;
            // The accounts row is set only for a non-empty list; otherwise setRowFromResource is
            // not called and the row keeps whatever visibility it had.
            if (accounts != null && !accounts.isEmpty()) {
                AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
                StringBuilder sb = new StringBuilder();
                for (String accountNumber : accounts) {
                    // A newline goes between entries but not after the last, so accounts A and B
                    // give "A\nB".
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // An account found for the current customer with a non-empty branchName is
                    // shown as that branchName; otherwise the raw account number is kept.
                    Account account = accountRegistry.findAccountInGroup(accountNumber, AccountUtils.getCurrentCustomerId());
                    if (account != null && !TextUtils.isEmpty(account.branchName)) {
                        accountNumber = account.branchName;
                    }
                    sb.append(accountNumber);
                }
                setRowFromResource((LinearLayout) ((p_2) binding.sessionManager).b, StringIds.accounts, sb.toString());
            }

            // список деталей - вложений
            List<ServiceDocsBlock> attachments = (List<ServiceDocsBlock>) petition.getMetaField("Attachments").value;
            // The heading and container are made visible only when the list is non-empty; a null
            // or empty list leaves them as they were.
            if (attachments != null && !attachments.isEmpty()) {
                ((StyledAppCompatTextView) binding.queuedMessages).setVisibility(View.VISIBLE);
                ((LinearLayout) binding.badge).setVisibility(View.VISIBLE);
                // In list order, each block adds its title through u0_2.k and then its attachments
                // through u0_2.j with the shared click handler.
                for (ServiceDocsBlock block : attachments) {
                    u0_2.k((LinearLayout) binding.badge, block.title);
                    u0_2.j((LinearLayout) binding.badge, block.attachments, true, this.attachmentClickHandler);
                }
            }

            // ФИО исполнителя
            String fullName = petition.getStringValue("ContactPersonName");
            // The contact name and phone rows go through setRow, so each hides itself when its
            // value is empty.
            setRowFromResource((LinearLayout) ((p_2) binding.onClickB).b, StringIds.nameOfPaymentExecutor, fullName);

            // Телефон исполнителя
            String phone = petition.getStringValue("ContactPersonPhone");
            setRowFromResource((LinearLayout) ((p_2) binding.listenerA).b, StringIds.phoneOfPaymentExecutor, phone);
        }
    }

    /**
     * Resolves labelId through Localization with the root view's context, then hands off to
     * setRow.
     */
    public final void setRowFromResource(LinearLayout row, int labelId, String value) {
        setRow(row, Localization.getLocalizedString(binding.getContentLayout()
                .getContext(), labelId), value);
    }

}
