package app.fenberen;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.dialogs.DialogHelper;
import app.resources2.ViewIds;
import app.screens2.ServerDictionaryListFragment;
import app.screens2.StatementDistributionPresenter;
import app.screens2.TemplatesListScreen;
import app.ui.list.DictionaryAdapter;
import app.ui.list.StatementDistributionAdapter;
import app.ui.list.TemplateListAdapter;

import callbacks.ConfirmDialogListener;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.StatementDistribution;
import com.valritix.mbcphone.structures.Template;

/**
 * Deletes the list item at position once the user confirms: kind 2 a dictionary entry of a
 * ServerDictionaryListFragment, kind 3 a statement distribution of a StatementDistributionPresenter,
 * any other kind a template of a TemplatesListScreen. A negative answer does nothing.
 */
public final class ConfirmActionHandler implements ConfirmDialogListener {
    public final int position;
    public final int kind;
    public final Object target;

    public ConfirmActionHandler(int position, int kind, Object target) {
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onConfirmDialogResult(Bundle bundle, boolean confirmed) {
        if (!confirmed) {
            return;
        }
        switch (kind) {
            case 2: {
                ServerDictionaryListFragment list = (ServerDictionaryListFragment) target;
                BaseDictionaryData item = (BaseDictionaryData) ((DictionaryAdapter) list.adapter).getItem(position);
                Fragment host = (Fragment) list.host;
                DialogHelper.showProgressDialog((AppCompatActivity) host.getActivity());
                Bundle params = new Bundle();
                params.putString("DictionaryName", list.dictionaryParams.name);
                params.putParcelable("DictionaryItemData", item);
                String tag = "com.valritix.mbcphone.threads.worker.DeleteDictItemDataWorker." + item.bankRecordId;
                startDelete(host, tag, list, params, 117, list);
                return;
            }
            case 3: {
                StatementDistributionPresenter presenter = (StatementDistributionPresenter) target;
                StatementDistribution distribution =
                        (StatementDistribution) ((StatementDistributionAdapter) presenter.adapter).items.get(position);
                presenter.setProgressVisible(true);
                Bundle params = new Bundle();
                params.putParcelable("Document", distribution);
                String tag = "com.valritix.mbcphone.threads.worker.StatementDistributionDeleteDataWorker."
                        + distribution.getMetaField("BankRecordID").asString("");
                startDelete((Fragment) presenter.host, tag, presenter, params, 112, presenter);
                return;
            }
            default: {
                TemplatesListScreen screen = (TemplatesListScreen) target;
                Template template = (Template) ((TemplateListAdapter) screen.adapter).getItem(position);
                screen.templateActions.deleteTemplate(template);
            }
        }
    }

    /**
     * The worker's tag and the object its result goes to are kept on the host's view, as the
     * other delete requests do.
     */
    public static void startDelete(Fragment host, String tag, app.screens2.BaseSwipeListFragment list,
                                   Bundle params, int workerType, Object resultTarget) {
        View view = host.getView();
        view.setTag(tag);
        view.setTag(ViewIds.PresenterObjectTag, resultTarget);
        MBSClient.instance.notificationController.startWorker(list.host, tag, list.requestTarget, workerType, params);
    }
}
