/*
 * Receives the result of a JavaScript check run in a WebView for a PageWebViewClient. When the
 * result reads as true, it runs the client's loadCheckScript in the same WebView and hides the
 * positive button of the client's error dialog, if that dialog exists.
 */
package com.valritix.mbcphone.dialogs;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

public final class JavascriptResultCallback implements ValueCallback {
    public final PageWebViewClient owner;
    public final WebView webView;

    public JavascriptResultCallback(PageWebViewClient owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(Object value) {
        owner.getClass();
        // parseBoolean is true only for the text "true" in any letter case. A null or any other
        // string gives false, and then nothing happens.
        final boolean isChecked = Boolean.parseBoolean((String) value);

        // при положительном результате выполняем скрипт и скрываем кнопку.
        if (isChecked) {
            final String loadCheckScript = owner.loadCheckScript;
            webView.evaluateJavascript(loadCheckScript, null);
            if (owner.errorDialog != null)
                owner.errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
        }
    }
}
