/*
 * Passes touches on RecyclerView items to a ViewPositionListener: each intercepted event over a
 * child goes to a gesture detector, and when the detector returns true the listener gets that
 * child and its adapter position.
 */
package app.dalrelix;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

	/// слушатель событий
	public final ViewPositionListener listener;

	/// детектор жестов
	public final GestureDetector gestureDetector;

	/**
	 * Конструктор.
	 *
	 * @param hostContext  нужен для конструирования детектора жестов
	 * @param listener     слушатель событий касания для {@link ViewPositionListener}
	 */
	public RecyclerTouchListener(final Context hostContext, final ViewPositionListener listener) {
		this.listener = listener;
		this.gestureDetector = new GestureDetector(hostContext, new TouchImageGestureListener(this));
	}

	@Override
	public final boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {

		// Touches over empty space find no child, so they reach neither the detector nor the
		// listener.
		final View childView = rv.findChildViewUnder(e.getX(), e.getY());
		if (childView != null) {

			final ViewPositionListener listener = this.listener;

			if (listener != null && gestureDetector.onTouchEvent(e)) {
				// The position can be RecyclerView.NO_POSITION (-1) while the child is being
				// removed.
				listener.onItemAction(childView, rv.getChildAdapterPosition(childView));
			}

		}
		// Returning false never claims the gesture, so scrolling continues and onTouchEvent below
		// is not called.
		return false;
	}

	@Override
	public final void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
	}

	@Override
	public final void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
	}

}
