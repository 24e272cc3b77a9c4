/*
 * Shows one tariff group for a contract, lets the user pick a tariff in it, and lets them act on
 * that tariff's connection documents. The constructor restores the group id, the full group list
 * and the contract, then picks the group and a default tariff. drawForm fills the header, the
 * status, the action button and a RecyclerView of field models. Choosing another radio option
 * comes back through onChange, which swaps selectedTariff and refreshes status, button and list.
 * The button's tag ("SIGN", "SEND" or null) decides whether a click runs a document action
 * scenario or opens a new petition form.
 */
package com.valritix.mbcphone.widget.forms;

import app.dialogs.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.banking.AccountRegistry;
import app.banking.FormatType;
import app.bank.response.TaggedHolder;
import app.dialogs.ThemeUtils;
import app.action.ConversionStyles;
import app.dalrelix.Localization;
import app.fields2.FieldModelMapper;
import app.valdalor.RadioGroupFieldView;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.ui.list.CounterpartFieldsAdapter;
import app.callbacks.FieldViewCallbacks;
import com.valritix.mbcphone.activities.ServicePetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.ContractBindingInfo;
import com.valritix.mbcphone.structures.Tariff;
import com.valritix.mbcphone.structures.TariffConnectionDocument;
import com.valritix.mbcphone.structures.TariffGroup;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;
import com.valritix.mbcphone.widget.fields.model.LabelFieldModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the adapter's FieldViewCallbacks, so the callback names stored in field models
 * ("onChange", "onClick") are routed to this controller.
 */
public class TariffViewFormController implements IFormController, FieldViewCallbacks {

    private BaseFragment context;
    private Tariff selectedTariff;
    private TariffGroup selectedTariffGroup;
    private ArrayList<TariffGroup> tariffGroups;
    private ContractBindingInfo contract;
    private CounterpartFieldsAdapter adapter;
    private static final String TARIFF_GROUP_FIELD_NAME = "TariffGroup";
    private static final String TEXT_FIELD_NAME = "Text";
    private static final String MORE_FIELD_NAME = "More";
    /**
     * Status codes that count as an existing document. Subsets of this set are used elsewhere: 42
     * gives the SIGN tag, 6 gives the SEND tag, and 43, 44 and 10 hide or disable the button.
     */
    private static final Integer[] SUPPORTED_DOCUMENT_STATUSES = {6, 10, 42, 43, 44};
    /**
     * Built from the registry of the MBSClient singleton. runDocumentAction gives it a document
     * before it launches a scenario.
     */
    private final EnableServicePetitionActionsHandler actionsHandler;

    public TariffViewFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;

        MBSClient client = MBSClient.instance;
        AccountRegistry registry = (AccountRegistry) client.notificationController.registry;
        actionsHandler = new EnableServicePetitionActionsHandler(context, registry);

        String tariffId;
        // The saved state wins over the arguments and uses the same keys that saveState writes.
        if (savedInstanceState != null) {
            tariffId = savedInstanceState.getString("BankRecordID");
            tariffGroups = savedInstanceState.getParcelableArrayList("TariffGroups");
            contract = savedInstanceState.getParcelable("Contract");
        } else {
            tariffId = context.getArguments().getString("BankRecordID");
            tariffGroups = context.getArguments().getParcelableArrayList("TariffGroups");
            contract = context.getArguments().getParcelable("Contract");
        }
        // The first group whose id equals the stored "BankRecordID" is selected. This must happen
        // before getDefaultSelectedTariff, which reads selectedTariffGroup.
        for (TariffGroup tariffGroup : tariffGroups) {
            if (tariffGroup.id.equals(tariffId)) {
                selectedTariffGroup = tariffGroup;
                break;
            }
        }

        // Needs both selectedTariffGroup and contract, so it must stay after they are set.
        selectedTariff = getDefaultSelectedTariff();
    }

    @Override
    public void onChange(View view) {
        if (view instanceof RadioGroupFieldView) {
            onTariffChanged((RadioGroupFieldView) view);
        }
    }

    @Override
    public void drawForm() {
        setupViews();
    }

    @Override
    public void saveState(Bundle outState) {
        // The selected tariff itself is not saved. After a restore it is recomputed by
        // getDefaultSelectedTariff, so a radio choice made earlier is replaced by the default one.
        if (selectedTariffGroup!=null) {
            outState.putString("BankRecordID", selectedTariffGroup.id);
            outState.putParcelableArrayList("TariffGroups", tariffGroups);
            outState.putParcelable("Contract", contract);
        }
    }

    @Override
    public void onClick(View view) {
        AppCompatActivity activity = (AppCompatActivity) context.getActivity();
        TariffConnectionDocument doc = getDocByContractId(contract.bankRecordId, SUPPORTED_DOCUMENT_STATUSES);
        openPreviewDocument(activity, doc.bankRecordId);
    }

    private void setupViews() {
        // The header comes first and also runs updateStatus, then the button is set up, then the
        // field list.
        setupHeader();
        setupActionButton();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = context.rootView.findViewById(ViewIds.recyclerView);
        // A new adapter is created on each draw, with this controller registered as its callbacks.
        adapter = new CounterpartFieldsAdapter();
        adapter.callbacks = this;
        adapter.setItems2(buildFieldsList());
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCallDatePicker(View view) {

    }

    @Override
    public void onClearDate(Bundle customArgs) {

    }

    @Override
    public void onSelectDate(Bundle customArgs) {

    }

    @Override
    public void onCallDictionary(View view) {

    }

    private void setupActionButton() {
        Button actionBtn = context.rootView.findViewById(ViewIds.actionsButton);
        actionBtn.setOnClickListener(this::onActionButtonClicked);
        updateActionButton();
    }

    private void updateActionButton() {
        Button actionBtn = context.rootView.findViewById(ViewIds.actionsButton);

        // The button is available only when the selected tariff differs from the contract's
        // current tariffId and has no 43, 44 or 10 document for this contract. For example, if
        // contract.tariffId is "T1" and "T1" is selected, the button is hidden.
        boolean isAvailable = !selectedTariff.id.equals(this.contract.tariffId)
                && !isTariffContainsDocs(selectedTariff, 43, 44, 10);
        if (isAvailable) {
            actionBtn.setVisibility(View.VISIBLE);

            //Ищем пользователя с подключением к пакету услуг
            boolean hasTariffsRight = TaggedHolder.getInstance().hasTariffsRight(
                    contract.customerBankRecordId,
                    contract.branchBankRecordId
            );
            // Unlike the check above, this scans every tariff of every group for the contract, so
            // a pending document on another tariff also counts as waiting.
            boolean hasWaitingDoc = isContractContainsDocs(contract.bankRecordId, 43, 44, 10);

            //Это отдельное условие, вынесено из основного дерева условий
            if (!isTariffContainsDocs(selectedTariff, contract.bankRecordId, SUPPORTED_DOCUMENT_STATUSES) || isTariffContainsDocs(selectedTariff, contract.bankRecordId, 3)) {
                if (hasTariffsRight && !hasWaitingDoc) {
                    actionBtn.setEnabled(true);
                    actionBtn.setText(Localization.getLocalizedString(context.getContext(), StringIds.tariffActionConnect));
                    actionBtn.setTag(null);
                    return;
                }
            }

            // Lacking rights or having a waiting document gives a disabled connect button.
            if (!hasTariffsRight || hasWaitingDoc) {
                actionBtn.setEnabled(false);
                actionBtn.setText(Localization.getLocalizedString(context.getContext(), StringIds.tariffActionConnect));
                return;
            }
            // Status 42 is checked before 6, so a tariff with both gets "SIGN".
            // onActionButtonClicked reads these tags.
            if (isTariffContainsDocs(selectedTariff, contract.bankRecordId, 42)) {
                actionBtn.setEnabled(true);
                actionBtn.setText(Localization.getLocalizedString(context.getContext(), StringIds.tariffActionSign));
                actionBtn.setTag("SIGN");
                return;
            }
            if (isTariffContainsDocs(selectedTariff, contract.bankRecordId, 6)) {
                actionBtn.setEnabled(true);
                actionBtn.setText(Localization.getLocalizedString(context.getContext(), StringIds.tariffActionSend));
                actionBtn.setTag("SEND");
                return;
            }
        }
        // INVISIBLE hides the button but keeps its layout space.
        actionBtn.setVisibility(View.INVISIBLE);
    }

    private void setupHeader() {
        View rootView = context.rootView;

        // A colour that parseColor cannot read (null) falls back to black.
        Integer parsedColor = ViewUtils.parseColor(selectedTariffGroup.color);
        int color = parsedColor != null ? parsedColor : Color.BLACK;
        rootView.findViewById(ViewIds.appbarBackground).setBackgroundColor(color);
        TextView titleView = rootView.findViewById(ViewIds.pageTitle);
        titleView.setText(selectedTariffGroup.name);
        TextView subtitleView = rootView.findViewById(ViewIds.pageSubtitle);
        subtitleView.setText(selectedTariffGroup.description);
        TextView descriptionView = rootView.findViewById(ViewIds.descriptionText);
        descriptionView.setText(selectedTariffGroup.description);
        updateStatus();
    }

    private void updateStatus() {

        ImageView statusIndicator = context.rootView.findViewById(ViewIds.status_indicator);
        TextView statusLabel = context.rootView.findViewById(ViewIds.status_label);

        // A status of -1 hides both the indicator and the label. Statuses 0 and 1 share the
        // waiting icon, 2 uses the progress icon and 3 the connected icon.
        int status = selectedTariff.getStatus(contract);
        Drawable background = null;

        if (status!=-1) {
            int backgroundId;
            switch (status) {
                case 0:
                case 1:
                    backgroundId = DrawableIds.ic_tariff_waiting;
                    break;
                case 2:
                    backgroundId = DrawableIds.ic_tariff_progress;
                    break;
                case 3:
                    backgroundId = DrawableIds.ic_tariff_connected;
                    break;
                default:
                    backgroundId = -1;
                    break;
            }

            Context ctx = context.getContext();
            background = backgroundId != 0 ? ThemeUtils.getDrawable(ctx, 0, false, backgroundId) : null;
            statusIndicator.setImageDrawable(background);
            statusIndicator.setVisibility(View.VISIBLE);
            statusLabel.setText(ConversionStyles.getStatusTitle(status));
            statusLabel.setVisibility(View.VISIBLE);
        } else {
            statusIndicator.setVisibility(View.INVISIBLE);
            statusLabel.setVisibility(View.INVISIBLE);
        }
    }

    private List<FormFieldBase> buildFieldsList() {
        ArrayList<FormFieldBase> fields = new ArrayList<>();
        // The radio list is added only when the group hasParam and has tariffs. Its options are
        // the customer's available tariffs sorted by Tariff.COMPARATOR, and its value is the
        // current tariff id.
        if (selectedTariffGroup.hasParam && selectedTariffGroup.tariffs.size() > 0) {
            List<Tariff> availableTariffs = getAvailableTariffs();
            Collections.sort(availableTariffs, Tariff.COMPARATOR);
            ArrayList<Pair<String, String>> radioList = new ArrayList<>();
            for (Tariff tariff : availableTariffs) {
                radioList.add(Pair.create(tariff.id, tariff.name));
            }
            ImageFormFieldModel radioButtonField = new ImageFormFieldModel();
            radioButtonField.name = TARIFF_GROUP_FIELD_NAME;
            radioButtonField.images = radioList;
            radioButtonField.local = true;
            radioButtonField.fieldType = FieldType.VALUES_LIST;
            radioButtonField.value = selectedTariff.id;
            radioButtonField.onChange = "onChange";
            fields.add(radioButtonField);
        }
        //Поля формы

        //Информационное сообщение под списком тарифов
        String textMessage;
        //Подключен / в процессе подключения
        if (isTariffContainsDocs(selectedTariff, 43, 44, 10)) {
            // The message is chosen in this order: the waiting text if the selected tariff has a
            // 43, 44 or 10 document for the contract; otherwise the info text when
            // contract.tariffEnabled is false; otherwise the disabled text or nothing.
            textMessage = Localization.getLocalizedString(context.getContext(), StringIds.tariffDescriptionWaiting);
        } else {
            //Пакет услуг нельзя приостанавливать или аннулировать
            if (!contract.tariffEnabled) {
                textMessage = Localization.getLocalizedString(context.getContext(), StringIds.tariffDescriptionInfo);
            } else {
                //Просматривается изначально подключенный пакет (для подключения (дизейбл))
            boolean containsDocs = isContractContainsDocs(contract.bankRecordId, 43, 44, 10);
            // The search covers every tariff in every group, so a pending document for a different
            // tariff still yields the disabled message.
            if (containsDocs) {
                textMessage = Localization.getLocalizedString(context.getContext(), StringIds.tariffDescriptionDisabled);
            } else {
                textMessage = null;
            }
            }
        }

        // The text field is always added; a null message makes it invisible instead of removing
        // it.
        FormField textFormField = new FormField();
        textFormField.name = TEXT_FIELD_NAME;
        textFormField.label = textMessage;
        textFormField.local = true;
        textFormField.visible = textMessage != null;
        textFormField.fieldType = FieldType.TEXT;
        textFormField.formatType = FormatType.STRING;
        fields.add(textFormField);

        //Параметры тарифа
        List<FormFieldBase> fieldModels = FieldModelMapper.buildFormFields(selectedTariff.addParams,false,false);
        fields.addAll(fieldModels);

        //Кнопка "Подробнее"
        boolean fullSetOfDocumentStatuses = isTariffContainsDocs(selectedTariff, SUPPORTED_DOCUMENT_STATUSES);
        LabelFieldModel labelFormField = new LabelFieldModel();
        labelFormField.name = MORE_FIELD_NAME;
        labelFormField.label = Localization.getLocalizedString(this.context.getContext(), StringIds.more);
        labelFormField.local = true;
        labelFormField.visible = fullSetOfDocumentStatuses;
        labelFormField.enabled = fullSetOfDocumentStatuses;
        labelFormField.iconName = "ic_info_2";
        labelFormField.onClick = "onClick";
        labelFormField.fieldType = FieldType.LABEL;
        fields.add(labelFormField);

        return fields;
    }

    void onActionButtonClicked(View view) {
        AppCompatActivity activity = (AppCompatActivity) context.getActivity();
        // A detached fragment has no activity, so the click does nothing.
        if (activity==null)
            return;
        //Тэг кнопки проставляется в зависимости от статуса документа
        if (view.getTag()!=null && view.getTag() instanceof String) {
            // "SIGN" looks up a status-42 document; any other string tag ("SEND") looks up any
            // supported status. The tag itself becomes the action id. For example, "SEND" returns
            // the first document in selectedTariff.documents order with status 6, 10, 42, 43 or
            // 44.
            runDocumentAction(
                    getDocByContractId(contract.bankRecordId,
                            "SIGN".equals(view.getTag()) ? new Integer[]{42} : SUPPORTED_DOCUMENT_STATUSES),
                    (String) view.getTag()
            );
        } else {
            openNewDocument(activity);
        }
    }

    private void openNewDocument(AppCompatActivity activity) {
        // Starts the petition form in "NEW" mode. It passes the branch id read from the contract's
        // "BranchBankRecordID" field, the contract id, and the selected tariff and group.
        Intent i = new Intent(activity, ServicePetitionFormActivity.class);
        i.putExtra("BranchBankRecordId", contract.getStringValue("BranchBankRecordID"));
        i.putExtra("ContractID", contract.bankRecordId);
        i.putExtra("Tariff", selectedTariff);
        i.putExtra("TariffGroup", selectedTariffGroup);
        i.putExtra("ActionID", "NEW");
        activity.startActivity(i);
    }

    private void runDocumentAction(TariffConnectionDocument document, String actionId) {
        // setDocument must come before launchActionScenario so that the scenario acts on this
        // document.
        actionsHandler.setDocument(document);
        actionsHandler.launchActionScenario(actionId);
    }

    private void openPreviewDocument(AppCompatActivity activity, String documentId) {
        // Builds the arguments for viewing a "ServiceConnection" document: action "VIEW" and the
        // document's record id.
        Bundle b = new Bundle();
        b.putString("ActionID", "VIEW");
        b.putString("BankRecordID", documentId);
        b.putString("DocumentType", "ServiceConnection");
        androidx.lifecycle.u0_2.M(activity, b, "ServiceConnection");
    }

    /**
     * Возвращает тариф, изначально подключенный по контракту, иначе первый тариф, по которому есть документы,
     * иначе тариф по умолчанию.
     * @return Выбранный тариф в списке
     */
    private Tariff getDefaultSelectedTariff() {
        // Only tariffs visible to this customer are candidates. The final get(0) needs at least
        // one of them, or it throws IndexOutOfBoundsException.
        List<Tariff> availableTariffs = getAvailableTariffs();
        // Without hasParam the first available tariff is returned directly. With it, the
        // contract's own tariff wins, then the first tariff in list order with a supported-status
        // document.
        if (selectedTariffGroup.hasParam) {
            //Ищем тариф, подключенный по контракту
            if (!TextUtils.isEmpty(contract.tariffId)) {
                for (Tariff tariff : availableTariffs) {
                    if (contract.tariffId.equals(tariff.id))
                        return tariff;
                }
            }

            //Возвращаем первый тариф, по которому есть документы
            for (Tariff tariff : availableTariffs) {
                if (isTariffContainsDocs(tariff, SUPPORTED_DOCUMENT_STATUSES))
                    return tariff;
            }
        }

        //Возвращаем тариф по умолчанию
        return availableTariffs.get(0);
    }

    private List<Tariff> getAvailableTariffs() {
        ArrayList<Tariff> result = new ArrayList<>();
        for (Tariff tariff : selectedTariffGroup.tariffs) {
            // An empty userIds list makes a tariff open to every customer; otherwise the
            // contract's customer id must be listed. For example, userIds ["C1"] with customer
            // "C2" excludes the tariff.
            if (tariff.userIds.size() == 0 || tariff.userIds.contains(contract.customerBankRecordId))
                result.add(tariff);

        }
        return result;
    }

    private boolean isTariffContainsDocs(Tariff tariff, Integer... statuses) {
        // contains uses equals, so statuses are matched by value. This overload always uses the
        // controller's contract; the next one takes the contract id explicitly.
        List<Integer> arr = Arrays.asList(statuses);
        for (TariffConnectionDocument doc : tariff.documents) {
            if (this.contract.bankRecordId.equals(doc.contractId) && arr.contains(doc.status))
                return true;
        }
        return false;
    }

    private boolean isTariffContainsDocs(Tariff tariff, String contractId, Integer... statuses) {
        List<Integer> arr = Arrays.asList(statuses);
        for (TariffConnectionDocument doc : tariff.documents) {
            if (contractId.equals(doc.contractId) && arr.contains(doc.status))
                return true;
        }
        return false;
    }

    /**
     * Ищет в списке документов для данного пакета представления для конкретно выбранного пакета услуг
     * @param contractId идентификатор пакета услуг
     * @param statuses Если заданы, то ищем документ с одним из таких статусов
     * @return найденный документ или null
     */
    private TariffConnectionDocument getDocByContractId(String contractId, Integer... statuses) {
        // An explicit null array matches any status. An empty varargs call gives an empty list,
        // which matches no document.
        List<Integer> arr = statuses!=null ? Arrays.asList(statuses) : null;
        // Only selectedTariff is searched, in list order, so after onTariffChanged a different
        // document can be found. Returns null when nothing matches.
        for (TariffConnectionDocument doc : selectedTariff.documents) {
            if (contractId.equals(doc.contractId) && (arr == null || arr.contains(doc.status)))
                return doc;
        }
        return null;
    }

    private boolean isContractContainsDocs(String contractId, Integer... statuses) {
        List<Integer> arr = Arrays.asList(statuses);
        // Scans all groups and all their tariffs, not just the selected tariff.
        for(TariffGroup group : this.tariffGroups)
            for (Tariff tariff : group.tariffs) {
                for (TariffConnectionDocument doc : tariff.documents) {
                    if (contractId.equals(doc.contractId) && arr.contains(doc.status))
                        return true;
            }
        }
        return false;
    }

    private void onTariffChanged(RadioGroupFieldView field) {
        // The radio value holds a tariff id, which is looked up among all of the group's tariffs.
        // If no tariff matches, the previous selection stays.
        String tariffId = field.getFormField().value;
        for (Tariff tariff: selectedTariffGroup.tariffs) {
            if (tariffId.equals(tariff.id)) {
                selectedTariff = tariff;
                break;
            }
        }
        // Status and button are refreshed in place. The list is then rebuilt so that the message,
        // the parameters and the "More" link follow the new tariff.
        updateStatus();
        updateActionButton();
        adapter.setItems2(buildFieldsList());
        adapter.notifyDataSetChanged();
    }
}
