/*
 * Handles the URL dialog's buttons. The confirm button (type 0) reads the URL from arguments under
 * "Text" and compares it with each host in the sign-in presenter's cookie store. A match on host
 * and port shows a localized alert and leaves the dialog open. Otherwise the owner receives a
 * positive confirmation and the dialog closes. Any other type only dismisses.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.net.URI;
import java.net.URISyntaxException;

import app.signin.ScreenPresenter;
import app.signin.SignInFragment;
import app.resources2.StringIds;
import app.tasks.RequestController;
import app.dalrelix.Localization;

public final class UrlConfirmClickListener implements View.OnClickListener {

    public final int buttonType;

    public final RequestController owner;
    public final Bundle arguments;
    public final DialogInterface dialog;

    public UrlConfirmClickListener(RequestController owner, Bundle arguments, DialogInterface dialog, int buttonType) {
        this.buttonType = buttonType;
        this.owner = owner;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (buttonType) {
            case 0:
                String url = arguments.getString("Text");
                // owner.data must be a SignInFragment whose presenter is a ScreenPresenter, or
                // these casts throw ClassCastException.
                ScreenPresenter presenter = (ScreenPresenter) ((SignInFragment) owner.data).presenter;
                //проверяем наличие такого URL'а в списке
                boolean findUrl = false;
                try {
                    // If the typed URL itself cannot be parsed, the loop is skipped, findUrl stays
                    // false and the URL is passed on as a new one.
                    URI uri = new URI(url);
                    //проверяем каждый URL из списка
                    for (String clientUrl: presenter.cookieStore.getHostsList()) {
                        URI clientUri;
                        try {
                            clientUri = new URI(clientUrl);
                        } catch (URISyntaxException e) {
                            // A stored entry that cannot be parsed is skipped rather than ending
                            // the search.
                            continue;
                        }
                        //URI считаются одинаковыми если совпадают хост+порт
                        if(clientUri.getHost().equals(uri.getHost()) && clientUri.getPort() == uri.getPort()) {
                            findUrl = true;
                            break;
                        }
                    }
                } catch (URISyntaxException ignored) {
                }
                if (findUrl) {
                    DialogHelper.showAlertDialog(((SignInFragment) owner.data).getActivity(), Localization.getLocalizedString(((SignInFragment) owner.data).getContext(), StringIds.bankUrlExist), null, null);
                }
                // Exactly one branch runs: the alert when the host is already known, the
                // confirmation when it is not.
                boolean wrongRegQuest = !findUrl;
                if (wrongRegQuest) {
                    // The owner receives the same arguments bundle, so it reads the accepted URL
                    // from its "Text" entry.
                    owner.onConfirmDialogResult(arguments, true);
                    dialog.dismiss();
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

}
