/*
 * Wraps an input connection so that content committed by an input method goes to a MultiListener
 * first. The wrapped connection receives the content only when the listener reports that it did
 * not take it.
 */
package content;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.wrapper.TaggedHolder;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final MultiListener listener;

    public ContentInputConnection(InputConnection inputConnection, MultiListener multiListener) {
        super(inputConnection, false);
        this.listener = multiListener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        TaggedHolder taggedHolder = null;
        // Content is wrapped and tagged 12 only for non-null info on API 25 and later; otherwise
        // the listener is handed null.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            taggedHolder = new TaggedHolder(12, new ContentInfoWrapper(inputContentInfo));
        }
        // A true result means the view consumed all the content, so the wrapped connection's
        // commitContent is skipped and true is returned.
        if (this.listener.handleCommit(taggedHolder, i, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
