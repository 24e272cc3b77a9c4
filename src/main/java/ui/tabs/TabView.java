package ui.tabs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the strip: shows its Tab's text.
 */
public final class TabView extends LinearLayout {
    public Tab tab;
    private final TextView textView;

    public TabView(Context context, Tab tab) {
        super(context);
        this.tab = tab;
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        addView(textView);
        update();
    }

    /** Shows the tab's current text and description. */
    public final void update() {
        textView.setText(tab.text);
        setContentDescription(tab.contentDescription != null ? tab.contentDescription : tab.text);
    }

    /** A child laid out anew is redrawn with the tab. */
    public final void onChildLaidOut(View child) {
        invalidate();
    }
}
