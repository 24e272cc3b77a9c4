/*
 * Binds one conversation row of a RecyclerView and turns its clicks into screens. The constructor
 * looks up seven required child views, throws a NullPointerException naming the first one that is
 * missing, wraps them in a d_2 binding and registers itself as the click listener of both the row
 * and the reply button. On click it resolves the current adapter position, fetches the
 * Conversation from the listener's adapter and starts FreeDocumentFormActivity, either to reply to
 * it or to view it.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.d_2;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.screens2.ConversationFragment;
import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.activities.FreeDocumentFormActivity;
import com.valritix.mbcphone.structures.Conversation;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatButton;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class ConversationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * May be null; onClick then returns at once and no click has any effect.
     */
    public final ConversationClickListener clickListener;
    public final d_2 binding;

    /**
     * Each lookup reassigns id before searching, so when one returns null, id still holds that
     * view's ID and the exception at the end names it; a missing status view, for example, reports
     * the status ID. The final fields are assigned only when every view is found, which is the
     * only path that returns normally.
     */
    public ConversationHolder(View view, ConversationClickListener l) {
        super(view);
        int id = ViewIds.date;
        TextViewMasked textView = (TextViewMasked)ViewUtils.findChildViewById(view, id);
        if(textView != null) {
            id = ViewIds.document_type_label;
            StyledAppCompatTextView docType = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, id);
            if(docType != null) {
                id = ViewIds.icon_attachment;
                StyledImageView attachment = (StyledImageView)ViewUtils.findChildViewById(view, id);
                if(attachment != null) {
                    id = ViewIds.message;
                    StyledAppCompatTextView message = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, id);
                    if(message != null) {
                        id = ViewIds.reply_btn;
                        StyledAppCompatButton btn = (StyledAppCompatButton)ViewUtils.findChildViewById(view, id);
                        if(btn != null) {
                            id = ViewIds.status;
                            StyledAppCompatTextView status = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, id);
                            if(status != null) {
                                id = ViewIds.subject;
                                StyledAppCompatTextView subject = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, id);
                                if(subject != null) {
                                    this.binding = new d_2((ConstraintLayout)view, textView, docType, attachment, message, btn, status, subject, 2);
                                    this.clickListener = l;
                                    // The whole row and the reply button both route to the same
                                    // onClick, which tells them apart by view ID.
                                    view.setOnClickListener(this);
                                    ((StyledAppCompatButton)this.binding.g).setOnClickListener(this);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public final void onClick(View v) {
        if(this.clickListener == null) {
            return;
        }

        // NO_POSITION means the holder is no longer tied to an adapter item, for example while it
        // is being removed, so there is nothing to open.
        int pos = this.getAdapterPosition();
        if(pos == RecyclerView.NO_POSITION) {
            return;
        }
        // The listener must be a ConversationFragment. Any other implementation throws
        // ClassCastException here.
        ConversationFragment controller = (ConversationFragment)this.clickListener;
        // A reply-button click opens the form in REPLY mode and passes the whole conversation as
        // an extra. Any other click, including one on the row itself, opens it in VIEW mode,
        // identified only by conversation type and bank record ID.
        if(v.getId() == ViewIds.reply_btn) {
            // A null context means the host fragment is not attached, and the click is then
            // dropped.
            Context context = ((Fragment)controller.host).getContext();
            if(context != null) {
                Conversation conversation = (Conversation)((ConversationAdapter)controller.adapter).getItem(pos);
                // Copies the controller's sign params onto the conversation held by the adapter
                // before it is sent.
                conversation.signForMessageType = controller.signParams;
                Intent intent = new Intent(context, FreeDocumentFormActivity.class);
                intent.putExtra("ActionID", "REPLY");
                intent.putExtra("DocumentType", "");
                intent.putExtra("Document", conversation);
                context.startActivity(intent);
            }
        } else {
            Context context = ((Fragment)controller.host).getContext();
            if(context != null) {
                Conversation conversation = (Conversation)((ConversationAdapter)controller.adapter).getItem(pos);
                Intent intent = new Intent(context, FreeDocumentFormActivity.class);
                intent.putExtra("FreeDocType", conversation.conversationType);
                intent.putExtra("ActionID", "VIEW");
                intent.putExtra("BankRecordID", conversation.bankRecordId);
                context.startActivity(intent);
            }
        }

    }
}
