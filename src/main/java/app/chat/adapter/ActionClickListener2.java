/*
 * Handles a click in one of four ways picked by the discriminator, each reading its own types from
 * the three untyped slots and casting them in onClick. Value 0 toggles the chat fragment's expand
 * panel, 1 dismisses a dialog and hands a bundle to an optional callback, 2 forwards the click to
 * ControlQuestionsFormController, and any other value shows an alert dialog.
 */
package app.chat.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import app.dialogs.DialogHelper;
import app.resources2.AnimIds;
import app.screens.BaseFragment;

import callbacks.ActionFormCallback;

import com.valritix.mbcphone.widget.forms.ControlQuestionsFormController;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Slot types must match what onClick casts for the chosen discriminator, or the cast throws
     * ClassCastException when the click arrives.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int discriminator;

    public ActionClickListener2(Object first, Object second, Object third, int discriminator) {
        this.discriminator = discriminator;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.discriminator) {
            case 0: {
                ChatFragment chatFragment = (ChatFragment) this.first;
                View majorHolder = (View) this.second;
                View minorHolder = (View) this.third;
                // A GONE panel opens with a scale-up animation whose LoginStep listener gets
                // majorHolder, while minorHolder plays rotate_show; any other visibility,
                // INVISIBLE included, collapses the panel through the fragment.
                if (chatFragment.expandPanel.getVisibility() == View.GONE) {
                    Animation scaleUpAnim = AnimationUtils.loadAnimation(chatFragment.getContext(), AnimIds.scale_up);
                    scaleUpAnim.setAnimationListener(new LoginStep(chatFragment, majorHolder));
                    chatFragment.expandPanel.startAnimation(scaleUpAnim);
                    chatFragment.expandPanel.setVisibility(View.VISIBLE);
                    Animation rotateShowAnim = AnimationUtils.loadAnimation(chatFragment.getContext(), AnimIds.rotate_show);
                    minorHolder.startAnimation(rotateShowAnim);
                } else {
                    chatFragment.collapsePanel(majorHolder);
                }
            }
            break;
            case 1:
                ((Dialog) this.first).dismiss();
                // The dialog is dismissed before the callback runs, and with a null callback the
                // click only closes it; the third slot goes unchanged to the callback as the
                // result bundle.
                ActionFormCallback callback = (ActionFormCallback) this.second;
                if (null != callback) {
                    callback.onResult((Bundle) this.third);
                }
                return;
            case 2:
                ControlQuestionsFormController.onButtonClick((ControlQuestionsFormController) this.first, (BaseFragment) this.second, (Button) this.third, view);
                return;
            default:
                // Here the first slot is the title text and the third is the message; the title
                // passes through a helper call before reaching showAlertDialog, and the last
                // argument is null.
                String title = (String) this.first;
                Context context = (Context) this.second;
                DialogHelper.showAlertDialog(context,
                                (String) this.third,
                                org.spongycastle.asn1.cmc.a_2.c(1, "Title", title),
                                null
                );
                return;
        }
    }
}
