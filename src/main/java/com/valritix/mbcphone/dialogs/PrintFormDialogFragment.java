/*
 * Displays an image decoded from the File passed in the "DATA" argument. When no image can be
 * loaded, it shows a localized notice that the document cannot be displayed. onCreate decodes the
 * bitmap first, and onCreateDialog then chooses the layout, theme and closing control depending on
 * whether bitmap is null. onStart adjusts button weights on the dialog built there.
 */
package com.valritix.mbcphone.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import java.io.File;

import app.dialogs.DialogHelper;
import app.auth.listeners.ClickHandler;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public class PrintFormDialogFragment extends DialogFragment {
    public Bitmap bitmap = null;
    public static final int NONE = 0;
    public AlertDialog alertDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading the argument or decoding is swallowed. This leaves bitmap
        // null, which selects the fallback notice.
        try {
            Bundle args = getArguments();
            if(args != null) {
                File file = (File) args.getSerializable("DATA");
                if (file != null) {
                    // decodeFile returns null when the file is missing or cannot be decoded, which
                    // also leads to the notice.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
        } catch(Exception ignored) {}
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogHelper.adjustButtonWeights(alertDialog);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView;
        // The print-form theme is the default, and the plain alert theme replaces it only for the
        // fallback notice.
        int styleId = StyleIds.BasicAlertDialog_PrintFormDialogTheme;
        if(bitmap == null) {
            contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_alert, null);
            styleId = StyleIds.BasicAlertDialog;
        }
        else
            contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_print_form, null);

        StyledAlertDialog.Builder alertDialogBuilder = new StyledAlertDialog.Builder(getContext(), styleId);
        alertDialogBuilder.setView(contentView);

        if(bitmap == null) {
            alertDialogBuilder.setColoredTitle(Localization.getLocalizedString(getContext(), StringIds.attention));
            final TextView messageText = contentView.findViewById(ViewIds.messageText);
            messageText.setText(Localization.getLocalizedString(getContext(), StringIds.documentCannotBeDisplayed));
            // The fallback closes through a positive button handled by DialogButtonListener with
            // code 4.
            alertDialogBuilder.setPositiveButton(Localization.getLocalizedString(getContext(), StringIds.dialogOK), new DialogButtonListener(4, this));
        }
        else {
            final ImageView image = contentView.findViewById(ViewIds.image);
            image.setImageBitmap(bitmap);
            // The image layout has no dialog buttons. Its own close_button, handled by
            // ClickHandler with code 2, is the only control offered.
            contentView.findViewById(ViewIds.close_button).setOnClickListener(new ClickHandler(2, this));
        }
        alertDialog = alertDialogBuilder.create();

        // Both back press and outside touch are disabled for either layout.
        setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

}
