/*
 * Binds one language row by looking up its international-name and name views and wrapping them,
 * together with the root, in a p_2. A missing view makes the constructor throw.
 */
package app.localization.ui;

import android.support.v4.media.session.p_2;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatCheckedTextView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
   public final p_2 binding;

   public LanguageViewHolder(View view) {
      super(view);
      // viewId always holds the ID of the lookup that ran last, so the exception names the view
      // that was missing.
      int viewId = ViewIds.languageInternationalName;
      StyledAppCompatTextView internationalName = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, viewId);
      if (internationalName != null) {
         viewId = ViewIds.languageName;
         StyledAppCompatCheckedTextView languageName = (StyledAppCompatCheckedTextView)ViewUtils.findChildViewById(view, viewId);
         if (languageName != null) {
            this.binding = new p_2((ConstraintLayout)view, internationalName, languageName, 13, 0);
            return;
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
   }
}
