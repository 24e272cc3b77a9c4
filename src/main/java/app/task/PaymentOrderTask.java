/*
 * Hands a loaded payment order, or the request's error texts, to the controller of the host
 * activity, which must be a ControllerHost.
 */
package app.task;

import hosts.ControllerHost;

import com.valritix.mbcphone.structures.PaymentOrder;

import app.request.AbstractDictionaryRequest;

import app.action.DocumentUtils2;

public final class PaymentOrderTask extends BaseTask {
    /**
     * Set by the caller before run; 1020 passes it to onLoadDocumentDone, null if never set.
     */
    public PaymentOrder order;

    public PaymentOrderTask(final AbstractDictionaryRequest params, final int action) {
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
                    // The error text is stored under Text in params.args itself, which is then
                    // passed to the controller.
                    this.params.args.putString("Text", DocumentUtils2.joinErrorTexts(this.params.errors));
                    controllerHost.getController().onLoadDocumentFailed(this.params.args);
                    break;
                }
            }
        } catch (final Exception ex) {
        } finally {
            this.finish();
        }
    }
}
