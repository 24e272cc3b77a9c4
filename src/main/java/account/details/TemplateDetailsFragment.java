/*
 * Shows a saved template's details in a bottom sheet with create, rename and delete actions.
 * onCreate restores the template from saved state or arguments. createContentView then binds the
 * layout, picks a title and row set by templateType, and fills rows through fillDetailRows and
 * addLabelValueRows. Each action click opens a dialog with this fragment as listener.
 * onConfirmDialogResult then uses the "ActionID" extra to either start a rename worker or ask the
 * presenter to delete. The presenter field must be assigned from outside, or clicks and dialog
 * results do nothing.
 */
package account.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.k3_2;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.action.ActionBuilder;
import app.action.DateUtils;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import com.valritix.mbcphone.R;
import app.screens2.TemplateActions;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Template;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;
import app.dalrelix.Localization;
import callbacks.ConfirmDialogListener;
import callbacks.TemplateRegistry;

import java.util.ArrayList;

public class TemplateDetailsFragment extends BaseBottomSheet implements View.OnClickListener, ConfirmDialogListener {

    public static final String TAG = TemplateDetailsFragment.class.getSimpleName() + "_TAG";

    /**
     * Assigned only in createContentView, so onClick and onConfirmDialogResult read it only after
     * the content view exists.
     */
    public k3_2 binding;
    public Template template;
    /**
     * While null, onClick returns early and onConfirmDialogResult dismisses without acting.
     */
    public TemplateActions presenter;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no template or an empty type there is no content view, and binding stays
        // unassigned.
        if (template == null || TextUtils.isEmpty(template.templateType)) {
            return null;
        }

        View view = inflater.inflate(R.layout.bottom_fragment_template, container, false);
        k3_2 viewBinding = null;
        // viewId is updated before each lookup, so when a lookup fails it still holds the ID that
        // was not found.
        int viewId = R.id.divider;
        StyledView divider = (StyledView) ViewUtils.findChildViewById(view, viewId);
        if (divider != null) {
            viewId = R.id.item_action_create;
            StyledAppCompatTextView createAction = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
            if (createAction != null) {
                viewId = R.id.item_action_delete;
                StyledAppCompatTextView deleteAction = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                if (deleteAction != null) {
                    viewId = R.id.item_action_rename;
                    StyledAppCompatTextView renameAction = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                    if (renameAction != null) {
                        viewId = R.id.label_details;
                        StyledAppCompatTextView detailsLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                        if (detailsLabel != null) {
                            viewId = R.id.template_details_container;
                            LinearLayout detailsContainer = (LinearLayout) ViewUtils.findChildViewById(view, viewId);
                            if (detailsContainer != null) {
                                viewBinding = new k3_2((NestedScrollView) view, divider, createAction, deleteAction,
                                        renameAction, detailsLabel, detailsContainer, 1);
                            }
                        }
                    }
                }
            }
        }

        // Every view of the layout is required; report the first one that is missing
        if (viewBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
        }
        binding = viewBinding;

        // The root view's context is used for all localized strings below.
        Context context = ((NestedScrollView) binding.b).getContext();
        // templateType cannot be null here because of the check at the top. Any type other than
        // the three cases leaves the texts and rows unchanged, but click listeners are still wired
        // below.
        switch (template.templateType) {
            case "PaymentOrder":

                ((StyledAppCompatTextView) binding.g).setText(Localization.getLocalizedString(context, R.string.paymentData));
                ((StyledAppCompatTextView) binding.d_3).setText(Localization.getLocalizedString(context, R.string.createPayment));

                Context paymentContext = ((NestedScrollView) binding.b).getContext();
                // Six fixed rows: INN, KPP, payment account, correspondent account, BIC and bank
                // name.
                ArrayList<Pair<String, String>> paymentRows = new ArrayList<>(6);
                paymentRows.add(Pair.create(Localization.getLocalizedString(paymentContext, R.string.inn), template.inn));
                paymentRows.add(Pair.create(Localization.getLocalizedString(paymentContext, R.string.kpp), template.kpp));
                paymentRows.add(Pair.create(Localization.getLocalizedString(paymentContext, R.string.paymentAccount), template.receiverAccount));
                paymentRows.add(Pair.create(Localization.getLocalizedString(paymentContext, R.string.bankCorrAccount), template.corrAccount));
                paymentRows.add(Pair.create(Localization.getLocalizedString(paymentContext, R.string.bic), template.bic));
                paymentRows.add(Pair.create(Localization.getLocalizedString(paymentContext, R.string.bankName), template.bankName));

                addLabelValueRows((LinearLayout) binding.h, paymentRows);

                break;
            case "ActWorkComplete":
                ((StyledAppCompatTextView) binding.g).setText(Localization.getLocalizedString(context, R.string.actOfAcceptanceDetails));
                ((StyledAppCompatTextView) binding.d_3).setText(Localization.getLocalizedString(context, R.string.createActOfAcceptance));

                // The act of acceptance uses the six-row variant without the pay-until date and
                // comment.
                fillDetailRows(false);

                break;
            case "OutgoingInvoice":
                ((StyledAppCompatTextView) binding.g).setText(Localization.getLocalizedString(context, R.string.billDetails));
                ((StyledAppCompatTextView) binding.d_3).setText(Localization.getLocalizedString(context, R.string.createBill));

                // The invoice uses the eight-row variant, adding the pay-until date and the
                // comment.
                fillDetailRows(true);

                break;
        }

        ((StyledAppCompatTextView) binding.d_3).setOnClickListener(this);
        ((StyledAppCompatTextView) binding.f).setOnClickListener(this);
        ((StyledAppCompatTextView) binding.e).setOnClickListener(this);

        return (NestedScrollView) binding.b;
    }

    /**
     * Rows are appended in list order, so includePrice inserts pay-until after the legal address
     * and adds the comment last. For example, true gives name, INN, KPP, legal address, pay until,
     * document number, date, comment.
     */
    public final void fillDetailRows(boolean includePrice) {
        Context context = ((NestedScrollView) binding.b).getContext();
        ArrayList<Pair<String, String>> detailRows = new ArrayList<>(includePrice? 8 : 6);

        detailRows.add(Pair.create(Localization.getLocalizedString(context, R.string.name), template.payerName));
        detailRows.add(Pair.create(Localization.getLocalizedString(context, R.string.inn), template.inn));
        detailRows.add(Pair.create(Localization.getLocalizedString(context, R.string.kpp), template.kpp));
        detailRows.add(Pair.create(Localization.getLocalizedString(context, R.string.legalAddressShort), template.payerJurAddress));
        if (includePrice) {
            // A payUpToDate of 0 shows an empty value instead of a formatted date.
            detailRows.add(Pair.create(Localization.getLocalizedString(context, R.string.payUntil), template.payUpToDate != 0L ? DateUtils.formatDate(template.payUpToDate) : ""));
        }
        // A documentNumber of -1 shows an empty value; 42 shows "42".
        detailRows.add(Pair.create(Localization.getLocalizedString(context, R.string.documentNumber), template.documentNumber != -1 ? String.valueOf(template.documentNumber) : ""));
        detailRows.add(Pair.create(Localization.getLocalizedString(context, R.string.date), DateUtils.formatDate(template.documentDate)));
        if (includePrice) {
            detailRows.add(Pair.create(Localization.getLocalizedString(context, R.string.comment), template.messageForPayer));
        }

        addLabelValueRows((LinearLayout) binding.h, detailRows);
    }

    /**
     * Inflates one label-value row per pair and appends it after the group's existing children,
     * keeping list order. The group is passed only for layout params, since attach is false, and
     * addView attaches the row. An empty list adds nothing.
     */
    public final void addLabelValueRows(ViewGroup view, ArrayList<Pair<String, String>> rowsList) {
        if (!rowsList.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            for (Pair<String, String> pair : rowsList) {
                p_2 itemBinding = p_2.l(inflater.inflate(R.layout.label_value_view_layout, view, false));

                ((StyledAppCompatTextView) itemBinding.c).setText(pair.first);
                ((StyledAppCompatTextView) itemBinding.d).setText(pair.second);

                view.addView((LinearLayout) itemBinding.b);
            }
        }
    }

    // Saves the shown template
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "Document" key that onCreate reads back.
        outState.putParcelable("Document", this.template);
    }

    // Restores the template from the saved state, or else from the arguments
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over arguments; if both are missing, template stays null and
        // createContentView returns null.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
            if (savedInstanceState == null) {
                return;
            }
        }

        this.template = savedInstanceState.getParcelable("Document");
    }

    /**
     * Routes clicks by view ID: create hands off directly, while rename and delete first open a
     * dialog whose answer arrives in onConfirmDialogResult.
     */
    @Override
    public final void onClick(View v) {
        if (presenter == null) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.item_action_create) {
            // The template goes to the presenter before the sheet is dismissed.
            presenter.openTemplate(template);
            dismiss();
        } else if (viewId == R.id.item_action_rename) {
            // Dialogs need the host activity, so a detached fragment ignores the click.
            if (getActivity() != null) {
                Bundle args = new Bundle();
                // onConfirmDialogResult reads this "ActionID" to tell which dialog answered. Title
                // and hint share one string.
                args.putString("ActionID", "RENAME");
                args.putString("Title", Localization.getLocalizedString(((StyledAppCompatTextView) binding.g).getContext(), R.string.dialogEnterTemplateName));
                args.putString("Hint", Localization.getLocalizedString(((StyledAppCompatTextView) binding.g).getContext(), R.string.dialogEnterTemplateName));

                // Only a non-empty current name is prefilled into the input.
                if (!TextUtils.isEmpty(template.templateName)) {
                    args.putString("Text", template.templateName);
                }

                DialogHelper.showInputDialog(getActivity(), args, this, ActionBuilder.MAX_LENGTH);
            }
        } else if (viewId == R.id.item_action_delete) {
            if (getActivity() != null) {
                Bundle args = new Bundle();
                args.putString("ActionID", "DELETE");
                args.putString("Text", Localization.getLocalizedString(((StyledAppCompatTextView) binding.g).getContext(), R.string.warningAreYouSureToDeleteTemplate));

                DialogHelper.showInfoDialog((AppCompatActivity) getActivity(), null, args, this);
            }
        }
    }

    @Override
    public final void onConfirmDialogResult(Bundle extras, boolean isOk) {
        // A cancelled dialog leaves the sheet open; OK dismisses it before any action runs.
        if (!isOk) {
            return;
        }

        dismiss();

        String action = extras.getString("ActionID");
        if (presenter != null && action != null) {
            if ("RENAME".equals(action)) {
                // The entered name arrives under "Text", defaulting to "" when absent.
                String templateName = extras.getString("Text", "");
                TemplateRegistry registry = presenter.listener;
                int position = registry.getPosition(template);
                // If the registry does not hold the template (-1), the rename is dropped after the
                // sheet has closed.
                if (position != -1) {
                    Fragment fragment = presenter.host;
                    DialogHelper.showProgressDialog((AppCompatActivity) fragment.getActivity());
                    Bundle args = new Bundle();
                    args.putString("ActionID", "CREATE_TEMPLATE");
                    args.putString("TEMPLATE_BANK_RECORD_ID", template.bankRecordId);
                    args.putString("TemplateName", templateName);
                    args.putString("DocumentType", template.templateType);
                    args.putInt("Position", position);
                    // The tag includes bankRecordId, so each template gets its own tag. It is set
                    // on the host view along with the registry under PresenterObjectTag.
                    String workerTag = "com.valritix.mbcphone.threads.worker.DocumentActionsDataWorker." + template.bankRecordId;
                    fragment.getView().setTag(workerTag);
                    fragment.getView().setTag(R.id.PresenterObjectTag, registry);
                    // The worker receives a "CREATE_TEMPLATE" action carrying the record ID, new
                    // name, document type and list position.
                    MBSClient.instance.notificationController.startWorker(presenter.host, workerTag, presenter.presenterRef, 94, args);
                }
            } else if ("DELETE".equals(action)) {
                // Deletion is left entirely to the presenter.
                presenter.deleteTemplate(template);
            }
        }
    }

}
