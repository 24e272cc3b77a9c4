/*
 * Builds ordered chains of composite actions for an operation on a document, plus helpers around
 * those chains. Each action is a list of steps, and each step may name a worker class and a
 * request code. buildActions switches on the operation string and strings together the smaller
 * builders (confirm, location check, put, sign, PAM, send). createScenario wraps the chain, the
 * document and the form mode into an ActionScenario. Several decisions read shared state through
 * MBSClient.instance: the per-customer confirm-sign and confirm-send sets, the functionality
 * settings for the location check, and the form state used for fast-pay limits. Other helpers map
 * document types to workers, request codes and form activities, build localized messages and
 * export-format extras, and judge a finished scenario.
 */
package app.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.valritix.mbcphone.activities.CancellationRequestFormActivity;
import com.valritix.mbcphone.activities.CorpCardPetitionFormActivity;
import com.valritix.mbcphone.activities.CreateQRCodePetitionFormActivity;
import com.valritix.mbcphone.activities.CreditPetitionFormActivity;
import com.valritix.mbcphone.activities.CreditTermsFormActivity;
import com.valritix.mbcphone.activities.CurConversionFormActivity;
import com.valritix.mbcphone.activities.DocFromBankFormActivity;
import com.valritix.mbcphone.activities.FreeDocumentFormActivity;
import com.valritix.mbcphone.activities.InvestmentPetitionFormActivity;
import com.valritix.mbcphone.activities.InvoiceFormActivity;
import com.valritix.mbcphone.activities.IssueAdditionalAccountPetitionFormActivity;
import com.valritix.mbcphone.activities.OneTimeServiceFormActivity;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.activities.ReferencePetitionFormActivity;
import com.valritix.mbcphone.activities.SbpPaymentFormActivity;
import com.valritix.mbcphone.activities.ServicePetitionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.action.model.CompositeAction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.bank.response.TaggedHolder;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.banking.LimitMode;
import app.map.ListenerRegistry;
import app.resources2.StringIds;

import app.dalrelix.Localization;

import document.flow.DocumentAction;
import document.flow.DocumentStep;
import document.flow.FormMode;
import document.flow.OperationType;
import document.flow.SelectionMode;

/**
 * Every member is static, so the class is used only through its static methods and is abstract.
 */
public abstract class ActionBuilder {
	public static final Integer DEFAULT_LENGTH = 256;
	public static final Integer MIN_LENGTH = 32;
	/**
	 * MAX_LENGTH is the same Integer as DEFAULT_LENGTH, so both are 256 and MIN_LENGTH is 32.
	 */
	public static final Integer MAX_LENGTH = DEFAULT_LENGTH;

	// Builds the chain of composite actions for an operation on a document type
	public static LinkedList buildActions(final String aDocumentBaseType, final String aDocumentOperationType,
										  final SelectionMode aSelectionMode) {
		// Only the cases that end with break fill this list, and each of them assigns it first.
		// Every other case returns directly, so the final return gives a non-null list for any
		// operation string that reaches the switch.
		LinkedList lActions = null;

		// A switch on a String throws NullPointerException when the operation type is null.
		// Unknown strings fall through to the default case.
		switch (aDocumentOperationType) {
			case "SIGN":
			case "CONFIRM":
			case "ACCEPT": {
				lActions = new LinkedList();
				// CONFIRM never gets the confirm-sign action, while SIGN and ACCEPT get it when
				// the current customer's confirm-sign set holds this type. For example, SIGN on
				// PaymentOrder with confirmation required and the geo setting on gives
				// [CONFIRM_SIGN, LOCATION_CHECK, PUT, SIGN].
				if (!"CONFIRM".equals(aDocumentOperationType) && isConfirmSignRequired(aDocumentBaseType)) {
					lActions.add(buildConfirmAction(DocumentAction.CONFIRM_SIGN));
				}

				if (needsLocationCheck(aDocumentBaseType, aDocumentOperationType)) {
					lActions.add(buildLocationCheckAction());
				}

				// PUT goes before SIGN in the list, so the put steps run first and signing follows
				// them.
				lActions.add(buildPutAction(aDocumentBaseType, aSelectionMode));
				lActions.add(buildSignAction());
				break;
			}

			case "SIGN_AND_SEND":
			case "MAKE_DEAL": {
				lActions = new LinkedList();
				if (isConfirmSignRequired(aDocumentBaseType)) {
					lActions.add(buildConfirmAction(DocumentAction.CONFIRM_SIGN));
				}

				if (needsLocationCheck(aDocumentBaseType, aDocumentOperationType)) {
					lActions.add(buildLocationCheckAction());
				}

				lActions.add(buildPutAction(aDocumentBaseType, aSelectionMode));

				lActions.add(buildSignAction());

				// CONFIRM_SEND sits after SIGN, so a send confirmation is requested only once
				// signing is in the chain.
				if (isConfirmSendRequired(aDocumentBaseType)) {
					lActions.add(buildConfirmAction(DocumentAction.CONFIRM_SEND));
				}

				// SEND is appended only when either confirmation is required for the type. With
				// neither, the chain ends at SIGN, for example [PUT, SIGN] when no location check
				// applies.
				if (isConfirmSignRequired(aDocumentBaseType) || isConfirmSendRequired(aDocumentBaseType)) {
					lActions.add(buildSendAction(aDocumentBaseType, aSelectionMode));
				}

				break;
			}

			case "SEND_NO_SIGN":
			case "SEND": {
				// Both send variants delegate with needPam false. Only createScenario passes true,
				// and only for fast-pay SEND.
				return buildSendActions(aDocumentBaseType, aDocumentOperationType, aSelectionMode, false);
			}

			case "SAVE":
			case "MOVE_TO_ARCHIVE":
			case "RETURN_FROM_ARCHIVE": {
				// SAVE and the archive moves use a single PUT action with no confirm, location or
				// sign steps.
				CompositeAction lPutAction = buildPutAction(aDocumentBaseType, aSelectionMode);
				return wrapInList(lPutAction);
			}
			case "DECLINE":
			case "RENAME":
			case "SAVE_TO_TEMPLATE": {
				// DECLINE, RENAME and SAVE_TO_TEMPLATE all produce the same SAVE_WITH_NAME action.
				// Its INPUT_NAME step carries no worker and is followed by a MAIN step through the
				// type's worker.
				String workerClass = getDataWorkerClassName(aDocumentBaseType);
				int requestCode = getRequestCode(aDocumentBaseType);

				LinkedList steps = new LinkedList();
				steps.add(new CompositeAction.Step(DocumentStep.INPUT_NAME, null, 0));
				steps.add(new CompositeAction.Step(DocumentStep.MAIN, workerClass, requestCode));

				CompositeAction saveAction = new CompositeAction(DocumentAction.SAVE_WITH_NAME, steps);
				return wrapInList(saveAction);
			}
			case "DOCUMENT_FORWARD": {
				CompositeAction forwardAction = buildForwardAction(aDocumentBaseType);
				return wrapInList(forwardAction);
			}
			case "SAVE_AND_FORWARD": {
				lActions = new LinkedList();
				// This put always uses SINGLE_DOCUMENT whatever aSelectionMode is, so it gets the
				// type-specific worker and not the multi-actions one.
				lActions.add(buildPutAction(aDocumentBaseType, SelectionMode.SINGLE_DOCUMENT));
				lActions.add(buildForwardAction(aDocumentBaseType));
				break;
			}
			case "PRINT_FORM": {
				String workerClass = getDataWorkerClassName(aDocumentBaseType);
				int requestCode = getRequestCode(aDocumentBaseType);

				LinkedList steps = new LinkedList();
				steps.add(new CompositeAction.Step(DocumentStep.MAIN, workerClass, requestCode));

				CompositeAction saveAction = new CompositeAction(DocumentAction.PRINT_FORM, steps);
				return wrapInList(saveAction);
			}
			case "VERIFY_SIGN": {
				String workerClass = getDataWorkerClassName(aDocumentBaseType);
				int requestCode = getRequestCode(aDocumentBaseType);

				LinkedList steps = new LinkedList();
				steps.add(new CompositeAction.Step(DocumentStep.MAIN, workerClass, requestCode));

				CompositeAction verifyAction = new CompositeAction(DocumentAction.VERIFY_SIGN, steps);
				return wrapInList(verifyAction);
			}
			case "REMOVE_ALL_SIGNS": {
				LinkedList steps = new LinkedList();
				// The worker and code 86 are fixed here, so the document type and selection mode
				// play no part in this case.
				steps.add(new CompositeAction.Step(DocumentStep.MAIN,
												   "com.valritix.mbcphone.threads.worker.RemoveSignDataWorker.", 86));

				CompositeAction removeAction = new CompositeAction(DocumentAction.REMOVE_ALL_SIGNS, steps);
				return wrapInList(removeAction);
			}
			case "REMOVE_SIGN": {
				// The crypto profiles are requested through the type's own worker, the user
				// selects one, and then the fixed remove-sign worker runs with code 86.
				LinkedList list = new LinkedList();

				String workerClass = getDataWorkerClassName(aDocumentBaseType);
				int requestCode = getRequestCode(aDocumentBaseType);

				LinkedList steps = new LinkedList();
				steps.add(new CompositeAction.Step(DocumentStep.CRYPTO_PROFILES_REQUEST, workerClass, requestCode));
				steps.add(new CompositeAction.Step(DocumentStep.SELECT_CRYPTO_PROFILE, null, 0));
				steps.add(new CompositeAction.Step(DocumentStep.MAIN,
												   "com.valritix.mbcphone.threads.worker.RemoveSignDataWorker.", 86));
				list.add(new CompositeAction(DocumentAction.REMOVE_SIGN, steps));
				return list;
			}
			// Follows the SIGN_AND_SEND order, but a PAM action sits between SIGN and the
			// confirm-send, and SEND is always appended whatever the confirmation settings are.
			case "SIGN_GET_PAM_SEND": {
				lActions = new LinkedList();

				if (isConfirmSignRequired(aDocumentBaseType)) {
					lActions.add(buildConfirmAction(DocumentAction.CONFIRM_SIGN));
				}

				if (needsLocationCheck(aDocumentBaseType, aDocumentOperationType)) {
					lActions.add(buildLocationCheckAction());
				}

				lActions.add(buildPutAction(aDocumentBaseType, aSelectionMode));
				lActions.add(buildSignAction());
				// With this operation string, buildSbpPamAction ends the PAM action with an
				// SBP_CONTROLS step.
				lActions.add(buildSbpPamAction(aDocumentOperationType));

				if (isConfirmSendRequired(aDocumentBaseType)) {
					lActions.add(buildConfirmAction(DocumentAction.CONFIRM_SEND));
				}

				lActions.add(buildSendAction(aDocumentBaseType, aSelectionMode));

				break;
			}
			case "SAVE_GET_PAM": {
				lActions = new LinkedList();
				lActions.add(buildPutAction(aDocumentBaseType, aSelectionMode));
				// With SAVE_GET_PAM, the PAM action ends with OPEN_SBP_EDIT_PREVIEW instead of
				// SBP_CONTROLS.
				lActions.add(buildSbpPamAction(aDocumentOperationType));
				break;
			}
			case "QR_IMAGE_SBP": {
				String workerClass = getDataWorkerClassName(aDocumentBaseType);
				int requestCode = getRequestCode(aDocumentBaseType);

				LinkedList steps = new LinkedList();
				steps.add(new CompositeAction.Step(DocumentStep.MAIN, workerClass, requestCode));

				CompositeAction qrCodeAction = new CompositeAction(DocumentAction.DOWNLOAD_AND_SHARE_FILE, steps);
				return wrapInList(qrCodeAction);
			}
			// Any operation string not listed above, such as REFUSE or COMPLETE, becomes one
			// SIMPLE action. Under SELECTION it uses the multi-actions worker with code 132;
			// otherwise it uses the type's worker and code.
			default: {
				String workerClass = (aSelectionMode == SelectionMode.SELECTION) ?
						"com.valritix.mbcphone.threads.worker.MultiActionsDataWorker." :
						getDataWorkerClassName(aDocumentBaseType);

				int requestCode = (aSelectionMode == SelectionMode.SELECTION) ? 132 :
						getRequestCode(aDocumentBaseType);

				LinkedList steps = new LinkedList();
				steps.add(new CompositeAction.Step(DocumentStep.MAIN, workerClass, requestCode));

				CompositeAction simpleAction = new CompositeAction(DocumentAction.SIMPLE, steps);
				return wrapInList(simpleAction);
			}
		}

		return lActions;
	}

	public static ActionScenario createScenario(final BaseDocument aDocument, final FormMode aFormMode,
												final String aDocumentOperationType) {
		// A scenario built here always uses single-document selection, so put and send use the
		// type-specific worker.
		SelectionMode selectionMode = SelectionMode.SINGLE_DOCUMENT;
		String documentBaseType = aDocument.getDocumentType();

		LinkedList actions;

		// Only SEND on the two fast-pay types takes this branch. SEND_NO_SIGN and every other
		// operation go through buildActions.
		if ("SEND".equals(aDocumentOperationType) &&
				("SystemFastPay".equals(documentBaseType) ||
						"SystemFastPayBack".equals(documentBaseType))) {
			String customerBankRecordId = aDocument.getStringValue("CustomerBankRecordID");

			// A PAM action is added before SEND when the form state entry for the document's
			// CustomerBankRecordID equals LimitMode.OTHER_CASES. formState must be a FormState, or
			// the cast throws ClassCastException.
			boolean isOtherFreeLimitAmount =
					((FormState) MBSClient.instance.notificationController.formState)
							.getItem(customerBankRecordId) == LimitMode.OTHER_CASES;
			actions = buildSendActions(documentBaseType, aDocumentOperationType, selectionMode, isOtherFreeLimitAmount);
		} else {
			actions = buildActions(documentBaseType, aDocumentOperationType, selectionMode);
		}

		// isActionAllowed and canRemoveSign later read this scenario's title, scenarioId,
		// cancelled flag and formMode, so the fields set below feed those checks.
		ActionScenario actionScenario = new ActionScenario(aDocument.getDocumentType(), aDocumentOperationType, actions);
		actionScenario.selectionMode = selectionMode;
		actionScenario.document = aDocument;
		actionScenario.formMode = aFormMode;
		return actionScenario;
	}

	/**
	 * Returns a new mutable list holding just the given action, which is the shape buildActions
	 * returns for its single-action cases.
	 */
	public static LinkedList wrapInList(CompositeAction action) {
		LinkedList resultList = new LinkedList();

		resultList.add(action);

		return resultList;
	}

	/**
	 * Each counter defaults to 0 when its key is absent. SIGN_AND_SEND and SIGN_GET_PAM_SEND read
	 * the signed, unsigned, sent and unsent counters, while the other listed operations read
	 * SUCCESS_COUNT and FAIL_COUNT.
	 */
	public static String buildResultMessage(Bundle aResult, final String aDocumentOperationType) {
		int successCount = aResult.getInt("SUCCESS_COUNT", 0);
		int failCount = aResult.getInt("FAIL_COUNT", 0);

		int signedCount = aResult.getInt("SIGNED_COUNT", 0);
		int signFailCount = aResult.getInt("UNSIGNED_COUNT", 0);

		int sentCount = aResult.getInt("SENT_COUNT", 0);
		int sendFailCount = aResult.getInt("UNSENT_COUNT", 0);

		StringBuilder resultMessage = new StringBuilder();

		// For each listed operation, the success clause comes before the fail clause, and each is
		// added only when its count is above zero. For example, SEND with SUCCESS_COUNT 3 and
		// FAIL_COUNT 0 formats only the send-success template with 3.
		switch (aDocumentOperationType) {
			case "ACCEPT": {
				String acceptedSClause =
						(successCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiAcceptSuccessMessageTmpl,
								successCount) : "";
				String acceptedFClause =
						(failCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiAcceptFailMessageTmpl,
								failCount) : "";

				resultMessage.append(acceptedSClause).append(acceptedFClause);
				break;
			}

			case "REFUSE": {
				String deletedSClause =
						(successCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiDeleteSuccessMessageTmpl,
								successCount) : "";
				String deletedFClause =
						(failCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiDeleteFailMessageTmpl,
								failCount) : "";

				resultMessage.append(deletedSClause).append(deletedFClause);
				break;
			}

			case "COMPLETE": {
				String completedSClause =
						(successCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiMarkAsReadSuccessMessageTmpl,
								successCount) : "";
				String completedFClause =
						(failCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiMarkAsReadFailMessageTmpl,
								failCount) : "";

				resultMessage.append(completedSClause).append(completedFClause);
				break;
			}

			case "SIGN": {
				String signedSClause =
						(successCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiSignSuccessMessageTmpl,
								successCount) : "";
				String signedFClause =
						(failCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiSignFailMessageTmpl,
								failCount) : "";

				resultMessage.append(signedSClause).append(signedFClause);
				break;
			}

			case "SIGN_AND_SEND":
			case "SIGN_GET_PAM_SEND": {
				String signedSClause =
						(signedCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiSignSuccessMessageTmpl,
								signedCount) : "";
				String signedFClause =
						(signFailCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiSignFailMessageTmpl,
								signFailCount) : "";

				String sendSClause =
						(sentCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiSendSuccessMessageTmpl, sentCount) : "";
				String sendFClause =
						(sendFailCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiSendFailMessageTmpl,
								sendFailCount) : "";

				resultMessage.append(signedSClause).append(signedFClause).append(sendSClause).append(sendFClause);

				break;
			}

			case "SEND": {
				String sendSClause =
						(successCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiSendSuccessMessageTmpl, successCount) : "";
				String sendFClause =
						(failCount > 0) ? Localization.getLocalizedFormat(MBSClient.instance,
								StringIds.multiSendFailMessageTmpl, failCount) : "";

				resultMessage.append(sendSClause).append(sendFClause);
				break;
			}
		}

		// Removes at most one trailing newline, so if the last appended clause ends with '\n' the
		// returned message does not.
		if ((resultMessage.length() > 0) && (resultMessage.charAt(resultMessage.length() - 1) == '\n')) {
			resultMessage.deleteCharAt(resultMessage.length() - 1);
		}

		// Returns null instead of an empty string when nothing was appended. That happens when all
		// relevant counts are zero or when the operation, such as CONFIRM, is not handled above.
		return (resultMessage.length() > 0) ? resultMessage.toString() : null;
	}

	/**
	 * Builds the chain in this order: optional CONFIRM_SEND, optional LOCATION_CHECK, optional
	 * PAM, then the final action. For example, SEND on PaymentOrder with confirm-send required,
	 * the geo setting on and needPam false gives [CONFIRM_SEND, LOCATION_CHECK, SEND].
	 */
	public static LinkedList buildSendActions(final String aDocumentBaseType, final String aDocumentOperationType,
											  final SelectionMode aSelectionMode, boolean needPam) {
		LinkedList actions = new LinkedList();

		if (isConfirmSendRequired(aDocumentBaseType)) {
			actions.add(buildConfirmAction(DocumentAction.CONFIRM_SEND));
		}

		if (needsLocationCheck(aDocumentBaseType, aDocumentOperationType)) {
			actions.add(buildLocationCheckAction());
		}

		CompositeAction action;
		// SEND_NO_SIGN ends with a PUT action instead of SEND, and needPam is ignored for it.
		if ("SEND_NO_SIGN".equals(aDocumentOperationType)) {
			action = buildPutAction(aDocumentBaseType, aSelectionMode);
		} else {
			if (needPam) {
				// For SEND, the PAM action ends with an SBP_CONTROLS step and sits directly before
				// the SEND action.
				actions.add(buildSbpPamAction(aDocumentOperationType));
			}
			action = buildSendAction(aDocumentBaseType, aSelectionMode);
		}
		actions.add(action);

		return actions;
	}

	/**
	 * CONFIRM_SIGN and CONFIRM_SEND share these four steps and differ only in the action type. The
	 * profile request and the confirm start both go through the confirm worker with code 157,
	 * while the profile selection and the final MAIN step carry no worker.
	 */
	public static CompositeAction buildConfirmAction(DocumentAction aAction) {
		LinkedList steps = new LinkedList();
		steps.add(new CompositeAction.Step(DocumentStep.CRYPTO_PROFILES_REQUEST,
										   "com.valritix.mbcphone.threads.worker.ConfirmActionsDataWorker.", 157));
		steps.add(new CompositeAction.Step(DocumentStep.SELECT_CRYPTO_PROFILE, null, 0));
		steps.add(new CompositeAction.Step(DocumentStep.CONFIRM_START,
										   "com.valritix.mbcphone.threads.worker.ConfirmActionsDataWorker.", 157));
		steps.add(new CompositeAction.Step(DocumentStep.MAIN, null, 0));

		return new CompositeAction(aAction, steps);
	}

	/**
	 * Puts SELECT_FORWARD_FORMAT, which has no worker, before a MAIN step through the type's
	 * worker and request code.
	 */
	public static CompositeAction buildForwardAction(final String aDocumentBaseType) {
		String workerClass = getDataWorkerClassName(aDocumentBaseType);
		int requestCode = getRequestCode(aDocumentBaseType);

		LinkedList steps = new LinkedList();
		steps.add(new CompositeAction.Step(DocumentStep.SELECT_FORWARD_FORMAT, null, 0));
		steps.add(new CompositeAction.Step(DocumentStep.MAIN, workerClass, requestCode));

		return new CompositeAction(DocumentAction.FORWARD, steps);
	}

	/**
	 * The first step always calls the PAM worker with code 181. The second step depends on the
	 * operation: SBP_CONTROLS for SIGN_GET_PAM_SEND or SEND, OPEN_SBP_EDIT_PREVIEW for
	 * SAVE_GET_PAM. Any other value leaves a one-step action.
	 */
	public static CompositeAction buildSbpPamAction(String operation) {
		LinkedList steps = new LinkedList();
		steps.add(new CompositeAction.Step(DocumentStep.MAIN,
										   "com.valritix.mbcphone.threads.worker.SbpPAMGetDataWorker.", 181));

		CompositeAction.Step lastAction = null;
		if ("SIGN_GET_PAM_SEND".equals(operation) ||
				"SEND".equals(operation)) {
			lastAction = new CompositeAction.Step(DocumentStep.SBP_CONTROLS, null, 0);
		} else if ("SAVE_GET_PAM".equals(operation)) {
			lastAction = new CompositeAction.Step(DocumentStep.OPEN_SBP_EDIT_PREVIEW, null, 0);
		}

		if (lastAction != null) {
			steps.add(lastAction);
		}

		return new CompositeAction(DocumentAction.SBP_GET_PAM_AND_SHOW_INFO, steps);
	}


	/**
	 * REQUEST_LOCATION has no worker and comes before a MAIN step through the location worker with
	 * code 138. The chain builders add this action only when needsLocationCheck returns true.
	 */
	public static CompositeAction buildLocationCheckAction() {
		LinkedList steps = new LinkedList();
		steps.add(new CompositeAction.Step(DocumentStep.REQUEST_LOCATION, null, 0));
		steps.add(new CompositeAction.Step(DocumentStep.MAIN,
										   "com.valritix.mbcphone.threads.worker.LocationCheckDataWorker.", 138));

		return new CompositeAction(DocumentAction.LOCATION_CHECK, steps);
	}

	/**
	 * The MAIN and FORCE steps use the same worker and code, with CONTROLS_CONFIRM between them.
	 * SELECTION picks the multi-actions worker and 132; any other mode picks the type's worker and
	 * code.
	 */
	public static CompositeAction buildPutAction(final String aDocumentBaseType, final SelectionMode aSelectionMode) {
		String workerClass = (aSelectionMode == SelectionMode.SELECTION) ?
				"com.valritix.mbcphone.threads.worker.MultiActionsDataWorker." :
				getDataWorkerClassName(aDocumentBaseType);

		int requestCode = (aSelectionMode == SelectionMode.SELECTION) ? 132 :
				getRequestCode(aDocumentBaseType);

		LinkedList steps = new LinkedList();
		steps.add(new CompositeAction.Step(DocumentStep.MAIN, workerClass, requestCode));
		steps.add(new CompositeAction.Step(DocumentStep.CONTROLS_CONFIRM, null, 0));
		steps.add(new CompositeAction.Step(DocumentStep.FORCE, workerClass, requestCode));

		return new CompositeAction(DocumentAction.PUT, steps);
	}

	/**
	 * Uses the same worker and code choice as buildPutAction, but has only a single MAIN step.
	 */
	public static CompositeAction buildSendAction(final String aDocumentBaseType, final SelectionMode aSelectionMode) {
		String workerClass = (aSelectionMode == SelectionMode.SELECTION) ?
				"com.valritix.mbcphone.threads.worker.MultiActionsDataWorker." :
				getDataWorkerClassName(aDocumentBaseType);

		int requestCode = (aSelectionMode == SelectionMode.SELECTION) ? 132 :
				getRequestCode(aDocumentBaseType);

		LinkedList steps = new LinkedList();
		steps.add(new CompositeAction.Step(DocumentStep.MAIN, workerClass, requestCode));

		return new CompositeAction(DocumentAction.SEND, steps);
	}

	/**
	 * Takes no document type: the profile selection, the DATA_FOR_SIGN step through its worker
	 * with code 85, and a worker-less MAIN step are the same for every type.
	 */
	public static CompositeAction buildSignAction() {
		LinkedList steps = new LinkedList();
		steps.add(new CompositeAction.Step(DocumentStep.SELECT_CRYPTO_PROFILE, null, 0));
		steps.add(new CompositeAction.Step(DocumentStep.DATA_FOR_SIGN,
										   "com.valritix.mbcphone.threads.worker.DataForSignDataWorker.", 85));
		steps.add(new CompositeAction.Step(DocumentStep.MAIN, null, 0));

		return new CompositeAction(DocumentAction.SIGN, steps);
	}


	/**
	 * Switches over the same type names as getDataWorkerClassName, so each worker gets its
	 * matching code. Both fast-pay types share 182, and every unlisted type gets 94. A null type
	 * throws NullPointerException.
	 */
	public static int getRequestCode(final String documentType) {
		int result;
		switch (documentType) {
			case "InvestmentDeal":
				result = 150;
				break;
			case "OnlineCurConv":
				result = 145;
				break;
			case "SystemFastPay":
			case "SystemFastPayBack":
				result = 182;
				break;
			case "SystemFastPayQR":
				result = 184;
				break;
			default:
				result = 94;
				break;
		}

		return result;
	}

	/**
	 * Unlisted types fall back to the generic document actions worker. A new type given its own
	 * worker here needs a matching case in getRequestCode.
	 */
	public static String getDataWorkerClassName(final String aDocumentBaseType) {
		String dataWorkerClassName;

		switch (aDocumentBaseType) {
			case "InvestmentDeal":
				dataWorkerClassName = "com.valritix.mbcphone.threads.worker.InvestmentDealActionsDataWorker.";
				break;
			case "OnlineCurConv":
				dataWorkerClassName = "com.valritix.mbcphone.threads.worker.CurConversionActionsDataWorker.";
				break;
			case "SystemFastPay":
			case "SystemFastPayBack":
				dataWorkerClassName = "com.valritix.mbcphone.threads.worker.SbpPaymentActionsDataWorker.";
				break;
			case "SystemFastPayQR":
				dataWorkerClassName = "com.valritix.mbcphone.threads.worker.CreateQrCodePetitionActionsDataWorker.";
				break;
			default:
				dataWorkerClassName = "com.valritix.mbcphone.threads.worker.DocumentActionsDataWorker.";
				break;
		}

		return dataWorkerClassName;
	}

	/**
	 * There is no default case, so any unlisted type returns null, for example CurTransfer.
	 * Callers must handle a null class.
	 */
	public static Class getFormActivityClass(String baseDocument) {
		Class activityClass = null;

		switch (baseDocument) {
			case "OutgoingInvoice":
			case "ActWorkComplete":
				activityClass = InvoiceFormActivity.class;
				break;
			case "FreeDocToBank":
				activityClass = FreeDocumentFormActivity.class;
				break;
			case "AdditionalAcc":
				activityClass = IssueAdditionalAccountPetitionFormActivity.class;
				break;
			case "DocFromBank":
				activityClass = DocFromBankFormActivity.class;
				break;
			case "MinBalance":
			case "NewDepositPetition":
				activityClass = InvestmentPetitionFormActivity.class;
				break;
			case "ReferenceRequest":
				activityClass = ReferencePetitionFormActivity.class;
				break;
			case "CreditTerms":
				activityClass = CreditTermsFormActivity.class;
				break;
			case "CreditApplication":
				activityClass = CreditPetitionFormActivity.class;
				break;
			case "ServiceConnection":
				activityClass = ServicePetitionFormActivity.class;
				break;
			case "CancellationRequest":
				activityClass = CancellationRequestFormActivity.class;
				break;
			case "CorpCardBlock":
			case "CorpCardLimitChange":
			case "CorpCardNew":
			case "CorpCardAbroadOperReq":
			case "CorpCardReissue":
			case "CorpCardUnblock":
				activityClass = CorpCardPetitionFormActivity.class;
				break;
			case "OnlineCurConv":
				activityClass = CurConversionFormActivity.class;
				break;
			case "PaymentOrder":
				activityClass = PaymentFormActivity.class;
				break;
			case "OneTimeService":
				activityClass = OneTimeServiceFormActivity.class;
				break;
			case "SystemFastPay":
			case "SystemFastPayBack":
				activityClass = SbpPaymentFormActivity.class;
				break;
			case "SystemFastPayQR":
				activityClass = CreateQRCodePetitionFormActivity.class;
				break;

		}

		return activityClass;
	}

	/**
	 * The formats go at fixed positions 0 to 2, and PNG is added at 3 only when a QR code view
	 * exists. The entries are localized labels, which buildExportFormatExtras compares against.
	 */
	public static ArrayList getExportFormats(boolean hasQrCodeView) {
		ArrayList exportFormats = new ArrayList();

		exportFormats.add(0, MBSClient.instance.getString(StringIds.PDF));
		exportFormats.add(1, MBSClient.instance.getString(StringIds.RTF));
		exportFormats.add(2, MBSClient.instance.getString(StringIds.XLS));

		if (hasQrCodeView) {
			exportFormats.add(3, MBSClient.instance.getString(StringIds.PNG));
		}

		return exportFormats;
	}

	/**
	 * Each flag is "1" only when exportFormat equals that localized label. An unknown or null
	 * format sets all four flags to "0".
	 */
	public static Bundle buildExportFormatExtras(String exportFormat) {
		Bundle extras = new Bundle();
		extras.putString("IsPDF",
						 MBSClient.instance.getString(StringIds.PDF).equals(exportFormat) ? "1" : "0");
		extras.putString("IsRTF",
						 MBSClient.instance.getString(StringIds.RTF).equals(exportFormat) ? "1" : "0");
		extras.putString("IsXLS",
						 MBSClient.instance.getString(StringIds.XLS).equals(exportFormat) ? "1" : "0");
		extras.putString("IsPNG",
						 MBSClient.instance.getString(StringIds.PNG).equals(exportFormat) ? "1" : "0");

		return extras;
	}

	/**
	 * SIGN and SEND have their own messages, and every other OperationType gets the authorization
	 * message. A null argument throws NullPointerException in the enum switch.
	 */
	public static String getConfirmMessage(OperationType operationType) {
		int messageId;
		switch (operationType) {
			case SIGN:
				messageId = StringIds.confirmSignMessage;
				break;
			case SEND:
				messageId = StringIds.confirmSendMessage;
				break;
			default:
				messageId = StringIds.confirmAuthMessage;
		}

		return Localization.getLocalizedString(MBSClient.instance, messageId);
	}

	/**
	 * Appends a 36-character random UUID string to the prefix. A null prefix throws
	 * NullPointerException.
	 */
	public static String makeUniqueId(final String prefix) {
		return prefix.concat(UUID.randomUUID().toString());
	}

	/**
	 * All three conditions must hold: the settings check, a document type of PaymentOrder,
	 * CurTransfer or CancellationRequest, and one of the five listed operations. For example,
	 * PaymentOrder with SIGN_AND_SEND can pass, while MAKE_DEAL, SIGN_GET_PAM_SEND or SEND_NO_SIGN
	 * always return false.
	 */
	public static boolean needsLocationCheck(final String documentBaseType, final String operationType) {
		boolean checkPaymentOperations =
				"PaymentOrder".equals(documentBaseType) ||
						"CurTransfer".equals(documentBaseType) ||
						"CancellationRequest".equals(documentBaseType);

		boolean checkRequiredActionOperations =
				"SIGN".equals(operationType) ||
						"SIGN_AND_SEND".equals(operationType) ||
						"SEND".equals(operationType) ||
						"ACCEPT".equals(operationType) ||
						"CONFIRM".equals(operationType);

		FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();

		// The settings call is evaluated first, before the two type and operation flags, so it
		// runs on every call even when those flags are false.
		return android.support.v4.media.session.e_2.v(ConfigKey.LAW_CHECKGEO, settings, "Law", "1")
				&& checkPaymentOperations && checkRequiredActionOperations;
	}

	/**
	 * Branches on the ordinal of formMode, not on named constants, so reordering FormMode changes
	 * the result. Ordinal 2 always allows, ordinals above 2 never do, and a null formMode throws
	 * NullPointerException.
	 */
	public static boolean isActionAllowed(final ActionScenario actionScenario) {
		FormMode formMode = actionScenario.formMode;

		final String operationType = actionScenario.title;
		switch (formMode.ordinal()) {
			case 0: {
				// Signing counts as done when the scenario contains SIGN and reports something
				// pending after it.
				boolean isSigned = actionScenario.containsAction(DocumentAction.SIGN)
						&& actionScenario.isPendingAfter(DocumentAction.SIGN);
				if (!"SAVE_TO_TEMPLATE".equals(operationType) && (actionScenario.cancelled || isSigned)) {
					return true;
				}
				break;
			}
			case 1: {
				final String documentType = actionScenario.scenarioId;
				boolean isFreeDocument = "FreeDocToBank".equals(documentType);
				boolean isPutOrSend = actionScenario.containsAction(DocumentAction.PUT)
						|| actionScenario.containsAction(DocumentAction.SEND);
				boolean isSigned = actionScenario.containsAction(DocumentAction.SIGN)
						&& actionScenario.isPendingAfter(DocumentAction.SIGN);
				boolean isCreditApplication = "CreditApplication".equals(documentType);
				boolean isArchiveOperation = "MOVE_TO_ARCHIVE".equals(operationType)
						|| "RETURN_FROM_ARCHIVE".equals(operationType);
				// Because && binds tighter than ||, this is true either when signing is done on
				// FreeDocToBank or when the scenario was cancelled for one of the listed cases.
				// For example, a cancelled FreeDocToBank scenario containing a SEND action passes.
				if (isSigned && isFreeDocument || actionScenario.cancelled && ("REFUSE".equals(operationType)
						|| "COMPLETE".equals(operationType) || "DECLINE".equals(operationType) || isArchiveOperation
						|| isFreeDocument && (isPutOrSend || "REMOVE_SIGN".equals(operationType))
						|| isCreditApplication && "REMOVE_ALL_SIGNS".equals(operationType))) {
					return true;
				}
				break;
			}
			case 2:
				return true;
			default:
				break;
		}

		return false;
	}

	/**
	 * Unlike isActionAllowed, this ignores form mode and document type. It is true when signing is
	 * done, or when the scenario was cancelled and holds PUT or SEND or is one of the listed
	 * operations.
	 */
	public static boolean canRemoveSign(final ActionScenario actionScenario) {
		final String operationType = actionScenario.title;
		boolean isPutOrSend = actionScenario.containsAction(DocumentAction.PUT)
				|| actionScenario.containsAction(DocumentAction.SEND);
		return (actionScenario.containsAction(DocumentAction.SIGN)
				&& actionScenario.isPendingAfter(DocumentAction.SIGN)) ||
				actionScenario.cancelled && (isPutOrSend || "REMOVE_SIGN".equals(operationType)
						|| "REMOVE_ALL_SIGNS".equals(operationType) || "REFUSE".equals(operationType)
						|| "COMPLETE".equals(operationType) || "RENAME".equals(operationType)
						|| "DECLINE".equals(operationType));
	}

	/**
	 * Checks whether the current customer holds the right through TaggedHolder, then passes that
	 * flag along with featureId to the elbeTorHolder lookup.
	 */
	public static boolean isFeatureEnabled(final String featureId) {
		TaggedHolder taggedHolder = TaggedHolder.getInstance();
		boolean hasRight = taggedHolder.hasElbeTorRight(AccountUtils.getCurrentCustomerId());
		return MBSClient.instance.elbeTorHolder.hasKey(featureId, hasRight);
	}

	/**
	 * Returns false when the registry is null or has no entry for the current customer. Otherwise
	 * the customer's value must be a Set and is tested for this type. It is read again on every
	 * call, and buildActions calls it several times.
	 */
	public static boolean isConfirmSendRequired(final String docBaseType) {
		final String customerId = AccountUtils.getCurrentCustomerId();
		ListenerRegistry listenerRegistry = MBSClient.instance.analyticsManager.pendingWork;

		boolean required = false;
		if (listenerRegistry != null) {
			Map confirmSendDocTypes = listenerRegistry.tokensByCallback;
			if (confirmSendDocTypes.containsKey(customerId)
					&& ((Set) confirmSendDocTypes.get(customerId)).contains(docBaseType)) {
				required = true;
			}
		}
		return required;
	}

	/**
	 * Mirrors isConfirmSendRequired, but reads the customer's set from callbacksByToken instead of
	 * tokensByCallback.
	 */
	public static boolean isConfirmSignRequired(final String docBaseType) {
		final String customerId = AccountUtils.getCurrentCustomerId();
		ListenerRegistry listenerRegistry = MBSClient.instance.analyticsManager.pendingWork;

		boolean required = false;
		if (listenerRegistry != null) {
			Map confirmSignDocTypes = listenerRegistry.callbacksByToken;
			if (confirmSignDocTypes.containsKey(customerId)
					&& ((Set) confirmSignDocTypes.get(customerId)).contains(docBaseType)) {
				required = true;
			}
		}
		return required;
	}

	public static void restoreStatusFromBundle(BaseDocument document, Bundle bundle) {
		// Fields are copied only into a document whose bankRecordId is null or empty, and only
		// when a bundle exists. A missing Status key gives 0, and missing strings give "".
		if (document != null && TextUtils.isEmpty(document.bankRecordId) && bundle != null) {
			document.setFieldValue(bundle.getInt("Status"),
								   "Status");
			document.setFieldValue(bundle.getString("DocumentNumber", ""),
								   "DocumentNumber");
			document.setFieldValue(bundle.getString("BankRecordID", ""),
								   "BankRecordID");
		}
	}
}
