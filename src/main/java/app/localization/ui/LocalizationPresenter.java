/*
 * Loads the language list for LanguagesFragment and reports back through whatever Handler and view
 * the fragment has attached. loadLocalization posts a list-clearing update and starts one request
 * through its PickerFactory. The loaded or error callback then stores the result and posts a
 * redraw or an error task. The loading flag stops a second request from starting while one is
 * running.
 */
package app.localization.ui;

import app.dispatch.MultiTaskRunnable;

import android.os.Handler;

import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.settings.LocalizationResponse;

import java.util.ArrayList;
import java.util.List;

import app.action.DocumentUtils2;
import app.bank.response.PickerFactory;
import app.inject.AppContextHolder;
import app.localization.LocalizationCallback;
import app.pincode.FlagRunnable;
import app.dalrelix.Localization;

public final class LocalizationPresenter implements LanguagesPresenter, LocalizationCallback {
   public Handler handler;
   public ArrayList languages;
   /**
    * True from the moment a request starts until either callback runs.
    */
   public boolean loading;
   public final PickerFactory requestHelper;
   public final AppContextHolder storage;
   public LanguagesView view;

   public LocalizationPresenter(AppContextHolder storage) {
      this.storage = storage;
      PickerFactory factory = new PickerFactory(3);
      this.requestHelper = factory;
      // The factory holds this presenter in its second field, and the presenter is the
      // LocalizationCallback for the factory's requests.
      factory.second = this;
      this.languages = new ArrayList();
   }

   @Override
   public final void onLocalizationLoaded(LocalizationResponse response) {
      Localization.saveLocalization(this.storage.context, response);
      List<LocalizationResponse.Language> responseLanguages = response.languages;
      String selectedId = response.getSelectedId();
      // The languages are replaced even when no handler is attached, so a later onResume sees a
      // non-empty list and does not reload.
      this.languages = DocumentUtils2.buildLanguageItems(selectedId, responseLanguages);
      Handler currentHandler = this.handler;
      if (currentHandler != null) {
         currentHandler.post(new LanguageUpdateTask(this, 1));
      }

      this.loading = false;
   }

   @Override
   public final void onLocalizationError(DocumentError error) {
      Handler currentHandler = this.handler;
      if (currentHandler != null) {
         currentHandler.post(new MultiTaskRunnable(16, this, error));
      }

      this.loading = false;
   }

   public final void loadLocalization(String languageHash, String languageId, String shortName, String systemName, boolean force) {
      // A call made while a load is running posts a FlagRunnable instead of starting another
      // request.
      if (this.loading) {
         Handler currentHandler = this.handler;
         if (currentHandler != null) {
            currentHandler.post(new FlagRunnable(this, true, 2));
         }

      } else {
         Handler currentHandler = this.handler;
         if (currentHandler != null) {
            currentHandler.post(new LanguageUpdateTask(this, 0));
         }

         // loading is set before the request so that a callback run inside requestLocalization can
         // reset it to false; setting it afterwards would leave it stuck at true.
         this.loading = true;
         this.requestHelper.requestLocalization(languageHash, languageId, shortName, systemName, force);
      }
   }
}
