/*
 * Runs one server exchange chosen by taskType. Each branch of run builds an XML request with
 * buildDocument, adds parameter elements read from the args Bundle, parses the reply through a
 * branch-specific handler in processResponse, and dispatches a DispatchTask or PhotoPaymentTask
 * under requestId to client.notificationController. Output travels either in the task's result or
 * as values written back into args, and failures add localized Errors with code "0". Helpers such
 * as appendRequestDetails, mergeLists and buildOneTimeServiceRequest switch on taskType again, so
 * each fits only the run branch for the same type. Every branch's finally clears the request from
 * client.attachmentManager.
 */
package app.request;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Errors;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.structures.InvestmentsFilterOptions;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.PaymentOrder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.banking.SelectionState;
import app.banking.AccountRegistry;
import app.banking.Measurement;
import app.banking.FormState;
import comparators.ByIndexComparator;
import files.FileUtils;
import app.resources2.StringIds;
import app.bank.response.TaggedHolder;
import app.task.DispatchTask;
import app.task.PhotoPaymentTask;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.xml.CorpCardPetitionHandler;
import app.xml.DeleteResponse;
import app.xml.DocumentsHandler;
import app.xml.DocumentsSaxHandler;
import app.xml.StructureXmlHandler;
import app.xml.FilterOptionsHandler;
import app.xml.InvestmentOffersHandler;
import app.xml.ItemFlagXmlHandler;
import app.xml.PasswordQuestionHandler;
import app.xml.PasswordRecoveryHandler;
import app.xml.PaymentOrderHandler;
import app.xml.PhotoPaymentHandler;
import app.xml.RateParser;
import app.xml.ReferenceParser;
import app.xml.ResponseDetailsHandler;
import app.xml.SectionHandler;
import app.xml.StatementHandler;
import app.xml.AbstractDocumentHandler;
import app.dalrelix.Localization;
import util.ValueParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Uses the inherited client, requestId, session, args and errors set up by the superclass
 * constructor; several branches report their output by putting values into this.args rather than
 * into the dispatched result.
 */
public final class BankRequestTask extends AbstractDictionaryRequest
{

    public static final int DEFAULT_KIND = 0;

    /**
     * Selects the branch of run: 0 to 28 name specific requests and any other value falls to the
     * push-history default. mergeLists, buildOneTimeServiceRequest and appendRequestDetails read
     * it again, so it must match the branch that calls them.
     */
    public final int taskType;


    /**
     * Sets sidAttached, an inherited flag, to true; the six-argument constructor leaves it as the
     * superclass set it.
     */
    public BankRequestTask(MBSClient client, String requestId, AccountRegistry session, Bundle args, int taskType) {
        super(client, requestId, session, args);

        this.taskType = taskType;
        sidAttached = true;
    }

    /**
     * Same as the five-argument constructor except that sidAttached is not touched; overloadMarker
     * is not stored, so any int picks this overload.
     */
    public BankRequestTask(MBSClient client, String requestId, AccountRegistry session, Bundle args, int taskType, int overloadMarker) {
        super(client, requestId, session, args);

        this.taskType = taskType;
    }


    @Override
    public final void run() {
        // The fields are copied into locals once; the inline cases below read these copies, while
        // the delegated methods read the fields themselves.
        final int taskType = this.taskType;
        final Bundle args = this.args;
        final String requestId = this.requestId;
        final MBSClient client = this.client;

        // Cases 0 to 5, 8 and 20 are written inline and the rest delegate to private methods. Each
        // case ends in a finally that clears the request even when the try throws, and since every
        // catch here is empty, a thrown exception means no DispatchTask is sent for that request.
        switch (taskType) {
            case 0:
                try {
                    final String documentType = args.getString("DocumentType");
                    // A null or absent DocumentType compares unequal to "MinBalance", so it
                    // selects the "investments" collection; only the exact string "MinBalance"
                    // selects "minBalance".
                    final String stmtCollection = "MinBalance".equals(documentType) ? "minBalance" : "investments";

                    // Missing keys fall back to "", so the request is still sent with empty
                    // attributes rather than stopping here.
                    final String documentId = args.getString("BankRecordID", "");
                    final String isoCode = args.getString("CURRENCY_CODE", "");
                    final String fileOriginalName = args.getString("Name", "");

                    // The three strings become the request tags with the chosen collection in the
                    // middle, e.g. DocumentType "MinBalance" gives ("file", "minBalance",
                    // "ratescales").
                    final Document docRequest = buildDocument("file", stmtCollection, "ratescales");

                    // Parameters travel as attributes on one "p" child of the root element, the
                    // layout most requests in this class share.
                    final Element paramsNode = docRequest.createElement("p");
                    paramsNode.setAttribute("a" /* documentId */, documentId);
                    paramsNode.setAttribute("iso" /* isoCode */, isoCode);
                    docRequest.getDocumentElement().appendChild(paramsNode);

                    // Mode 2 makes the handler expose the attachment as content, which is decoded
                    // as Base64 below, with detail and name used as inputs to the saved file name.
                    final ResponseDetailsHandler responseHandler = new ResponseDetailsHandler(2);
                    final boolean succeeded = processResponse(docRequest, responseHandler);
                    File attachmentData = null;
                    if (succeeded) {
                        // Decoding and saving happen only after a successful exchange;
                        // buildFileName combines the caller's Name with the reply's detail and
                        // name before saveAttachment writes the bytes through the client.
                        final byte[] decodedData = FileUtils.decodeBase64(responseHandler.content);
                        final String extension = FileUtils.buildFileName(fileOriginalName, responseHandler.detail, responseHandler.name);
                        attachmentData = FileUtils.saveAttachment(client, decodedData, extension);
                    }

                    // Two failures are told apart: a successful exchange that yields no saved file
                    // reports messageFileNotFoundOrInvalid, while a failed exchange reports
                    // errorAttachmentLoad. Either way exactly one error is added here.
                    if (attachmentData == null) {
                        final int errorMessageId = succeeded ? StringIds.messageFileNotFoundOrInvalid : StringIds.errorAttachmentLoad;
                        errors.add(new Errors("0", Localization.getLocalizedString(client, errorMessageId)));
                    }

                    // The code follows the saved file, not the exchange: 1040 only when a File
                    // exists, else 1035, with 199 and 3 as the extra arguments shared by all
                    // attachment downloads in this class.
                    final DispatchTask dispatchTask = new DispatchTask(this, attachmentData != null ? 1040 : 1035, 199, 3);
                    // The File, or null on failure, is the payload delivered under requestId.
                    dispatchTask.result = attachmentData;
                    // Every dispatch in this class sets registered to true before handing the task
                    // to notificationController.
                    dispatchTask.registered = true;
                    client.notificationController.dispatch(requestId, dispatchTask);
                } catch (Exception e) {
                } finally {
                    // Runs after the dispatch or after an exception, so the id never stays in
                    // activeRequests whatever happened above.
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;

            case 1:
                try {
                    final String serviceId = args.getString("SERVICE_ID", "");
                    final String bankRecordId = args.getString("BankRecordID", "");
                    final String fileOriginalName = args.getString("Name", "");

                    // Same flow as case 0, but the reply comes from the "serviceOneTime"
                    // collection with the "attachment" action, and the parameters are the service
                    // id as "id" and the record id as "c".
                    final Document docRequest = buildDocument("file", "serviceOneTime", "attachment");

                    final Element paramsNode = docRequest.createElement("p");
                    paramsNode.setAttribute("id" /* serviceId */, serviceId);
                    paramsNode.setAttribute("c" /* bankRecordId */, bankRecordId);
                    docRequest.getDocumentElement().appendChild(paramsNode);

                    final ResponseDetailsHandler responseHandler = new ResponseDetailsHandler(2);
                    final boolean succeeded = processResponse(docRequest, responseHandler);
                    File attachmentData = null;
                    if (succeeded) {
                        final byte[] decodedData = FileUtils.decodeBase64(responseHandler.content);
                        final String extension = FileUtils.buildFileName(fileOriginalName, responseHandler.detail, responseHandler.name);
                        attachmentData = FileUtils.saveAttachment(client, decodedData, extension);
                    }

                    if (attachmentData == null) {
                        final int errorMessageId = succeeded ? StringIds.messageFileNotFoundOrInvalid : StringIds.errorAttachmentLoad;
                        errors.add(new Errors("0", Localization.getLocalizedString(client, errorMessageId)));
                    }

                    final DispatchTask dispatchTask = new DispatchTask(this, attachmentData != null ? 1040 : 1035, 199, 3);
                    dispatchTask.result = attachmentData;
                    dispatchTask.registered = true;
                    client.notificationController.dispatch(requestId, dispatchTask);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;

            case 2:
                try {
                    final String serviceId = args.getString("SERVICE_ID", "");
                    final String bankRecordId = args.getString("BankRecordID", "");
                    final String fileOriginalName = args.getString("Name", "");

                    // Identical to case 1 except the collection tag is "service" instead of
                    // "serviceOneTime"; both send id and c and share the file-saving and error
                    // rules.
                    final Document docRequest = buildDocument("file", "service", "attachment");

                    final Element paramsNode = docRequest.createElement("p");
                    paramsNode.setAttribute("id" /* serviceId */, serviceId);
                    paramsNode.setAttribute("c" /* bankRecordId */, bankRecordId);
                    docRequest.getDocumentElement().appendChild(paramsNode);

                    final ResponseDetailsHandler responseHandler = new ResponseDetailsHandler(2);
                    final boolean succeeded = processResponse(docRequest, responseHandler);
                    File attachmentData = null;
                    if (succeeded) {
                        final byte[] decodedData = FileUtils.decodeBase64(responseHandler.content);
                        final String extension = FileUtils.buildFileName(fileOriginalName, responseHandler.detail, responseHandler.name);
                        attachmentData = FileUtils.saveAttachment(client, decodedData, extension);
                    }

                    if (attachmentData == null) {
                        final int errorMessageId = succeeded ? StringIds.messageFileNotFoundOrInvalid : StringIds.errorAttachmentLoad;
                        errors.add(new Errors("0", Localization.getLocalizedString(client, errorMessageId)));
                    }

                    final DispatchTask dispatchTask = new DispatchTask(this, attachmentData != null ? 1040 : 1035, 199, 3);
                    dispatchTask.result = attachmentData;
                    dispatchTask.registered = true;
                    client.notificationController.dispatch(requestId, dispatchTask);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;

            case 3:
                try {
                    // AccountID is an int key; findAccountByNumber must find the account, because
                    // its accountNumber is sent and its branchName updated below.
                    final int accountID = args.getInt("AccountID");
                    final Account account = session.findAccountByNumber(accountID);
                    final String newName = args.getString("Name");

                    // Renaming is a dictionary request; the server receives the account number as
                    // "i" and the new display name as "n".
                    final Document docRequest = buildDocument("dictionary", "rename", "account");
                    final Element paramsNode = docRequest.createElement("p");
                    paramsNode.setAttribute("i" /* accountID */, account.accountNumber);
                    paramsNode.setAttribute("n" /* accountName */, newName);
                    docRequest.getDocumentElement().appendChild(paramsNode);

                    // DeleteResponse only supplies resultCode here; a reply of "1" is the single
                    // value treated as acceptance.
                    final DeleteResponse responseHandler = new DeleteResponse();
                    boolean succeeded = false;
                    // succeeded is first the exchange result, then narrowed to resultCode "1". A
                    // failed exchange adds no error in this branch; an accepted exchange with any
                    // other code adds errorServerConnectionOrResponseNotRecognized.
                    if (succeeded = processResponse(docRequest, responseHandler)) {
                        if (!(succeeded = "1".equals(responseHandler.resultCode))) {
                            errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorServerConnectionOrResponseNotRecognized)));
                        } else {
                            // Only a confirmed rename changes the cached Account: the new name
                            // goes into branchName and is persisted through
                            // databaseManager.saveAccount, so the local record follows the server.
                            account.branchName = newName;
                            client.databaseManager.saveAccount(account);
                        }
                    }

                    // Uses the two-argument DispatchTask and attaches no payload.
                    final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1040 : 1035);
                    dispatchTask.registered = true;
                    client.notificationController.dispatch(requestId, dispatchTask);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;

            case 4:
                try {
                    // Sends an email through the server with an empty third tag; Email, Title and
                    // Text default to "" when absent and go on "p" as "e", "s" and "t".
                    final Document docRequest = buildDocument("email", "send", "");
                    final String email = args.getString("Email", "");
                    final String title  = args.getString("Title", "");
                    final String message = args.getString("Text", "");
                    final Element paramsNode = docRequest.createElement("p");
                    paramsNode.setAttribute("e" /* email */, email);
                    paramsNode.setAttribute("s" /* subject */, title);
                    paramsNode.setAttribute("t" /* text */, message);
                    docRequest.getDocumentElement().appendChild(paramsNode);

                    boolean succeeded = false;
                    final DeleteResponse responseHandler = new DeleteResponse();
                    // The && short-circuits, so resultCode is read only after processResponse
                    // succeeded; only "1" counts as sent, and no error text is added in this case
                    // either way.
                    succeeded = processResponse(docRequest, responseHandler) && "1".equals(responseHandler.resultCode);
                    final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1040 : 1035);
                    dispatchTask.registered = true;
                    client.notificationController.dispatch(requestId, dispatchTask);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;

            case 5:
                try {
                    // ExportType must be present: switching on a null String throws
                    // NullPointerException inside buildExportRequest, and the empty catch then
                    // leaves the request without a dispatch.
                    final String operationType = args.getString("ExportType");
                    // ActionID defaults to "EXPORT"; "DOWNLOAD" is the value for which the code
                    // below saves a file from the reply, and buildExportRequest also uses the
                    // action to pick the statement tag.
                    final String requestedAction = args.getString("ActionID", "EXPORT");

                    final Document docRequest = buildExportRequest(operationType, requestedAction);

                    // Each known type appends its own parameter and format nodes; any other type
                    // gets no parameters but is still sent with the statement tags chosen by
                    // buildExportRequest.
                    switch (operationType) {
                        case "CorpCardOperations":
                            appendCardExportDetails(docRequest);
                            break;

                        case "Statement":
                            appendStatementExport(docRequest, requestedAction);
                            break;

                        case "StatementDocument":
                            appendStatementDocumentExport(docRequest);
                            break;

                        case "SbpOperation":
                            appendSbpExport(docRequest);
                            break;

                        default:
                            break;
                    }

                    boolean succeeded = false;
                    // SectionHandler(0) reports value, key and label; value 1 is the accepted
                    // state, key carries Base64 file data and label the file name.
                    final SectionHandler responseHandler = new SectionHandler(0);

                    File preparedFile = null;
                    if (succeeded = processResponse(docRequest, responseHandler)) {
                        // Success now requires value 1. For "EXPORT" that is enough and no file is
                        // produced, so the dispatch carries 1040 with a null result; only
                        // "DOWNLOAD" goes on to save a file.
                        succeeded = responseHandler.value == 1;
                        if (succeeded && "DOWNLOAD".equals(requestedAction)) {
                            final String dataEncoded = responseHandler.key;
                            final String fileName = responseHandler.label;
                            // Both the data and the name must be non-empty; if either is empty
                            // succeeded becomes false and the general error further down is added.
                            if (!(succeeded = !TextUtils.isEmpty(dataEncoded) && !TextUtils.isEmpty(fileName))) {
                                preparedFile = null;
                            } else {
                                final byte[] decodedData = FileUtils.decodeBase64(dataEncoded);
                                // The file goes into the "print_forms" folder under a sanitized
                                // copy of the server's name; the inner catch turns any save
                                // failure into a null preparedFile instead of abandoning the
                                // dispatch.
                                try {
                                    preparedFile = FileUtils.saveToFolder(client, decodedData,
                                            FileUtils.sanitizeFileName(fileName),
                                            "print_forms");
                                } catch (Exception e) { }

                                // A missing file adds errorSaveFile; because succeeded is now
                                // false, the check after this block adds
                                // errorServerConnectionOrResponseNotRecognized as well.
                                if (!(succeeded = preparedFile != null)) {
                                    preparedFile = null;
                                    errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorSaveFile)));
                                }
                            }
                        }

                        // Covers every failure after a successful exchange: value other than 1,
                        // empty data or name, or a failed save. A failed exchange skips this block
                        // and adds nothing here.
                        if (!succeeded) errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorServerConnectionOrResponseNotRecognized)));
                    }

                    // Uses the same 199 and 3 arguments as the attachment downloads, with the
                    // saved File or null as result.
                    final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1040 : 1035, 199, 3);
                    dispatchTask.result = preparedFile;
                    dispatchTask.registered = true;
                    client.notificationController.dispatch(requestId, dispatchTask);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;

            case 6:
                uploadAttachment();
                break;

            case 7:
                loadFilings();
                break;

            case 8:
                try {
                    // Starts password recovery: the server gets the login as "l" and the INN as
                    // "i" under the ("allowed", "forgotpassword", "") tags.
                    final Document docRequest = buildDocument("allowed", "forgotpassword", "");
                    final String login = args.getString("Login", "");
                    final String inn = args.getString("INN", "");

                    final Element paramsNode = docRequest.createElement("p");
                    paramsNode.setAttribute("l" /* login */, login);
                    paramsNode.setAttribute("i" /* INN */, inn);
                    docRequest.getDocumentElement().appendChild(paramsNode);

                    boolean succeeded = false;
                    final PasswordRecoveryHandler responseHandler = new PasswordRecoveryHandler();
                    // On success the reply is copied into args rather than into a result object:
                    // AnswerAttemptsNumber, PasswordAttemptsNumber, Question and TempID. The
                    // TempID stored here is the key checkPasswordRecovery later reads back.
                    if (succeeded = processResponse(docRequest, responseHandler)) {
                        args.putString("AnswerAttemptsNumber", (String) responseHandler.answerAttemptsNumber);
                        args.putString("PasswordAttemptsNumber", (String) responseHandler.passwordAttemptsNumber);
                        args.putString("Question", responseHandler.question);
                        args.putString("TempID", (String) responseHandler.tempId);
                    }

                    final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1040 : 1035);
                    dispatchTask.registered = true;
                    client.notificationController.dispatch(requestId, dispatchTask);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;

            case 9:
                checkPasswordRecovery();
                break;

            case 10:
                submitBaseDocument();
                break;

            case 11:
                downloadDocumentAttachment();
                break;

            case 12:
                loadCompanyDetails();
                break;

            case 13:
                loadPasswordQuestion();
                break;

            case 14:
                loadCalculation();
                break;

            case 15:
                loadDeals();
                break;

            case 16:
                loadInvestmentOffers();
                break;

            case 17:
                loadFilterOptions();
                break;

            case 18:
                loadDataList();
                break;

            case 19:
                loadParcelList();
                break;

            case 20:
                try {
                    // The petition loader returns null on a failed exchange; that gives result
                    // code 3 instead of 1, with 199 and 1 as the remaining arguments, and the
                    // petition or null as payload.
                    final IssueAdditionalAccountPetition petition = loadAdditionalAccountPetition();

                    final int resultCode = petition != null ? 1 : 3;
                    final DispatchTask dispatchTask = new DispatchTask(this, resultCode, 199, 1);
                    dispatchTask.result = petition;
                    dispatchTask.registered = true;
                    client.notificationController.dispatch(requestId, dispatchTask);
                } catch (Exception e) {
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }

                break;

            case 21:
                submitCreditPetition();
                break;

            case 22:
                loadObligatoryDocuments();
                break;

            case 23:
                submitOneTimeService();
                break;

            case 24:
                loadOneTimeServices();
                break;

            case 25:
                loadPagedList();
                break;

            case 26:
                submitPaymentOrder();
                break;

            case 27:
                loadPaymentOrdersByDay();
                break;

            case 28:
                recognizePhotoPayment();
                break;

            // Any taskType outside 0 to 28, negative values included, loads push history.
            default:
                loadPushHistory();
                break;
        }
    }


    /**
     * Copies the content at fileUri into the "attachments" folder under "Attachment_<random
     * UUID>", adding an extension when the MIME type maps to one; e.g. "image/png" gives
     * "Attachment_<uuid>.png", while an unknown type gives the bare name. Each call picks a new
     * random name.
     */
    public final File resolveUploadFile(Uri fileUri) {
        final MBSClient client = this.client;
        final String mimeType = FileUtils.getMimeType(client, fileUri);
        // A null MIME type skips the lookup; getExtensionFromMimeType can itself return null,
        // which the isEmpty check below treats like no extension.
        final String fileExtension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        final String fileOriginalName = String.format("Attachment_%s", UUID.randomUUID().toString());
        return FileUtils.copyToFolder(client, fileUri, !TextUtils.isEmpty(fileExtension) ? String.format("%s.%s", fileOriginalName, fileExtension) : fileOriginalName, "attachments");
    }


    /**
     * Resolves the string resource for this client and records it with code "0", the same form the
     * inline error additions in run use.
     */
    public final void addError(int stringResId) {
        // Add the error to the array
        final String resolvedMessage = Localization.getLocalizedString(client, stringResId);
        errors.add(new Errors("0", resolvedMessage));
    }



    /**
     * Case 6: uploads one local file as Base64 and, on success, writes the server's temporary id
     * and name back into args.
     */
    private void uploadAttachment() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        final Bundle args = this.args;
        try {
            boolean succeeded = false;
            // FILE_URI takes precedence; FILE, a serialized File, is used only when no Uri is
            // present.
            final Uri attachmentUri = (Uri) args.getParcelable("FILE_URI");

            String origFileName = null;
            File fileData = null;
            if (attachmentUri != null) {
                // With a Uri, the display name comes from FileUtils.getFileName and the bytes from
                // a copy made by resolveUploadFile.
                origFileName = FileUtils.getFileName(client, attachmentUri);
                fileData = resolveUploadFile(attachmentUri);
            } else if (args.containsKey("FILE")) {
                fileData = (File) args.getSerializable("FILE");
            }

            // A null fileData covers both a missing input and a failed copy; either ends in
            // messageFileNotFoundOrInvalid.
            if (succeeded = fileData != null) {
                // The original name falls back to the local file's own name, as happens for input
                // given as FILE or when getFileName found nothing.
                if (TextUtils.isEmpty(origFileName)) origFileName = fileData.getName();

                // fileName is the local path read here and reported as SavePath; on failure it is
                // deleted below, whether it is the copy made from FILE_URI or the file handed in
                // as FILE.
                final String fileName = fileData.getAbsolutePath();
                final Document docRequest = buildDocument("filesUpload", "attachment", "");

                // The whole file is read into one Base64 string; an empty or null result stops the
                // upload with messageFileNotFoundOrInvalid and deletes the file.
                final String data = FileUtils.readBase64(fileName);
                if (!(succeeded = !TextUtils.isEmpty(data))) {
                    addError(StringIds.messageFileNotFoundOrInvalid);
                } else {
                    // Unlike other requests, the payload goes in an "s" element whose text is the
                    // Base64 data, with the original name as attribute "i".
                    final Element paramsNode = docRequest.createElement("s");
                    paramsNode.setAttribute("i" /* fileName */, origFileName);
                    paramsNode.setTextContent(data);
                    docRequest.getDocumentElement().appendChild(paramsNode);

                    // The reply must carry valid plus a non-empty id and name; an accepted
                    // exchange missing any of them adds fileUploadError.
                    final ItemFlagXmlHandler responseHandler = new ItemFlagXmlHandler(1);
                    if (succeeded = processResponse(docRequest, responseHandler)) {
                        final String tempId = responseHandler.id;
                        final String savedAttachmentFileName = responseHandler.name;
                        succeeded = responseHandler.valid && !TextUtils.isEmpty(tempId) && !TextUtils.isEmpty(savedAttachmentFileName);
                        if (succeeded) {
                            // Size is taken from attachmentUri, or from the file itself when it
                            // came through FILE.
                            final int bytesSize = attachmentUri != null ? FileUtils.getFileSize(client, attachmentUri) : (int) fileData.length();
                            // Name is replaced by the name the server saved the file under,
                            // BankTempID holds the temporary id, SavePath the local path and
                            // FILE_SIZE_IN_BYTES the size; these are the outputs of this branch,
                            // since the dispatch carries no result.
                            args.putString("Name", savedAttachmentFileName);
                            args.putString("BankTempID", tempId);
                            args.putString("SavePath", fileName);
                            args.putInt("FILE_SIZE_IN_BYTES", bytesSize);
                        } else {
                            addError(StringIds.fileUploadError);
                        }
                    }
                }

                // Remove file, because we do not need it anymore
                if (!succeeded) FileUtils.deleteFile(fileName);
            } else {
                addError(StringIds.messageFileNotFoundOrInvalid);
            }

            final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1040 : 1035);
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }


    /**
     * Case 7: loads one page of filings filtered by customer, account, period, amount range,
     * number, document type, acceptance, list type and a list of filing types.
     */
    private void loadFilings() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        final Bundle args = this.args;
        try {
            final int pageNumber = args.getInt("PageNumber", 0);
            final String customerId = args.getString("CustomerBankRecordId", "");
            // AccountID defaults to -1; when no account matches, attribute "a" is sent empty.
            final int accountId = args.getInt("AccountID", -1);
            final Account account = session.findAccountByNumber(accountId);
            final String[] filingTypes = args.getStringArray("FilingsTypes");
            final String startDate = args.getString("StartDatePeriod", "");
            final String endDate = args.getString("EndDatePeriod", "");
            // Amounts pass through formatParsedAmount before sending; a null result becomes an
            // empty attribute.
            final String from = NumberFormatter.formatParsedAmount(args.getString("MinAmount"));
            final String to = NumberFormatter.formatParsedAmount(args.getString("MaxAmount"));
            final String filingNumber = args.getString("FilingNumber", "");
            final String filingDocumentType = args.getString("FilingDocumentType", "");
            final String filingAccept = args.getString("FilingAccept", "");
            // ListType defaults to 1 here, whereas appendRequestDetails defaults it to 0.
            final int listType = args.getInt("ListType", 1);

            final Document docRequest = buildDocument("dictionary", "warningcard40", "user");

            final Element paramsNode = docRequest.createElement("p");
            paramsNode.setAttribute("p" /* pageNumber */, String.valueOf(pageNumber));
            paramsNode.setAttribute("o" /* customerId */, customerId == null ? "" : customerId);
            paramsNode.setAttribute("a" /* accountNumber */, account != null ? account.accountNumber : "");
            paramsNode.setAttribute("b" /* startDate */, startDate == null ? "" : startDate);
            paramsNode.setAttribute("e" /* endDate */, endDate == null ? "" : endDate);
            paramsNode.setAttribute("sf" /* from */, from == null ? "" : from);
            paramsNode.setAttribute("st" /* to */, to == null ? "" : to);
            paramsNode.setAttribute("dn" /* filingNumber */, filingNumber == null ? "" : filingNumber);
            paramsNode.setAttribute("dt" /* filingDocumentType */, filingDocumentType != null ? filingDocumentType : "");
            paramsNode.setAttribute("ar" /* filingAccept */, filingAccept != null ? filingAccept : "");
            paramsNode.setAttribute("s" /* listType */, String.valueOf(listType));

            // Each non-null entry of FilingsTypes becomes a "t" child under "p" with the type in
            // "n"; null entries are skipped and a missing array sends no "t" nodes.
            if (filingTypes != null) {
                for (String type : filingTypes) {
                    if (type != null) {
                        final Element typeNode = docRequest.createElement("t");
                        typeNode.setAttribute("n", type);
                        paramsNode.appendChild(typeNode);
                    }
                }
            }
            docRequest.getDocumentElement().appendChild(paramsNode);

            final StructureXmlHandler responseHandler = new StructureXmlHandler(0);
            final boolean succeeded = processResponse(docRequest, responseHandler);
            ArrayList items = null;
            if (succeeded) {
                // items is the page from the handler, dispatched as result; on a failed exchange
                // it stays null and HasMoreData keeps whatever value args already held.
                items = responseHandler.items;
                // Paging continues only while a page comes back non-empty and is not the last. An
                // empty page ends the list.
                args.putBoolean("HasMoreData", items != null && !items.isEmpty() && !responseHandler.isEnabled());
            }

            // List loads report success as 1020, unlike the single-item requests that use 1040.
            final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1020 : 1035);
            dispatchTask.result = items;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }


    /**
     * Case 18: no server call; merges the DATA and List arrays from args through mergeLists, which
     * for taskType 18 combines investment filter options.
     */
    private void loadDataList() {
        final String requestId = this.requestId;
        final Bundle args = this.args;
        final MBSClient client = this.client;
        try {
            final ArrayList filterOptions = args.getParcelableArrayList("DATA");
            final ArrayList customerFilterOptions = args.getParcelableArrayList("List");
            final List result = mergeLists(filterOptions, customerFilterOptions);

            // result is null only when both arrays are absent; the message is resolved through
            // MBSClient.instance rather than the local client.
            if (result == null) this.errors.add(new Errors("0", Localization.getLocalizedString(MBSClient.instance, StringIds.dataLoadingError)));
            final DispatchTask dispatchTask = new DispatchTask(this, result != null ? 1020 : 1035);
            dispatchTask.result = result;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 19: same as loadDataList, but taskType 19 makes mergeLists append List to DATA in place
     * and sort the combined list.
     */
    private void loadParcelList() {
        final String requestId = this.requestId;
        final Bundle args = this.args;
        final MBSClient client = this.client;
        try {
            final ArrayList parcelList = args.getParcelableArrayList("DATA");
            final ArrayList customerParcelList = args.getParcelableArrayList("List");
            final List result = mergeLists(parcelList, customerParcelList);

            if (result == null) this.errors.add(new Errors("0", Localization.getLocalizedString(MBSClient.instance, StringIds.dataLoadingError)));
            final DispatchTask dispatchTask = new DispatchTask(this, result != null ? 1020 : 1035);
            dispatchTask.result = result;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 15: requests deal headers; appendRequestDetails handles the taskType 15 details,
     * sending the page number and customer id on "p".
     */
    private void loadDeals() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        try {
            final Document docRequest = buildDocument("deals", "investmentsMinBalance", "headers");
            appendRequestDetails(docRequest);

            boolean succeeded = false;
            // DocumentsHandler(1) supplies the page of documents and lastPage, which together set
            // HasMoreData in args.
            final DocumentsHandler responseHandler = new DocumentsHandler(1);
            List result = null;
            if (succeeded = processResponse(docRequest, responseHandler)) {
                result = responseHandler.documents;
                // Paging stops on the last page or on an empty page.
                final boolean hasMoreData = !(responseHandler.lastPage || result == null || result.isEmpty());
                // On a failed exchange HasMoreData is not written, so args keeps the value it held
                // before.
                args.putBoolean("HasMoreData", hasMoreData);
            }

            final int resultCode = succeeded ? 1020 : 1035;
            final DispatchTask dispatchTask = new DispatchTask(this, resultCode);
            dispatchTask.result = result;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 16: requests investment offers; DocumentType defaults to "NewDepositPetition", which
     * like any value but "MinBalance" selects the "investments" collection.
     */
    private void loadInvestmentOffers() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        try {
            final Bundle args = this.args;
            final String documentType = args.getString("DocumentType", "NewDepositPetition");
            final String stmtCollection = "MinBalance".equals(documentType) ? "minBalance" : "investments";

            final Document docRequest = buildDocument("offers", stmtCollection, "headers");
            appendRequestDetails(docRequest);

            boolean succeeded = false;
            final InvestmentOffersHandler responseHandler = new InvestmentOffersHandler();
            ArrayList data = null;
            if (succeeded = processResponse(docRequest, responseHandler)) {
                data = responseHandler.offers;
                // Each offer's initialize runs before the list is dispatched; the loop relies on
                // the handler having produced a list after a successful exchange.
                for (InvestmentOffer investmentOffer : (ArrayList<InvestmentOffer>) data) {
                    investmentOffer.initialize();
                }
            }

            final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1020 : 1035);
            dispatchTask.result = data;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 14: asks for a calculation with the customer, product, currency, amount, period and
     * periodicity that appendRequestDetails reads for taskType 14.
     */
    private void loadCalculation() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        try {
            final Bundle args = this.args;
            final String documentType = args.getString("DocumentType");
            final String stmtCollection = "MinBalance".equals(documentType) ? "minBalance" : "investments";
            // Tags are ("calc", collection, "get"), e.g. ("calc", "minBalance", "get") for
            // DocumentType "MinBalance".
            final Document docRequest = buildDocument("calc", stmtCollection, "get");
            appendRequestDetails(docRequest);

            boolean succeeded = false;
            final RateParser responseHandler = new RateParser(1, 0);
            Measurement data = null;
            if (succeeded = processResponse(docRequest, responseHandler)) {
                // A successful exchange still fails here when the parser produced no Measurement,
                // so an accepted reply without a result dispatches 1035.
                data = (Measurement) responseHandler.result;
                succeeded = data != null;
            }

            final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1020 : 1035);
            dispatchTask.result = data;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 17: fetches filter options for the chosen collection; appendRequestDetails handles
     * taskType 17 by passing the customer id under "g" to a helper call.
     */
    private void loadFilterOptions() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        try {
            final Bundle args = this.args;
            final String documentType = args.getString("DocumentType");
            final String stmtCollection = "MinBalance".equals(documentType) ? "minBalance" : "investments";
            final Document docRequest = buildDocument("filter", stmtCollection, "get");
            appendRequestDetails(docRequest);

            boolean succeeded = false;
            final FilterOptionsHandler responseHandler = new FilterOptionsHandler();
            ArrayList data = null;
            if (succeeded = processResponse(docRequest, responseHandler)) {
                data = responseHandler.filterOptions;
            }

            final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1020 : 1035);
            dispatchTask.result = data;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 27: loads payment order headers with the "headersbyday" action; appendRequestDetails
     * takes its default branch here, adding page, statuses, filters and accounts.
     */
    private void loadPaymentOrdersByDay() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        try {
            final Document docRequest = buildDocument("document", "PaymentOrder", "headersbyday");
            appendRequestDetails(docRequest);

            boolean succeeded = false;
            final PaymentOrderHandler responseHandler = new PaymentOrderHandler();
            ArrayList items = null;
            if (succeeded = processResponse(docRequest, responseHandler)) {
                // flattenDocuments turns the handler's items into the flat list that is dispatched
                // and checked for HasMoreData.
                items = DocumentUtils2.flattenDocuments(responseHandler.items);
                final boolean hasMoreData = !(responseHandler.lastPage || items == null || items.isEmpty());
                args.putBoolean("HasMoreData", hasMoreData);
            }

            final int resultCode = succeeded ? 1020 : 1035;
            final DispatchTask dispatchTask = new DispatchTask(this, resultCode);
            dispatchTask.result = items;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 26: loads one payment order or template. Success gives 1 for an order or 2 for a
     * template, failure 3 or 4; e.g. a template that fails to load dispatches 4 with no result.
     */
    private void submitPaymentOrder() {
        final MBSClient client = this.client;
        try {
            // IsTemplate defaults to false, so a plain order is loaded unless the flag is set.
            final boolean isTemplate = args.getBoolean("IsTemplate", false);
            final PaymentOrder order = loadPaymentOrder(isTemplate);
            final DispatchTask dispatchTask;

            if (order != null) {
                final int resultCode = isTemplate ? 2 : 1;

                dispatchTask = new DispatchTask(this, resultCode, 199, 1);
                dispatchTask.result = order;
            } else {
                final int resultCode = isTemplate ? 4 : 3;
                dispatchTask = new DispatchTask(this, resultCode, 199, 1);
            }
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            // This branch clears itself with attachmentManager.remove(this) instead of removing
            // requestId from activeRequests, as do the other single-document loaders.
            client.attachmentManager.remove(this);
        }
    }

    /**
     * Case 10: loads one free-form document through loadBaseDocument and dispatches it with code
     * 1, or code 3 with no result.
     */
    private void submitBaseDocument() {
        final MBSClient client = this.client;
        try {
            final BaseDocument loadedDocument = loadBaseDocument();
            final DispatchTask dispatchTask;

            if (loadedDocument != null) {
                dispatchTask = new DispatchTask(this, 1, 199, 1);
                dispatchTask.result = loadedDocument;
            } else {
                dispatchTask = new DispatchTask(this, 3, 199, 1);
            }
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.remove(this);
        }
    }


    /**
     * Case 28: two-phase photo recognition. A start request sends the Base64 image from
     * PaymentData and its Format; a check request sends DocumentName.
     */
    private void recognizePhotoPayment() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        final Bundle args = this.args;
        try {
            final boolean isStart = args.getBoolean("PhotoPaymentStart", false);
            // Both phases share the "photopay" first tag; isStart picks "start" or "check" as the
            // second.
            final Document docRequest = buildDocument("photopay", isStart ? "start" : "check", "abbyy");

            final Element paramsNode = docRequest.createElement("p");
            // The attribute name and the args key both depend on isStart: "fileInBase64" from
            // PaymentData, or "i" from DocumentName.
            paramsNode.setAttribute(isStart ? "fileInBase64" : "i", args.getString(isStart ? "PaymentData" : "DocumentName"));
            if (isStart) {
                paramsNode.setAttribute("f" /* format */, args.getString("Format", ""));
            }
            docRequest.getDocumentElement().appendChild(paramsNode);

            final PhotoPaymentHandler responseHandler = new PhotoPaymentHandler();
            final PhotoPaymentTask dispatchTask;
            if (processResponse(docRequest, responseHandler)) {
                // Only a completed check yields 1020; a start, even if completed, and an
                // unfinished check both yield 1050. Example: isStart false and completed true
                // gives 1020 with a filled PaymentOrder.
                final int resultCode = !isStart && responseHandler.completed ? 1020 : 1050;
                dispatchTask = new PhotoPaymentTask(this, resultCode);
                if (!isStart && responseHandler.completed) {
                    final PaymentOrder order = new PaymentOrder();
                    responseHandler.fillOrder(order);
                    dispatchTask.order = order;
                } else {
                    // For 1050 the task carries the handler's documentName in requestId and its
                    // state in checkInterval instead of an order.
                    dispatchTask.requestId = responseHandler.documentName;
                    dispatchTask.checkInterval = responseHandler.state;
                }
            } else {
                // A failed exchange gives 1035 with neither order nor name set.
                dispatchTask = new PhotoPaymentTask(this, 1035);
            }
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }


    /**
     * Default case: loads one page of push notification history for a period, restricted to one or
     * more type ids.
     */
    private void loadPushHistory() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        final Bundle args = this.args;
        try {
            // Page, start and end go on "p" as "p", "s" and "e", defaulting to 0 and "".
            final Document docRequest = buildDocument("dictionary", "history", "push");

            final int pageNumber = args.getInt("PageNumber", 0);
            final Element paramsNode = docRequest.createElement("p");
            paramsNode.setAttribute("p"/* pageNumber */, String.valueOf(pageNumber));
            paramsNode.setAttribute("s"/* startDate */, args.getString("StartDatePeriod", ""));
            paramsNode.setAttribute("e"/* endDate */, args.getString("EndDatePeriod", ""));

            final String pushHistoryType = args.getString("PushHistoryType", "");
            final List<String> types;
            // An empty or "all" PushHistoryType expands to the four types income, outgo, doc and
            // info; any other value is sent alone. Example: "doc" gives a single "a" child with
            // a="doc".
            if (TextUtils.isEmpty(pushHistoryType) || pushHistoryType.equals("all")) {
                types = new ArrayList<>();
                types.add("income");
                types.add("outgo");
                types.add("doc");
                types.add("info");
            } else {
                types = Collections.singletonList(pushHistoryType);
            }

            if (types != null && !types.equals("all")) {
                // Each type becomes an "a" child of "p" in list order.
                for (String type : types) {
                    final Element linkNode = docRequest.createElement("a");
                    linkNode.setAttribute("a"/* typeId */, type);
                    paramsNode.appendChild(linkNode);
                }
            }

            docRequest.getDocumentElement().appendChild(paramsNode);

            final StatementHandler responseHandler = new StatementHandler(1);
            ArrayList response = null;
            final boolean succeeded = processResponse(docRequest, responseHandler);
            if (succeeded) {
                // StatementHandler(1) items are flattened before dispatch; isComplete plays the
                // last-page role for HasMoreData.
                response = DocumentUtils2.flattenDocuments(responseHandler.getItems());
                final boolean hasMoreData = !(responseHandler.isComplete() || response == null || response.isEmpty());
                args.putBoolean("HasMoreData", hasMoreData);
            }

            final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1020 : 1035);
            dispatchTask.result = response;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }


    /**
     * Case 12: looks up details by INN and returns name, KPP and address inside a nested Bundle in
     * args, not in the dispatched result.
     */
    private void loadCompanyDetails(){
        final Bundle args = this.args;
        final MBSClient client = this.client;
        try {
            final ResponseDetailsHandler responseHandler = new ResponseDetailsHandler(1);
            final Document docRequest = buildDocument("dictionary", "remotecorresp", "req");

            final Element paramsNode = docRequest.createElement("p");
            paramsNode.setAttribute("i" /* innNumber */, args.getString("INN"));
            docRequest.getDocumentElement().appendChild(paramsNode);

            final DispatchTask dispatchTask;
            if (processResponse(docRequest, responseHandler)) {
                // Handler fields map as name to Name, detail to KPP and content to ADDRESS; the
                // nested Bundle replaces any previous DATA entry in args.
                Bundle bundle = new Bundle();
                bundle.putString("Name", responseHandler.name);
                bundle.putString("KPP", responseHandler.detail);
                bundle.putString("ADDRESS", responseHandler.content);
                args.putBundle("DATA", bundle);
                // Uses 199 and 5 as the extra arguments, unlike the 199 and 3 of the downloads.
                dispatchTask = new DispatchTask(this, 1040, 199, 5);
            } else {
                dispatchTask = new DispatchTask(this, 1035, 199, 5);
            }
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.remove(this);
        }
    }



    /**
     * Case 13: fetches the recovery question and answer under ("current", "forgotpassword",
     * "question") with no parameters, copying both into args on success.
     */
    private void loadPasswordQuestion(){
        final String requestId = this.requestId;
        final Bundle args = this.args;
        final MBSClient client = this.client;
        try {
            final Document docRequest = buildDocument("current", "forgotpassword", "question");

            boolean succeeded = false;
            final PasswordQuestionHandler responseHandler = new PasswordQuestionHandler(1);
            if (succeeded = processResponse(docRequest, responseHandler)) {
                args.putString("Question", (String) responseHandler.question);
                args.putString("Answer", responseHandler.answer);
            }

            final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1040 : 1035);
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }


    /**
     * Case 9: sends TempID, which case 8 put into args, with the user's Answer. On success args
     * gets the refreshed attempt counts, question, TempID, an Errors string and IsAllowOperation,
     * so a further check sends the new TempID.
     */
    private void checkPasswordRecovery(){
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        final Bundle args = this.args;
        try {
            // The tags put "check" first, unlike case 8's ("allowed", "forgotpassword", "").
            final Document docRequest = buildDocument("check", "forgotpassword", "");

            final String tempId = args.getString("TempID", "");
            final String answer = args.getString("Answer", "");

            final Element paramsNode = docRequest.createElement("p");
            paramsNode.setAttribute("ti" /* tempId */, tempId);
            paramsNode.setAttribute("a"   /* answer */, answer);
            docRequest.getDocumentElement().appendChild(paramsNode);

            boolean succeeded = false;
            final PasswordRecoveryHandler responseHandler = new PasswordRecoveryHandler();
            if (succeeded = processResponse(docRequest, responseHandler)) {
                args.putString("AnswerAttemptsNumber", (String) responseHandler.answerAttemptsNumber);
                args.putString("PasswordAttemptsNumber", (String) responseHandler.passwordAttemptsNumber);
                args.putString("Question", responseHandler.question);
                args.putString("TempID", (String) responseHandler.tempId);
                args.putString("Errors", (String) responseHandler.errors);
                args.putBoolean("IsAllowOperation", responseHandler.allowOperation);
            }

            final DispatchTask dispatchTask = new DispatchTask(this, succeeded ? 1040 : 1035);
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }


    /**
     * FreeDocType is both the request's second tag and the type passed to the SAX handler; the
     * customer id "g" is added only for "FreeDocFromBank". Returns the handler's target, or null
     * when the exchange fails.
     */
    public final BaseDocument loadBaseDocument() throws CloneNotSupportedException {
        final Bundle args = this.args;
        final String documentId = args.getString("BankRecordID");
        final String documentType = args.getString("FreeDocType");
        final String personId = args.getString("CustomerBankRecordId");
        final Document docRequest = buildDocument("document", documentType, "get");

        final Element paramsNode = docRequest.createElement("p");
        paramsNode.setAttribute("i", documentId);
        if ("FreeDocFromBank".equals(documentType)) paramsNode.setAttribute("g" /* customerId */, personId);
        docRequest.getDocumentElement().appendChild(paramsNode);

        // The handler gets the session along with the document type; its target is cast to
        // BaseDocument on success.
        final DocumentsSaxHandler responseHandler = new DocumentsSaxHandler(session, documentType);
        return processResponse(docRequest, responseHandler)
                ? (BaseDocument) responseHandler.target
                : null;
    }


    /**
     * Case 11: same download-and-save flow as cases 0 to 2, but the collection tag is the
     * DocumentType from args and the attachment id goes in "a".
     */
    private void downloadDocumentAttachment(){
        final String requestId = this.requestId;
        final Bundle args = this.args;
        final MBSClient client = this.client;
        try {
            final String operationType = args.getString("DocumentType", "");
            final String attachmentId = args.getString("DOCUMENT_ID", "");
            final String bankRecordId = args.getString("BankRecordID", "");
            final String fileOriginalName = args.getString("Name", "");

            final Document docRequest = buildDocument("document", operationType, "attachment");

            final Element paramsNode = docRequest.createElement("p");
            paramsNode.setAttribute("a" /* attachmentId */, attachmentId);
            paramsNode.setAttribute("c"/*bankRecordId*/, bankRecordId);
            docRequest.getDocumentElement().appendChild(paramsNode);

            boolean succeeded = false;
            final ResponseDetailsHandler responseHandler = new ResponseDetailsHandler(2);
            File attachmentData = null;
            if (succeeded = processResponse(docRequest, responseHandler)) {
                final byte[] decodedData = FileUtils.decodeBase64(responseHandler.content);
                final String extension = FileUtils.buildFileName(fileOriginalName, responseHandler.detail, responseHandler.name);
                attachmentData =  FileUtils.saveAttachment(client, decodedData, extension);
            }

            if (attachmentData == null) {
                final int errorMessageId = succeeded ? StringIds.messageFileNotFoundOrInvalid : StringIds.errorAttachmentLoad;
                errors.add(new Errors("0", Localization.getLocalizedString(client, errorMessageId)));
            }
            // From here succeeded means a File was saved, so an accepted reply whose data could
            // not be saved dispatches 1035.
            succeeded = attachmentData != null;

            final DispatchTask dispatchTask = new DispatchTask(this,
                    succeeded ? 1040 : 1035,
                    199,
                    3);
            dispatchTask.result = attachmentData;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 21: loads a credit petition through loadCreditPetition and maps its presence to code 1
     * or 3, as case 20 does for additional-account petitions.
     */
    private void submitCreditPetition(){
        final MBSClient client = this.client;
        try {
            final IssueCreditPetition petition = loadCreditPetition();
            final int resultCode = petition != null
                    ? 1
                    : 3;

            final DispatchTask dispatchTask = new DispatchTask(this, resultCode, 199, 1);
            dispatchTask.result = petition;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.remove(this);
        }
    }

    /**
     * Case 23: loads one OneTimeService document with the 1 and 3 codes used by the other
     * single-document loaders.
     */
    private void submitOneTimeService() {
        final MBSClient client = this.client;
        try {
            final OneTimeService loadedDocument = loadOneTimeService();
            final DispatchTask dispatchTask;

            if (loadedDocument != null) {
                dispatchTask = new DispatchTask(this, 1, 199, 1);
                dispatchTask.result = loadedDocument;
            } else {
                dispatchTask = new DispatchTask(this, 3, 199, 1);
            }
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.remove(this);
        }
    }

    /**
     * Case 25: buildOneTimeServiceRequest takes its default branch for this type, building a paged
     * dictionary request; ReferenceParser's result is the dispatched list.
     */
    private void loadPagedList() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        try {
            final Document docRequest = buildOneTimeServiceRequest();

            boolean succeeded = false;
            final ReferenceParser responseHandler = new ReferenceParser(0, 0);
            List data = null;
            if (succeeded = processResponse(docRequest, responseHandler)) {
                data = (List) responseHandler.result;
                // isEnabled() acts as the last-page flag here, as it does for StructureXmlHandler
                // in loadFilings.
                final boolean hasMoreData = !(responseHandler.isEnabled() || data == null || data.isEmpty());
                args.putBoolean("HasMoreData", hasMoreData);
            }
            final int resultCode = succeeded ? 1020 : 1035;
            final DispatchTask dispatchTask = new DispatchTask(this, resultCode);
            dispatchTask.result = data;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Case 24: buildOneTimeServiceRequest takes its case 24 branch, asking for OneTimeService
     * headers with one status node per stored status id.
     */
    private void loadOneTimeServices() {
        final String requestId = this.requestId;
        final MBSClient client = this.client;
        try {
            final Document docRequest = buildOneTimeServiceRequest();

            boolean succeeded = false;
            // DocumentXmlHandler exposes oneTimeServices and lastPage for this request.
            final DocumentXmlHandler responseHandler = new DocumentXmlHandler();
            List data = null;
            if (succeeded = processResponse(docRequest, responseHandler)) {
                data = (List) responseHandler.oneTimeServices;
                final boolean hasMoreData = !(responseHandler.lastPage || data == null || data.isEmpty());
                args.putBoolean("HasMoreData", hasMoreData);
            }
            final int resultCode = succeeded ? 1020 : 1035;
            final DispatchTask dispatchTask = new DispatchTask(this, resultCode);
            dispatchTask.result = data;
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }


    /**
     * Case 22: requests state and count for each mandatory document type for the customer and
     * stores the results in formState.extras; nothing is dispatched as result.
     */
    private void loadObligatoryDocuments(){
        final String requestId = this.requestId;
        final Bundle args = this.args;
        final MBSClient client = this.client;
        try {
            // CustomerBankRecordId goes on a nested "f" node as "g", defaulting to "".
            final String personId = args.getString("CustomerBankRecordId", "");
            final String[] documentTypes = args.getStringArray("DocumentTypes");
            final Document docRequest = buildDocument("count", "mandatory", "notification");

            final Element paramsNode = docRequest.createElement("p");

            final Element personNode = docRequest.createElement("f");
            personNode.setAttribute("g"/*bankRecordId*/, personId);
            paramsNode.appendChild(personNode);

            if (documentTypes != null) {
                for (String type : documentTypes) {
                    // Each requested type becomes a "t" child with its name in "n".
                    final Element typesNode = docRequest.createElement("t");
                    typesNode.setAttribute("n", type);
                    paramsNode.appendChild(typesNode);
                }
            }
            docRequest.getDocumentElement().appendChild(paramsNode);

            // RateParser(2) yields the type-to-pair map read below; the same parser class built
            // with (1, 0) yields a Measurement in loadCalculation.
            final RateParser responseHandler = new RateParser(2);
            final DispatchTask dispatchTask;
            if (processResponse(docRequest, responseHandler)) {
                // The map pairs each type with a state and a count string; e.g. "News" -> ("1",
                // "4") sets NeedToReadNews true and UnreadNewsCount 4.
                final Map<String, Pair<String, String>> data = (Map<String, Pair<String, String>>) responseHandler.result;

                if (documentTypes != null) {
                    for (String documentType : documentTypes) {
                        // Every requested type is looked up in the reply map. A type missing from
                        // the reply is skipped.
                        if (data.get(documentType) == null) continue;
                        final String documentState = data.get(documentType).first;
                        // The count is parsed with 0 passed as fallback; a null state becomes "",
                        // so only an exact "1" sets the flag.
                        final int documentCount = ValueParser.parseInt(data.get(documentType).second, 0);

                        final String enabled = documentState == null ? "" : documentState;
                        // Only FreeDocFromBank and News write into formState.extras; other
                        // requested types are fetched but leave nothing behind.
                        switch (documentType) {
                            case "FreeDocFromBank":
                                ((FormState) client.notificationController.formState).extras.putBoolean("NeedToReadMessagesFromBank", "1".equals(enabled));
                                ((FormState) client.notificationController.formState).extras.putInt("UnreadFreeDocumentsCount", documentCount);
                                break;
                            case "News":
                                ((FormState) client.notificationController.formState).extras.putBoolean("NeedToReadNews", "1".equals(enabled));
                                ((FormState) client.notificationController.formState).extras.putInt("UnreadNewsCount", documentCount);
                                break;
                        }
                    }
                }
                // Success is 1020 with no result; the outputs live in formState.extras.
                dispatchTask = new DispatchTask(this, 1020);
            } else {
                errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorObligatoryDocumentsLoad)));
                dispatchTask = new DispatchTask(this, 1035);
            }
            dispatchTask.registered = true;
            client.notificationController.dispatch(requestId, dispatchTask);
        } catch (Exception e) {
        } finally {
            client.attachmentManager.activeRequests.remove(requestId);
        }
    }

    /**
     * Combines two lists by taskType. Both null gives null, one null gives the other list itself,
     * and only when both exist is anything merged. taskType 18 merges investment filter options by
     * searchText; every other type appends temp2 to temp in place and sorts with
     * ByIndexComparator(14).
     */
    public final List mergeLists(ArrayList temp, ArrayList temp2) {
        final int taskType = this.taskType;

        // result starts as temp, so a path that never reassigns it, such as a null temp2, returns
        // the first list unchanged.
        ArrayList result = temp;

        switch (taskType) {
            // taskType 18 is the loadDataList branch; its lists hold InvestmentsFilterOptions,
            // which the unchecked assignments below rely on.
            case 18: {
                final ArrayList<InvestmentsFilterOptions> filterOptions = temp;
                final ArrayList<InvestmentsFilterOptions> customerFilterOptions = temp2;

                if (filterOptions == null && customerFilterOptions == null) result = null;
                else if (filterOptions == null) result = customerFilterOptions;
                else if (customerFilterOptions != null) {
                    // Capacity is only a hint; the result holds one entry per option in the first
                    // list plus any customer options left unmatched.
                    final ArrayList<InvestmentsFilterOptions> mergedInvestmentOption = new ArrayList<>(Math.max(filterOptions.size(), customerFilterOptions.size()));

                    // Customer options are indexed by searchText; a later duplicate replaces an
                    // earlier one, so only the last customer option per searchText takes part.
                    final Map<String, InvestmentsFilterOptions> customerOptionsMap = new HashMap<>(customerFilterOptions.size());
                    for (InvestmentsFilterOptions investmentsFilterOptions : customerFilterOptions) {
                        customerOptionsMap.put(investmentsFilterOptions.searchText, investmentsFilterOptions);
                    }

                    for (InvestmentsFilterOptions investmentsFilterOptions : filterOptions) {
                        // remove both fetches the match and marks it used, so a customer option
                        // merges into at most one first-list option and whatever is left in the
                        // map is customer-only.
                        final InvestmentsFilterOptions customerInvestmentsFilterOptions = customerOptionsMap.remove(investmentsFilterOptions.searchText);
                        InvestmentsFilterOptions mergedInvestmentsFilterOptions = investmentsFilterOptions;

                        if (customerInvestmentsFilterOptions != null) {
                            final List currencies = investmentsFilterOptions.periodicities;
                            final List customerCurrencies = customerInvestmentsFilterOptions.periodicities;
                            // periodicities from both sides are unioned in a HashSet, dropping
                            // duplicates; the resulting list order follows the set, not either
                            // input.
                            final Set mergedCurrencies = new HashSet<>(Math.max(currencies.size(), customerCurrencies.size()));
                            mergedCurrencies.addAll(currencies);
                            mergedCurrencies.addAll(customerCurrencies);

                            // Flags are ORed, rates and sums widen to the smaller minimum and
                            // larger maximum, and minAmount and maxAmount are combined only when
                            // both sides have a value. Example: 1000..5000 merged with 500..null
                            // gives minAmount 500 and maxAmount null.
                            mergedInvestmentsFilterOptions = new InvestmentsFilterOptions(
                                    investmentsFilterOptions.searchText,
                                    investmentsFilterOptions.showActive || customerInvestmentsFilterOptions.showActive,
                                    investmentsFilterOptions.showClosed || customerInvestmentsFilterOptions.showClosed,
                                    investmentsFilterOptions.showPending || customerInvestmentsFilterOptions.showPending,
                                    investmentsFilterOptions.showExpired || customerInvestmentsFilterOptions.showExpired,
                                    investmentsFilterOptions.onlyOwn || customerInvestmentsFilterOptions.onlyOwn,
                                    investmentsFilterOptions.minAmount != null && customerInvestmentsFilterOptions.minAmount != null ? Integer.valueOf(Math.min(investmentsFilterOptions.minAmount, customerInvestmentsFilterOptions.minAmount)) : null,
                                    investmentsFilterOptions.maxAmount != null && customerInvestmentsFilterOptions.maxAmount != null ? Integer.valueOf(Math.max(investmentsFilterOptions.maxAmount, customerInvestmentsFilterOptions.maxAmount)) : null,
                                    Math.min(investmentsFilterOptions.minRate, customerInvestmentsFilterOptions.minRate),
                                    Math.max(investmentsFilterOptions.maxRate, customerInvestmentsFilterOptions.maxRate),
                                    Math.min(investmentsFilterOptions.minSum, customerInvestmentsFilterOptions.minSum),
                                    Math.max(investmentsFilterOptions.maxSum, customerInvestmentsFilterOptions.maxSum),
                                    new ArrayList(mergedCurrencies)
                            );
                        }
                        mergedInvestmentOption.add(mergedInvestmentsFilterOptions);
                    }
                    // Customer options with no counterpart in the first list are appended after
                    // all merged ones, in HashMap iteration order.
                    if (!customerOptionsMap.isEmpty()) {
                        mergedInvestmentOption.addAll(customerOptionsMap.values());
                    }
                    result = mergedInvestmentOption;
                }
                return result;
            }

            default:
                if (temp == null && temp2 == null) result = null;
                else if (temp == null) result = temp2;
                else if (temp2 != null) {
                    // The first list itself grows: temp2's entries are appended to the DATA list
                    // passed in, which is also the returned list.
                    temp.addAll(temp2);
                    // Example: DATA [x] and List [y, z] return DATA grown to three entries,
                    // reordered by ByIndexComparator(14).
                    Collections.sort(temp, new ByIndexComparator(14));
                }
                return result;
        }
    }


    /**
     * Loads a payment order, or a template when isTemplate is set. A non-empty BankRecordID
     * identifies it directly; with an empty id and a SearchParams bundle, date, number, customer
     * id, payer and receiver accounts and amount are sent as search attributes alongside an empty
     * "i".
     */
    public final PaymentOrder loadPaymentOrder(boolean isTemplate) throws CloneNotSupportedException {
        final Bundle args = this.args;
        final String bankRecordId = args.getString("BankRecordID", "");
        // isTemplate switches only the action tag, "gettemplate" versus "get"; parameters and
        // handler are the same.
        final Document docRequest = buildDocument("document", "PaymentOrder", isTemplate ? "gettemplate" : "get");

        final Element paramsNode = docRequest.createElement("p");
        paramsNode.setAttribute("i" /* bankRecordId */, bankRecordId);

        // The search attributes are added only when BankRecordID is exactly ""; a present id
        // ignores SearchParams.
        if (args.containsKey("SearchParams") && "".equals(bankRecordId)) {
            final Bundle searchParams = args.getBundle("SearchParams");
            paramsNode.setAttribute("d"/* docDate */, searchParams.getString("Date"));
            paramsNode.setAttribute("n"/* docNumber */, searchParams.getString("DocumentNumber"));
            paramsNode.setAttribute("g"/* Payee */, searchParams.getString("CustomerBankRecordId"));
            paramsNode.setAttribute("a"/* AccountNumber */, searchParams.getString("PayerAccount"));
            paramsNode.setAttribute("b"/* receiverAccount */, searchParams.getString("ReceiverAccount"));
            paramsNode.setAttribute("e"/* documentAmount */, searchParams.getString("DocumentAmount"));
        }
        docRequest.getDocumentElement().appendChild(paramsNode);

        final AbstractDocumentHandler responseHandler = new PaymentOrderHandler();
        return processResponse(docRequest, responseHandler)
                ? (PaymentOrder) responseHandler.document
                : null;
    }

    /**
     * Loads one OneTimeService by BankRecordID, returning the handler's document on success and
     * null otherwise.
     */
    public final OneTimeService loadOneTimeService() throws CloneNotSupportedException {
        final Bundle args = this.args;
        final String bankRecordId = args.getString("BankRecordID");
        final Document docRequest = buildDocument("document", "OneTimeService", "get");

        final Element paramsNode = docRequest.createElement("p");
        paramsNode.setAttribute("i" /* bankRecordId */, bankRecordId);
        docRequest.getDocumentElement().appendChild(paramsNode);

        // The handler is built around a new OneTimeService; getDocument supplies what is returned
        // on success.
        final DocumentXmlHandler responseHandler = new DocumentXmlHandler(new OneTimeService());
        return processResponse(docRequest, responseHandler)
                ? (OneTimeService) responseHandler.getDocument()
                : null;
    }

    /**
     * Loads a credit petition whose document type comes from args; the record id "i" and customer
     * id "g" are both sent, defaulting to "".
     */
    public final IssueCreditPetition loadCreditPetition() throws CloneNotSupportedException {
        final Bundle args = this.args;
        final String personsId = args.getString("CustomerBankRecordId", "");
        final String bankRecordId = args.getString("BankRecordID", "");
        final String documentType = args.getString("DocumentType", "");
        final Document docRequest = buildDocument("document", documentType, "get");

        final Element paramsNode = docRequest.createElement("p");
        paramsNode.setAttribute("i" /* bankRecordId */, bankRecordId);
        paramsNode.setAttribute("g" /* payeeID */, personsId);
        docRequest.getDocumentElement().appendChild(paramsNode);

        // PlainActionTask serves as the document handler; its document is cast to
        // IssueCreditPetition, so the requested DocumentType must produce that type.
        final AbstractDocumentHandler responseHandler = new PlainActionTask();
        return processResponse(docRequest, responseHandler)
                ? (IssueCreditPetition) responseHandler.document
                : null;
    }

    /**
     * Same request shape as loadCreditPetition; only the handler differs,
     * CorpCardPetitionHandler(2), whose document becomes the IssueAdditionalAccountPetition.
     */
    public final IssueAdditionalAccountPetition loadAdditionalAccountPetition() throws CloneNotSupportedException {
        final Bundle args = this.args;
        final String personsId = args.getString("CustomerBankRecordId", "");
        final String bankRecordId = args.getString("BankRecordID", "");
        final String documentType = args.getString("DocumentType", "");
        final Document docRequest = buildDocument("document", documentType, "get");

        final Element paramsNode = docRequest.createElement("p");
        paramsNode.setAttribute("i"/*bankRecordId*/, bankRecordId);
        paramsNode.setAttribute("g"/*payeeID*/, personsId);
        docRequest.getDocumentElement().appendChild(paramsNode);

        final AbstractDocumentHandler responseHandler = new CorpCardPetitionHandler(2);
        return processResponse(docRequest, responseHandler)
                ? (IssueAdditionalAccountPetition) responseHandler.document
                : null;
    }

    /**
     * Builds the request for the two one-time-service list loaders: taskType 24 asks for document
     * headers, and any other type asks for the service-type dictionary, which run reaches only
     * from case 25.
     */
    public final Document buildOneTimeServiceRequest() throws CloneNotSupportedException {
        final int taskType = this.taskType;
        final Bundle args = this.args;
        switch (taskType) {
            case 24: {
                final Document docRequest = buildDocument("document", "OneTimeService", "headers");

                // PageNumber defaults to 0 and CustomerBankRecordId to "" in both branches.
                final int pageNumber = args.getInt("PageNumber", 0);
                final String companyId = args.getString("CustomerBankRecordId", "");

                final Element paramsNode = docRequest.createElement("p");
                paramsNode.setAttribute("p" /* pageNumber */, String.valueOf(pageNumber));

                // Each status id the database lists for OneTimeService under "ALL" becomes one "a"
                // child with the id in "s".
                for (Integer status : (ArrayList<Integer>) client.databaseManager.getStatusIds("OneTimeService", "ALL")) {
                    final Element statusNode = docRequest.createElement("a");
                    statusNode.setAttribute("s" /* id */, Integer.toString(status));
                    paramsNode.appendChild(statusNode);
                }

                // The customer filter is nested: "f" holds a "c" element whose "c" attribute is
                // the company id.
                final Element filterNode = docRequest.createElement("f");

                final Element linkNode = docRequest.createElement("c");
                linkNode.setAttribute("c" /* id */, companyId);
                filterNode.appendChild(linkNode);
                paramsNode.appendChild(filterNode);
                docRequest.getDocumentElement().appendChild(paramsNode);
                return docRequest;
            }
            default: {
                final int pageNumber = args.getInt("PageNumber", 0);
                final String companyId = args.getString("CustomerBankRecordId", "");
                final String serviceId = args.getString("SERVICE_ID", "");
                // Sends customer id, SERVICE_ID and page number on one "p" element.
                final Document docRequest = buildDocument("dictionary", "onetimeservicetype", "getdict");
                final Element paramsNode = docRequest.createElement("p");
                paramsNode.setAttribute("g" /* customerId */, companyId);
                paramsNode.setAttribute("id" /* id */, serviceId);
                paramsNode.setAttribute("p" /* pageNumber */, String.valueOf(pageNumber));
                docRequest.getDocumentElement().appendChild(paramsNode);
                return docRequest;
            }
        }
    }

    /**
     * Adds the card-operation export parameters: card id, period and normalized amount bounds on
     * "p", and email plus per-format flags on a sibling "a" under the root, each flag passed as
     * the string given in args.
     */
    public final void appendCardExportDetails(Document docRequest) {
        final Bundle args = this.args;
        final String from = NumberFormatter.formatParsedAmount(args.getString("MinAmount"));
        final String to = NumberFormatter.formatParsedAmount(args.getString("MaxAmount"));

        final Element paramsNode = docRequest.createElement("p");
        paramsNode.setAttribute("i" /* cardId */, args.getString("CORP_CARD_ID", ""));
        paramsNode.setAttribute("b" /* startDate */, args.getString("StartDatePeriod", ""));
        paramsNode.setAttribute("e" /* endDate */, args.getString("EndDatePeriod", ""));
        paramsNode.setAttribute("a" /* from */, from == null ? "" : from);
        paramsNode.setAttribute("c"/* to*/, to == null ? "" : to);

        final Element formatsNode = docRequest.createElement("a");
        formatsNode.setAttribute("e"/*Email*/, args.getString("Email", ""));
        formatsNode.setAttribute("s" /* isXLS*/,  args.getString("IsXLS", ""));
        formatsNode.setAttribute("l"/* isCSV*/,   args.getString("IsCSV", ""));
        formatsNode.setAttribute("p"/* isPDF*/,   args.getString("IsPDF", ""));
        formatsNode.setAttribute("c"/*isRTF*/,    args.getString("IsRTF", ""));

        docRequest.getDocumentElement().appendChild(paramsNode);
        docRequest.getDocumentElement().appendChild(formatsNode);
    }

    /**
     * Adds the operation id on "p" and XLS, PDF and RTF flags on a sibling "a";
     * appendStatementDocumentExport builds the same shape.
     */
    public final void appendSbpExport(Document docRequest) {
        final Element paramsNode = docRequest.createElement("p");
        final Bundle args = this.args;
        paramsNode.setAttribute("i" /* operationId */, args.getString("OperationID", ""));

        final Element formatsNode = docRequest.createElement("a");
        formatsNode.setAttribute("s" /* isXLS */, args.getString("IsXLS", ""));
        formatsNode.setAttribute("p"/* isPDF*/,   args.getString("IsPDF", ""));
        formatsNode.setAttribute("w"/* isRTF*/,   args.getString("IsRTF", ""));

        docRequest.getDocumentElement().appendChild(paramsNode);
        docRequest.getDocumentElement().appendChild(formatsNode);
    }

    /**
     * Adds statement export parameters. AccountID must resolve to an account, because its number,
     * its owner name and, when BIC is empty, the BIC of its linked branch are read.
     */
    public final void appendStatementExport(Document docRequest, String requestedAction) {
        final Bundle args = this.args;
        final int accountId = args.getInt("AccountID", -1);
        final AccountRegistry session = this.session;
        final Account account = session.findAccountByNumber(accountId);
        String bic = args.getString("BIC");
        // An explicit BIC in args wins; otherwise it comes from session.findLink for the account's
        // accountState.
        bic = TextUtils.isEmpty(bic) ? session.findLink(account.accountState).branch.bic : bic;

        final String from = NumberFormatter.formatParsedAmount(args.getString("MinAmount"));
        final String to = NumberFormatter.formatParsedAmount(args.getString("MaxAmount"));

        final Element paramsNode = docRequest.createElement("p");
        // Period, operation type, purpose, budget-only, card, extended and INCLUDE_ATTACHMENTS
        // values are sent as the strings found in args, "" when absent.
        paramsNode.setAttribute("s" /* startDate */, args.getString("StartDatePeriod", ""));
        paramsNode.setAttribute("e" /* endDate */, args.getString("EndDatePeriod", ""));
        paramsNode.setAttribute("t" /* paymentType */, args.getString("OperationType", ""));
        paramsNode.setAttribute("a" /* from */, from == null ? "" : from);
        paramsNode.setAttribute("b"/* to*/, to == null ? "" : to);
        paramsNode.setAttribute("g" /*paymentPurpose*/, args.getString("PaymentPurpose", ""));
        paramsNode.setAttribute("c" /* budgetPaymentsOnly */, args.getString("OnlyBudget", ""));
        paramsNode.setAttribute("card" /* cardOperations */, args.getString("CardOperations", ""));
        paramsNode.setAttribute("ext" /* isExtendedStatement */, args.getString("IsExtendedStatement", ""));
        paramsNode.setAttribute("printDetails" /* printDetails */, args.getString("INCLUDE_ATTACHMENTS", ""));

        // The account node "a" is nested inside "p", separate from the root-level formats node
        // that also uses the tag "a".
        final Element accNode = docRequest.createElement("a");
        accNode.setAttribute("a"/*accountNumber*/, account.accountNumber);
        accNode.setAttribute("f"/*bic*/, bic);
        accNode.setAttribute("g"/*companyId*/, account.ownerName);

        final Element correspNode = docRequest.createElement("c");
        // Receivers is passed through as one string in "n" of a "c" node inside "p".
        correspNode.setAttribute("n"/*cid*/, args.getString("Receivers", ""));

        paramsNode.appendChild(accNode);
        paramsNode.appendChild(correspNode);


        final Element formatsNode = docRequest.createElement("a");
        // The email attribute is sent only for "EXPORT"; a "DOWNLOAD" request gets the format
        // flags alone.
        if ("EXPORT".equals(requestedAction)) formatsNode.setAttribute("e"/*Email*/, args.getString("Email", ""));
        formatsNode.setAttribute("s"/*isXLS*/,  args.getString("IsXLS", ""));
        formatsNode.setAttribute("l"/*isXML*/,  args.getString("IsXML", ""));
        formatsNode.setAttribute("p"/*isPDF*/,  args.getString("IsPDF", ""));
        formatsNode.setAttribute("c"/*IS1C*/,   args.getString("IsOneC", ""));

        // Here the formats node is appended before "p", the reverse of the other append methods.
        docRequest.getDocumentElement().appendChild(formatsNode);
        docRequest.getDocumentElement().appendChild(paramsNode);
    }

    public final void appendStatementDocumentExport(Document docRequest) {
        final Element paramsNode = docRequest.createElement("p");
        final Bundle args = this.args;
        paramsNode.setAttribute("i" /* operationId */, args.getString("OperationID", ""));

        final Element formatsNode = docRequest.createElement("a");
        formatsNode.setAttribute("s" /* isXLS */, args.getString("IsXLS", ""));
        formatsNode.setAttribute("p"/* isPDF*/,   args.getString("IsPDF", ""));
        formatsNode.setAttribute("w"/* isRTF*/,   args.getString("IsRTF", ""));

        docRequest.getDocumentElement().appendChild(paramsNode);
        docRequest.getDocumentElement().appendChild(formatsNode);
    }

    /**
     * Maps ExportType to the middle tag and picks the action tag. Example: "CorpCardOperations"
     * gives ("ccoperations", "export"), "SbpOperation" gives ("sbpdoc", "print"), and "Statement"
     * gives "print" for "EXPORT" but "download" for any other action. Unknown types fall through
     * to the statement mapping.
     */
    public final Document buildExportRequest(String operationType, String requestedAction) throws CloneNotSupportedException {
        final String typeTag;
        // actionTag starts as "print" and only the CorpCardOperations and non-EXPORT statement
        // paths change it.
        String actionTag = "print";
        switch (operationType) {
            case "CorpCardOperations":
                typeTag = "ccoperations";
                actionTag = "export";
                break;

            case "StatementDocument":
                typeTag = "statementdoc";
                break;

            case "SbpOperation":
                typeTag = "sbpdoc";
                break;

            case "Statement":
            default:
                if (!"EXPORT".equals(requestedAction)) actionTag = "download";
                typeTag = "statement";
                break;
        }

        // All export requests use the "dictionary" first tag.
        return buildDocument("dictionary", typeTag, actionTag);
    }

    /**
     * Adds the parameters for the request built by the calling branch, chosen by taskType: 14
     * calculation, 15 deals, 16 offers, 17 filter options, and the default for payment order lists
     * from case 27. receiverAccounts is used only by the default branch.
     */
    public final void appendRequestDetails(Document docRequest) {
        final int taskType = this.taskType;
        String receiverAccounts = "";
        final Bundle args = this.args;
        switch (taskType) {
            case 14: {
                final String customerId = args.getString("CustomerBankRecordId", "");
                final String productId = args.getString("InvestmentOffer", "");
                final String isoCode = args.getString("CURRENCY_CODE", "");
                final String amount = args.getString("DocumentAmount", "");
                final String startDate = args.getString("StartDatePeriod", "");
                final String endDate = args.getString("EndDatePeriod", "");
                final String paymentPeriodicityId = args.getString("PAYMENT_PERIODICITY_ID", "");
                final String capitalization = args.getString("CAPITALIZATION", "");
                final Element paramsNode = docRequest.createElement("p");
                // Case 14 sends the calculation inputs mostly as full-word attributes rather than
                // the one-letter names used elsewhere; every value defaults to "".
                paramsNode.setAttribute("g", customerId);
                paramsNode.setAttribute("productId", productId);
                paramsNode.setAttribute("iso", isoCode);
                paramsNode.setAttribute("amount", amount);
                paramsNode.setAttribute("startDate", startDate);
                paramsNode.setAttribute("endDate", endDate);
                paramsNode.setAttribute("paymentPeriodicityId", paymentPeriodicityId);
                org.spongycastle.asn1.cmc.a_2.y(paramsNode, "capitalization", capitalization, docRequest, paramsNode);
                return;
            }
            case 15: {
                final Element paramsNode = docRequest.createElement("p");
                final int pageNumber = args.getInt("PageNumber", 0);
                final String customerId = args.getString("CustomerBankRecordId", "");
                final String type = args.getString("TYPE", "");
                paramsNode.setAttribute("p", String.valueOf(pageNumber));
                paramsNode.setAttribute("g", customerId);
                org.spongycastle.asn1.cmc.a_2.y(paramsNode, "type", type, docRequest, paramsNode);
                return;
            }
            case 16: {
                // Case 16 nests the offer filter in an "f" child of "p"; the amount comes from
                // MinAmount as given, without the formatParsedAmount step the default branch
                // applies.
                final Element paramsNode = docRequest.createElement("p");
                paramsNode.setAttribute("g", args.getString("CustomerBankRecordId", ""));
                final String productId = args.getString("BankRecordID", "");
                final String isoCode = args.getString("CURRENCY_CODE", "");
                final String amount = args.getString("MinAmount", "");
                final String replenishment = args.getString("REPLENISHMENT", "");
                final String partialWithdrawal = args.getString("PARTIAL_WITHDRAWAL", "");
                final String capitalization = args.getString("CAPITALIZATION", "");
                final String earlyTermination = args.getString("EARLY_TERMINATION", "");
                final String paymentPeriodicityId = args.getString("PAYMENT_PERIODICITY_ID", "");
                final String startDate = args.getString("StartDatePeriod", "");
                final String endDate = args.getString("EndDatePeriod", "");
                // These filter attributes are sent even when empty, unlike the default branch,
                // which omits its filter attributes when all are empty.
                final Element filterNode = docRequest.createElement("f");
                filterNode.setAttribute("id", productId);
                filterNode.setAttribute("iso", isoCode);
                filterNode.setAttribute("amount", amount);
                filterNode.setAttribute("replenishment", replenishment);
                filterNode.setAttribute("partialWithdrawal", partialWithdrawal);
                filterNode.setAttribute("capitalization", capitalization);
                filterNode.setAttribute("earlyTermination", earlyTermination);
                filterNode.setAttribute("paymentPeriodicityId", paymentPeriodicityId);
                filterNode.setAttribute("startDate", startDate);
                filterNode.setAttribute("endDate", endDate);
                paramsNode.appendChild(filterNode);
                docRequest.getDocumentElement().appendChild(paramsNode);
                return;
            }
            case 17: {
                final Element paramsNode = docRequest.createElement("p");
                org.spongycastle.asn1.cmc.a_2.y(paramsNode, "g", args.getString("CustomerBankRecordId", ""), docRequest,
                        paramsNode);
                return;
            }
            default: {
                // Default branch: payment type and list type default to 0 and go on the "f" node
                // as "t" and "s".
                final int paymentType = args.getInt("PaymentType", 0);
                final int listType = args.getInt("ListType", 0);
                final String categoryName = args.getString("CategoryName", "");
                final Element paramsNode = docRequest.createElement("p");
                final int pageNumber = args.getInt("PageNumber", 0);
                final String customerId = args.getString("CustomerBankRecordId", "");
                paramsNode.setAttribute("p" /* pageNumber */, String.valueOf(pageNumber));
                paramsNode.setAttribute("g" /* customerId */, customerId);

                List statuses;
                // A present Status wins over CategoryName; -1 means no status nodes, 15 and 17
                // each expand to both 15 and 17, and any other value is sent alone. Without
                // Status, a non-empty CategoryName is resolved to ids from the database. Example:
                // Status 17 gives "a" nodes s=15 then s=17.
                if (args.containsKey("Status")) {
                    final int status = args.getInt("Status");
                    if (status != -1) {
                        // Status -2 expands to every id in ConversionStyles.statuses, one "a" node
                        // each.
                        if (status == -2) {
                            statuses = Arrays.asList(ConversionStyles.statuses);
                        } else if (status != 15 && status != 17) {
                            statuses = Collections.singletonList(status);
                        } else {
                            // Capacity 2 fits exactly the pair 15 and 17, added in that order.
                            final ArrayList<Integer> pairedStatuses = new ArrayList<>(2);
                            statuses = pairedStatuses;
                            pairedStatuses.add(Integer.valueOf(15));
                            pairedStatuses.add(Integer.valueOf(17));
                        }
                    } else {
                        statuses = null;
                    }
                } else if (!TextUtils.isEmpty(categoryName)) {
                    // getStatusIds supplies the Integer ids for the category; a null return leaves
                    // "p" without status children.
                    statuses = client.databaseManager.getStatusIds("PaymentOrder", categoryName);
                } else {
                    statuses = null;
                }
                if (statuses != null) {
                    for (Integer status : (List<Integer>) statuses) {
                        final Element statusNode = docRequest.createElement("a");
                        statusNode.setAttribute("s", Integer.toString(status));
                        paramsNode.appendChild(statusNode);
                    }
                }

                // The "f" node always gets "s" and "t"; the attributes after it are conditional.
                final Element filterNode = docRequest.createElement("f");
                filterNode.setAttribute("s", Integer.toString(listType));
                filterNode.setAttribute("t", Integer.toString(paymentType));
                final String startDate = args.getString("StartDatePeriod", "");
                final String endDate = args.getString("EndDatePeriod", "");
                final String receiverName = args.getString("ReceiverName", "");
                final String from = NumberFormatter.formatParsedAmount(args.getString("MinAmount"));
                final String to = NumberFormatter.formatParsedAmount(args.getString("MaxAmount"));
                // Receiver account ids unknown to the session are skipped; the rest join as
                // account numbers, e.g. ids whose numbers are 111 and 222 give "111,222".
                final int[] receiverAccountIds = args.getIntArray("ReceiverAccountsIds");
                final AccountRegistry session = this.session;
                if (receiverAccountIds != null) {
                    for (int receiverAccountId : receiverAccountIds) {
                        final Account account = session.findAccountByNumber(receiverAccountId);
                        if (account != null) {
                            receiverAccounts = receiverAccounts.concat(account.accountNumber.concat(","));
                        }
                    }
                    // Drop the trailing comma
                    if (!TextUtils.isEmpty(receiverAccounts)) {
                        // Cuts the one comma left after the last number; when no id matched,
                        // receiverAccounts stays "" and nothing is cut.
                        receiverAccounts = receiverAccounts.substring(0, receiverAccounts.length() - 1);
                    }
                }
                // The six filter attributes are written together or not at all: if start, end,
                // receiver name, both amounts and receiver accounts are all empty, the "f" node
                // carries only "s" and "t".
                if (!(TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate) && TextUtils.isEmpty(receiverName)
                        && TextUtils.isEmpty(from) && TextUtils.isEmpty(to) && TextUtils.isEmpty(receiverAccounts))) {
                    filterNode.setAttribute("b", startDate == null ? "" : startDate);
                    filterNode.setAttribute("e", endDate == null ? "" : endDate);
                    filterNode.setAttribute("m", receiverName == null ? "" : receiverName);
                    filterNode.setAttribute("w", from == null ? "" : from);
                    filterNode.setAttribute("v", to != null ? to : "");
                    filterNode.setAttribute("c", receiverAccounts);
                }

                // AccountsIds narrows the list to selected accounts; each id is resolved through
                // the session and unknown ids are skipped.
                final int[] accountIds = args.getIntArray("AccountsIds");
                if (accountIds != null) {
                    // FOR_REVOKE is read straight from CategoryName, so it applies alongside an
                    // explicit Status as well.
                    final boolean forRevoke = "FOR_REVOKE".equals(args.getString("CategoryName"));
                    // The permission checks in the loop all go through the single TaggedHolder
                    // instance fetched here.
                    final TaggedHolder permissionManager = TaggedHolder.getInstance();
                    for (int accountId : accountIds) {
                        final Account account = session.findAccountByNumber(accountId);
                        if (account != null) {
                            // An account is skipped unless its customer and branch have the
                            // advanced right and the account the cancellation right.
                            if (forRevoke) {
                                if (!permissionManager.hasAdvancedRight(account.description, account.comment) || !permissionManager.hasCancellationRight(account)) {
                                    continue;
                                }
                            }
                            // Each kept account becomes an "s" child with its number as "a" and
                            // the BIC of its linked branch as "k".
                            final SelectionState link = session.findLink(account.accountState);
                            final Element accountNode = docRequest.createElement("s");
                            accountNode.setAttribute("a", account.accountNumber);
                            accountNode.setAttribute("k", link.branch.bic);
                            filterNode.appendChild(accountNode);
                        }
                    }
                }
                // The filter node is always attached, even when it holds only "s" and "t".
                paramsNode.appendChild(filterNode);
                docRequest.getDocumentElement().appendChild(paramsNode);
                return;
            }
        }
    }


}
