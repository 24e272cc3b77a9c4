/*
 * Runs document actions for deals and QR dictionary entries, choosing the variant by the mode
 * passed to the constructor. run routes each action id either to a request builder in this class
 * or back to DocumentActionTask.run. Every branch turns an exception into a connection error and
 * releases the request id in finally. Each builder fills a small p element from the bundle
 * arguments, sends it through processResponse and delivers either a result or the collected errors
 * to the analytics manager under the request id.
 */
package app.request;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Errors;

import java.io.File;

import app.banking.AccountRegistry;
import app.resources2.StringIds;
import app.xml.AttachmentResponse;
import app.xml.CryptoResultHandler;
import app.xml.DeleteResponse;
import app.dalrelix.Localization;
import files.FileUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DealTask extends DocumentActionTask {
    /**
     * Set once at construction: 0 for QR dictionary actions, 1 for MAKE_DEAL, 2 for renaming, and
     * any other value for the confirm and accept group handled in run.
     */
    public final int mode4;

    public DealTask(MBSClient client, String type, AccountRegistry holds, Bundle phone, int balance) {
        // The parent always receives 0 as its own mode; the variant lives only in mode4.
        super(client, type, holds, phone, 0);
        this.mode4 = balance;
    }

    @Override
    public final boolean isSignOperation() {
        // Modes 1 and 3 each add one action id that counts as signing on top of the parent's
        // answer; every other mode adds none.
        switch (this.mode4) {
            case 1:
                return super.isSignOperation() || "MAKE_DEAL".equals(this.actionId);
            case 3:
                return super.isSignOperation() || "SIGN_GET_PAM_SEND".equals(this.actionId);
            default:
                return super.isSignOperation();
        }
    }

    @Override
    public final void run() {
        int mode = this.mode4;
        String putAction = this.putAction;
        String requestId = this.requestId;
        String actionId = this.actionId;
        MBSClient client = this.client;
        switch (mode) {
            case 0:
                // QR dictionary actions
                try {
                    // A null actionId makes this string switch throw, which the catch below
                    // reports as a connection error.
                    switch (actionId) {
                        case "RENAME":
                            this.submitDeal();
                            break;
                        case "QR_IMAGE_SBP":
                            this.saveQrImage();
                            break;
                        default:
                            super.run();
                            break;
                    }
                } catch (Exception e) {
                    this.addConnectionError();
                    client.analyticsManager.deliverErrors(requestId, this.errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            case 1:
                try {
                    if ("MAKE_DEAL".equals(actionId)) {
                        // FORCE selects the forced put; any other putAction, including null, does
                        // a normal put.
                        if ("FORCE".equals(putAction)) {
                            this.putForced();
                        } else {
                            this.put();
                        }
                    } else {
                        super.run();
                    }
                } catch (Exception e) {
                    this.addConnectionError();
                    client.analyticsManager.deliverErrors(requestId, this.errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            case 2:
                try {
                    if ("RENAME".equals(actionId)) {
                        this.submitRename();
                    } else {
                        super.run();
                    }
                } catch (Exception e) {
                    this.addConnectionError();
                    client.analyticsManager.deliverErrors(requestId, this.errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
            default:
                try {
                    switch (actionId) {
                        case "SIGN_GET_PAM_SEND":
                        case "SAVE_GET_PAM":
                        case "CONFIRM":
                        case "ACCEPT":
                            // SEND goes out directly, FORCE forces the put, and anything else puts
                            // normally, for all four action ids alike.
                            if ("SEND".equals(putAction)) {
                                this.send();
                            } else if ("FORCE".equals(putAction)) {
                                this.putForced();
                            } else {
                                this.put();
                            }
                            break;
                        default:
                            super.run();
                            break;
                    }
                } catch (Exception e) {
                    this.addConnectionError();
                    client.analyticsManager.deliverErrors(requestId, this.errors);
                } finally {
                    client.attachmentManager.activeRequests.remove(requestId);
                }
                return;
        }
    }

    public final void saveQrImage() throws CloneNotSupportedException {
        Bundle args = this.args;
        String customerId = args.getString("CustomerBankRecordId", "");
        String recordId = args.getString("BankRecordID", "");
        String name = args.getString("Name", "QR");
        String type = args.getString("TYPE", "");
        // The attachment is fetched by customer record id (g) and QR record id (a).
        Document document = this.buildDocument("dictionary", "qr", "attachment");
        Element element = document.createElement("p");
        element.setAttribute("g", customerId);
        element.setAttribute("a", recordId);
        document.getDocumentElement().appendChild(element);
        AttachmentResponse response = new AttachmentResponse(2);
        boolean success = this.processResponse(document, response);
        MBSClient client = this.client;
        File file = null;
        if (success) {
            String imageType;
            // The server's image type wins; the TYPE argument is only a fallback when the response
            // has none.
            if (TextUtils.isEmpty(response.imageType)) {
                imageType = type;
            } else {
                imageType = response.imageType;
            }

            String extension;
            // Type "2" gives an SVG file and anything else PNG; e.g. Name "QR" with type "2" saves
            // QR.svg.
            if ("2".equals(imageType)) {
                extension = "svg";
            } else {
                extension = "png";
            }

            String fileName = String.format("%s.%s", name, extension);
            // The image arrives Base64 encoded and is decoded with the default flags before
            // saving.
            file = FileUtils.saveFile(client, Base64.decode(response.imageData, 0), fileName);
        }

        // A failed request and a file that could not be saved both add the localized
        // attachment-load error after any errors the request already collected.
        if (file == null) {
            this.errors.add(new Errors("0", Localization.getLocalizedString(client, StringIds.errorAttachmentLoad)));
        }

        String requestId = this.requestId;
        // Success is reported only when a file was written.
        if (file != null) {
            client.analyticsManager.deliverPendingResult(file, requestId);
        } else {
            client.analyticsManager.deliverErrors(requestId, this.errors);
        }
    }

    public final void submitRename() throws CloneNotSupportedException {
        String name = this.args.getString("Name", "");
        // The petition id comes from the task's payload, which must be a BaseDocument here or the
        // cast throws and run reports a connection error.
        String petitionId = ((BaseDocument) this.payload).getStringValue("PetitionBankRecordId");
        Document document = this.buildDocument("deals", "investments", "rename");
        Element element = document.createElement("p");
        element.setAttribute("i", petitionId);
        element.setAttribute("n", name);
        document.getDocumentElement().appendChild(element);
        CryptoResultHandler handler = new CryptoResultHandler();
        boolean success = this.processResponse(document, handler);
        String requestId = this.requestId;
        MBSClient client = this.client;
        // Success needs both a parsed response and a passing status check; either failure delivers
        // the collected errors.
        if (success && this.checkStatus(handler)) {
            client.analyticsManager.deliverPendingResult((Object) null, requestId);
        } else {
            client.analyticsManager.deliverErrors(requestId, this.errors);
        }
    }

    public final void submitDeal() throws CloneNotSupportedException {
        Bundle args = this.args;
        String customerId = args.getString("CustomerBankRecordId", "");
        String recordId = args.getString("BankRecordID", "");
        String name = args.getString("Name", "");
        // Builds a QR dictionary rename: new name n for record i of customer g; the DeleteResponse
        // handler only decides whether the reply parsed.
        Document document = this.buildDocument("dictionary", "rename", "qr");
        Element element = document.createElement("p");
        element.setAttribute("g", customerId);
        element.setAttribute("i", recordId);
        element.setAttribute("n", name);
        document.getDocumentElement().appendChild(element);
        boolean success = this.processResponse(document, new DeleteResponse());
        String requestId = this.requestId;
        MBSClient client = this.client;
        if (success) {
            // Success carries no payload, only the request id.
            client.analyticsManager.deliverPendingResult((Object) null, requestId);
        } else {
            client.analyticsManager.deliverErrors(requestId, this.errors);
        }
    }
}
