/*
 * Holds three dialog presenter slots, all null at first, and a RequestSender obtained via get() on
 * the DI component's lazy provider when the holder is built.
 */
package app.dialog;

import app.inject.RequestSender;
import app.news.NewsListPresenter;

import com.valritix.mbcphone.application.MBSClient;

import lazy.LazyProvider;

public final class BindDialogHolder {

    public NewsListPresenter firstDialog;
    public NewsListPresenter secondDialog;
    public NewsListPresenter thirdDialog;

    public RequestSender settings =
            (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
}
