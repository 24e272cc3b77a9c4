/*
 * Builds and runs a screen that lists the entries of one named dictionary and lets the user
 * search, pick, add or select several entries. The constructor reads the host's arguments and
 * looks the dictionary up through the shared client. createView inflates the layout, picks a list
 * adapter by dictionary type and name, and wires the buttons and search controls. addListeners and
 * removeListeners attach and detach the search listeners on the host's existing view, and the
 * latter also cancels a pending server search. setSearchQuery pushes a new query into the adapter
 * and reloads it.
 */
package app.dalrelix;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.c3_2;
import androidx.appcompat.widget.e2_2;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DictionaryItem;
import app.forms.FieldChangeListener;
import app.forms.FormContext;
import com.valritix.mbcphone.application.MBSClient;
import com.google.android.material.textfield.TextInputLayout;
import content.MultiListener;
import app.suffix.DocumentActionHandler;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.BankRuDetailFragment;
import app.screens2.DictionaryListFragment;
import app.screens2.ServerDictionaryListFragment;
import app.screens2.ExchangeAccountsFragment;
import app.screens2.ViewContract;

/**
 * Drives the dictionary selection screen. The host is cast to Fragment throughout, so it must be a Fragment.
 * Whether it is also a DialogFragment picks between the SearchView controls and the text-input search controls.
 */
public final class DictionaryView {

    /**
     * Resolved once in the constructor from the DictionaryName argument. The constructor reads its
     * manualInput flag straight away, so the lookup must return a dictionary.
     */
    public final DictionaryItem dictionary;

    /**
     * Taken from IS_MANUAL_INPUT when that argument is present, otherwise from the dictionary's
     * own manualInput. Together with clearable it decides whether the bottom button is shown.
     */
    public final boolean manualInput;

    public final boolean multipleSelection;

    /**
     * Current search text: set in createView from saved state or the Search argument, and replaced
     * by setSearchQuery.
     */
    public String searchQuery;

    /**
     * Created in createView and used by every later method, so createView must run before
     * addListeners, removeListeners or setSearchQuery.
     */
    public ViewContract listAdapter;

    public final MultiListener itemClickListener;

    public FieldChangeListener selectionListener;

    public final FormContext host;

    public final c3_2 endIconClickListener = new c3_2(
            12, this
    );

    public final SubmitOnEnterListener keyListener = new SubmitOnEnterListener(
            this
    );

    /**
     * Kept as one field so removeListeners passes removeTextChangedListener the same instance that
     * addListeners registered. A fresh object would not match and would stay attached.
     */
    public final e2_2 searchTextWatcher = new e2_2(
            4, this
    );

    public final DocumentActionHandler queryTextListener = new DocumentActionHandler(
            8, this
    );

    public DictionaryView(FormContext host) {
        this.host = host;

        // The host's arguments must be non-null; every read below and in createView relies on
        // them.
        Bundle args = ((Fragment) host).getArguments();

        this.multipleSelection = args.getBoolean(
                "IS_MULTIPLE_SELECTION", false
        );
        final String dictionaryName = args.getString(
                "DictionaryName"
        );
        this.dictionary = MBSClient.instance.notificationController.getDictionary(dictionaryName);
        this.manualInput = args.getBoolean(
                "IS_MANUAL_INPUT", this.dictionary.manualInput
        );

        this.itemClickListener = new MultiListener(
                25, this
        );

        final String customerId = args.getString(
                "CustomerBankRecordId"
        );

        // A missing or empty CustomerBankRecordId is filled with the current customer's id by
        // writing into the host's own arguments Bundle. Later readers of that Bundle then see the
        // filled value.
        if (TextUtils.isEmpty(customerId)) {
            args.putString(
                    "CustomerBankRecordId",
                    AccountUtils.getCurrentCustomerId()
            );
        }
    }

    public final View createView(Bundle savedInstanceState) {
        // Заголовок в панели приложения, если экран открыт не в диалоге
        if (!(host instanceof DialogFragment)) {
            Fragment fragment = (Fragment) host;

            String fragmentTitle = fragment.getArguments().getString(
                    "Title"
            );
            final TextView textControl = ((TextView) fragment.getActivity().findViewById(
                            ViewIds.appbar
                    ).findViewById(
                            ViewIds.title
                    ));
            textControl.setText(fragmentTitle);
        }

        // Saved state takes priority over the arguments, so a recreated screen keeps the typed
        // text. Only the arguments path supplies an empty default.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("Search");
        }
        else {
            final Bundle arguments = ((Fragment) host).getArguments();
            searchQuery = arguments.getString("Search", "");
        }

        // Загружаем разметку
        final Fragment fragment = (Fragment) host;
        final View rootView = fragment.getLayoutInflater().inflate(
                LayoutIds.dictionary_layout, null
        );

        // Создаем адаптер для списка
        final AccountRegistry accountRegistry =
                (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // Type 3 gets adapters built from the Fragment, and every other type gets adapters built
        // from the host. Within each group one name is singled out by exact match. For example, a
        // type-3 dictionary named ExchangeAccounts gets ExchangeAccountsFragment, while a type-3
        // dictionary with any other name gets DictionaryListFragment.
        switch (DictionaryItem.getType(dictionary.name) ) {
            case 3: {
                if ("ExchangeAccounts".equals(dictionary.name)) {
                    listAdapter = new ExchangeAccountsFragment(fragment, accountRegistry);
                }
                else {
                    listAdapter = new DictionaryListFragment(fragment, accountRegistry, dictionary);
                }
                break;
            }

            default: {
                if ("BankRu".equals(dictionary.name)) {
                    listAdapter = new BankRuDetailFragment(host, accountRegistry, dictionary);
                }
                else {
                    listAdapter = new ServerDictionaryListFragment(host, accountRegistry, dictionary);
                }
                break;
            }
        }

        listAdapter.bind(itemClickListener);

        // Надпись для пустого списка
        final TextView emptyIndicator = rootView.findViewById(ViewIds.empty);
        listAdapter.attachView(emptyIndicator);

        // Search controls appear only for dictionaries with at least one search field.
        // addListeners and removeListeners repeat the same test, so all three methods touch the
        // same views.
        if (dictionary.getSearchFields().size() > 0) {
            // A dialog host uses the SearchView block; any other host uses the block with a titled
            // text input.
            final int searchViewId = (host instanceof DialogFragment)
                    ? ViewIds.search: ViewIds.search_with_input;
            View itemView = rootView.findViewById(searchViewId);

            if (host instanceof DialogFragment) {
                SearchView searchView = itemView.findViewById(ViewIds.searchView);
                // Passing false sets the text without submitting it, so no query event fires
                // during setup.
                searchView.setQuery(searchQuery, false);
            }
            else {
                final String groupTitle = fragment.getArguments().getString(
                        "GroupTitle"
                );
                final String hint = fragment.getArguments().getString(
                        "Hint"
                );

                final TextView groupTitleView = itemView.findViewById(ViewIds.group_title);
                groupTitleView.setText(groupTitle);

                TextInputLayout layout = itemView.findViewById(ViewIds.searchInputLayout);
                layout.setHint(hint);

                layout = itemView.findViewById(ViewIds.searchInputLayout);
                layout.setHint(hint);
                layout.setEndIconOnClickListener(endIconClickListener);

                final EditText edit = itemView.findViewById(ViewIds.searchText);
                edit.setText(searchQuery);
                // Puts the cursor after the restored text.
                edit.setSelection(searchQuery.length());
                edit.setOnKeyListener(keyListener);
            }
            itemView.setVisibility(View.VISIBLE);

            // This button lives inside the search branch, so a dictionary without search fields
            // never shows it, even when it is manual input or clearable.
            if (manualInput || dictionary.clearable) {
                final TextView btnDone = rootView.findViewById(ViewIds.btn_ready);

                Context appContext;
                int stringId;

                // clearable takes priority for the label. A dictionary that is both clearable and
                // manual input shows the clear-field text, and both cases get the same click
                // listener.
                if (dictionary.clearable) {
                    appContext = btnDone.getContext();
                    stringId = StringIds.clearField;
                }
                else{
                    appContext = btnDone.getContext();
                    stringId = StringIds.done;
                }

                btnDone.setText(Localization.getLocalizedString(appContext, stringId));

                btnDone.setOnClickListener(new DictionaryClickListener(
                    this,
                    0
                ));
                btnDone.setVisibility(View.VISIBLE);
            }
        }
        listAdapter.setCaption(searchQuery);

        // "Добавить элемент справочника"
        final Button addItemButton = rootView.findViewById(ViewIds.add_dict_item_btn);
        addItemButton.setText(Localization.getLocalizedString(
                fragment.getContext(), StringIds.add
        ));

        addItemButton.setVisibility(dictionary.canAddItems()? View.VISIBLE: View.GONE);
        if (dictionary.canAddItems()) {
            String btnLabel = "";
            // addButtonLabel names a string resource that is looked up by name in the app package
            // at run time. getIdentifier returns 0 when no such resource exists.
            if (!TextUtils.isEmpty(dictionary.addButtonLabel)) {
                final Context appContext = MBSClient.instance;
                int btnLabelId = appContext.getResources().getIdentifier(
                        dictionary.addButtonLabel,
                        "string",
                        MBSClient.instance.getPackageName()
                );
                btnLabel = Localization.getLocalizedString(appContext, btnLabelId);
            }

            // An empty result leaves the generic add text that was set above.
            if (!TextUtils.isEmpty(btnLabel)) {
                addItemButton.setText(btnLabel);
            }

            addItemButton.setOnClickListener(new DictionaryClickListener(this, 1));
        }

        // "Выбрать несколько элементов"
        final Button selectMultipleButton = rootView.findViewById(ViewIds.select_multiple_items_btn);
        selectMultipleButton.setText(Localization.getLocalizedString(
                fragment.getContext(), StringIds.select
        ));
        selectMultipleButton.setVisibility(multipleSelection? View.VISIBLE: View.GONE);
        if (multipleSelection) {
            selectMultipleButton.setOnClickListener(new DictionaryClickListener(this, 2));
        }

        // Контейнер списка
        final ViewGroup containerView = (ViewGroup)rootView.findViewById(ViewIds.dictionary_data);
        // The adapter's view goes into the container last, after its click listener, empty view
        // and caption are set.
        containerView.addView(listAdapter.draw());
        return rootView;
    }

    /**
     * Refreshes the adapter first, then attaches the search listener. It finds controls through
     * fragment.getView, so the host's view must already exist.
     */
    public final void addListeners() {
        listAdapter.refresh();

        if (dictionary.getSearchFields().size() != 0) {
            final int searchViewId = (host instanceof DialogFragment)
                    ? ViewIds.search: ViewIds.search_with_input;

            final Fragment fragment = (Fragment) host;

            final View searchControlsView = fragment.getView().findViewById(searchViewId);
            if (host instanceof DialogFragment) {
                final SearchView searchView = searchControlsView.findViewById(ViewIds.searchView);
                searchView.setOnQueryTextListener(queryTextListener);
            }
            else {
                final EditText searchEdit = searchControlsView.findViewById(ViewIds.searchText);
                searchEdit.addTextChangedListener(searchTextWatcher);
            }
        }
    }

    public final void removeListeners() {
        if (this.listAdapter instanceof ServerDictionaryListFragment) {
            DebouncedDispatcher dispatcher = ((ServerDictionaryListFragment)this.listAdapter).searchTask;
            // Passing the dispatcher as the token removes only the callbacks and messages posted
            // with that token, leaving other work on the same handler in place.
            if (dispatcher != null) {
                // Снимаем отложенный поиск
                dispatcher.handler.removeCallbacksAndMessages(dispatcher);
            }
        }

        if (dictionary.getSearchFields().size() != 0) {
            int searchViewId = (host instanceof DialogFragment)
                    ? ViewIds.search: ViewIds.search_with_input;

            final Fragment fragment = (Fragment) host;
            final View searchControlsView = fragment.getView().findViewById(searchViewId);
            if (host instanceof DialogFragment) {
                final SearchView searchView = searchControlsView.findViewById(ViewIds.searchView);
                // SearchView holds a single query listener, so passing null detaches it.
                searchView.setOnQueryTextListener(null);
            }
            else {
                final EditText searchEdit = searchControlsView.findViewById(ViewIds.searchText);
                searchEdit.removeTextChangedListener(searchTextWatcher);
            }
        }
    }

    /**
     * Stores the query, shows it as the adapter's caption and reloads the list. Nothing here
     * touches the search controls themselves.
     */
    public final void setSearchQuery(final String query) {
        this.searchQuery = query;
        this.listAdapter.setCaption(query);
        this.listAdapter.refresh();
    }
}
