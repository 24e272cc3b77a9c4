/*
 * Carries out one user action on a single banking document, or runs a document search. The
 * constructor fills the same four fields in a way that depends on the mode. In document mode they
 * hold the document, the action id, the put action and the edit-form flag. In search mode they
 * hold the query type, customer id, search text and a flag for searches without a query type. For
 * document actions run() dispatches by action id to one method each; that method builds an XML
 * request, sends it with processResponse or sendRequest, and then delivers a bundle, file or null
 * to analyticsManager or posts a notification task. Each run releases its request id from the
 * active request map.
 */
package app.request;

import android.os.Bundle;
import android.text.TextUtils;

import app.banking.AccountRegistry;
import app.resources2.StringIds;
import app.task.DispatchTask;
import app.xml.CryptoResultHandler;
import app.xml.DocumentXmlHandler;
import app.xml.SectionHandler;
import app.dalrelix.Localization;
import files.FileUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import com.valritix.mbcphone.structures.Errors;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DocumentActionTask extends AbstractDictionaryRequest
{
    /**
     * Any mode other than MODE_SEARCH reads the document arguments in the constructor, and run()
     * treats only MODE_DOCUMENT as a document action; every other mode runs the search.
     */
    private static final int MODE_DOCUMENT = 0;
    private static final int MODE_SEARCH = 1;
    public final int mode;
    public final String actionId;
    public final Object payload;
    public final String putAction;
    public final boolean editForm;
    /** The client and request id the task was built with, under the names its steps use. */
    private final MBSClient app = this.client;
    private final String htmlId = this.requestId;

    public DocumentActionTask(MBSClient app, String htmlId, AccountRegistry accountRegistry, Bundle args, int mode)
    {
        super(app, htmlId, accountRegistry, args);
        this.mode = mode;

        if (mode != MODE_SEARCH)
        {
            payload = (BaseDocument) this.args.getParcelable("Document");
            actionId = this.args.getString("ActionID");
            putAction = this.args.getString("PutAction");
            // IsEditForm defaults to false; put() treats true as a repeated put that always
            // resends the fields.
            editForm = this.args.getBoolean("IsEditForm", false);
        }
        else
        {
            // Example: args holding only Search="abc" give payload null, actionId "", putAction
            // "abc" and editForm true. buildSearchRequest then sends the common action without a
            // page or query element.
            payload = args.containsKey("SEARCH_DATA_TYPE") ? args.getString("SEARCH_DATA_TYPE") : null;
            actionId = args.getString("CustomerBankRecordId", "");
            putAction = args.getString("Search", "");
            editForm = !args.containsKey("SEARCH_DATA_TYPE");
        }

    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case MODE_DOCUMENT:
                try
                {
                    // An action id outside these cases does nothing except release the request id.
                    // A null id throws from the string switch and is reported as a connection
                    // error.
                    switch (actionId)
                    {
                        case "SAVE":
                        case "SIGN":
                        case "SIGN_AND_SEND":
                        case "MOVE_TO_ARCHIVE":
                        case "RETURN_FROM_ARCHIVE":
                        case "ACCEPT":
                        case "SAVE_AND_FORWARD":
                        case "SEND_NO_SIGN":
                        case "CONFIRM":
                            // A FORCE put action resends the earlier submission by its BankTempID
                            // instead of appending the document fields.
                            if ("FORCE".equals(putAction))
                                putForced();
                            else
                                put();
                            break;
                        case "DECLINE":
                            decline();
                            break;
                        case "COMPLETE":
                            complete();
                            break;
                        case "SAVE_TO_TEMPLATE":
                            saveTemplate();
                            break;
                        case "SEND":
                            send();
                            break;
                        case "CREATE_TEMPLATE":
                            createTemplate();
                            break;
                        case "DOCUMENT_FORWARD":
                        case "PRINT_FORM":
                            // Both actions go through sendDocument, which saves the returned
                            // content to the print_forms folder.
                            sendDocument();
                            break;
                        case "REMOVE_SIGN":
                            removeSign();
                            break;
                        case "REFUSE":
                            refuse();
                            break;
                        case "VERIFY_SIGN":
                            verifySign();
                            break;
                    }
                }
                catch (Exception t)
                {
                    // Failures are reported in one of two ways. Callers not marked
                    // IS_FROM_ACTION_MANAGER get a 1035 notification task, and the others receive
                    // the collected errors, which now include a connection error.
                    addConnectionError();
                    if (!args.getBoolean("IS_FROM_ACTION_MANAGER", false))
                    {
                        final DispatchTask task = new DispatchTask(this, 1035);
                        task.registered = true;
                        app.notificationController.dispatch(htmlId, task);
                    }
                    else
                    {
                        app.analyticsManager.deliverErrors(htmlId, errors);
                    }
                }
                finally
                {
                    app.attachmentManager.activeRequests.remove(htmlId);
                }
                break;
            default:
                try
                {
                    Document doc = buildSearchRequest();
                    ArrayList results = null;

                    // The parser gets the query type, which is null for edit-form searches.
                    DocumentXmlHandler parser = new DocumentXmlHandler((String) payload);
                    boolean isOk = processResponse(doc, parser);
                    if (isOk)
                        results = collectProfiles(parser.sectionItems);

                    if (isOk && !editForm)
                        args.putBoolean("HasMoreData", !parser.enabled);

                    // Success posts 1020 with the result list, and failure posts 1035 with a null
                    // result.
                    final DispatchTask task = new DispatchTask(this, isOk ? 1020 : 1035);
                    task.result = results;
                    task.registered = true;
                    app.notificationController.dispatch(htmlId, task);
                }
                catch (Exception ignored)
                {
                }
                finally
                {
                    // Because this runs in finally, the silent exception path above, which posts
                    // nothing, still frees the request id.
                    app.attachmentManager.activeRequests.remove(htmlId);
                }
        }
    }

    /**
     * Sends the document as a put request with a requested action and, depending on its status,
     * its fields, then reads the CryptoResultHandler reply. On success it delivers the status,
     * number, record ids and control results. For sign operations with no control messages it also
     * delivers the signing profiles under a new OperationID. Otherwise it delivers the collected
     * errors.
     */
    public final void put() throws Exception
    {
        BaseDocument xmlBasedDocument = (BaseDocument) payload;
        Document doc = buildDocument("document", xmlBasedDocument.getDocumentType(), "put");
        Element fieldsNode = doc.getDocumentElement();
        // For SIGN and SIGN_GO, editForm forces the false flag, and for every put action it forces
        // the fields to be sent.
        boolean isRepeated = editForm;
        boolean unknownAction = false;
        switch (putAction)
        {
            case "SIGN_GO":
            case "SIGN":
                // The last argument is true only when the document's status is not 0, and for
                // these signing actions only when the put is not repeated. Example: status 2 with
                // SIGN passes true on a first put but false from the edit form.
                if (xmlBasedDocument.status != 0 && !isRepeated)
                    xmlBasedDocument.appendRequestedAction(doc, fieldsNode, putAction, true);
                else
                    xmlBasedDocument.appendRequestedAction(doc, fieldsNode, putAction, false);
                break;
            case "SEND_NO_SIGN":
            case "RETURN_FROM_ARCHIVE":
            case "MOVE_TO_ARCHIVE":
            case "ACCEPTSIGN":
                if (xmlBasedDocument.status != 0)
                    xmlBasedDocument.appendRequestedAction(doc, fieldsNode, putAction, true);
                else
                    xmlBasedDocument.appendRequestedAction(doc, fieldsNode, putAction, false);
                break;
            case "CONFIRM":
                if (xmlBasedDocument.status != 0)
                    xmlBasedDocument.appendRequestedAction(doc, fieldsNode, putAction, true);
                else
                    xmlBasedDocument.appendRequestedAction(doc, fieldsNode, putAction, false);
                break;
            case "SAVE":
                // SAVE always passes false, whatever the status.
                xmlBasedDocument.appendRequestedAction(doc, fieldsNode, putAction, false);
                break;
            // A put action not listed above sends no RequestedAction, only the fields below.
            default:
                unknownAction = true;
                break;
        }

        // Without a requested action the fields are always sent
        if (unknownAction || xmlBasedDocument.status == 0 || isRepeated)
        {
            // Example: status 0 with CONFIRM sends both the action and the fields, while status 5
            // with CONFIRM on a first put sends only the action.
            xmlBasedDocument.appendFields("p", doc, fieldsNode);
        }

        final CryptoResultHandler parser = new CryptoResultHandler();
        boolean isOk = processResponse(doc, parser);
        if (isOk)
        {
            // This local string holds the server's control messages and hides the errors list
            // field inside this block; the delivery at the end of the method uses the field.
            String errors = parser.content;
            boolean certsEmptyErrorRegistered = false;
            // A sign operation needs either control messages or keys; a reply with neither is
            // turned into an L312 failure.
            boolean emptyCertificate = isSignOperation() && TextUtils.isEmpty(errors) && parser.keys.isEmpty();
            if (emptyCertificate)
            {
                isOk = false;
                addEmptySignError();
                certsEmptyErrorRegistered = true;
            }

            if (isOk)
            {
                final Bundle bundle = new Bundle();
                bundle.putString("ServerControls", errors);
                bundle.putInt("Status", parser.sequence);
                bundle.putString("DocumentNumber", parser.name);
                bundle.putString("BankRecordID", parser.referenceId);
                bundle.putString("BankTempID", parser.date);
                bundle.putBoolean("IS_HARD_CONTROL_ERRORS", parser.hasCertificate);
                bundle.putBoolean("IS_CRITICAL_CONTROL_ERRORS", parser.hasCriticalError);
                bundle.putSerializable("VALIDATION_RESULT", parser.errors);
                // Profiles are attached only when there are no control messages, so a sign reply
                // with controls is delivered without keys.
                if (isSignOperation() && !certsEmptyErrorRegistered && TextUtils.isEmpty(errors))
                {
                    // A new random UUID is generated for every bundle that carries profiles.
                    final String operationID = UUID.randomUUID().toString();
                    final ArrayList<CryptoKeyInfo> profiles = new ArrayList<>(parser.keys);
                    bundle.putParcelableArrayList("Profiles", profiles);
                    bundle.putString("OperationID", operationID);
                }
                app.analyticsManager.deliverPendingResult(bundle, htmlId);
                return;
            }
        }
        app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Re-submits a document with the FORCE requested action and the BankTempID from args, without
     * its fields. The key check is skipped when the reply status is 39, and such a reply is
     * delivered without Profiles and without an L312 error. For any other status, a sign operation
     * with no keys fails with L312, and one with keys gets Profiles and a new OperationID.
     */
    public final void putForced() throws CloneNotSupportedException
    {
        BaseDocument  document = (BaseDocument) payload;
        String id = args.getString("BankTempID");
        Document doc = buildDocument("document", document.getDocumentType(), "put");
        Element fieldsNode = doc.getDocumentElement();
        document.appendRequestedActionWithDocId(doc, fieldsNode, "FORCE", id);
        final CryptoResultHandler parser = new CryptoResultHandler();
        boolean isSuccess = processResponse(doc, parser);
        if (isSuccess)
        {
            boolean certsEmptyErrorRegistered = false;
            boolean emptyCertificate = isSignOperation() && parser.sequence != 39
                    && parser.keys.isEmpty();
            if (emptyCertificate)
            {
                isSuccess = false;
                addEmptySignError();
                certsEmptyErrorRegistered = true;
            }

            if (isSuccess)
            {
                final Bundle bundle = new Bundle();
                bundle.putInt("Status", parser.sequence);
                bundle.putString("DocumentNumber", parser.name);
                bundle.putString("BankRecordID", parser.referenceId);

                if (isSignOperation() && parser.sequence != 39 &&
                        !certsEmptyErrorRegistered)
                {
                    final String operationID = UUID.randomUUID().toString();
                    final ArrayList<CryptoKeyInfo> profiles = new ArrayList<>(parser.keys);
                    bundle.putParcelableArrayList("Profiles", profiles);
                    bundle.putString("OperationID", operationID);
                }
                app.analyticsManager.deliverPendingResult(bundle, htmlId);
                return;
            }
        }
        app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Sends the decline request with the document's bank record id and the reason from the Name
     * argument, which is empty when absent. Success needs both a processed reply and a session id
     * of "1", and checkStatus records a connection error otherwise. The result delivered on
     * success is null.
     */
    public final void decline() throws CloneNotSupportedException
    {
        BaseDocument document = (BaseDocument) payload;
        // Document type
        String documentName = document.getDocumentType();
        String reason =  args.getString("Name", "");

        Document doc = buildDocument("document", documentName, "decline");
        Element values = doc.createElement("p");
        values.setAttribute("i", document.bankRecordId);
        values.setAttribute("n", reason);
        doc.getDocumentElement().appendChild(values);

        final CryptoResultHandler parser = new CryptoResultHandler();
        boolean result = processResponse(doc, parser);
        if (result && checkStatus(parser))
            app.analyticsManager.deliverPendingResult(null, htmlId);
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Sends the complete request with the record id under attribute a, unlike the i that decline
     * uses. It delivers null on any processed reply, without checking the session id.
     */
    public final void complete() throws CloneNotSupportedException
    {
        BaseDocument document = (BaseDocument) payload;
        String documentName = document.getDocumentType();

        Document doc = buildDocument("document", documentName, "complete");
        Element values = doc.createElement("p");
        values.setAttribute("a", document.bankRecordId);
        doc.getDocumentElement().appendChild(values);

        final CryptoResultHandler parser = new CryptoResultHandler();
        final boolean result = processResponse(doc, parser);
        if (result)
            app.analyticsManager.deliverPendingResult(null, htmlId);
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Saves the document as a template named by the Name argument. Because of &&, checkStatus runs
     * only after a processed reply, so it adds nothing when the exchange itself failed.
     */
    public final void saveTemplate() throws CloneNotSupportedException
    {
        BaseDocument document = (BaseDocument) payload;
        String documentName = document.getDocumentType();
        String templateName = args.getString("Name", "");

        Document doc = buildDocument("document", documentName, "savetemplate");
        Element values = doc.createElement("p");
        values.setAttribute("a", document.bankRecordId);
        values.setAttribute("n", templateName );
        doc.getDocumentElement().appendChild(values);

        final CryptoResultHandler parser = new CryptoResultHandler();
        boolean isOk = processResponse(doc, parser);
        boolean status = isOk && checkStatus(parser);
        if (isOk && status)
            app.analyticsManager.deliverPendingResult(null, htmlId);
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Treats exactly the session id "1" as success. Any other value, null included, adds a
     * connection error and returns false.
     */
    public final boolean checkStatus(CryptoResultHandler parser)
    {
        boolean isSuccess = "1".equals(parser.sessionId);
        if (!isSuccess)
            addConnectionError();

        return isSuccess;
    }

    /**
     * Records the L312 error used when a signing reply carries no keys, with the localized
     * errorESignEmpty text.
     */
    public final void addEmptySignError()
    {
        String errorText = Localization.getLocalizedString(app, StringIds.errorESignEmpty);
        errors.add(new Errors("L312", errorText));
    }

    /**
     * Builds a savetemplate request from args alone, never reading payload. The i attribute is
     * added only for a non-empty TEMPLATE_BANK_RECORD_ID. Unlike saveTemplate it posts a
     * notification task, 1040 on success and 1035 otherwise, and delivers nothing to
     * analyticsManager.
     */
    public final void createTemplate() throws CloneNotSupportedException
    {
        String documentType   = args.getString("DocumentType");
        String templateName   = args.getString("TemplateName", "");
        String bankRecordID   = args.getString("BankRecordID", "");
        String templateBankID = args.getString("TEMPLATE_BANK_RECORD_ID");

        Document doc = buildDocument("document", documentType, "savetemplate");
        Element values = doc.createElement("p");
        values.setAttribute("a", bankRecordID);
        values.setAttribute("n", templateName);
        if (!TextUtils.isEmpty(templateBankID))
            values.setAttribute("i", templateBankID);
        doc.getDocumentElement().appendChild(values);

        CryptoResultHandler resultData = new CryptoResultHandler();

        boolean isOk = processResponse(doc, resultData);
        boolean status = isOk && checkStatus(resultData);
        boolean sendOK = isOk && status;

        final int result = sendOK ? 1040 : 1035;
        final DispatchTask task = new DispatchTask(this, result);
        task.registered = true;
        app.notificationController.dispatch(htmlId, task);
    }

    /**
     * Requests signature verification for the bank record id, passed as a name and value pair, and
     * delivers parser.signedItems on a processed reply.
     */
    public final void verifySign() throws CloneNotSupportedException
    {
        final BaseDocument document = (BaseDocument) payload;
        final Document doc = buildDocument("document", document.getDocumentType(),
                "verifysign");
        final Element parameter = doc.createElement("p");
        parameter.setAttribute("n", "BankRecordID");
        parameter.setAttribute("v", document.bankRecordId);
        doc.getDocumentElement().appendChild(parameter);
        final CryptoResultHandler parser = new CryptoResultHandler();

        boolean result = processResponse(doc, parser);
        if (result)
            app.analyticsManager.deliverPendingResult(parser.signedItems, htmlId);
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Requests a rendered copy of a document and saves it to the print_forms folder. The record id
     * comes from BankRecordID in args when present, otherwise from the payload document. The four
     * format flags default to empty strings and the type defaults to PaymentOrder. The saved File
     * is delivered on success.
     */
    public final void sendDocument() throws CloneNotSupportedException
    {
        String bankId;
        if (args.containsKey("BankRecordID"))
            bankId = args.getString("BankRecordID");
        else
        {
            BaseDocument document = (BaseDocument) payload;
            bankId = document.bankRecordId;
        }
        final String xLS = args.getString("IsXLS", "");
        final String rTF = args.getString("IsRTF", "");
        final String pDF = args.getString("IsPDF", "");
        final String pNG = args.getString("IsPNG", "");
        String documentType = args.getString("DocumentType", "PaymentOrder");

        final Document doc = buildDocument("document", documentType,
                "senddoc");
        final Element values = doc.createElement("p");
        values.setAttribute("i", bankId);
        final Element section = doc.createElement("a");
        section.setAttribute("s", xLS);
        section.setAttribute("w", rTF);
        section.setAttribute("p", pDF);
        section.setAttribute("i", pNG);

        doc.getDocumentElement().appendChild(values);
        doc.getDocumentElement().appendChild(section);
        final SectionHandler parser = new SectionHandler(0);

        int error;
        String subject;
        boolean result = processResponse(doc, parser);
        File resultFile = null;
        if (result)
        {
            // A reply value other than 1, or an empty content or file name, fails without adding
            // an error here.
            if (parser.value != 1)
                result = false;
            else
            {
                subject = parser.label;
                final String fileName = parser.key;
                if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(fileName))
                    result = false;
                else
                {
                    byte[] printForm;
                    printForm = FileUtils.toBytes(subject);
                    try
                    {
                        // Save exceptions are swallowed, and the null resultFile below turns them
                        // into an error with code 0 and the localized errorSaveFile text.
                        resultFile = FileUtils.saveToFolder(app, printForm, FileUtils.prepareFileName(fileName),
                                "print_forms");
                    }
                    catch (Exception ignored)
                    {
                    }

                    if (resultFile == null)
                    {
                        error = 0;
                        subject = Localization.getLocalizedString(app, StringIds.errorSaveFile);
                        errors.add(new Errors(String.valueOf(error), subject));
                        result = false;
                    }
                }
            }
        }
        if (result)
            app.analyticsManager.deliverPendingResult(resultFile, htmlId);
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Sends the uids request for the document's record id through addParameter and sendRequest
     * rather than a hand-built XML document. Keys in the reply are delivered as Profiles with a
     * new OperationID. A processed reply without keys adds L312, and a failed exchange delivers
     * the errors already collected.
     */
    public final void removeSign() throws CloneNotSupportedException
    {
        final BaseDocument document = (BaseDocument) payload;
        String documentName = document.getDocumentType();

        addParameter("i", document.bankRecordId);
        final CryptoResultHandler parser = new CryptoResultHandler();
        boolean result = sendRequest("document", documentName, "uids", parser);
        boolean isCertsEmpty = result && parser.keys.isEmpty();

        if (result && !isCertsEmpty)
        {
            final String operationId = UUID.randomUUID().toString();

            final Bundle bundle = new Bundle();
            final ArrayList<CryptoKeyInfo> profiles = new ArrayList<>(parser.keys);
            bundle.putParcelableArrayList("Profiles", profiles);
            bundle.putString("OperationID", operationId);
            app.analyticsManager.deliverPendingResult(bundle, htmlId);
            return;
        }
        if (result && isCertsEmpty)
            addEmptySignError();
        app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Builds the elastic search request. Edit-form searches use the action common and send only
     * the search text and customer id. Paged searches use an empty action and add the page number
     * plus a child element with the query type. Example: page 2, query type Q, search text abc and
     * customer c1 give p with p="2", a="abc" and g="c1", holding a child a with a="Q".
     */
    public final Document buildSearchRequest() throws CloneNotSupportedException
    {
        final String actionValue = editForm ? "common" : "";
        final Document doc = buildDocument("search", "elastic", actionValue);
        final Element search = doc.createElement("p");
        if (!editForm)
        {
            int pageNumber = args.getInt("PageNumber", 0);
            search.setAttribute("p", String.valueOf(pageNumber));
            Element qheader = doc.createElement("a");
            qheader.setAttribute("a", (String) payload);
            search.appendChild(qheader);
        }
        search.setAttribute("a", putAction);
        search.setAttribute("g", actionId);
        doc.getDocumentElement().appendChild(search);
        return doc;
    }

    /**
     * Requests permissiontoprocess for a document under request version 1.0 and delivers the reply
     * status. The record id may come from args, but the document type is always read from payload,
     * so payload must hold a BaseDocument either way.
     */
    public final void send() throws CloneNotSupportedException
    {
        String id;
        if (args.containsKey("BankRecordID"))
            id = args.getString("BankRecordID");
        else
        {
            BaseDocument document = (BaseDocument) payload;
            id = document.bankRecordId;
        }
        BaseDocument document = (BaseDocument) payload;
        String documentType = document.getDocumentType();

        // The headers are added to xmlRequest first and the document is parsed from it afterwards,
        // so the BankRecordID element lands on that parsed document.
        addRequestHeaders("document", documentType, "permissiontoprocess", "1.0");
        final Document doc = xmlRequest.parseXml();

        Element docIdNode = doc.createElement("p");
        docIdNode.setAttribute("n", "BankRecordID");
        docIdNode.setAttribute("v", id);
        doc.getDocumentElement().appendChild(docIdNode);

        final CryptoResultHandler parser = new CryptoResultHandler();
        boolean result = processResponse(doc, parser);
        if (result)
        {
            final Bundle bundle = new Bundle();
            bundle.putInt("Status", parser.sequence);
            app.analyticsManager.deliverPendingResult(bundle, htmlId);
        }
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Sends the rejection request and delivers null on a processed reply. The record id comes from
     * args or payload, while the document type comes only from the DocumentType argument.
     */
    public final void refuse() throws CloneNotSupportedException
    {
        String id;
        if (args.containsKey("BankRecordID"))
            id = args.getString("BankRecordID");
        else
        {
            final BaseDocument document = (BaseDocument) payload;
            id = document.bankRecordId;
        }

        String DocType = args.getString("DocumentType");
        addParameter("a", id);
        final CryptoResultHandler parser = new CryptoResultHandler();
        boolean result = sendRequest("document", DocType, "rejection", parser);
        if (result)
            app.analyticsManager.deliverPendingResult(null, htmlId);
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Decides by actionId, not putAction; these four actions trigger the key checks in put and
     * putForced.
     */
    public boolean isSignOperation()
    {
        return "SIGN".equals(actionId)
                || "SIGN_AND_SEND".equals(actionId)
                || "ACCEPT".equals(actionId)
                || "CONFIRM".equals(actionId);
    }

    /**
     * Flattens the parsed sections in map order, and each value must be a Collection. Example:
     * {A=[x, y], B=[z]} gives [A, x, y, B, z] in edit-form search and [x, y, z] otherwise.
     */
    public final ArrayList collectProfiles(LinkedHashMap sectionItems)
    {
        ArrayList results = new ArrayList<>();
        final Set<Map.Entry> entries = sectionItems.entrySet();
        for (Map.Entry entry : entries)
        {
            if (editForm)
                results.add(entry.getKey());
            Collection profiles = (Collection) entry.getValue();
            results.addAll(profiles);
        }

        return results;
    }
}
