/*
 * List of revocable documents for a single document type, taken from the required DocumentType
 * argument. onCreate accepts only the thirteen type names it lists, wraps the name in a
 * RevocableItem that serves as the filter, and throws for any other name. createFilterContent
 * titles the screen from that item and builds the list presenter, and createFilterController binds
 * DictionaryFilterFields to the same item. The presenter receives the item and reloads only in
 * onCollapsed.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.fields.DictionaryFilterFields;
import app.fields.FilterGroup;
import app.finance.RevocableItem;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.screens2.MyDocsListFragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

/**
 * Фрагмент со списком документов для отзыва.
 */
public class DocsForRevokeFragment
        extends
            BaseFilterFragment {

  public RevocableItem documentType;
  public MyDocsListFragment presenter;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // requireArguments throws IllegalStateException when the fragment has no arguments. A missing
    // key gives null, which matches no name and ends in the exception below.
    String documentTypeName = requireArguments().getString("DocumentType");
    if ("CorpCardNew".equals(documentTypeName) || "CorpCardBlock".equals(documentTypeName)
            || "CorpCardUnblock".equals(documentTypeName) || "CorpCardReissue".equals(documentTypeName)
            || "CorpCardAbroadOperReq".equals(documentTypeName) || "NewDepositPetition".equals(documentTypeName)
            || "MinBalance".equals(documentTypeName) || "CreditApplication".equals(documentTypeName)
            || "AdditionalAcc".equals(documentTypeName) || "ServiceConnection".equals(documentTypeName)
            || "TariffConnection".equals(documentTypeName) || "ReferenceRequest".equals(documentTypeName)
            || "OneTimeService".equals(documentTypeName)) {
      // For example, DocumentType "MinBalance" gives an item built from that name, with code -1
      // and PERIOD's name as its title.
      RevocableItem item = new RevocableItem(documentTypeName);
      item.code = -1;
      item.title = PeriodType.PERIOD.toString();
      item.subtitle = null;
      item.note = null;
      documentType = item;
    }
    // Reached with null for any name outside the list, so the fragment cannot be created without a
    // supported type.
    if (documentType == null) {
      throw new IllegalStateException("Unknown document type for this fragment: " + documentTypeName);
    }
  }

  @Override
  public final void onCollapsed() {
    if (presenter != null) {
      presenter.filter = documentType;
      presenter.reload();
    }
  }

  @Override
  public final View createFilterContent(LayoutInflater inflater,
                                        ViewGroup parent) {
    View root = inflater.inflate(LayoutIds.fragment_my_docs_for_revoke, parent, false);

    // The title comes from documentType.reference, so it changes with the document type.
    titleView.setText(
            DocumentUtils2.getDocTypeFullTitle(getContext(), documentType.reference)
    );

    TextView emptyView = (TextView) root.findViewById(android.R.id.empty);
    AccountRegistry accountStore = (AccountRegistry) MBSClient.instance.notificationController.accounts;
    presenter = new MyDocsListFragment(this, accountStore);
    // The empty view is attached before the presenter's list view is created and added into
    // ViewIds.content.
    presenter.attachView(emptyView);
    ((ViewGroup) root.findViewById(ViewIds.content)).addView(presenter.createView());

    return root;
  }

  @Override
  public final FilterGroup createFilterController(Fragment context,
                                                  ViewGroup parent,
                                                  ViewGroup items) {
    // Uses the same RevocableItem instance that onCollapsed gives to the presenter.
    return new DictionaryFilterFields(context, parent, items, documentType);
  }
}
