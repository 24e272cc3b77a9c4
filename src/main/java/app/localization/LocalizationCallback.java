/*
 * Receives the outcome of a localization request: the parsed response on success, or the document
 * error.
 */
package app.localization;

import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.settings.LocalizationResponse;

public interface LocalizationCallback {
    void onLocalizationError(DocumentError pDocument);
    void onLocalizationLoaded(LocalizationResponse pDocument);
}
