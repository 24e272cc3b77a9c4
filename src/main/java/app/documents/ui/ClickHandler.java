/*
 * One click listener serves several document screens: the action code fixed at construction picks
 * which type the payload is cast to and which callback the click calls. Most branches read the
 * attachment id stored under the ViewIds.listItem tag and the file name stored as the plain tag of
 * the clicked view. They hand both to the payload's download listener, and do nothing when that
 * listener is null. Two branches instead forward a default action or a revoke request. The action
 * code and the payload type must agree, or the cast throws ClassCastException.
 */
package app.documents.ui;

import android.view.View;

import app.resources2.ViewIds;

import com.valritix.mbcphone.widget.forms.ControllerDispatchCallback;
import com.valritix.mbcphone.widget.forms.FilingViewFormController;

public final class ClickHandler implements View.OnClickListener {
   /**
    * Branch selector read on every click. Values 0 to 7 have their own cases, and every other
    * value falls to the default branch.
    */
   public final int action;
   /**
    * Object that the chosen branch casts to its own type. For action 8 it is the
    * ReferencePetitionHolder that created this handler.
    */
   public final Object payload;

   public ClickHandler(int action, Object payload) {
      this.action = action;
      this.payload = payload;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            CreditTermsView v = (CreditTermsView)this.payload;
            if (v.presenter != null) {
               // Both tags must be set on the clicked view beforehand, because a missing tag makes
               // toString throw NullPointerException.
               String attachmentID = view.getTag(ViewIds.listItem).toString();
               String filename = view.getTag().toString();
               v.presenter.onDownloadClick(attachmentID, filename);
            }
            break;
         case 1:
            final DocFromBankViewHolder holder = (DocFromBankViewHolder)this.payload;
            if (holder.downloadListener != null) {
               final String attachmentID2 = view.getTag(ViewIds.listItem).toString();
               final String filename2 = view.getTag().toString();
               holder.downloadListener.onDownloadClick(attachmentID2, filename2);
            }
            break;
         // Passes the builder's own defaultAction to its actionListener and reads no tags from the
         // clicked view.
         case 2:
            ((DocumentViewBuilder)this.payload).actionListener.onActionClick(((DocumentViewBuilder)this.payload).defaultAction);
            break;
         case 3:
            final ServicePetitionViewHolder holder2 = (ServicePetitionViewHolder)this.payload;
            if (holder2.listener != null) {
               final String attachmentID3 = view.getTag(ViewIds.listItem).toString();
               final String filename3 = view.getTag().toString();
               holder2.listener.onDownloadClick(attachmentID3, filename3);
            }
            break;
         case 4:
            // Takes the controller from the callback's target field and calls the static
            // callRevoke on it. The clicked view is not used.
            FilingViewFormController.callRevoke((FilingViewFormController) ((ControllerDispatchCallback)this.payload).target);
            break;
         case 5:
            final IssueAdditionalAccountView v2 = (IssueAdditionalAccountView)this.payload;
            if (v2.downloadListener != null) {
               final String attachmentID4 = view.getTag(ViewIds.listItem).toString();
               final String filename4 = view.getTag().toString();
               v2.downloadListener.onDownloadClick(attachmentID4, filename4);
            }
            break;
         case 6:
            CreditPetitionView v3 = (CreditPetitionView) this.payload;
            if (v3.downloadClickListener != null) {
               String attachmentID5 = view.getTag(ViewIds.listItem).toString();
               String filename5 = view.getTag().toString();
               v3.downloadClickListener.onDownloadClick(attachmentID5, filename5);
            }
            break;
         case 7:
            final OneTimeServiceViewHolder holder3 = (OneTimeServiceViewHolder)this.payload;
            if (holder3.listener != null) {
               final String attachmentID6 = view.getTag(ViewIds.listItem).toString();
               final String filename6 = view.getTag().toString();
               holder3.listener.onDownloadClick(attachmentID6, filename6);
            }
            break;
         // Reached by action 8, which ReferencePetitionHolder passes, and by any other value
         // outside 0 to 7.
         default:
            ReferencePetitionHolder petitionHolder = (ReferencePetitionHolder)this.payload;
            if (petitionHolder.listener != null) {
               String attachmentID8 = view.getTag(ViewIds.listItem).toString();
               String filename8 = view.getTag().toString();
               petitionHolder.listener.onDownloadClick(attachmentID8, filename8);
            }
      }

   }
}
