/*
 * Holds the views of one item layout: a ConstraintLayout root, four text views, one
 * StyledImageView and one ImageView. Four constructors take the same views in different orders and
 * record a kind, while getRoot returns root regardless of kind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {
    /**
     * Set to 4, 0 or 1 by three constructors and to any caller-chosen int by the fourth; nothing
     * here reads it to change a result.
     */
    public final int kind;
    public final ConstraintLayout root;
    public final StyledAppCompatTextView title;
    public final StyledImageView icon;
    public final StyledAppCompatTextView subtitle;
    public final StyledAppCompatTextView caption;
    public final ImageView badge;
    public final StyledAppCompatTextView value;

    // <editor-fold desc="Fold all" defaultstate="collapsed">
    public ItemBinding(ConstraintLayout root, StyledAppCompatTextView title, StyledAppCompatTextView subtitle, StyledImageView icon, StyledAppCompatTextView caption, ImageView badge, StyledAppCompatTextView value) {
        // The first two constructors differ only in whether badge or value comes sixth, so
        // overload resolution picks between them by the static types passed in those positions.
        this.kind = 4;
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.caption = caption;
        this.badge = badge;
        this.value = value;
    }

    public ItemBinding(ConstraintLayout root, StyledAppCompatTextView title, StyledAppCompatTextView subtitle, StyledImageView icon, StyledAppCompatTextView caption, StyledAppCompatTextView value, ImageView badge) {
        this.kind = 0;
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.caption = caption;
        this.value = value;
        this.badge = badge;
    }

    public ItemBinding(ConstraintLayout root, StyledAppCompatTextView title, StyledImageView icon, StyledAppCompatTextView subtitle, StyledAppCompatTextView caption, ImageView badge, StyledAppCompatTextView value, int kind) {
        // Accepts kind as its last argument with no range check.
        this.kind = kind;
        this.root = root;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.caption = caption;
        this.badge = badge;
        this.value = value;
    }

    /**
     * Same parameter order as the previous constructor without the trailing int, which fixes kind
     * at 1.
     */
    public ItemBinding(ConstraintLayout root, StyledAppCompatTextView title, StyledImageView icon, StyledAppCompatTextView subtitle, StyledAppCompatTextView caption, StyledAppCompatTextView value, ImageView badge) {
        this.kind = 1;
        this.root = root;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.caption = caption;
        this.value = value;
        this.badge = badge;
    }
    // </editor-fold>

    @Override
    public final View getRoot() {
        // Every kind falls to the default case and returns root.
        switch (this.kind) {
            default:
                return this.root;
        }
    }
}
