package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valritix.mbcphone.view.TextViewMasked;

/**
 * A document row: the amount, four text lines from top to bottom and the status indicator. Lists
 * also know the amount as valueView, the indicator as badgeView and the second line as subtitle.
 */
public final class ItemDetailBinding {
    public final View root;
    public final TextViewMasked amount;
    public final TextView line1;
    public final TextView line2;
    public final TextView line3;
    public final TextView line4;
    public final ImageView statusIndicator;
    public final TextViewMasked valueView;
    public final ImageView badgeView;
    public final TextView subtitle;

    public ItemDetailBinding(View root, TextViewMasked amount, TextView line1, TextView line2,
                             TextView line3, TextView line4, ImageView statusIndicator) {
        this.root = root;
        this.amount = amount;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.statusIndicator = statusIndicator;
        this.valueView = amount;
        this.badgeView = statusIndicator;
        this.subtitle = line2;
    }
}
