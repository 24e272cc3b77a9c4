package com.valritix.mbcphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that takes text input while it sits in a dialog: it reports itself as a text editor,
 * so the soft keyboard opens for the page's input fields.
 */
public class InputWebView extends WebView {

    public InputWebView(Context context) {
        super(context);
    }

    public InputWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
