/*
 * Binds one currency row by finding six child views in the inflated card and packing them into one
 * binding: two arrows, the buy, code and sell texts, and the rate container. The lookups are
 * nested, so the first missing view stops the chain. The shared id variable then names that view
 * in the thrown exception.
 */
package exchangerate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.k3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;

public final class CurrencyRateViewHolder extends RecyclerView.ViewHolder {

    public final k3_2 binding;

    public CurrencyRateViewHolder(View rootView) {
        super(rootView);

        // id is set again before every lookup. If currency_code is absent, id already holds that
        // id when control falls through to the throw.
        int id = ViewIds.arrow_buy;
        ImageView imageView = (ImageView) ViewUtils.findChildViewById(rootView, id);
        if (imageView != null) {
            id = ViewIds.arrow_sell;
            ImageView imageView2 = (ImageView) ViewUtils.findChildViewById(rootView, id);
            if (imageView2 != null) {
                id = ViewIds.currency_buy;
                StyledAppCompatTextView label = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                if (label != null) {
                    id = ViewIds.currency_code;
                    StyledAppCompatTextView label2 = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                    if (label2 != null) {
                        id = ViewIds.currency_rate_container;
                        LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(rootView, id);
                        if (linearLayout != null) {
                            id = ViewIds.currency_sell;
                            StyledAppCompatTextView label3 = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
                            if (label3 != null) {
                                // The root itself must be a StyledMaterialCardView, or this cast
                                // throws ClassCastException.
                                final StyledMaterialCardView rootView2 = (StyledMaterialCardView) rootView;

                                // Argument order matters. The adapter reads the buy arrow as c,
                                // the sell arrow as d_3, the buy text as e, the code as f, the
                                // container as g and the sell text as h.
                                final k3_2 b = new k3_2(
                                        rootView2,
                                        imageView,
                                        imageView2,
                                        label,
                                        label2,
                                        linearLayout,
                                        label3,
                                        3);
                                binding = b;
                                return;
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
