/*
 * Delivers a finished request's outcome to the screen object it concerns, choosing the branch
 * first by kind and then by action code. Each kind finds its receiver differently: by casting the
 * attached host activity or fragment, or by reading the presenter object stored on the attached
 * view under ViewIds.PresenterObjectTag. Error branches build text from params.errors and show it
 * through DialogHelper or a Toast, mostly before calling the receiver's failure callback. Every
 * branch swallows any Exception, including failed casts, and runs finish in a finally block, so
 * the status and registry entry are settled even after an early return.
 */
package app.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.screens.BaseFragment;

import hosts.ActivityResultSink;
import hosts.BaseDocumentHandler;
import hosts.ControllerHost;
import hosts.ConversionHost;
import app.host.FormHostOwner;
import hosts.ITemplatesFragment;
import callbacks.ActionsCallback;
import hosts.PaymentFormHost;
import app.contracts.BindStateHost;

import com.valritix.mbcphone.activities.DictionaryItemFormActivity;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.interfaces.ITrafficLightManager;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.widget.forms.IDocumentEditFormController;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.IExportPresenter;
import com.valritix.mbcphone.widget.forms.PaymentEditFormController;
import com.valritix.mbcphone.widget.forms.StatementDistributionEditFormController;

import app.screens2.BankRuDetailFragment;
import app.screens2.StatementDistributionPresenter;

import app.elbetor.StateSaver;

import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.request.AbstractDictionaryRequest;

import app.dalrelix.Localization;

import app.dialogs.DialogHelper;

import app.action.DocumentUtils2;

import account.details.PreviewFragment;

import java.io.File;

public final class DispatchTask extends BaseTask {
    /**
     * Values for kind; run has a case for each, and any other value falls to the contractor-check
     * branch at the end.
     */
    private static final int TASK_GENERAL = 0;
    private static final int TASK_LOAD_DOCUMENT = 1;
    private static final int TASK_SAVE_DOCUMENT = 2;
    private static final int TASK_EXPORT_DOCUMENT = 3;
    private static final int TASK_UI_REQUEST = 4;
    private static final int TASK_COUNTERPART_DATA = 5;
    private static final int TASK_SAVE_DICTIONARY_DATA = 6;
    private static final int TASK_STATE = 7;
    private static final int TASK_GET_BANK_RULS_DATA_BY_BIC = 8;
    private static final int TASK_GET_DICTIONARIES_BACKGROUND = 9;
    private static final int TASK_SAVE_DISTRIBUTION = 10;

    /**
     * Selects which branch of run handles this task; fixed at construction.
     */
    public final int kind;

    /**
     * Builds a TASK_UI_REQUEST task with priority 199; the args may name a different view tag to
     * look up than the request id.
     */
    public DispatchTask(final AbstractDictionaryRequest params, final int action) {
        super(params, action, 199);
        this.kind = TASK_UI_REQUEST;

        final String tag = params.args.getString("WORKER_LAYOUT_TAG");
        // An empty or missing WORKER_LAYOUT_TAG keeps the request id set by BaseTask.
        if (!TextUtils.isEmpty(tag)) {
            this.layoutTag = tag;
        }
    }

    /**
     * Lets the caller pick both the priority and the branch of run.
     */
    public DispatchTask(final AbstractDictionaryRequest params, final int action, final int priority, final int kind) {
        super(params, action, priority);
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case TASK_GENERAL:
                try {
                    // A copy, so the Errors entry added below does not change params.args.
                    final Bundle copiedArgs = new Bundle(this.params.args);
                    switch (this.action) {
                        // Action 1 hands the copied args to the bind-state presenter; action 2
                        // sends them with the joined error texts under Errors.
                        case 1: {
                            ((BindStateHost)this.host).getBindState().presenter.onBindResult(copiedArgs);
                            break;
                        }
                        case 2: {
                            copiedArgs.putString("Errors", DocumentUtils2.joinErrorTexts(this.params.errors));
                            ((BindStateHost)this.host).getBindState().presenter.showError(copiedArgs);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
                break;
            case TASK_LOAD_DOCUMENT: {
                try {
                    final IDocumentFormController controller;
                    // The controller comes from a ControllerHost activity, else from a
                    // PreviewFragment target's preview; with neither, the calls below throw and
                    // the catch ends the branch with no callback.
                    if (this.host instanceof ControllerHost) {
                        controller = ((ControllerHost)this.host).getController();
                    } else if (this.target instanceof PreviewFragment) {
                        controller = (IDocumentFormController)((PreviewFragment)this.target).preview;
                    } else {
                        controller = null;
                    }

                    switch (this.action) {
                        case 1:
                        case 2: {
                            // Actions 1 and 2 pass the result, expected to be a BaseDocument; a
                            // different type throws ClassCastException and no callback runs.
                            controller.onLoadDocumentDone((BaseDocument) this.result);
                            break;
                        }
                        case 3:
                        case 4: {
                            // For a REPEAT_PAYMENT action the dialog is skipped, but the
                            // controller is still told the load failed.
                            if (!"REPEAT_PAYMENT".equals(this.params.args.getString("ActionID"))) {
                                final String message = Localization.getLocalizedString(this.host,
                                        this.action == 3 ? StringIds.errorDocumentLoad : StringIds.errorTemplateLoad);
                                DialogHelper.showMessage(this.host, DocumentUtils2.formatErrorMessage(message, this.params.errors));
                            }
                            controller.onLoadDocumentFailed(null);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_SAVE_DOCUMENT: {
                try {
                    // The host is cast to ControllerHost before the switch, so an activity of
                    // another type ends this branch in the catch for every action.
                    final ControllerHost controllerHost = (ControllerHost)this.host;
                    switch (this.action) {
                        // 1035 shows the localized number-load error combined with the request
                        // errors by formatErrorMessage, then reports failure; 1020 hands the
                        // result on as a String.
                        case 1035: {
                            final String message = Localization.getLocalizedString(this.host,
                                    StringIds.errorDocumentNumberLoad);
                            DialogHelper.showMessage(this.host, DocumentUtils2.formatErrorMessage(message, this.params.errors));
                            ((IDocumentEditFormController)controllerHost.getController()).onRequestDocumentNumberFailed();
                            break;
                        }
                        case 1020: {
                            ((IDocumentEditFormController)controllerHost.getController()).onRequestDocumentNumberDone((String) this.result);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_EXPORT_DOCUMENT: {
                try {
                    if (this.view != null) {
                        // The presenter was stored as a tag on the view found by layoutTag during
                        // attach; without a view or tag nothing is called.
                        final IExportPresenter presenter = (IExportPresenter)this.view.getTag(ViewIds.PresenterObjectTag);
                        if (presenter != null) {
                            // A missing ActionID counts as EXPORT; any other value is treated as a
                            // file download.
                            final String action = this.params.args.getString("ActionID", "EXPORT");
                            switch (this.action) {
                                case 1035: {
                                    if ("EXPORT".equals(action)) {
                                        presenter.onExportFailed();
                                    } else {
                                        presenter.onFileDownloadFailed();
                                    }
                                    // The error dialog follows the presenter's failure callback.
                                    DialogHelper.showDialog(this.host, DocumentUtils2.joinErrorTexts(this.params.errors), null, null);
                                    break;
                                }
                                // 1040 reports success the same way, split by ActionID.
                                case 1040: {
                                    if ("EXPORT".equals(action)) {
                                        presenter.onExportDone();
                                    } else {
                                        // For a download the result is expected to be the
                                        // downloaded File.
                                        presenter.onFileDownloaded((File)this.result);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_UI_REQUEST: {
                try {
                    if (this.view != null) {
                        // The callback is the presenter stored on the view under
                        // PresenterObjectTag.
                        final ActionsCallback userRequestCallback = (ActionsCallback)this.view.getTag(ViewIds.PresenterObjectTag);
                        if (userRequestCallback != null) {
                            // Cases that break fall through to onRequestDone with this copy; cases
                            // that return call their own callback, and finish still runs from the
                            // finally block.
                            Bundle copiedArgs = null;
                            switch (this.action) {
                                case 1020:
                                case 1040: {
                                    // 1020 and 1040 both pass a copy of args and the raw result to
                                    // onRequestDone.
                                    copiedArgs = new Bundle(this.params.args);
                                    break;
                                }
                                case 1035:
                                case 1045: {
                                    final String message = DocumentUtils2.joinErrorTexts(this.params.errors);
                                    // The user-facing text and the joined error messages are
                                    // passed separately.
                                    final String internalCode = DocumentUtils2.joinErrorMessages(this.params.errors);
                                    copiedArgs = new Bundle(this.params.args);
                                    // Both failure codes share this path; only 1045 is flagged
                                    // fatal, e.g. 1035 sends IS_FATAL_ERROR false.
                                    copiedArgs.putBoolean("IS_FATAL_ERROR", this.action == 1045);
                                    userRequestCallback.onRequestFailed(copiedArgs, message, internalCode);
                                    return;
                                }
                                case 2020: {
                                    // A BankRuDetailFragment receives the selected dictionary item
                                    // directly; any other callback gets the generic onRequestDone.
                                    if (userRequestCallback instanceof BankRuDetailFragment) {
                                        ((BankRuDetailFragment)userRequestCallback).onItemSelected((BaseDictionaryData) this.result);
                                        return;
                                    }
                                    copiedArgs = new Bundle(this.params.args);
                                    break;
                                }
                                case 2035: {
                                    final String message = DocumentUtils2.joinErrorTexts(this.params.errors);
                                    // Only a BankRuDetailFragment shows this error; any other
                                    // callback is sent onRequestDone, not onRequestFailed.
                                    if (userRequestCallback instanceof BankRuDetailFragment) {
                                        final BankRuDetailFragment bankRuFragment = (BankRuDetailFragment)userRequestCallback;
                                        bankRuFragment.hideLoading();
                                        bankRuFragment.showError(message, null);
                                        return;
                                    }
                                    copiedArgs = new Bundle(this.params.args);
                                    break;
                                }
                                case 2040:
                                case 2060: {
                                    ((ITemplatesFragment)userRequestCallback).onDataLoaded(this.params.args);
                                    return;
                                }
                                case 2045:
                                case 2065: {
                                    final String message = DocumentUtils2.joinErrorTexts(this.params.errors);
                                    ((ITemplatesFragment)userRequestCallback).onDataFailed(message);
                                    return;
                                }
                                case 2050: {
                                    // The tagged object must be a StatementDistributionPresenter
                                    // for 2050 and 2055.
                                    final StatementDistributionPresenter presenter = (StatementDistributionPresenter)userRequestCallback;
                                    presenter.onDocumentDeleted(this.params.args);
                                    return;
                                }
                                case 2055: {
                                    final String message = DocumentUtils2.joinErrorTexts(this.params.errors);
                                    final StatementDistributionPresenter presenter = (StatementDistributionPresenter)userRequestCallback;
                                    presenter.setProgressVisible(false);
                                    // The toast needs a context, taken from the presenter's host
                                    // fragment.
                                    final BaseFragment fragment = (BaseFragment)presenter.host;
                                    Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Unlisted actions call nothing.
                                default: {
                                    return;
                                }
                            }

                            // Reached only by the break cases: 1020, 1040, and 2020 or 2035 when
                            // the callback is not a BankRuDetailFragment.
                            userRequestCallback.onRequestDone(copiedArgs, this.result);
                        }
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_COUNTERPART_DATA: {
                try {
                    // The attached fragment must implement FormHostOwner; its form host gets null
                    // on failure and the DATA bundle on success.
                    final FormHostOwner formHostOwner = (FormHostOwner)this.fragment;
                    // No default case: other actions only reach finish.
                    switch (this.action) {
                        case 1035: {
                            final String message = DocumentUtils2.joinErrorTexts(this.params.errors);
                            // The error is shown as a message before the form host is called with
                            // null.
                            DialogHelper.showMessage(this.host, message);
                            formHostOwner.getFormHost().onCounterpartDataRequestDone(null);
                            break;
                        }
                        case 1040: {
                            // getBundle returns null if DATA is absent, which the form host then
                            // receives.
                            final Bundle bundle = this.params.args.getBundle("DATA");
                            formHostOwner.getFormHost().onCounterpartDataRequestDone(bundle);
                            break;
                        }
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_SAVE_DICTIONARY_DATA: {
                try {
                    final BaseDocumentHandler baseDocumentHandler = (BaseDocumentHandler)this.host;
                    switch (this.action) {
                        case 1035: {
                            final String message;
                            // A non-empty String result is used as the message; an empty string,
                            // null or a result of another type falls back to the joined error
                            // texts.
                            if (this.result instanceof String && !TextUtils.isEmpty((String)this.result)) {
                                message = (String)this.result;
                            } else {
                                message = DocumentUtils2.joinErrorTexts(this.params.errors);
                            }
                            // Text is written into params.args itself, which the controller then
                            // receives.
                            this.params.args.putString("Text", message);
                            ((DictionaryItemFormActivity)baseDocumentHandler).formController.onSaveDictionaryDataFailed(this.params.args);
                            break;
                        }
                        case 1040: {
                            ((DictionaryItemFormActivity)baseDocumentHandler).formController.onSaveDictionaryDataDone(this.params.args);
                            break;
                        }
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_STATE: {
                try {
                    // With no view found at attach, neither state call is made.
                    if (this.view != null) {
                        // The StateSaver is the presenter tagged on the attached view.
                        final StateSaver targetObject = (StateSaver)this.view.getTag(ViewIds.PresenterObjectTag);

                        final Bundle copiedArgs = new Bundle(this.params.args);
                        switch (this.action) {
                            case 1: {
                                targetObject.onSaveState(copiedArgs);
                                break;
                            }
                            case 2: {
                                // Action 2 adds the joined error texts under Errors before
                                // restoring state.
                                copiedArgs.putString("Errors", DocumentUtils2.joinErrorTexts(this.params.errors));
                                targetObject.restoreState(copiedArgs);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_GET_BANK_RULS_DATA_BY_BIC: {
                try {
                    final ControllerHost controllerHost = (ControllerHost)this.host;
                    // A fresh Bundle filled with putAll, so params.args is left unchanged.
                    final Bundle bundle = new Bundle();
                    bundle.putAll(this.params.args);
                    switch (this.action) {
                        case 2020: {
                            // 2020 adds the result, expected to be a BaseDictionaryData, as
                            // content values under DictionaryItemData.
                            bundle.putParcelable("DictionaryItemData", ((BaseDictionaryData) this.result).toContentValues2());
                            break;
                        }
                        // After the toast this case still reaches the controller callback, with
                        // the request args but no DictionaryItemData entry.
                        case 2035: {
                            final String message = Localization.getLocalizedString(this.host,
                                    StringIds.errorBicNotFoundInDictionary);
                            Toast.makeText(this.host, message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                        default:
                            // Other actions skip the callback; the finally block still calls
                            // finish.
                            return;
                    }

                    ((PaymentEditFormController)controllerHost.getController()).onRequestBankRuDataByBICDone(bundle);
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_GET_DICTIONARIES_BACKGROUND: {
                try {
                    final ConversionHost conversionHost = (ConversionHost)this.host;
                    switch (this.action) {
                        case 1020: {
                            // Both outcomes pass a copy of the request args to the listener.
                            conversionHost.getListener().onLoadDictionariesDone(new Bundle(this.params.args));
                            break;
                        }
                        case 1035: {
                            final String message = Localization.getLocalizedString(this.host,
                                    StringIds.errorDictionariesLoad);
                            // The localized dictionaries-load text is combined with the request
                            // errors by formatErrorMessage.
                            DialogHelper.showMessage(this.host, DocumentUtils2.formatErrorMessage(message, this.params.errors));
                            conversionHost.getListener().onLoadDictionariesFailed(new Bundle(this.params.args));
                            break;
                        }
                        default:
                            break;
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
            break;
            case TASK_SAVE_DISTRIBUTION: {
                try {
                    final ActivityResultSink callback = (ActivityResultSink)this.host;
                    // The form controller is taken from the host and cast before the action is
                    // checked, so a wrong type ends the branch in the catch.
                    final StatementDistributionEditFormController controller = (StatementDistributionEditFormController)callback.getFormController();
                    switch (this.action) {
                        case 1040: {
                            controller.onSaveDistributionDone();
                            break;
                        }
                        case 1035: {
                            final String message = DocumentUtils2.joinErrorTexts(this.params.errors);
                            // The dialog is shown before the controller is told the save failed.
                            DialogHelper.showDialog(this.host, message, null, null);
                            controller.onSaveDistributionFailed();
                            break;
                        }
                        default:
                            break;
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
                break;
            }
            // Reached for any kind outside 0 to 10.
            default: {
                try {
                    ITrafficLightManager trafficLightManager = null;
                    // The manager is the tagged presenter when a view was found, otherwise a
                    // PaymentEditFormController held by a payment form activity; with neither, no
                    // callback runs.
                    if (this.view != null) {
                        trafficLightManager = (ITrafficLightManager)this.view.getTag(ViewIds.PresenterObjectTag);
                    } else if (this.host instanceof PaymentFormHost && ((PaymentFormActivity)this.host).controller instanceof PaymentEditFormController) {
                        trafficLightManager = (ITrafficLightManager)((PaymentFormActivity)this.host).controller;
                    }

                    if (trafficLightManager != null) {
                        // 201 and 203 show the errors and report a null result; 200 passes the
                        // result as a String and 202 as a Bundle.
                        switch (this.action) {
                            case 201: {
                                final String message = DocumentUtils2.joinErrorTexts(this.params.errors);
                                DialogHelper.showDialog(this.host, message, null, null);
                                trafficLightManager.onLinkContractorRequestDone(null);
                                break;
                            }
                            case 200: {
                                trafficLightManager.onLinkContractorRequestDone((String)this.result);
                                break;
                            }
                            case 202: {
                                trafficLightManager.onCheckContractorRequestDone((Bundle)this.result);
                                break;
                            }
                            case 203: {
                                final String message = DocumentUtils2.joinErrorTexts(this.params.errors);
                                // A ControllerHost activity gets a message, any other host a
                                // dialog; both then report no check data.
                                if (this.host instanceof ControllerHost) {
                                    DialogHelper.showMessage(this.host, message);
                                    trafficLightManager.onCheckContractorRequestDone(null);
                                } else {
                                    DialogHelper.showDialog(this.host, message, null, null);
                                    trafficLightManager.onCheckContractorRequestDone((Bundle)null);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                } catch (final Exception ex) {
                } finally {
                    this.finish();
                }
            }
        }
    }
}
