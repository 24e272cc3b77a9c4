/*
 * Data for one tab: text, icon, content description, custom view, id, tag and links to its layout
 * and view. setText stores the text, uses it as the content description when none is set and
 * refreshes the attached view.
 */
package ui.tabs;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public final class Tab {
    /**
     * Both position and id stay -1 until assigned.
     */
    public int position = -1;
    public Drawable icon;
    public CharSequence text;
    public CharSequence contentDescription;
    public View customView;
    public int id = -1;
    public Object tag;
    public AppTabLayout parent;
    public TabView view;

    public final void setText(String textValue) {
        if (TextUtils.isEmpty(contentDescription) && !TextUtils.isEmpty(textValue)) {
            view.setContentDescription(textValue);
        }

        text = textValue;
        // A tab not yet bound to a view only stores the text.
        if (view != null) {
            view.update();
        }
    }
}
