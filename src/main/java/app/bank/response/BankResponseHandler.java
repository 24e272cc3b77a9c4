/*
 * Handles the bank-description response: parse turns the XML text into a MyBankResponse, and
 * onDocument applies it to the login session and the local database. onDocument first puts the
 * bank list and server settings on the session. It then rejects the response when the first bank's
 * dbo is not 1. Otherwise it writes a single BankBusinessCard row, merges the received server
 * settings into the stored ones, rebuilds the per-feature functionality settings and installs the
 * result as the application's pushManager. Success, rejection and onError all end with
 * AppSession.notifyErrors on the same auth callbacks, so listeners hear back whichever path ran.
 */
package app.bank.response;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.media.session.l_2;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.bank.MyBankResponse;
import com.valritix.mbcphone.structures.BankBusinessCard;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.ServerSettings;

import app.inject.AppContextHolder;
import app.inject.DocumentCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.AppSession;
import app.auth.LoginDependencies;

import app.banking.ConfigKey;

import app.resources2.StringIds;

import app.storage.DatabaseAccess;

/**
 * Callback for one request: the controller reached through callback is cast both to
 * BankSessionHolder and to LoginDependencies, so it must implement both.
 */
public final class BankResponseHandler implements DocumentCallback {
    /**
     * Read again on every callback rather than cached, so a controller that has gone away (null)
     * makes both onDocument and onError do nothing.
     */
    public final l_2 callback;

    public BankResponseHandler(l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final BaseDocument parse(String res) {
        MyBankResponse response = null;
        // The cast sits inside the try, so a document of another type is swallowed like a
        // malformed string.
        try {
            response = (MyBankResponse) DocumentUtils.stringToXml(res, MyBankResponse.class);
        } catch (Exception e) {
            // Any parse failure yields null instead of an exception.
            return null;
        }
        return response;
    }


    @Override
    public final void onDocument(BaseDocument responseDoc) {
        // A null controller ends handling before any session or database state is touched.
        BankSessionHolder controller = (BankSessionHolder) callback.c;
        if (controller == null) return;
        MyBankResponse response = (MyBankResponse) responseDoc;

        List<MyBankResponse.BankDetails> banksDetailed = response.banks;
        MyBankResponse.ServerSettings serverSettings = response.serverSettings;
        MyBankResponse.FunctionalitySettings functionalitySettings = response.functionalitySettings;

        // Обновляем списки
        LoginDependencies dependencies = (LoginDependencies) controller;
        AppContextHolder bankData = dependencies.session;
        // Stored on the session before validation; the rejection branch below clears both fields
        // again.
        bankData.banks = banksDetailed;
        bankData.serverSettings = serverSettings;

        // Сохраняем данные
        MBSClient appContext = (MBSClient) bankData.context.getApplicationContext();
        // An empty bank list skips the card update entirely but still runs the notification
        // refresh and the settings merge below.
        if (banksDetailed.size() > 0) {
            MyBankResponse.BankDetails bankDetails = banksDetailed.get(0);
            // Only a dbo value of 1 is accepted; any other value clears the session data, queues
            // the wrong_server_type error and returns, so nothing is written and notifications are
            // not refreshed.
            if (bankDetails.dbo != 1) {
                AppContextHolder rejectedData = dependencies.session;
                rejectedData.banks = null;
                rejectedData.serverSettings = null;
                DocumentError error = new DocumentError(rejectedData.context.getString(StringIds.wrong_server_type));
                AppSession session = dependencies.authCallbacks;
                ((List) session.errors).add(error);
                AppSession.notifyErrors(session);
                return;
            }
            BankBusinessCard busCard = new BankBusinessCard();
            // The header name comes from preferences; the literal value "[SID]" is stored under it
            // only when such a name has been saved.
            String sidHeaderName = ((SharedPreferences) dependencies.storage.preferences).getString("HEADER_NAME_SID", null);
            if (sidHeaderName != null) {
                busCard.httpHeaders.put(sidHeaderName, "[SID]");
            }
            busCard.bankSystem = bankDetails.dbo;
            busCard.uniqueSystemId = bankDetails.uniqueDboId;
            busCard.bic = bankDetails.BIK;
            busCard.hotLinePhone = bankDetails.supportPhone;
            busCard.lastModified = String.valueOf(bankDetails.updated);
            busCard.shortName = bankDetails.name;
            busCard.bankSystem = bankDetails.dbo;
            busCard.dateTimeCreate = bankDetails.updated;
            // The card keeps typed fields and a parallel field-value store; both must be set, as
            // toContentValues3 is what gets written.
            busCard.setFieldValue(busCard.dateTimeCreate, "DateTimeCreate");
            busCard.serverTimeZone = (int) bankDetails.timeZone;
            busCard.hotLineMail = bankDetails.email;
            // Id 1 together with the existence check below keeps the table to a single card.
            busCard.setId(1);
            MyBankResponse.Service service = null;
            // Only the first service is used; a null or empty list leaves urlBankNews unset.
            if (bankDetails.services != null && bankDetails.services.size() > 0) {
                service = bankDetails.services.get(0);
            }
            if (service != null) {
                busCard.urlBankNews = busCard.url = service.url;
            }
            // Built from the stored server URL plus the SUFFIX preference, defaulting to
            // "/service/", then "?"; a server URL S with no saved suffix gives "S/service/?".
            busCard.url = dependencies.storage.getServerUrl() +
                    ((SharedPreferences) dependencies.storage.preferences).getString("SUFFIX", "/service/")
                    + "?";

            // Update the existing card or insert a new one inside a transaction; failures are ignored
            DatabaseAccess database = appContext.databaseManager;
            // Taken before the transaction opens and used only on the insert path.
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            database.database.beginTransaction();
            // Checks whether any row exists; the cursor is opened inside the transaction and
            // closed in the finally block.
            Cursor cursor = database.database.rawQuery("SELECT 1 FROM BankBusinessCard", null);
            try {
                if (cursor.moveToFirst()) {
                    // A null where clause updates every row of the table; the transaction is
                    // marked successful only when the update reports success.
                    if (database.update("BankBusinessCard", busCard.toContentValues3(), null, null)) {
                        database.database.setTransactionSuccessful();
                    }
                } else {
                    // DateTimeLastUpdate is set only on the insert path. An update keeps whatever
                    // the card supplies through toContentValues3.
                    busCard.dateTimeLastUpdate = timeInMillis;
                    busCard.setFieldValue(timeInMillis, "DateTimeLastUpdate");
                    // A negative insert result leaves the transaction unmarked, so endTransaction
                    // rolls the insert back.
                    if (database.insert("BankBusinessCard", null, busCard.toContentValues3()) >= 0) {
                        database.database.setTransactionSuccessful();
                    }
                }
            } catch (Exception e) {
                // the card is left unsaved
            } finally {
                cursor.close();
                // Ends the transaction whether or not it was marked successful; without
                // setTransactionSuccessful the work is rolled back.
                if (database.database.inTransaction()) {
                    database.database.endTransaction();
                }
            }
        }
        // Runs after the card write, on both the saved and the empty-bank paths.
        appContext.notificationController.refreshNotifications();

        // новый конфиг
        p_2 tmpStatusConfig = new p_2(25, appContext);
        // Stored settings are the base, so fields not copied below keep their stored values; with
        // nothing stored, a new ServerSettings starts from its defaults.
        ServerSettings settings = appContext.databaseManager.loadServerSettings();
        if (settings == null) {
            settings = new ServerSettings();
        }
        {
            // The same object that was put on the session from the response above.
            MyBankResponse.ServerSettings receivedSettings = dependencies.session.serverSettings;
            settings.stat1256ForPayerInn = receivedSettings.stat1256ForPayerInn;
            settings.nonResidentPrefixes = receivedSettings.nonResidentsPrefixes;
            settings.paymentForwardStatuses = receivedSettings.paymentForwardStatuses;
            // The string flags become booleans only for the exact value "1"; "0", other text or
            // null all give false.
            settings.pushOn = "1".equals(receivedSettings.pushOn);
            settings.trafficLightAllowedAnyWay = "1".equals(receivedSettings.trafficLightAllowedAnyWay);
            settings.maxFileSizeForRecognize = receivedSettings.maxFileSizeForRecognize;
            settings.counterpartDataLoadingAllowed = "1".equals(receivedSettings.counterpartDataLoadingAllowed);
            settings.counterpartLegalAddressRequired = "1".equals(receivedSettings.counterpartLegalAddressRequired);
            settings.listMasksAccountsBanksNonResidents = receivedSettings.listMasksAccountsBanksNonResidents;
            settings.amountPaymentNonResidentBank = receivedSettings.amountPaymentNonResidentBank;
            settings.listMasksAccountsIe = receivedSettings.listMasksAccountsIE;
            settings.listMasksAccountsPayerBankCorresp = receivedSettings.listMasksAccountsPayerBankCorresp;
            settings.listMasksAccountsBudgetPayments = receivedSettings.listMasksAccountsBudgetPayments;
            settings.listStatusIndicators = receivedSettings.listStatusIndicators;
            settings.typeAddressJur = receivedSettings.typeAddressJur;
            settings.typeAddressIe = receivedSettings.typeAddressIE;
            settings.groundMaxLength = receivedSettings.groundMaxLength;
        }
        // Merged settings are attached here; the functionality settings are attached only when the
        // response carries them.
        tmpStatusConfig.c = settings;
        // When the response has no functionality settings, the stored FunctionalitySettings table
        // is left as is.
        if (functionalitySettings != null) {
            FunctionalitySettings settingsBase = new FunctionalitySettings();

            // Top-level values go under the "NoCategory" key; empty or null strings are skipped,
            // but the map is stored even when it ends up empty.
            Map<String, String> baseSettingsMap = new HashMap<>();
            Map categorizedMap = settingsBase.settingsByFunctionality;
            // Clears whatever the new object starts with, so only sections from this response end
            // up in the map.
            categorizedMap.clear();

            if (!TextUtils.isEmpty(functionalitySettings.currEx)) {
                baseSettingsMap.put(ConfigKey.AUTH_CURRENCY_SHOW.toString(), functionalitySettings.currEx);
            }
            if (!TextUtils.isEmpty(functionalitySettings.banksOnMap)) {
                baseSettingsMap.put(ConfigKey.AUTH_MAP_SHOW.toString(), functionalitySettings.banksOnMap);
            }
            if (!TextUtils.isEmpty(functionalitySettings.urlTariffs)) {
                baseSettingsMap.put(ConfigKey.PAYMENT_ORDER_TARIFFS_URL.toString(), functionalitySettings.urlTariffs);
            }

            categorizedMap.put("NoCategory", baseSettingsMap);
            // Each block below stores one section under a fixed category key and omits absent
            // sections; the keys mix case ("trustedDevice", "CorpCard"), so renaming one changes
            // what readers of that category find.
            if (functionalitySettings.trustedDevice != null) {
                categorizedMap.put("trustedDevice", FunctionalitySettings.toSettingsMap(functionalitySettings.trustedDevice.settings));
            }
            if (functionalitySettings.corpCard != null) {
                categorizedMap.put("CorpCard", FunctionalitySettings.toSettingsMap(functionalitySettings.corpCard.settings));
            }
            if (functionalitySettings.law != null) {
                categorizedMap.put("Law", FunctionalitySettings.toSettingsMap(functionalitySettings.law.settings));
            }
            if (functionalitySettings.chat != null) {
                categorizedMap.put("Chat", FunctionalitySettings.toSettingsMap(functionalitySettings.chat.settings));
            }
            if (functionalitySettings.accounts != null) {
                categorizedMap.put("Accounts", FunctionalitySettings.toSettingsMap(functionalitySettings.accounts.settings));
            }
            if (functionalitySettings.freeDocToBank != null) {
                categorizedMap.put("FreeDocToBank", FunctionalitySettings.toSettingsMap(functionalitySettings.freeDocToBank.settings));
            }
            if (functionalitySettings.paymentOrder != null) {
                categorizedMap.put("PaymentOrder", FunctionalitySettings.toSettingsMap(functionalitySettings.paymentOrder.settings));
            }
            if (functionalitySettings.ui != null) {
                categorizedMap.put("UI", FunctionalitySettings.toSettingsMap(functionalitySettings.ui.settings));
            }
            if (functionalitySettings.smscrypto != null) {
                categorizedMap.put("SMSCrypto", FunctionalitySettings.toSettingsMap(functionalitySettings.smscrypto.settings));
            }
            if (functionalitySettings.auth != null) {
                categorizedMap.put("Auth", FunctionalitySettings.toSettingsMap(functionalitySettings.auth.settings));
            }
            if (functionalitySettings.statement != null) {
                categorizedMap.put("Statement", FunctionalitySettings.toSettingsMap(functionalitySettings.statement.settings));
            }
            if (functionalitySettings.restoreAuthAccess != null) {
                categorizedMap.put("restoreAuthAccess", FunctionalitySettings.toSettingsMap(functionalitySettings.restoreAuthAccess.settings));
            }
            if (functionalitySettings.elbeTor != null) {
                categorizedMap.put("ElbeTor", FunctionalitySettings.toSettingsMap(functionalitySettings.elbeTor.settings));
            }
            if (functionalitySettings.cancellationRequest != null) {
                categorizedMap.put("cancellationRequest", FunctionalitySettings.toSettingsMap(functionalitySettings.cancellationRequest.settings));
            }
            if (functionalitySettings.menu != null) {
                categorizedMap.put("Menu", FunctionalitySettings.toSettingsMap(functionalitySettings.menu.settings));
            }
            if (functionalitySettings.curConversion != null) {
                categorizedMap.put("CurConversion", FunctionalitySettings.toSettingsMap(functionalitySettings.curConversion.settings));
            }
            if (functionalitySettings.license != null) {
                categorizedMap.put("License", FunctionalitySettings.toSettingsMap(functionalitySettings.license.settings));
            }
            if (functionalitySettings.sdk != null) {
                categorizedMap.put("sdk", FunctionalitySettings.toSettingsMap(functionalitySettings.sdk.settings));
            }
            if (functionalitySettings.investments != null) {
                categorizedMap.put("Investments", FunctionalitySettings.toSettingsMap(functionalitySettings.investments.settings));
            }
            if (functionalitySettings.credits != null) {
                categorizedMap.put("Credits", FunctionalitySettings.toSettingsMap(functionalitySettings.credits.settings));
            }
            if (functionalitySettings.tariffs != null) {
                categorizedMap.put("Tariffs", FunctionalitySettings.toSettingsMap(functionalitySettings.tariffs.settings));
            }
            if (functionalitySettings.docFromBank != null) {
                categorizedMap.put("DocFromBank", FunctionalitySettings.toSettingsMap(functionalitySettings.docFromBank.settings));
            }
            if (functionalitySettings.additionalAcc != null) {
                categorizedMap.put("AdditionalAcc", FunctionalitySettings.toSettingsMap(functionalitySettings.additionalAcc.settings));
            }
            if (functionalitySettings.serviceManagement != null) {
                categorizedMap.put("ServiceManagement", FunctionalitySettings.toSettingsMap(functionalitySettings.serviceManagement.settings));
            }
            if (functionalitySettings.systemFastPay != null) {
                categorizedMap.put("systemFastPay", FunctionalitySettings.toSettingsMap(functionalitySettings.systemFastPay.settings));
            }
            if (functionalitySettings.references != null) {
                categorizedMap.put("References", FunctionalitySettings.toSettingsMap(functionalitySettings.references.settings));
            }
            if (functionalitySettings.commonPush != null) {
                categorizedMap.put("CommonPush", FunctionalitySettings.toSettingsMap(functionalitySettings.commonPush.settings));
            }
            if (functionalitySettings.onetimeservice != null) {
                categorizedMap.put("OneTimeService", FunctionalitySettings.toSettingsMap(functionalitySettings.onetimeservice.settings));
            }
            if (functionalitySettings.payQR != null) {
                categorizedMap.put("payQR", FunctionalitySettings.toSettingsMap(functionalitySettings.payQR.settings));
            }
            tmpStatusConfig.d = settingsBase;
            // Deletes every stored row and then saves the new set, replacing the old settings
            // instead of merging; the two calls are not wrapped in a transaction.
            appContext.databaseManager.delete("FunctionalitySettings", null, null);
            appContext.databaseManager.saveFunctionalitySettings(settingsBase);
        }
        // The object holding the merged settings replaces the application's pushManager before the
        // server settings are saved.
        appContext.pushManager = tmpStatusConfig;
        appContext.databaseManager.saveServerSettings(settings);
        // Runs on the success path too, without adding an error of its own.
        AppSession.notifyErrors(dependencies.authCallbacks);
    }

    @Override
    public final void onError(DocumentError error) {
        // Errors are dropped when no controller is present; otherwise they go to the same error
        // list and notification as a rejected response.
        BankSessionHolder controller = (BankSessionHolder) callback.c;
        if (controller != null) {
            AppSession session = ((LoginDependencies) controller).authCallbacks;
            ((List) session.errors).add(error);
            AppSession.notifyErrors(session);
        }
    }
}
