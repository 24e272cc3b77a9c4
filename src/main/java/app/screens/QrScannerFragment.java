/*
 * Fragment that reuses the QR scanner layout as an image preview. It hides the gallery button and
 * the live camera preview, shows the image preview with localized next and cancel buttons, and on
 * each start asks the host activity, which must implement ControllerHost, to draw its form.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import hosts.ControllerHost;

public class QrScannerFragment extends BaseFragment {
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		this.rootView = inflater.inflate(LayoutIds.fragment_qr_scanner, container, false);

		View galleryButton = this.rootView.findViewById(ViewIds.galleryButton);
		galleryButton.setVisibility(View.GONE);

		View preview = this.rootView.findViewById(ViewIds.barcode_scanner);
		preview.setVisibility(View.GONE);

		View imagePreview = this.rootView.findViewById(ViewIds.imagePreview);
		imagePreview.setVisibility(View.VISIBLE);

		TextView nextButton = this.rootView.findViewById(ViewIds.decodeButton);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(Localization.getLocalizedString(getContext(), StringIds.nextButton));

		TextView cancelButton = this.rootView.findViewById(ViewIds.cancelButton);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(Localization.getLocalizedString(getContext(), StringIds.cancel));

		return this.rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();

		((ControllerHost) getActivity())
				.getFormController()
				.drawForm();
	}
}
