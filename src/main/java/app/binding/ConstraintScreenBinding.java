/*
 * Groups a ConstraintLayout root with the views under it (LinearLayout groups, many
 * StyledAppCompatTextView fields and one ButtonHolder) so a screen can reach each child through a
 * named final field. The constructor is the only writer: it copies each argument into the field of
 * the same name, and getRoot hands the root back to ViewBinding callers. Nothing is looked up or
 * validated here, so whatever views the caller passes, null included, are what the fields hold for
 * the object's whole lifetime.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;
import widget.ButtonHolder;

public final class ConstraintScreenBinding
    implements ViewBinding {
    /**
     * The value getRoot returns; the constructor does not check that the other views actually sit
     * under it.
     */
    public final ConstraintLayout root;
    public final LinearLayout container;
    public final StyledAppCompatTextView titleText;
    public final StyledAppCompatTextView subtitleText;
    public final StyledAppCompatTextView captionText;
    public final LinearLayout footerLayout;
    public final StyledAppCompatTextView footerText;
    public final StyledAppCompatTextView footerLabel;
    public final StyledAppCompatTextView actionText;
    public final StyledAppCompatTextView actionLabel;
    /**
     * The one ButtonHolder field; every other child field is a LinearLayout or a
     * StyledAppCompatTextView, so code that treats all fields as text views or layouts has to
     * handle this one apart.
     */
    public final ButtonHolder contentView;
    public final StyledAppCompatTextView hintText;
    public final StyledAppCompatTextView noteText;
    public final StyledAppCompatTextView priceText;
    public final StyledAppCompatTextView quantityText;
    public final StyledAppCompatTextView statusText;
    public final StyledAppCompatTextView totalText;
    public final StyledAppCompatTextView upperText;
    public final StyledAppCompatTextView valueText;
    public final StyledAppCompatTextView detailText;
    public final StyledAppCompatTextView extraText;
    public final StyledAppCompatTextView summaryText;
    public final StyledAppCompatTextView zoneText;
    public final StyledAppCompatTextView badgeText;
    public final StyledAppCompatTextView bannerText;
    public final StyledAppCompatTextView chipText;
    public final LinearLayout rowLayout;
    public final StyledAppCompatTextView rowText;
    public final LinearLayout cardLayout;
    public final LinearLayout cellLayout;
    public final StyledAppCompatTextView cellText;
    public final LinearLayout stripLayout;
    public final StyledAppCompatTextView stripText;
    public final LinearLayout boxLayout;
    public final StyledAppCompatTextView boxText;
    public final LinearLayout endLayout;
    public final LinearLayout bottomLayout;

    /**
     * Arguments are positional and most share the type StyledAppCompatTextView, so passing two of
     * them in swapped order still compiles and silently binds each field to the other view; keep
     * call sites in this parameter order, which matches the field declaration order above.
     */
    public ConstraintScreenBinding(final ConstraintLayout root, final LinearLayout container, final StyledAppCompatTextView titleText, final StyledAppCompatTextView subtitleText, final StyledAppCompatTextView captionText, final LinearLayout footerLayout, final StyledAppCompatTextView footerText, final StyledAppCompatTextView footerLabel, final StyledAppCompatTextView actionText, final StyledAppCompatTextView actionLabel, final ButtonHolder contentView, final StyledAppCompatTextView hintText, final StyledAppCompatTextView noteText, final StyledAppCompatTextView priceText, final StyledAppCompatTextView quantityText, final StyledAppCompatTextView statusText, final StyledAppCompatTextView totalText, final StyledAppCompatTextView upperText, final StyledAppCompatTextView valueText, final StyledAppCompatTextView detailText, final StyledAppCompatTextView extraText, final StyledAppCompatTextView summaryText, final StyledAppCompatTextView zoneText, final StyledAppCompatTextView badgeText, final StyledAppCompatTextView bannerText, final StyledAppCompatTextView chipText, final LinearLayout rowLayout, final StyledAppCompatTextView rowText, final LinearLayout cardLayout, final LinearLayout cellLayout, final StyledAppCompatTextView cellText, final LinearLayout stripLayout, final StyledAppCompatTextView stripText, final LinearLayout boxLayout, final StyledAppCompatTextView boxText, final LinearLayout endLayout, final LinearLayout bottomLayout) {
        // Every field is final, so each is written exactly once here and the references cannot be
        // changed later, though the views they point to remain mutable.
        this.root = root;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.footerLabel = footerLabel;
        this.actionText = actionText;
        this.actionLabel = actionLabel;
        this.contentView = contentView;
        this.hintText = hintText;
        this.noteText = noteText;
        this.priceText = priceText;
        this.quantityText = quantityText;
        this.statusText = statusText;
        this.totalText = totalText;
        this.upperText = upperText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.extraText = extraText;
        this.summaryText = summaryText;
        this.zoneText = zoneText;
        this.badgeText = badgeText;
        this.bannerText = bannerText;
        this.chipText = chipText;
        this.rowLayout = rowLayout;
        this.rowText = rowText;
        this.cardLayout = cardLayout;
        this.cellLayout = cellLayout;
        this.cellText = cellText;
        this.stripLayout = stripLayout;
        this.stripText = stripText;
        this.boxLayout = boxLayout;
        this.boxText = boxText;
        this.endLayout = endLayout;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Returns the ConstraintLayout passed as root, typed as View for ViewBinding callers.
     */
    @Override
    public View getRoot() {
        // Widening to View needs no cast; callers that need ConstraintLayout methods should read
        // root directly instead of casting this result.
        return this.root;
    }

}
