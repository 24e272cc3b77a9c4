/*
 * Click listener whose behaviour is fixed by the integer given at construction: 0 shows an alert
 * with the localized calculation-result info text, 1 opens ContainerActivity on the free-documents
 * section, and any other value opens ContainerActivity on the news section with the ObligatoryOnly
 * extra set to true.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.auth.listeners.MenuSection;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import com.valritix.mbcphone.activities.ContainerActivity;

public final class ActionClickListener implements View.OnClickListener {
	public final int actinType;
	public final Context context;

	public ActionClickListener(Context context, int actinType) {
		this.actinType = actinType;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Each branch builds its own Intent from the stored context, and no branch reads the
		// clicked view.
		switch (actinType) {
			case 0: {
				String message = Localization.getLocalizedString(context, StringIds.calculationsResultInfoText);
				DialogHelper.showAlertDialog(context, message, null, null);
				return;
			}
			case 1: {
				Intent intent = new Intent(context, ContainerActivity.class);
				intent.putExtra("TARGET_FRAGMENT", MenuSection.FREE_DOCUMENTS);
				context.startActivity(intent);
				return;
			}
			default: {
				Intent intent = new Intent(context, ContainerActivity.class);
				intent.putExtra("ObligatoryOnly", true);
				intent.putExtra("TARGET_FRAGMENT", MenuSection.NEWS);
				context.startActivity(intent);
			}
		}
	}
}
