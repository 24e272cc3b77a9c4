/*
 * Drives a page dialog's views from WebView load events. A page start hides the web view and shows
 * the progress bar. A page finish hides the bar and shows the web view unless the error text is
 * visible. The main-frame error callbacks fill that error text with a localized message and make
 * it visible, so its visibility carries the failure to onPageFinished. After a load with no error
 * the client can run a script, and it can force a minimum body height.
 */
package com.valritix.mbcphone.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.webkit.WebViewClientCompat;
import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewFeature;

import com.valritix.mbcphone.view.InputWebView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledProgressBar;

import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.action.AmountFormatter;

public final class PageWebViewClient extends WebViewClientCompat {

    public final WebPageFragment fragment;
    public final String loadCheckScript;
    public final String loadScript;
    public final String minHeight;
    public AlertDialog errorDialog;

    public PageWebViewClient(WebPageFragment fragment, String loadCheckScript, String loadScript, String minHeight) {
        this.fragment = fragment;
        this.loadCheckScript = loadCheckScript;
        this.loadScript = loadScript;
        this.minHeight = minHeight;
    }

    /**
     * Joins the localized data-loading-error string and the trimmed detail with a newline; a null
     * detail reaches join as null instead of being trimmed.
     */
    public static String errorMessage(Context context, String error) {
        return AmountFormatter.join("\n", Localization.getLocalizedString(context, StringIds.dataLoadingError), error != null ? error.trim() : null);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        ((InputWebView) fragment.binding.fourth).setVisibility(View.GONE);
        ((StyledProgressBar) fragment.binding.third).setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Error callbacks arrive before the finish, so visible error text here means the main
        // frame failed and the web view stays hidden.
        boolean hasError = ((StyledAppCompatTextView) fragment.binding.second).getVisibility() == View.VISIBLE;
        ((InputWebView) fragment.binding.fourth).setVisibility(hasError ? View.GONE : View.VISIBLE);
        ((StyledProgressBar) fragment.binding.third).setVisibility(View.GONE);
        // Runs only after a load with no error and when both scripts are non-empty; loadScript is
        // the script evaluated, and its result goes to JavascriptResultCallback together with this
        // client and the view.
        if (!hasError && !TextUtils.isEmpty(loadCheckScript) && !TextUtils.isEmpty(loadScript)) {
            ValueCallback<String> loadCheckCallback = new JavascriptResultCallback(this, view);
            view.evaluateJavascript(loadScript, loadCheckCallback);
        }
        // Example: minHeight "600px" runs document.body.style.minHeight = '600px'; the null
        // callback discards the result.
        if (!TextUtils.isEmpty(minHeight))
            view.evaluateJavascript(String.format("document.body.style.minHeight = '%s';", minHeight), null);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Subresource failures, such as a missing image, therefore cannot hide a page that
        // otherwise loaded.
        if (request.isForMainFrame()) { // Check only for main frame
            StyledAppCompatTextView errorText = (StyledAppCompatTextView) fragment.binding.second;
            errorText.setText(errorMessage(view.getContext(), errorResponse.getReasonPhrase()));
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
        // Shows the error's description only when this WebView exposes error code and description
        // and the failure is for the main frame.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE) && WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION) && request.isForMainFrame()) { // Check only for main frame and if support
            StyledAppCompatTextView errorText = (StyledAppCompatTextView) fragment.binding.second;
            errorText.setText(errorMessage(view.getContext(), error.getDescription().toString()));
            errorText.setVisibility(View.VISIBLE);
        } else if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE) && WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION) && request.isForMainFrame()) { // Check only for main frame and if support
            int errorCode = error.getErrorCode();
            onReceivedError(view, errorCode, error.getDescription().toString(), request.getUrl().toString());
        }
    }

}
