/*
 * Routes clicks from several chat and document views through one listener: the int chosen at
 * construction picks which of four actions runs, and target and payload are cast to the types that
 * action needs. Case 0 opens an image activity for a URI, case 1 hides a floating button and
 * scrolls a list to the top, case 2 asks a document listener to download an offer's product, and
 * every other value forwards a label to a document builder's action listener.
 */
package app.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.DocActionLabel;
import app.documents.ui.DocumentActionListener;
import app.documents.ui.DocumentViewBuilder;

import com.valritix.mbcphone.chats.webim.WebimImageActivity;
import com.valritix.mbcphone.structures.CreditOffer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 takes the default branch, so
     * the type, target and payload must be paired to match, or the casts throw ClassCastException.
     */
    public final int actionType;

    public final Object target;
    public final Object payload;

    public ActionClickListener(int actionType, Object target, Object payload) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                AttachmentViewHolder self0 = (AttachmentViewHolder) target;
                Uri uri = (Uri) payload;
                Intent intent = new Intent(view.getContext(), WebimImageActivity.class);
                intent.setData(uri);
                Context context = view.getContext();
                // walk up the context wrappers to the hosting activity
                while (true) {
                    // The Activity test comes after the ContextWrapper test because every Activity
                    // is itself a ContextWrapper; a chain that ends in a plain Context gives null,
                    // and then the intent is not started at all.
                    Context parent;
                    if (!(context instanceof ContextWrapper)) {
                        parent = null;
                    } else if (context instanceof Activity) {
                        parent = (Activity) context;
                    } else {
                        context = ((ContextWrapper) context).getBaseContext();
                        continue;
                    }
                    if (parent != null) {
                        parent.startActivity(intent);
                    }
                    return;
                }
            case 1:
                FloatingActionButton self1 = (FloatingActionButton) target;
                RecyclerView recyclerView = (RecyclerView) payload;
                // The button hides itself on click.
                self1.setVisibility(View.GONE);
                recyclerView.smoothScrollToPosition(0);
                return;
            case 2:
                DocumentActionListener self2 = (DocumentActionListener) target;
                CreditOffer doc = (CreditOffer) payload;
                self2.onDownloadClick(doc.productId);
                return;
            default:
                DocumentViewBuilder self3 = (DocumentViewBuilder) target;
                DocActionLabel label = (DocActionLabel) payload;
                self3.actionListener.onActionClick(label);
        }
    }
}
