/*
 * Hands a loaded payment order or the request's error texts to the host activity's controller, and
 * for action 1050 asks a photo-payment controller to schedule a later check.
 */
package app.task;

import hosts.ControllerHost;

import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.widget.forms.PhotoPaymentViewFormController;

import app.request.AbstractDictionaryRequest;

import app.action.DocumentUtils2;

public final class PhotoPaymentTask extends BaseTask {
    public PaymentOrder order;
    /**
     * requestId and checkInterval must be set before run for action 1050; this field is separate
     * from params.requestId.
     */
    public String requestId;
    public int checkInterval;

    public PhotoPaymentTask(final AbstractDictionaryRequest params, final int action) {
        super(params, action, 199);
    }

    @Override
    public void run() {
        try {
            final ControllerHost controllerHost = (ControllerHost)this.host;
            switch (this.action) {
                case 1020: {
                    controllerHost.getController().onLoadDocumentDone(this.order);
                    break;
                }
                case 1035: {
                    this.params.args.putString("Text", DocumentUtils2.joinErrorTexts(this.params.errors));
                    controllerHost.getController().onLoadDocumentFailed(this.params.args);
                    break;
                }
              case 1050: {
                  // The controller cast fails for any other controller type, ending the task in
                  // the catch with only finish run.
                  final PhotoPaymentViewFormController controller = (PhotoPaymentViewFormController)controllerHost.getController();
                  controller.scheduleCheckRequest(this.requestId, this.checkInterval);
              }
            }
        } catch (final Exception ex) {
        } finally {
            this.finish();
        }
    }
}
