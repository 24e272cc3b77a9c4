/*
 * Handles taps in the my-documents list and choices made in its dialogs; actionType sets the role.
 * Tapping a row opens that document in VIEW mode, keyed by its BankRecordID. With actionType 1,
 * the event is a chosen document type: PaymentOrder opens an ActionsDialog of payment types, and
 * its listener is a second handler built with actionType 2, so the next pick lands in the default
 * branch. Any other type launches its form activity in NEW mode through the presenter's result
 * launcher.
 */
package app.screens2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.action.ActionBuilder;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.dialogs.ActionDialogListener;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.widget.presenter.MyDocsListPresenter;
import app.dalrelix.ViewPositionListener;

public final class MyDocsClickHandler implements ViewPositionListener, ActionDialogListener {

  public final int actionType;
  public final MyDocsListPresenter presenter;

  public MyDocsClickHandler(MyDocsListPresenter presenter, int actionType) {
    this.actionType = actionType;
    this.presenter = presenter;
  }

  @Override
  public final void onItemAction(View view, int position) {
    MyDocsListPresenter presenter = this.presenter;
    // Rows whose item is not a BaseDocument are ignored, and nothing happens when the fragment has
    // no activity.
    Object item = presenter.adapter.getItem(position);
    if (item instanceof BaseDocument) {
      BaseDocument document = (BaseDocument) item;
      androidx.fragment.app.Fragment fragment = presenter.context;
      if (fragment.getActivity() != null) {
        Bundle args = android.support.v4.media.session.e_2.b("ActionID", "VIEW");
        args.putString("BankRecordID", document.bankRecordId);
        androidx.lifecycle.u0_2.M(
            (androidx.appcompat.app.AppCompatActivity) fragment.getActivity(),
            args,
            document.getDocumentType()
        );
      }
    }
  }

  @Override
  public final void onItemSelected(Object event) {
    // Every value other than 1 is treated as a payment choice, so the event must then be a
    // PaymentOrderItem or the cast throws.
    switch (actionType) {
      case 1:
        BaseOrderItem type = (BaseOrderItem) event;
        MyDocsListPresenter presenter = this.presenter;
        String name = type.documentType;
        if ("PaymentOrder".equals(name)) {
          androidx.fragment.app.Fragment fragment = presenter.context;
          if (fragment.getActivity() != null) {
            ActionsDialog dialog = new ActionsDialog(
                fragment.getActivity(),
                presenter.paymentTypes,
                0
            );
            MyDocsClickHandler handler = new MyDocsClickHandler(presenter, 2);
            dialog.listener = handler;
            dialog.show();
          }
        } else {
          Intent docFormIntent = new Intent();
          androidx.fragment.app.Fragment fragment = presenter.context;
          docFormIntent.setClass(
              fragment.getActivity(),
              ActionBuilder.getFormActivityClass(name)
          );
          docFormIntent.putExtra("ActionID", "NEW");
          docFormIntent.putExtra("DocumentType", name);
          // Launching through activityResultLauncher lets the presenter receive the form's result
          // when it closes.
          presenter.activityResultLauncher.launch(docFormIntent);
        }
        break;
      default:
        PaymentOrderItem item = (PaymentOrderItem) event;
        MyDocsListPresenter presenter2 = this.presenter;
        int index = item.index;
        // Indexes 1 to 3 open PaymentFormActivity with the index passed as PaymentType. Index 4
        // opens the photo payment chooser, and any other index does nothing.
        switch (index) {
          case 1:
          case 2:
          case 3:
            Intent paymentFormIntent = new Intent(
                presenter2.context.getContext(),
                PaymentFormActivity.class
            );
            paymentFormIntent.putExtra("ActionID", "NEW");
            paymentFormIntent.putExtra("PaymentType", index);
            presenter2.activityResultLauncher.launch(paymentFormIntent);
            break;
          case 4:
            presenter2.photoPaymentHandler.showActionsChooseDialog();
        }
        break;
    }
  }
}
