/*
 * Holds the settings that gate kind 0 handling, plus a request sender resolved eagerly from its
 * lazy provider.
 */
package app.suffix;

import com.valritix.mbcphone.application.MBSClient;

import app.inject.AppSettings;
import app.inject.RequestSender;

import lazy.LazyProvider;

public final class SessionState {
    public AppSettings settings;
    public RequestSender store = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
}
