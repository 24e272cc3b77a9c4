/*
 * Runs one dictionary request in one of two modes, chosen when the task is built. In send mode it
 * saves a single dictionary item. The save request comes from buildSaveDocument and is submitted
 * through processResponse. When the server accepts it, the locally stored copy is rewritten
 * through applyValues, and a notification task is dispatched. In the other mode payload is an
 * action id and selection a set of document ids, and run() hands them to putBatch or sendBatch.
 * Those two share the request that addRequestedAction fills, and they deliver counts, signing
 * profiles or errors. Both modes clear the request id from the active request map when they
 * finish.
 */
package app.request;

import android.content.ContentValues;
import android.os.Bundle;

import app.banking.AccountRegistry;
import app.banking.DictionaryItem;
import app.banking.NamedItemList;
import app.resources2.StringIds;
import app.task.DispatchTask;
import app.xml.KeyStatusHandler;
import app.xml.ReferenceParser;
import app.dalrelix.Localization;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.Errors;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DictionaryActionTask extends AbstractDictionaryRequest
{
    /**
     * The constructor reads the send-mode arguments for every mode except MODE_SEARCH, and run()
     * takes the save branch only for MODE_SEND.
     */
    private static final int MODE_SEND = 0;
    private static final int MODE_SEARCH = 1;

    public final int mode;

    /**
     * The meaning of these three fields depends on mode. In send mode documentType is the
     * dictionary name, payload the ContentValues to store, and selection the edited item, or null
     * for a new one. Otherwise documentType is the document type, payload the action id string and
     * selection a Set of selected ids.
     */
    public final String documentType;
    public final Object payload;
    public final Object selection;
    /** The client and request id the task was built with, under the names its steps use. */
    private final MBSClient app = this.client;
    private final String htmlId = this.requestId;

    /**
     * Saves a dictionary item or runs a batch action on the selected documents.
     */
    public DictionaryActionTask(MBSClient app, String htmlId, AccountRegistry assetList, Bundle args, int mode)
    {
        super(app, htmlId, assetList, args);
        this.mode = mode;
        if (mode != MODE_SEARCH)
        {
            documentType = this.args.getString("DictionaryName");
            // A missing key gives null here. A parcel of another type throws ClassCastException at
            // once.
            payload = (ContentValues) this.args.getParcelable("DATA");
            selection = (BaseDictionaryData) this.args.getParcelable("DictionaryItemData");
        }
        else
        {
            documentType = args.getString("DocumentType");
            payload = this.args.getString("ActionID");
            // The set is only checked against the raw Set type here; each element is cast to
            // String later, when addRequestedAction iterates it.
            selection = (Set) args.getSerializable("SELECTION_IDS");
        }
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case MODE_SEND:
                {
                    DispatchTask task;
                    Object result = selection;
                    // Only GoodsService gets a parser, and buildSaveDocument builds a request only
                    // for that name.
                    ReferenceParser parser = null;
                    try
                    {
                        switch (documentType)
                        {
                            case "GoodsService":
                                parser = new ReferenceParser(3);
                                break;
                        }

                        // After a processed exchange, parser.enabled chooses between the 1040 task
                        // and a 1035 task that carries parser.result as its text.
                        boolean isOk = processResponse(buildSaveDocument(), parser);
                        if (isOk)
                        {
                            if (parser.enabled)
                            {

                                // Only for storage type 1 is the copy held by app.databaseManager
                                // read and rewritten; other types go straight to the 1040
                                // notification.
                                if (DictionaryItem.getStorageType(documentType) == 1)
                                {
                                    // update the locally stored dictionary items
                                    DictionaryItem card = DictionaryItem.byName(documentType);
                                    BaseDictionaryData resultsValues = DictionaryItem.createItem(documentType);
                                    NamedItemList cards = BaseDictionaryData.createDictionary(card, null);
                                    ArrayList<BaseDictionaryData> cardsResult = app.databaseManager.searchDictionary(card, cards, null);

                                    // A non-null selection means an existing item was edited. The
                                    // cached entry with the same bank record id is replaced by
                                    // that item after the payload values are applied to it. If no
                                    // cached id matches, the list is written back unchanged. With
                                    // no selection a fresh item is filled and appended instead.
                                    if (result != null)
                                    {
                                        for (int i = 0; i < cardsResult.size(); i++)
                                        {
                                            if ((cardsResult.get(i)).getBankRecordId().equals(((BaseDictionaryData) result).getBankRecordId()))
                                            {
                                                applyValues((BaseDictionaryData) result);
                                                cardsResult.set(i, (BaseDictionaryData) result);
                                                break;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        applyValues(resultsValues);
                                        cardsResult.add(resultsValues);
                                    }
                                    // The whole edited list is handed back in one call, not just
                                    // the changed entry.
                                    app.databaseManager.replaceDictionary(card, cardsResult);
                                }
                                // 1040 is posted only here; every failure path in this branch
                                // posts 1035 with the same two trailing arguments.
                                DispatchTask resultTask = new DispatchTask(this, 1040, 199, 6);
                                resultTask.registered = true;
                                app.notificationController.dispatch(htmlId, resultTask);
                            }
                            else
                            {
                                // The exchange was processed but not accepted, so the failure task
                                // carries the server text from parser.result.
                                task = new DispatchTask(this, 1035, 199, 6);
                                task.result = (String) parser.result;
                                task.registered = true;
                                app.notificationController.dispatch(htmlId, task);
                            }
                        }
                        else
                        {
                            // The exchange failed, so nothing is written locally and no text is
                            // attached.
                            task = new DispatchTask(this, 1035, 199, 6);
                            task.registered = true;
                            app.notificationController.dispatch(htmlId, task);
                        }
                    }
                    catch (Exception ignored)
                    {
                        // Any exception in the save path, such as a failed cast or a missing
                        // customer, ends in the same 1035 task with no text.
                        task = new DispatchTask(this, 1035, 199, 6);
                        task.registered = true;
                        app.notificationController.dispatch(htmlId, task);
                    }
                    finally
                    {
                        // Removing the id in finally covers success, failure and exception alike.
                        app.attachmentManager.activeRequests.remove(htmlId);
                    }
                    break;
                }
            default:
                try
                {
                    // For MODE_SEARCH, payload holds the ActionID string the constructor read.
                    String actionId = (String) payload;

                    // A null action id throws here and the collected errors are delivered.
                    // Unlisted actions post nothing.
                    switch (actionId)
                    {
                        case "SIGN":
                        case "SIGN_GET_PAM_SEND":
                        case "SIGN_AND_SEND":
                        case "ACCEPT":
                            // These actions go through sendBatch, which expects keys in the reply
                            // and reports L312 when none come back.
                            sendBatch();
                            break;
                        case "SEND":
                        case "COMPLETE":
                        case "REFUSE":
                            // putBatch delivers the server's total, success and failure counts
                            // instead of keys.
                            putBatch();
                    }
                }
                catch (Exception ignored)
                {
                    // An exception from either batch method becomes a connection error added to
                    // the errors list, and the whole list is delivered.
                    addConnectionError();
                    app.analyticsManager.deliverErrors(htmlId, errors);
                }
                finally
                {
                    app.attachmentManager.activeRequests.remove(htmlId);
                }
                break;
        }
    }

    /**
     * Sends the selected ids and the mapped action as a put request. When the reply is processed
     * it delivers the KeyStatusHandler counts under ALL_COUNT, SUCCESS_COUNT and FAIL_COUNT;
     * otherwise it delivers the collected errors.
     */
    public final void putBatch() throws CloneNotSupportedException
    {
        final Document doc = buildDocument("document", documentType, "put");
        addRequestedAction(doc);

        final KeyStatusHandler parser = new KeyStatusHandler();
        if (processResponse(doc, parser))
        {
            Bundle bundle = new Bundle();
            bundle.putInt("ALL_COUNT", parser.allCount);
            bundle.putInt("SUCCESS_COUNT", parser.successCount);
            bundle.putInt("FAIL_COUNT", parser.failCount);
            app.analyticsManager.deliverPendingResult(bundle, htmlId);
        }
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Builds the same put request as putBatch but reads signing keys from the reply. A non-empty
     * key list is delivered as Profiles together with a newly generated random OperationID, so
     * each call gets its own id. An empty list becomes an error with code L312 and the localized
     * errorESignEmpty text.
     */
    public final void sendBatch() throws CloneNotSupportedException
    {
        final Document doc = buildDocument("document", documentType, "put");
        addRequestedAction(doc);
        final KeyStatusHandler parser = new KeyStatusHandler();
        boolean isOk = processResponse(doc, parser);
        if (isOk)
        {
            final ArrayList<Bundle> certificates = parser.keys;
            if (certificates.size() > 0)
            {
                final String operationId = UUID.randomUUID().toString();

                final Bundle bundle = new Bundle();
                // The keys are copied into a new list before they are placed in the bundle.
                bundle.putParcelableArrayList("Profiles", new ArrayList<>(certificates));
                bundle.putString("OperationID", operationId);
                app.analyticsManager.deliverPendingResult(bundle, htmlId);
            }
            else
            {
                String errorCode = "L312";
                String errorText = Localization.getLocalizedString(app, StringIds.errorESignEmpty);
                errors.add(new Errors(errorCode, errorText));
                app.analyticsManager.deliverErrors(htmlId, errors);
            }
        }
        else
            app.analyticsManager.deliverErrors(htmlId, errors);
    }

    /**
     * Appends a RequestedAction element whose v is the server name of the action, then one a
     * element per selected id, all under the root. For example, ACCEPT with ids 7 and 9 yields
     * RequestedAction v="MULTI_ACCEPTSIGN", then a id="7" and a id="9", in the set's iteration
     * order. An action outside the switch sends an empty v, and a null action throws from the
     * string switch.
     */
    public final void addRequestedAction(Document doc)
    {
        final Element values = doc.createElement("RequestedAction");
        String actionId = (String) payload;
        String value = "";
        switch (actionId)
        {
            case "SIGN":
            case "SIGN_GET_PAM_SEND":
                value = "MULTI_SIGN";
                break;
            case "ACCEPT":
                value = "MULTI_ACCEPTSIGN";
                break;
            case "SIGN_AND_SEND":
                value = "MULTI_SIGN_GO";
                break;
            case "REFUSE":
                value = "MULTI_DELETE";
                break;
            case "COMPLETE":
                value = "MULTI_FDFB_READ";
                break;
            case "SEND":
                value = "MULTI_SEND";
                break;
        }
        values.setAttribute("v", value);
        doc.getDocumentElement().appendChild(values);

        for (String aSelection : (Set<String>) selection)
        {
            final Element ids = doc.createElement("a");
            ids.setAttribute("id", aSelection);
            doc.getDocumentElement().appendChild(ids);
        }
    }

    /**
     * Copies every entry of the ContentValues payload into resultData, choosing the setter by the
     * target field's type. It then sets Customer_ID to the record id of the customer named by
     * CustomerBankRecordId. A value whose Java type does not match the field type throws
     * ClassCastException, which run() reports as a 1035 task.
     */
    public final void applyValues(BaseDictionaryData resultData)
    {
        final ContentValues values = (ContentValues) payload;
        final Set<Map.Entry<String, Object>> entries = values.valueSet();

        for (Map.Entry<String, Object> entry : entries)
        {
            String key = entry.getKey();
            Object value = entry.getValue();

            // field type 1 holds integers, 5 holds longs, the rest strings
            switch (resultData.getFieldType(key))
            {
                case 1:
                    resultData.setIntegerField(key, (Integer) value);
                    break;
                case 5:
                    resultData.setLongField(key, (Long) value);
                    break;
                default:
                    resultData.setStringField(key, (String) value);
                    break;
            }
        }

        final String finSystemID = args.getString("CustomerBankRecordId");
        // The customer must be found; a null result throws when recordId is read.
        final int finSystemILNumber = session.findCustomer(finSystemID).recordId;
        // Customer_ID is left unchanged when its field type is neither 1 nor 5.
        switch (resultData.getFieldType("Customer_ID"))
        {
            case 1:
              resultData.setIntegerField("Customer_ID", finSystemILNumber);
              break;

            case 5:
              // Example: record id 42 is stored as 42L in a long field.
              resultData.setLongField("Customer_ID", Integer.valueOf(finSystemILNumber).longValue());
            break;
        }
    }

    /**
     * Returns null for any dictionary name other than GoodsService.
     */
    public final Document buildSaveDocument() throws CloneNotSupportedException
    {
        Document result = null;

        switch (documentType)
        {
            case "GoodsService":
                // Only the request type is lower-cased, so GoodsService is sent as goodsservice.
                result = buildDocument("dictionary", documentType.toLowerCase(), "save");
                Element element = result.createElement("p");

                BaseDictionaryData item;
                // The i attribute is set only when a selection exists, which is how run() tells an
                // edited item from a new one.
                if ((item = (BaseDictionaryData) selection) != null)
                    element.setAttribute("i", item.getBankRecordId());

                final ContentValues values = (ContentValues) payload;
                element.setAttribute("n", values.getAsString("Name"));
                element.setAttribute("nd", values.getAsString("NdsType"));
                element.setAttribute("o", args.getString("CustomerBankRecordId"));
                // getAsDouble returns a boxed Double that is unboxed here, so Price must be
                // present. A price of 12.5 is sent as "12.5" and 12 as "12.0".
                element.setAttribute("p", Double.valueOf(values.getAsDouble("Price")).toString());
                element.setAttribute("u", values.getAsString("Units"));

                result.getDocumentElement().appendChild(element);
                break;
        }

        return result;
    }

}
