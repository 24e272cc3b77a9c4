package appbar;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledToolbar;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

/**
 * The views of a screen's app bar: the bar itself, its toolbar and the title shown in it.
 */
public final class AppBarBinding implements ViewBinding {
    public final AppBarLayout root;
    public final StyledToolbar toolbar;
    public final StyledAppCompatTextView title;

    public AppBarBinding(AppBarLayout root, StyledToolbar toolbar, StyledAppCompatTextView title) {
        this.root = root;
        this.toolbar = toolbar;
        this.title = title;
    }

    /** A missing toolbar or title throws, naming the view. */
    public static AppBarBinding bind(View rootView) {
        int id = ViewIds.toolbar;
        StyledToolbar toolbar = (StyledToolbar) ViewUtils.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = ViewIds.title;
            StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
            if (title != null) {
                return new AppBarBinding((AppBarLayout) rootView, toolbar, title);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
