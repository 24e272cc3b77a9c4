package com.valritix.mbcphone.interfaces;

import android.os.Bundle;

/**
 * A screen that checks a counterparty by INN ("traffic light"): it starts the check and the link
 * to the full report, and DispatchTask hands it their results (null when the request failed).
 */
public interface ITrafficLightManager {

    void requestCheckContractor(String inn);

    void requestLinkContractor(String inn);

    void onCheckContractorRequestDone(Bundle data);

    void onLinkContractorRequestDone(String url);
}
