/*
 * Redraws the languages screen for the presenter on the handler it is posted to. Action 0 empties
 * the list and shows the refresh spinner. Any other action stops the spinner, refills the list
 * from the presenter's languages and stores the checked one as adapter.listener. Both branches do
 * nothing once the presenter's view is null, which LanguagesFragment sets in onPause.
 */
package app.localization.ui;

import android.app.Activity;
import java.util.ArrayList;
import java.util.Iterator;

import app.banking.DocumentFields;
import app.ui.list.MultiTypeAdapter;

public final class LanguageUpdateTask implements Runnable {
   public final int action;
   public final LocalizationPresenter presenter;

   public LanguageUpdateTask(LocalizationPresenter presenter, int action) {
      this.action = action;
      this.presenter = presenter;
   }

   @Override
   public final void run() {
      LanguagesView view;
      switch(this.action) {
      case 0:
         view = this.presenter.view;
         if (view != null) {
            MultiTypeAdapter adapter = ((LanguagesFragment)view).adapter;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            ((LanguagesFragment)this.presenter.view).setRefreshing2(true);
         }
         break;
      default:
         view = this.presenter.view;
         if (view != null) {
            MultiTypeAdapter adapter = ((LanguagesFragment)view).adapter;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            ((LanguagesFragment)this.presenter.view).setRefreshing2(false);
            LanguagesView currentView = this.presenter.view;
            ArrayList languages = this.presenter.languages;
            adapter = ((LanguagesFragment)currentView).adapter;
            adapter.items.clear();
            adapter.items.addAll(languages);
            Iterator languageIterator = languages.iterator();

            while(languageIterator.hasNext()) {
               DocumentFields language = (DocumentFields)languageIterator.next();
               if (language.checked) {
                  // If several languages are checked, the last one in list order wins; if none is
                  // checked, the listener keeps its earlier value.
                  adapter.listener = language;
               }
            }

            adapter.notifyDataSetChanged();
            LanguagesFragment fragment = (LanguagesFragment)this.presenter.view;
            // While resultPending is true, the first refill finishes the activity with RESULT_OK.
            // The flag is cleared first, so this happens only once.
            if (fragment.resultPending) {
               fragment.resultPending = false;
               fragment.getActivity().setResult(Activity.RESULT_OK);
               fragment.getActivity().finish();
            }
         }
      }

   }
}
