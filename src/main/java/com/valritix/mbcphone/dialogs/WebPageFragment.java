/*
 * Dialog that loads the page given by its DATA_LINK argument in a web view, alongside an error
 * text and a progress bar, with a close button. When a close-event message name is given, a
 * JavaScript bridge object is installed so that the page's message events can dismiss the dialog.
 * PageWebViewClient then gets one script that sets up that relay and one that checks whether the
 * page has a matching onclick. The dialog is built in onCreateDialog and handed to the client and
 * the bridge after it is created, and its buttons are adjusted in onStart.
 */
package com.valritix.mbcphone.dialogs;

import android.os.Bundle;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.valritix.mbcphone.view.InputWebView;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledProgressBar;

import app.dalrelix.Localization;

import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;

import app.mbc.screens.MultiHolder;

import listeners.DismissClickListener;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;

public class WebPageFragment extends DialogFragment 
{
    public static final String TAG = WebPageFragment.class.getSimpleName() + "_TAG";

    /**
     * Holds the root layout, the error text, the progress bar and the web view; fourth is the web
     * view.
     */
    public MultiHolder binding;
    public AlertDialog dialog;

    @Override
    public final void onStart() 
    {
        super.onStart();
        DialogHelper.adjustButtonWeights(dialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        // requireArguments throws if the fragment has no arguments, while any single key may be
        // absent and then reads as null.
        String dataLink = requireArguments().getString("DATA_LINK");
        String messageName = requireArguments().getString("WEB_PAGE_CLOSE_EVENT_MESSAGE_NAME");
        final String minHeight = requireArguments().getString("WEB_PAGE_MIN_HEIGHT");

        final JsCloseEventHandler jsCloseEventHandler;
        // An empty or missing message name means no bridge, no scripts and no closing by page
        // message.
        if (!TextUtils.isEmpty(messageName)) {
            jsCloseEventHandler = new JsCloseEventHandler(messageName);
        } else {
            jsCloseEventHandler = null;
        }

        final String jsScriptForEventListener = jsCloseEventHandler != null ? JsCloseEventHandler.SCRIPT : null;
        // Tells whether an element of the page posts the close event message on click
        final String jsScriptForCheckEventHandler = jsCloseEventHandler != null ? String.format("(function() {const bc = document.body.children;\nfor (let i = 0; i < bc.length; i++) {\n    const c = bc[i];\n    if (typeof c.onclick === 'function') {\n        const onClickData = c.getAttribute('onclick');\n        const hasTargetData = onClickData.includes('postMessage') && onClickData.includes('%s');\n        if (hasTargetData) {            return true;        }\n    }\n}\nreturn false;})()", jsCloseEventHandler.messageName) : null;

        PageWebViewClient pageWebViewClient = new PageWebViewClient(this, jsScriptForEventListener, jsScriptForCheckEventHandler, minHeight);
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_web_page, null, false);

        // id tracks the view being looked up, so when a lookup fails the exception below names
        // that view.
        int id = ViewIds.error;
        StyledAppCompatTextView tvError = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
        if (tvError != null) {
            id = ViewIds.progressBar;
            StyledProgressBar progressBar = (StyledProgressBar) ViewUtils.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = ViewIds.webView;
                InputWebView inputWebView = (InputWebView) ViewUtils.findChildViewById(rootView, id);
                if (inputWebView != null) {
                    binding = new MultiHolder((LinearLayout) rootView, tvError, progressBar, inputWebView, 11);
                    ((InputWebView) binding.fourth).setWebViewClient(pageWebViewClient);
                    // JavaScript is enabled only when a bridge or a minimum height is in use.
                    if (jsCloseEventHandler != null || !TextUtils.isEmpty(minHeight)) {
                        ((InputWebView) binding.fourth).getSettings().setJavaScriptEnabled(true);
                    }
                    if (jsCloseEventHandler != null) {
                        ((InputWebView) binding.fourth).addJavascriptInterface(jsCloseEventHandler, "JsCloseEventHandler");
                    }
                    ((InputWebView) binding.fourth).loadUrl(dataLink);
                    StyledAlertDialog.Builder builder =
                        new StyledAlertDialog.Builder(getContext(), StyleIds.BasicAlertDialog);
                    builder.setView(binding.getLinearRoot());
                    builder.setPositiveButton(Localization.getLocalizedString(getContext(), StringIds.close),
                        new DismissClickListener(1));

                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog can be closed only by its button or by a matching page message.
                    setCancelable(false);
                    pageWebViewClient.errorDialog = dialog;
                    if (jsCloseEventHandler != null) {
                        jsCloseEventHandler.dialog = dialog;
                    }

                    return dialog;
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        // Reached only when one of the three views is missing from dialog_web_page.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    public static class JsCloseEventHandler {
        /**
         * Adds a message listener on window.parent that passes each message's data, as JSON text,
         * to receiveMessage on the bridge.
         */
        public static final String SCRIPT = "(function() {" +
            "window.parent.addEventListener ('message', function(event) {" +
            "" + JsCloseEventHandler.class.getSimpleName() + ".receiveMessage(JSON.stringify(event.data));" +
            "});})()";

        public AlertDialog dialog;
        /**
         * Text that must appear in the forwarded JSON for the dialog to close.
         */
        public final String messageName;

        public JsCloseEventHandler(String messageName) {
            this.messageName = messageName;
        }

        /**
         * Called from page JavaScript. The dialog closes when the JSON text contains messageName
         * anywhere, so the name "close" also matches {"type":"closeForm"}. Matching messages that
         * arrive before the dialog field is set are ignored.
         */
        @JavascriptInterface
        public void receiveMessage(String outputMessage) {
            if (outputMessage != null && outputMessage.contains(messageName)) {
                AppCompatDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }

    }

}
