/*
 * List page of saved templates that also applies name updates and removals to the rows it shows. A
 * row click opens the template, or in pick mode passes it on together with the TemplateActions
 * helper. A delete asks for confirmation through ConfirmActionHandler. In onRequestDone and
 * onRequestFailed, an ActionID of CREATE_TEMPLATE marks a change to one row's name, and anything
 * else is a list load. onActionDone removes the returned template from the adapter and shows the
 * empty message when no rows remain.
 */
package app.screens2;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.finance.DocumentTypes;
import app.fenberen.ConfirmActionHandler;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.ui.list.TemplateListAdapter;
import app.ui.list.UiUtils;
import app.banking.AccountRegistry;

import app.forms.FormContext;
import listeners.ItemClickListener;
import callbacks.TemplateRegistry;

import com.valritix.mbcphone.structures.Template;

public final class TemplatesListScreen extends DecoratedListPage implements ItemClickListener, TemplateRegistry {
    public DocumentTypes types;
    public TextView emptyMessageView;
    public boolean pickMode;
    /**
     * Built in the constructor with the base fragment, the registry and this screen.
     */
    public final TemplateActions templateActions;

    public TemplatesListScreen(BaseFragment baseFragment, AccountRegistry accountRegistry) {
        super(baseFragment, accountRegistry);
        this.workerType = 74;
        this.templateActions = new TemplateActions(baseFragment, accountRegistry, this);
    }

    @Override
    public final void attachView(TextView textView) {
        this.emptyMessageView = textView;
    }

    /**
     * The host must be a Fragment; its activity is cast to AppCompatActivity to dismiss the
     * message dialog.
     */
    public final void hideProgress() {
        DialogHelper.dismissMessageDialog((androidx.appcompat.app.AppCompatActivity) ((androidx.fragment.app.Fragment) this.host).getActivity());
    }

    @Override
    public final void onActionFailed(String str) {
        hideProgress();
        FormContext formContext = this.host;
        if (((androidx.fragment.app.Fragment) formContext).getActivity() != null) {
            DialogHelper.showToast(((androidx.fragment.app.Fragment) formContext).getActivity(), str);
        }
    }

    @Override
    public final void onDeleteItem(int i10) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) this.host;
        // The confirm handler is given the clicked position, the value 4 and this screen.
        DialogHelper.showInfoDialog((androidx.appcompat.app.AppCompatActivity) fragment.getActivity(), Localization.getLocalizedString(fragment.getContext(), StringIds.warningAreYouSureToDeleteTemplate), null, new ConfirmActionHandler(i10, 4, this));
    }

    @Override
    public final void onItemClick(int i10) {
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) ((androidx.fragment.app.Fragment) this.host).getActivity();
        if (activity == null) {
            return;
        }
        // Rows are read from the adapter by position, so i10 must be a current adapter index.
        Template template = (Template) ((TemplateListAdapter) this.adapter).getItem(i10);
        boolean pickMode = this.pickMode;
        TemplateActions templateActions = this.templateActions;
        // In pick mode the activity, the template and the helper are handed on together. Otherwise
        // the template is opened through templateActions.
        if (pickMode) {
            androidx.lifecycle.u0_2.P(activity, template, templateActions);
        } else {
            templateActions.openTemplate(template);
        }
    }

    @Override
    public final void createAdapter() {
        TemplateListAdapter templateListAdapter = new TemplateListAdapter();
        this.adapter = templateListAdapter;
        // This screen serves as both the selection listener and the click listener for rows.
        templateListAdapter.selectionListener = this;
        templateListAdapter.itemClickListener = this;
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        this.recyclerView.setPadding(0, 0, 0, ((androidx.fragment.app.Fragment) this.host).getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding));
        return createView;
    }

    @Override
    public final void onRequestDone(Bundle bundle, Object result) {
        if ("CREATE_TEMPLATE".equals(bundle.getString("ActionID"))) {
            hideProgress();
            List items = ((TemplateListAdapter) this.adapter).getItems();
            if (items == null) {
                return;
            }
            // A missing Position key gives -1, and then no row changes. Otherwise that row's name
            // is replaced and only that row is redrawn.
            int i10 = bundle.getInt("Position", -1);
            if (i10 != -1) {
                String string = bundle.getString("TemplateName");
                ((Template) items.get(i10)).templateName = string;
                TemplateListAdapter templateListAdapter = (TemplateListAdapter) this.adapter;
                templateListAdapter.notifyItemChanged(i10);
                return;
            }
            return;
        }
        // Any other ActionID is treated as a list load.
        showData(bundle, result);
    }

    @Override
    public final void onRequestFailed(Bundle bundle, String message, String details) {
        // A failed name change only closes the dialog and shows a toast, and the list is left as
        // it is. Other failures go to showError.
        if ("CREATE_TEMPLATE".equals(bundle.getString("ActionID"))) {
            hideProgress();
            androidx.fragment.app.FragmentActivity s10 = ((BaseFragment) this.host).getActivity();
            if (s10 == null) {
                return;
            }
            DialogHelper.showToast(s10, message);
            return;
        }
        showError(message, details);
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        // The documentKinds array is sent under the AccountsIds key, with ListType fixed at 1 and
        // PaymentType at 0.
        this.args.putIntArray("AccountsIds", this.types.documentKinds);
        this.args.putInt("ListType", 1);
        BaseBundle baseBundle = this.args;
        this.types.getClass();
        baseBundle.putInt("PaymentType", 0);
        this.args.putStringArray("DocumentTypes", this.types.documentTypes);
    }

    @Override
    public final void onActionDone(Bundle bundle) {
        hideProgress();
        Template template = (Template) bundle.getParcelable("Document");
        TemplateListAdapter templateListAdapter = (TemplateListAdapter) this.adapter;
        // The template is removed from the selection first, matched by equals, so it does not stay
        // selected after it leaves the list.
        ArrayList selected = templateListAdapter.selectedItems;
        if (selected != null) {
            selected.remove(template);
        }
        // indexOf matches by Template.equals. When nothing matches it returns -1 and the list is
        // untouched.
        int indexOf = templateListAdapter.items.indexOf(template);
        if (indexOf >= 0) {
            templateListAdapter.items.remove(indexOf);
            templateListAdapter.notifyItemRemoved(indexOf);
        }
        TextView textView = this.emptyMessageView;
        // The message is only ever shown here; showData hides it again once rows exist.
        if (textView != null && ((TemplateListAdapter) this.adapter).getItemCount() == 0) {
            this.emptyMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getPosition(Parcelable parcelable) {
        Template template = (Template) parcelable;
        List items = ((TemplateListAdapter) this.adapter).getItems();
        // Returns -1 when the adapter has no list yet or does not contain the template.
        return items == null ? -1 : items.indexOf(template);
    }

    @Override
    public final void reload() {
        DocumentTypes documentTypes = this.types;
        // The tag depends on the types and kinds arrays, which are hashed by identity, so
        // assigning new arrays gives a new tag even with equal contents.
        this.workerTag = UiUtils.concat("com.valritix.mbcphone.threads.worker.TemplatesListDataWorker..", String.valueOf(Objects.hash(0, documentTypes.documentTypes, documentTypes.documentKinds)));
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object data) {
        super.showData(bundle, data);
        boolean hasItems = true;
        // Items count as absent only if the new data is null or empty and the adapter also holds
        // none. For example, an empty page over 5 rows already shown keeps the message hidden.
        if ((data == null || ((ArrayList) data).size() <= 0) && this.recyclerView.getAdapter().getItemCount() <= 0) {
            hasItems = false;
        }
        TextView textView = this.emptyMessageView;
        if (textView != null) {
            textView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
            this.emptyMessageView.setText(Localization.getLocalizedString(((androidx.fragment.app.Fragment) this.host).getContext(), StringIds.templatesEmptyMessage));
        }
    }
}
