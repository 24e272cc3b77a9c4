/*
 * Turns a localization response string into a LocalizationResponse and passes the outcome to the
 * LocalizationCallback held in owner.second. parse reads the XML, flattens the paged localization
 * lists into one list and stamps the selection values given at construction. onDocument and
 * onError forward to the callback when one is set.
 */
package app.localization;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.settings.LocalizationResponse;

import app.inject.DocumentCallback;

import app.bank.response.PickerFactory;

import java.util.ArrayList;
import java.util.List;

public final class LocalizationParser implements DocumentCallback {

    public final PickerFactory owner;
    /**
     * Passed to the setters of every document parse returns; null values are passed as they are.
     */
    public final String selectedId;
    public final String selectedHash;
    public final String selectedShortName;
    public final String selectedSystemName;

    public LocalizationParser(PickerFactory owner, String selectedId, String selectedHash,
                       String selectedShortName, String selectedSystemName) {
        this.owner = owner;
        this.selectedId = selectedId;
        this.selectedHash = selectedHash;
        this.selectedShortName = selectedShortName;
        this.selectedSystemName = selectedSystemName;
    }

    @Override
    public BaseDocument parse(String pParsedString) {
        // Any exception, such as unreadable XML or a null document, is swallowed, and parse then
        // returns null.
        try {
            final LocalizationResponse document = (LocalizationResponse) DocumentUtils.stringToXml(pParsedString,
                    LocalizationResponse.class);

            //Костыль для соединения списка pages
            if (document.localizationPages != null) {
                // Pages are joined in order, and pages with a null list are skipped: pages holding
                // 2, null and 3 entries give one list of 5. This list replaces any localizations
                // read directly, and localizationPages is cleared so later code sees only the flat
                // list.
                List<LocalizationResponse.Localization> lst = new ArrayList<>();
                for (LocalizationResponse.LocalizationPage page : document.localizationPages) {
                    if (page.localizations != null) {
                        lst.addAll(page.localizations);
                    }
                }
                document.localizations = lst;
                document.localizationPages = null;
            }

            document.setSelectedId(selectedId);
            document.setSelectedHash(selectedHash);
            document.setSelectedShortName(selectedShortName);
            document.setSelectedSystemName(selectedSystemName);
            return document;
        } catch (Exception pE) {
        }
        return null;
    }

    @Override
    public void onDocument(BaseDocument pDocument) {
        // A non-null owner.second that is not a LocalizationCallback throws ClassCastException; a
        // null one drops the result silently.
        LocalizationCallback callback = (LocalizationCallback) owner.second;
        if (callback != null) {
            callback.onLocalizationLoaded((LocalizationResponse) pDocument);
        }
    }

    @Override
    public void onError(DocumentError pDocumentError) {
        // Same lookup as onDocument; a null callback drops the error.
        LocalizationCallback callback = (LocalizationCallback) owner.second;
        if (callback != null) {
            callback.onLocalizationError(pDocumentError);
        }
    }
}
