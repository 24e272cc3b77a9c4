/*
 * Delivers the outcome of a deal-info request to the currency-conversion controller of the host
 * activity, passing along the deal id the task was built with. The host must be a ControllerHost
 * whose controller is a CurConversionEditFormController; otherwise the cast fails, the exception
 * is swallowed, and finish still runs.
 */
package app.task;

import hosts.ControllerHost;

import com.valritix.mbcphone.structures.ExchangeDealInfo;
import com.valritix.mbcphone.widget.forms.CurConversionEditFormController;

import app.resources2.StringIds;

import app.request.AbstractDictionaryRequest;

import app.dalrelix.Localization;

import app.action.DocumentUtils2;

import app.dialogs.DialogHelper;

public final class ExchangeDealTask extends BaseTask {
    /**
     * Returned unchanged with both success callbacks.
     */
    public final long dealId;

    public ExchangeDealTask(final AbstractDictionaryRequest params, final int action, final long dealId) {
        super(params, action, 199);
        this.dealId = dealId;
    }

    @Override
    public void run() {
        try {
            final ControllerHost controllerHost = (ControllerHost)this.host;
            switch (this.action) {
                case 1020: {
                    ((CurConversionEditFormController)controllerHost.getController()).onRequestDealInfoDone((ExchangeDealInfo) this.result, this.dealId);
                    break;
                }
                // 1021 differs from 1020 only in the controller method it calls.
                case 1021: {
                    ((CurConversionEditFormController)controllerHost.getController()).onRequestLongPollingDealInfoDone((ExchangeDealInfo) this.result, this.dealId);
                    break;
                }
                case 1035: {
                    // On 1035 the exchange-rate error text and the request errors are shown before
                    // the failure callback gets the request args.
                    final String message = Localization.getLocalizedString(this.host,
                            StringIds.errorExchangeRatesNotLoaded);
                    DialogHelper.showMessage(this.host, DocumentUtils2.formatErrorMessage(message, this.params.errors));
                    ((CurConversionEditFormController)controllerHost.getController()).onRequestDealInfoFailed(this.params.args);
                    break;
                }
            }
        } catch (final Exception ex) {
        } finally {
            this.finish();
        }
    }
}
