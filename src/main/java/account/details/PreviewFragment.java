/*
 * Bottom sheet that hosts a ScreenComponent, acting as its FormContext and forwarding lifecycle
 * events to it. The component is assigned to the public preview field from outside before
 * onCreate; if it is absent, the sheet dismisses itself. onCreate hands the component this
 * context, createContentView initialises it with saved state, onResume redraws it, and
 * onSaveInstanceState lets it save its own state. The form pause and destroy hooks run on pause,
 * dismissal and destroy, and dismissal also shows pending notifications.
 */
package account.details;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.documents.ui.ScreenComponent;
import app.dialogs.PushUtils;
import app.resources2.LayoutIds;

import app.forms.FormContext;

import java.util.concurrent.ConcurrentHashMap;

public class PreviewFragment extends BaseBottomSheet implements FormContext {


    public ScreenComponent preview;
    /**
     * Returned by getCache; a new map is created in every onCreate and this class never clears it.
     */
    public ConcurrentHashMap pendingRequests;
    public static final String PREVIEW_TAG = android.support.v4.media.session.e_2.e(PreviewFragment.class,
            new StringBuilder(), "_TAG");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is created before preview.setContext(this), so getCache is non-null by
        // the time the component gets this context.
        pendingRequests = new ConcurrentHashMap();
        if (preview != null) {
            preview.setContext(this);
            // A present preview opens the sheet fully expanded.
            this.initialHeight = SheetHeight.EXPANDED;
        } else {
            // Close current fragment
            dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        onFormDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        onFormPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        onFormResume();
        // The component redraws on every resume, not only the first.
        if (preview != null) preview.draw();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (preview != null) preview.saveState(outState);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.bottom_fragment_preview, container, false);
        if (preview != null) preview.init(savedInstanceState);

        return view;
    }

    @Override
    public final ConcurrentHashMap getCache() {
        return pendingRequests;
    }

    @Override
    public final FormContext getInstance() {
        return this;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onFormPause();
        // Pending notifications need an attached activity; once detached, only the form pause hook
        // runs.
        if (getActivity() == null) return;
        PushUtils.showPendingNotifications((AppCompatActivity) getActivity());
    }
}
