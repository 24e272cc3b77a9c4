/*
 * Drives a tariffs screen hosted by a fragment. setup shows a progress dialog and starts a
 * background worker for the current customer. When the worker reports back through onRequestDone,
 * the controller reads that customer's contract bindings from the local database and stores them
 * with the received tariff groups. It then fills a RecyclerView adapter with a branch field, a
 * contract field, an accounts field, one tile per applicable tariff group, an optional empty hint
 * and an info link. The current selection is the pair of branch and contract record ids; a
 * dictionary pick changes them and rebuilds the whole list. Clicks are dispatched by view type and
 * open the tariff form activity, a browser, or an accounts dialog.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.u0_2;
import androidx.recyclerview.widget.RecyclerView;

import account.details.TariffAccountsDialog;
import app.ui.list.CounterpartFieldsAdapter;
import app.dialogs.DialogHelper;
import app.dalrelix.Localization;
import app.valdalor.AccountSelectFieldView;
import app.valdalor.BaseFormField;
import app.valdalor.DictionaryFieldView;
import app.valdalor.TariffGroupFieldView;
import app.valdalor.TextLinkFieldView;
import app.action.AccountUtils;
import app.action.ConversionStyles;
import callbacks.ActionsCallback;
import app.forms.FieldChangeListener;
import app.callbacks.FieldViewCallbacks;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.storage.DatabaseAccess;
import app.storage.DictionaryDao;
import util.ValueParser;
import com.valritix.mbcphone.activities.TariffFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.ContractBindingInfo;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import com.valritix.mbcphone.structures.Tariff;
import com.valritix.mbcphone.structures.TariffGroup;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.FormFieldBase;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.FormatType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.Cursor;

public class TariffsViewFormController implements FieldViewCallbacks, ActionsCallback, FieldChangeListener {

  private static final String LINK_HTTP_SCHEME = "http";
  private static final String LINK_HTTP_SCHEME_TEMPLATE = LINK_HTTP_SCHEME + "://%s";

  /**
   * These names are the keys used to find fields in the adapter's fieldsByName map and to tell
   * clicked fields apart, so they must match the names assigned in buildFieldsList.
   */
  private static final String BRANCH_FIELD_NAME = "Company";
  private static final String CONTRACT_FIELD_NAME = "Contract";
  private static final String ACCOUNTS_FIELD_NAME = "Accounts";
  private static final String TARIFFS_INFO_FIELD_NAME = "TariffsInfo";
  private static final String EMPTY_TEXT_FIELD_NAME = "EmptyText";

  /**
   * Created only in setupForm when tariff groups exist; onAccountClick and onDictionaryClosed use
   * it and so depend on that setup having run.
   */
  private CounterpartFieldsAdapter adapter;
  /**
   * Filled in onRequestDone with every contract binding of the current customer; buildFieldsList
   * and the contract lookups read it.
   */
  private List<ContractBindingInfo> allContracts;
  private final AccountRegistry bankData;
  /**
   * A null value means "not chosen yet": buildFieldsList then takes the first branch or contract
   * and writes the chosen id back.
   */
  private String selectedBranchBankRecordId;
  private String selectedContractBankRecordId;
  private final BaseFragment fragment;
  private ArrayList<TariffGroup> tariffGroups;
  private String tariffsInfoUrl;

  /**
   * The branch id comes from the fragment arguments and may be absent. The description URL setting
   * falls back to an empty string, which hides the info link.
   */
  public TariffsViewFormController(final BaseFragment fragment) {
    this.fragment = fragment;
    this.bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

    this.selectedBranchBankRecordId = fragment.getArguments().getString("BranchBankRecordId");
    this.tariffsInfoUrl = ValueParser.parseString(MBSClient.instance.pushManager.getSettings()
        .getSetting("Tariffs", ConfigKey.TARIFFS_DESCRIPTION_URL.toString()), "");
  }

  /**
   * Needs allContracts and tariffGroups from onRequestDone. Branches are selectable only when the
   * customer has more than one item. Contracts count as modifiable when there are several
   * contracts overall or several branches. For example, one branch with two contracts hides the
   * branch field but still enables both selectors.
   */
  private List<FormFieldBase> buildFieldsList() {
    final List<FormFieldBase> result = new ArrayList<>();
    final Customer customer = this.bankData.findCustomer(AccountUtils.getCurrentCustomerId());
    final boolean branchesModifiable = customer.items.size() > 1;
    final boolean contractsModifiable = this.allContracts.size() > 1 || branchesModifiable;
    final Branch currentBranch = this.selectedBranchBankRecordId != null
        ? this.bankData.findBranch(this.selectedBranchBankRecordId) : (Branch) customer.items.get(0);
    final List<ContractBindingInfo> branchContracts = getContractsByBranchId(currentBranch.bankRecordId);

    // Store the resolved branch, so getSelectedContract and the contract dictionary filter always
    // work with a concrete id, even when none was passed in.
    this.selectedBranchBankRecordId = currentBranch.bankRecordId;

    final FormField branchField = new FormField();
    branchField.name = BRANCH_FIELD_NAME;
    branchField.label = Localization.getLocalizedString(this.fragment.getContext(), StringIds.tariffsBranch);
    branchField.selectable = branchesModifiable;
    branchField.required = false;
    branchField.visible = true;
    branchField.formatType = FormatType.STRING;
    branchField.fieldType = FieldType.DICTIONARY;
    // This later assignment decides visibility: the branch field shows only when the customer has
    // more than one branch.
    branchField.visible = branchesModifiable;
    branchField.enabled = contractsModifiable;
    branchField.dictionary = "Branches";
    branchField.value = currentBranch.nameShort;
    result.add(branchField);

    // An existing contract choice is looked up by both contract and branch id. After a branch
    // pick, onDictionaryClosed clears the contract id, so the first contract of the new branch is
    // taken here.
    final ContractBindingInfo currentContract = this.selectedContractBankRecordId != null
        ? getSelectedContract() : branchContracts.get(0);

    this.selectedContractBankRecordId = currentContract.bankRecordId;

    // The contract field is shown and selectable only when the current branch has more than one
    // contract.
    final boolean hasContracts = branchContracts.size() > 1;
    final FormField contractField = new FormField();
    contractField.name = CONTRACT_FIELD_NAME;
    contractField.label = Localization.getLocalizedString(this.fragment.getContext(), StringIds.tariffsContract);
    contractField.selectable = hasContracts;
    contractField.required = false;
    contractField.formatType = FormatType.STRING;
    contractField.visible = hasContracts;
    contractField.enabled = contractsModifiable;
    contractField.fieldType = FieldType.DICTIONARY;
    contractField.dictionary = "ContractBindingInfo";
    contractField.value = currentContract.getDescription();
    result.add(contractField);

    // The accounts field has three forms. With exactly one account it shows that account's owner,
    // branch and currency. With several it shows the localized "many" text with a document icon
    // and a click hook that opens the accounts dialog. With none it shows the localized "empty"
    // text.
    final List<Account> contractAccounts = getSelectedContractAccounts();
    final AccountFormField accountField = new AccountFormField();
    accountField.name = ACCOUNTS_FIELD_NAME;

    if (contractAccounts.size() == 1) {
      final Account account = contractAccounts.get(0);

      accountField.value = account.ownerName;
      accountField.subtitle = account.branchName;
      accountField.currencyCode = account.currency.isoCode;
      accountField.iconName = "";
    } else if (contractAccounts.size() > 1) {
      accountField.subtitle = Localization.getLocalizedString(this.fragment.getContext(), StringIds.tariffsAccountMany);
      accountField.iconName = "ic_view_doc";
      accountField.onClick = "onClick";
    } else {
      accountField.subtitle = Localization.getLocalizedString(this.fragment.getContext(), StringIds.tariffsAccountEmpty);
      accountField.iconName = "";
    }

    accountField.label = Localization.getLocalizedString(this.fragment.getContext(), StringIds.tariffsAccount);
    accountField.formatType = FormatType.STRING;
    accountField.selectable = true;
    accountField.required = false;
    accountField.showBalance = true;
    accountField.enabled = contractsModifiable;
    accountField.fieldType = FieldType.SELECT_ACCOUNT;
    result.add(accountField);

    // A group gets a tile only when isAvailableTariffGroup finds a tariff that applies to the
    // selected contract's branch.
    for (TariffGroup tariffGroup : this.tariffGroups) {
      if (isAvailableTariffGroup(tariffGroup)) {
        final FormField tariffField = new FormField();
        tariffField.name = tariffGroup.name;
        tariffField.fieldType = FieldType.TARIFF;
        tariffField.label = tariffGroup.name;
        tariffField.code = tariffGroup.id;
        // the group's tile is painted in the bank's colour of the group
        tariffField.backgroundColor = tariffGroup.color;

        // The tile shows the highest status among the group's tariffs for the current contract.
        // For example, statuses [1, 3, -1] give 3, which selects the connected icon and its status
        // title.
        final List<Integer> states = new ArrayList<>(tariffGroup.tariffs.size());

        for (Tariff tariff : (ArrayList<Tariff>) tariffGroup.tariffs) {
          states.add(tariff.getStatus(currentContract));
        }

        final int maxState = Collections.max(states);

        // When every tariff reports -1, the tile gets no status text and no icon.
        if (maxState != -1) {
          final Resources resources = this.fragment.getContext().getResources();
          int icon = -1;
          String tariffText = ConversionStyles.getStatusTitle(maxState);

          switch (maxState) {
            case 0:
            case 1:
              icon = DrawableIds.ic_tariff_waiting;
              break;
            case 2:
              icon = DrawableIds.ic_tariff_progress;
              break;
            case 3:
              icon = DrawableIds.ic_tariff_connected;
              break;
            default:
              break;
          }

          tariffField.text = tariffText;
          tariffField.iconName = resources.getResourceEntryName(icon);
        }

        tariffField.description = tariffGroup.description;
        tariffField.onClick = "onClick";
        result.add(tariffField);
      }
    }

    // The accounts field is always added, so the list is never empty here and this index is valid.
    int indexEmpty = result.size() - 1;

    // No tariff group was added after the accounts field
    if (result.get(indexEmpty) instanceof AccountFormField) {
      final FormField emptyTariffsField = new FormField();

      emptyTariffsField.name = EMPTY_TEXT_FIELD_NAME;
      emptyTariffsField.value = Localization.getLocalizedString(this.fragment.getContext(), StringIds.tariffsEmpty);
      emptyTariffsField.selectable = true;
      emptyTariffsField.fieldType = FieldType.TEXT;
      emptyTariffsField.formatType = FormatType.BOLD_HEADER;
      result.add(emptyTariffsField);
    }

    // The info link is always appended last, but stays hidden while the configured URL is empty.
    final FormField tariffsInfoField = new FormField();

    tariffsInfoField.name = TARIFFS_INFO_FIELD_NAME;
    tariffsInfoField.text = Localization.getLocalizedString(this.fragment.getContext(), StringIds.tariffsInfoLink);
    tariffsInfoField.fieldType = FieldType.TEXT_WITH_LINK;
    tariffsInfoField.onClick = "onClick";
    tariffsInfoField.selectable = true;
    tariffsInfoField.visible = !this.tariffsInfoUrl.isEmpty();
    result.add(tariffsInfoField);
    return result;
  }

  /**
   * Linear scan over all contracts; returns an empty list when no contract belongs to the branch.
   */
  private List<ContractBindingInfo> getContractsByBranchId(final String branchId) {
    final List<ContractBindingInfo> result = new ArrayList<>();

    for (ContractBindingInfo contract : this.allContracts) {
      if (branchId.equals(contract.branchBankRecordId)) {
        result.add(contract);
      }
    }

    return result;
  }

  /**
   * Both selection ids must be set; a contract matches only when its id and its branch id both
   * equal the current selection. Returns null when nothing matches.
   */
  private ContractBindingInfo getSelectedContract() {
    for (ContractBindingInfo contract : this.allContracts) {
      if (this.selectedContractBankRecordId.equals(contract.bankRecordId) &&
          this.selectedBranchBankRecordId.equals(contract.branchBankRecordId)) {
        return contract;
      }
    }

    return null;
  }

  /**
   * Re-queries the customer's accounts through the registry each time it is called and keeps those
   * whose contractId equals the selected contract id.
   */
  private List<Account> getSelectedContractAccounts() {
    final List<Account> result = new ArrayList<>();
    final List<Account> accounts = (ArrayList<Account>) this.bankData
        .filterAccounts(AccountUtils.getCurrentCustomerId(), null, new int[]{0}, null);

    for (Account account : accounts) {
      if (this.selectedContractBankRecordId.equals(account.contractId)) {
        result.add(account);
      }
    }

    return result;
  }

  /**
   * A group counts as available as soon as one of its tariffs has an empty branch list, meaning no
   * branch restriction, or lists the selected contract's branch.
   */
  private boolean isAvailableTariffGroup(final TariffGroup group) {
    final ContractBindingInfo currentContract = getSelectedContract();

    for (Tariff tariff : (ArrayList<Tariff>) group.tariffs) {
      if (tariff.branchIds.size() == 0 ||
          tariff.branchIds.contains(currentContract.branchBankRecordId)) {
        return true;
      }
    }

    return false;
  }

  /**
   * The worker tag ends with the customer id, so each customer gets its own tag. The root view
   * carries that tag, plus this controller under the presenter tag, before the worker is started
   * with the registry and arguments.
   */
  private void loadTariffs() {
    final String workerTag = "com.valritix.mbcphone.threads.worker.TariffsDataWorker." + AccountUtils.getCurrentCustomerId();
    final Bundle args = new Bundle();
    args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
    this.fragment.rootView.setTag(workerTag);
    this.fragment.rootView.setTag(ViewIds.PresenterObjectTag, this);
    MBSClient.instance.notificationController.startWorker(this.fragment, workerTag, this.bankData,
        172, args);
  }

  /**
   * The dialog title is the localized contract text built from the contract field's displayed
   * value. The subtitle is the branch field's displayed value. The accounts are fetched again, so
   * the dialog reflects the current selection.
   */
  private void onAccountClick(final AccountSelectFieldView view) {
    final FormField field = view.getFormField();

    if (ACCOUNTS_FIELD_NAME.equals(field.name)) {
      final FormField contractField = (FormField) this.adapter.fieldsByName.get(CONTRACT_FIELD_NAME);
      final String contractText = Localization.getLocalizedFormat(this.fragment.getContext(),
          StringIds.tariffsAccountContract, contractField.value);
      final FormField branchField = (FormField) this.adapter.fieldsByName.get(BRANCH_FIELD_NAME);
      final String branchText = branchField.value;

      openAccountDialog(contractText, branchText, getSelectedContractAccounts());
    }
  }

  /**
   * The prefixed URL is stored back into the field, so later clicks skip the prefixing. The
   * browser intent is sent only when URLUtil accepts the URL; otherwise the click does nothing.
   */
  private void onLinkClick(final TextLinkFieldView view) {
    final FormField field = view.getFormField();

    if (TARIFFS_INFO_FIELD_NAME.equals(field.name)) {
      if (!this.tariffsInfoUrl.startsWith(LINK_HTTP_SCHEME)) {
        this.tariffsInfoUrl = String.format(LINK_HTTP_SCHEME_TEMPLATE, this.tariffsInfoUrl);
      }

      if (URLUtil.isValidUrl(this.tariffsInfoUrl)) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.tariffsInfoUrl));

        this.fragment.getContext().startActivity(intent);
      }
    }
  }

  /**
   * The field's code holds the tariff group id that buildFieldsList copied from the group.
   */
  private void onTariffClick(final TariffGroupFieldView view) {
    final FormField field = view.getFormField();

    openTariffViewForm(field.code);
  }

  /**
   * Record ids are collected in list order and passed to the dialog under "AccountsIds", next to
   * the title and subtitle.
   */
  private void openAccountDialog(final String title, final String subtitle, final List<Account> accounts) {
    final int[] ids = new int[accounts.size()];

    for (int i = 0; i < accounts.size(); i++) {
      ids[i] = accounts.get(i).recordId;
    }

    final Bundle args = e_2.c("Title", title, "SubTitle", subtitle);
    args.putIntArray("AccountsIds", ids);

    final TariffAccountsDialog dialog = new TariffAccountsDialog();
    dialog.setArguments(args);
    dialog.show(this.fragment.getFragmentManager(), TariffAccountsDialog.TAG);
  }

  /**
   * With no tariff groups, only the empty text is shown and the adapter is never created.
   */
  private void setupForm() {
    if (this.tariffGroups.isEmpty()) {
      showEmpty();
      return;
    }

    final RecyclerView recyclerView = (RecyclerView) this.fragment.getView().findViewById(ViewIds.recyclerView);
    this.adapter = new CounterpartFieldsAdapter();
    this.adapter.callbacks = this;

    this.adapter.setItems2(buildFieldsList());
    this.adapter.notifyDataSetChanged();
    recyclerView.setAdapter(this.adapter);

    // Title and subtitle are shown only when the user can change the branch or the contract. Both
    // flags come from contractsModifiable in buildFieldsList.
    final boolean isChangeableControls =
        ((FormField) this.adapter.fieldsByName.get(BRANCH_FIELD_NAME)).enabled ||
        ((FormField) this.adapter.fieldsByName.get(CONTRACT_FIELD_NAME)).enabled;
    this.fragment.getView().findViewById(ViewIds.formTitle).setVisibility(isChangeableControls ? View.VISIBLE : View.GONE);
    this.fragment.getView().findViewById(ViewIds.formSubtitle).setVisibility(isChangeableControls ? View.VISIBLE : View.GONE);
  }

  private void showEmpty() {
    final View emptyText = this.fragment.getView().findViewById(ViewIds.empty_text);
    emptyText.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCallDatePicker(View view) { }

  /**
   * Only the contract dictionary is filtered, by the selected branch and the current customer, so
   * its list shows contracts of that branch alone; the branch dictionary opens unfiltered.
   */
  @Override
  public void onCallDictionary(View view) {
    final BaseFormField field = (DictionaryFieldView) view;
    final String dictionaryName = field.getFormField().dictionary;
    final Bundle args = e_2.b("DictionaryName", dictionaryName);

    if ("ContractBindingInfo".equals(dictionaryName)) {
      final FilterStatement$Statement branchFilterStatement = new
          FilterStatement$Statement("BranchBankRecordID", this.selectedBranchBankRecordId);
      final FilterStatement$Statement customerFilterStatement = new
          FilterStatement$Statement("CustomerBankRecordID", AccountUtils.getCurrentCustomerId());
      final ArrayList<FilterStatement$Statement> statements = new ArrayList<>(2);

      statements.add(branchFilterStatement);
      statements.add(customerFilterStatement);
      args.putParcelableArrayList("Filter", statements);
    }

    u0_2.H(this.fragment, args, this, field.getFormField());
  }

  @Override
  public void onChange(View view) { }

  @Override
  public void onClearDate(Bundle data) { }

  @Override
  public void onClick(View view) {
    if (view instanceof TariffGroupFieldView) {
      onTariffClick((TariffGroupFieldView) view);
    } else if (view instanceof TextLinkFieldView) {
      onLinkClick((TextLinkFieldView) view);
    } else if (view instanceof AccountSelectFieldView) {
      onAccountClick((AccountSelectFieldView) view);
    }
  }

  /**
   * A contract pick sets the new contract id. A branch pick sets the branch id and leaves the
   * contract id null, so buildFieldsList falls back to the branch's first contract. A missing
   * name, an unknown dictionary or a missing item leaves the form unchanged; any other outcome
   * rebuilds every field.
   */
  @Override
  public void onDictionaryClosed(Bundle bundle) {
    final String dictionaryName = bundle.getString("DictionaryName");

    if (dictionaryName == null) {
      return;
    }

    final ContentValues item = bundle.getParcelable("DictionaryItemData");
    String bankRecordId = null;

    switch (dictionaryName) {
      case "ContractBindingInfo":
        if (item == null) {
          return;
        }

        bankRecordId = item.getAsString("BankRecordID");
        break;
      case "Branches":
        if (item == null) {
          return;
        }

        this.selectedBranchBankRecordId = item.getAsString("Value");
        break;
      default:
        return;
    }

    this.selectedContractBankRecordId = bankRecordId;
    this.adapter.setItems2(buildFieldsList());
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDictionaryDismissed(Bundle bundle) { }

  /**
   * data2 carries the tariff groups. Contracts are read row by row for the current customer before
   * both lists are stored, the progress dialog is closed and the form is built.
   */
  @Override
  public void onRequestDone(Bundle data, Object data2) {
      ArrayList<TariffGroup> tariffGroups = (ArrayList<TariffGroup>) data2;
      DatabaseAccess dba = MBSClient.instance.databaseManager;
      List<ContractBindingInfo> contracts = new ArrayList<>();
      try (Cursor cursor = dba.database.rawQuery(
              "SELECT * FROM ContractBindingInfo WHERE CustomerBankRecordID = ? ",
              new String[]{AccountUtils.getCurrentCustomerId()})) {
        while (cursor.moveToNext()) {
          contracts.add((ContractBindingInfo) DictionaryDao.readRecord(cursor, "ContractBindingInfo"));
        }
      } catch (Exception e) {
        // a failed query keeps the contracts read so far
      }
    this.tariffGroups = tariffGroups;
    this.allContracts = contracts;
    hideProgress();
    setupForm();
  }

  /**
   * On failure the progress dialog is closed and only the empty text is shown; no adapter is
   * created.
   */
  @Override
  public void onRequestFailed(Bundle data, String errorCode, String errorText) {
    hideProgress();
    showEmpty();
  }

  @Override
  public void onSelectDate(Bundle args) { }

  private void hideProgress() {
    DialogHelper.dismissMessageDialog((AppCompatActivity) this.fragment.getActivity());
  }

  /**
   * The tariff form receives every group plus the contract that getSelectedContract returns for
   * the current selection.
   */
  private void openTariffViewForm(final String tariffGroupName) {
    final Intent intent = new Intent(this.fragment.getContext(), TariffFormActivity.class);
    // The group's id (its field's code) is passed under the BankRecordID key, together with all
    // groups and the selected contract.
    intent.putExtra("BankRecordID", tariffGroupName);
    intent.putExtra("TariffGroups", this.tariffGroups);
    intent.putExtra("Contract", getSelectedContract());
    this.fragment.getContext().startActivity(intent);
  }

  /**
   * Entry point: the progress dialog appears first and is closed in onRequestDone or
   * onRequestFailed.
   */
  public void setup() {
    showProgress();
    loadTariffs();
  }

  private void showProgress() {
    DialogHelper.showDefaultDialog((AppCompatActivity) this.fragment.getActivity());
  }
}
