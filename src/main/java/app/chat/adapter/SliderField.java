package app.chat.adapter;

import android.view.View;

import app.resources2.ViewIds;

/**
 * Click on the operator header: while an operator is online it slides the rate-operator label in or out.
 */
public final class SliderField implements View.OnClickListener {
    public final ChatFragment fragment;
    public final boolean operatorOnline;
    public final View view;

    public SliderField(ChatFragment fragment, boolean operatorOnline, View view) {
        this.fragment = fragment;
        this.operatorOnline = operatorOnline;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        if (!operatorOnline) {
            return;
        }
        View rate = view.findViewById(ViewIds.text_rate_operator);
        rate.setVisibility(rate.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
