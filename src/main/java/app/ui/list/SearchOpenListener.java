/*
 * Opens the search section on any click by starting ContainerActivity with SEARCH as its
 * TARGET_FRAGMENT extra, using the clicked view's context.
 */
package app.ui.list;

import android.content.Intent;
import android.view.View;

import app.auth.listeners.MenuSection;

import com.valritix.mbcphone.activities.ContainerActivity;

public final class SearchOpenListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), ContainerActivity.class);
        intent.putExtra("TARGET_FRAGMENT", MenuSection.SEARCH);
        view.getContext().startActivity(intent);
    }
}
