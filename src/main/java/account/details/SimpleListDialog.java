/*
 * Shows a bottom sheet that lists any items as tappable text rows, with an optional centered title
 * from the "Title" argument. The caller fills items and listener before the content is built.
 * createContentView builds a vertical layout, lets populateItems add one row per item, puts the
 * title on top and wraps everything in a scroll view. A tap sends the item back through listener
 * and closes the sheet.
 */
package account.details;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.dialogs.ThemeUtils;
import app.graphics.DrawableTint;
import androidx.core.content.ContextCompat;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.List;

/**
 * @param <T> элемент списка
 */
public class SimpleListDialog<T> extends BaseBottomSheet implements View.OnClickListener {

	/**
	 * Rows show each element's toString(), and a row's tag is its index here, so the list must not
	 * change while the sheet is shown.
	 */
	public List<T>        items;
	/**
	 * May be null: taps then only close the sheet, and dismissal is not reported.
	 */
	public ActionCallback listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, before any content is built.
		this.initialHeight = SheetHeight.BY_CONTENT;
	}

	@Override
	public final void onClick(View view) {
		// The tag is the row index set in populateItems; views without an Integer tag give null
		// and select nothing.
		final Integer index = (Integer) view.getTag();
		if (null != listener && null != index) {
			final T item = items.get(index);
			listener.submit(item);
		}
		// Runs on every tap, after submit, whether or not an item was delivered.
		dismiss();
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (null != listener) {
			listener.onDismiss();
		}
	}

	@Override
	public View createContentView(
			final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {

		final LinearLayout layout = new LinearLayout(inflater.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// Dividers go only between children, so the title, when present, is also separated from
		// the first row.
		layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		int padding = inflater.getContext().getResources().getDimensionPixelSize(DimenIds.page_side_margin);
		layout.setPadding(padding, 0, padding, 0);
		Context context = inflater.getContext();
		Drawable divider = ContextCompat.getDrawable(context, DrawableIds.divider);
		if (divider != null) {
			// mutate() gives this layout its own drawable state, so the tint does not change other
			// users of the same divider resource.
			divider = divider.mutate();
			DrawableTint.setTint(divider, ContextCompat.getColor(inflater.getContext(), ColorIds.separator));
		}
		layout.setDividerDrawable(divider);
		populateItems(inflater, layout);
		String title = null;
		if (getArguments() != null) {
			title = getArguments().getString("Title");
		}
		if (!TextUtils.isEmpty(title)) {
			int labelPadding = layout.getContext().getResources().getDimensionPixelSize(DimenIds.medium_vertical_padding);
			int labelColor = ThemeUtils.getColor(
					layout.getContext(),
					StringIds.key_secondaryTextColor,
					ColorIds.secondary_text_color
			);
			StyledAppCompatTextView labelView = new StyledAppCompatTextView(layout.getContext());
			labelView.setText(title);
			labelView.setTextColor(labelColor);
			labelView.setGravity(Gravity.CENTER);
			labelView.setPadding(0, labelPadding, 0, labelPadding);
			// Added after the rows at index 0, so it sits above them; with rows 0..2 already
			// present, the rows move to 1..3.
			layout.addView(labelView, 0);
		}
		// The scroll view lets a list taller than the sheet scroll.
		NestedScrollView scrollView = new NestedScrollView(inflater.getContext(), null);
		scrollView.addView(layout);
		return scrollView;
	}

	public void populateItems(final LayoutInflater inflater, final LinearLayout parent) {
		// With no items the layout holds only the title, if any.
		if (null == items) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			final T item = items.get(i);
			final TextView view = (TextView) inflater.inflate(LayoutIds.dialog_simple_list_item, parent, false);
			view.setText(item.toString());
			view.setTag(i);
			view.setOnClickListener(this);
			// Index i keeps rows in list order, and the title inserted later still lands above
			// them.
			parent.addView(view, i);
		}
	}
}
