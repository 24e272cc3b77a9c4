/*
 * RecyclerView scroll listener. On every scroll event it calls Keyboard.positionFooterInRecycler
 * with a fixed anchor view, action view and bottom margin, all given at construction.
 * CheckCounterpartFragment uses it to reposition its check button while the list scrolls.
 */
package app.screens;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.Keyboard;

public final class KeyboardScrollListener
        extends
            RecyclerView.OnScrollListener {

  public final View anchorView;
  public final View actionView;
  public final int bottomMargin;

  public KeyboardScrollListener(View anchorView,
                                View actionView,
                                int bottomMargin) {
    this.anchorView = anchorView;
    this.actionView = actionView;
    this.bottomMargin = bottomMargin;
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    Keyboard.positionFooterInRecycler(anchorView, recyclerView, actionView, bottomMargin);
  }
}
