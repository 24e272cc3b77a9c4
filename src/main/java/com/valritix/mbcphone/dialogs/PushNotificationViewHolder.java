/*
 * Looks up a push notification card's child views once per holder and stores them in a
 * MenuBinding. Each child is found with ViewUtils.findOptionalView, checked for null and cast to
 * its expected widget type. A missing child aborts construction with a NullPointerException that
 * names the resource. The root itemView is cast to CardView and fills both the root slot and the
 * card slot of the binding.
 */
package com.valritix.mbcphone.dialogs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledMaterialButton;
import com.valritix.mbcphone.view.styled.StyledProgressBar;

import app.binding.MenuBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class PushNotificationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Built once in the constructor, so row binding reads views from here instead of searching the
     * tree.
     */
    public final MenuBinding binding;

    public PushNotificationViewHolder(View itemView) {
        super(itemView);
        View view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.app_icon);
        // A missing id aborts construction. getResourceName gives the full "package:id/app_icon"
        // style name, which shows which layout lacks the view.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.app_icon));
        }
        // Each cast assumes the layout's widget type, and a different type throws
        // ClassCastException.
        ImageView appIcon = (ImageView) view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.buttons_divider);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.buttons_divider));
        }
        View buttonsDivider = view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.close_button);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.close_button));
        }
        // closeButton and actionButton share the StyledMaterialButton type, so mixing up their ids
        // would not be caught by the casts.
        StyledMaterialButton closeButton = (StyledMaterialButton) view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.progress);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.progress));
        }
        StyledProgressBar progress = (StyledProgressBar) view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.progress_layout);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.progress_layout));
        }
        FrameLayout progressLayout = (FrameLayout) view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.push_action_button);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.push_action_button));
        }
        StyledMaterialButton actionButton = (StyledMaterialButton) view;
        // The root itself must be a CardView, because it is passed both as the binding's root and
        // as its card.
        CardView cardView = (CardView) itemView;
        view = ViewUtils.findOptionalView(itemView, ViewIds.push_content);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.push_content));
        }
        LinearLayout pushContent = (LinearLayout) view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.push_error);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.push_error));
        }
        TextView pushError = (TextView) view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.push_text);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.push_text));
        }
        TextView pushText = (TextView) view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.push_time);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.push_time));
        }
        TextView pushTime = (TextView) view;
        view = ViewUtils.findOptionalView(itemView, ViewIds.push_title);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + itemView.getResources().getResourceName(ViewIds.push_title));
        }
        TextView pushTitle = (TextView) view;
        // Argument order must match MenuBinding's constructor. The four TextViews and the two
        // buttons have matching types, so a swapped pair would compile and bind the wrong views
        // without any error.
        binding = new MenuBinding(cardView, appIcon, buttonsDivider, closeButton, progress, progressLayout, actionButton, cardView, pushContent, pushError, pushText, pushTime, pushTitle);
    }
}
