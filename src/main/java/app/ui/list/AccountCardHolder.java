/*
 * Caches the views of one account card row for AccountsAdapter, which writes to these fields on
 * every bind. The constructor looks each view up once and wires the info icon to the click
 * listener it receives. The adapter passes its one shared listener, so binding only changes the
 * icon's image and tag.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.c3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.CameraOpener;
import app.resources2.ViewIds;

public final class AccountCardHolder extends RecyclerView.ViewHolder {

	public final View contentContainer;
	public final TextView currencyView;
	public final TextView titleView;
	public final TextView amountView;
	public final TextView cardCountView;
	public final LinearLayout detailsContainer;
	public final ImageView infoIcon;

	public AccountCardHolder(View itemView, c3_2 cardClickListener) {

		super(itemView);
		// contentContainer is kept as a plain View because the adapter only resizes it through its
		// layout params.
		contentContainer = itemView.findViewById(ViewIds.content_container);
		currencyView = (TextView) itemView.findViewById(ViewIds.currency);
		titleView = (TextView) itemView.findViewById(ViewIds.title);
		amountView = (TextView) itemView.findViewById(ViewIds.amount);
		cardCountView = (TextView) itemView.findViewById(ViewIds.label_corp_card_count);
		detailsContainer = (LinearLayout) itemView.findViewById(ViewIds.details_container);
		infoIcon = (ImageView) itemView.findViewById(ViewIds.icon_info);
		infoIcon.setOnClickListener(cardClickListener);
		CameraOpener.expandTouchArea(infoIcon, -100, -100, 100);
	}
}
