/*
 * Binds the bottom-menu preview row. Each BottomMenuItem id is resolved to a MenuSection2 and
 * mapped to an icon drawable tinted with the inactive theme color, and the row is given a fixed
 * pixel width. Theme colors and the screen width are read in onAttachedToRecyclerView, so binding
 * uses the values read there. Each bound row gets a MenuDragListener that starts drags through the
 * listener, while MenuReorderCallback reorders items in place and switches the row background
 * between bgColor and dragBgColor.
 */
package app.bottommenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.MenuSection2;
import app.dialogs.BottomMenu;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.ui.list.UiUtils;

import java.util.List;

/**
 * Adapter for the reorderable bottom-menu preview. items must hold BottomMenuItem objects and be
 * set before getItemCount() is called. baseItemWidth and extraPixels are not computed here, so the owner must
 * set them before binding.
 */
public final class BottomMenuAdapter extends RecyclerView.Adapter {
    /**
     * MenuDragListener casts this to BottomMenuSettingsActivity to start a drag; a null listener
     * means touches start no drag.
     */
    public final MenuListener listener;
    /**
     * The elements are cast to BottomMenuItem when bound. MenuReorderCallback swaps entries here
     * in place, so this order is the displayed order.
     */
    public List items;
    public int screenWidth;
    /**
     * The number of leading positions made one pixel wider than baseItemWidth.
     */
    public int extraPixels;
    public int baseItemWidth;
    public int bgColor;
    public int iconInactiveColor;
    public int dragBgColor;

    public BottomMenuAdapter(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        Context context = view.getContext();
        this.bgColor = ThemeUtils.getColor(context, StringIds.key_bottomMenuBgColor, ColorIds.bottom_menu_bg_color);
        // Derived from bgColor through adjustBrightness, so it follows the theme color;
        // MenuReorderCallback applies it while a row is held.
        this.dragBgColor = ThemeUtils.adjustBrightness(0.6f, bgColor);
        this.iconInactiveColor = ThemeUtils.getColor(context, StringIds.key_bottomMenuIconInactiveColor, ColorIds.bottom_menu_icon_unchecked_color);
        // This is the full display width in pixels, not the width of the RecyclerView.
        this.screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        MenuIconHolder holder = (MenuIconHolder) h;
        BottomMenuItem item = (BottomMenuItem) items.get(position);
        String id = item.id;

        // Ids are server names. An id with no matching section throws here, and so does a known
        // section that has no case in the switch below.
        MenuSection2 section = BottomMenu.byServerName(id);
        if (section == null)
            throw new IllegalArgumentException(UiUtils.concat("Unknown menu item: ", id));

        int resId;
        switch (section) {
            case MAIN:
                resId = DrawableIds.ic_home;
                break;
            case MENU:
                resId = DrawableIds.ic_more;
                break;
            case FREE_DOCUMENTS:
                resId = DrawableIds.ic_b_menu_mail;
                break;
            case MY_DOCUMENTS:
                resId = DrawableIds.ic_b_menu_my_docs;
                break;
            case TEMPLATES:
                resId = DrawableIds.ic_b_menu_templates;
                break;
            case COUNTERPARTIES:
                resId = DrawableIds.ic_b_menu_contractors;
                break;
            case PAY_CONTROL:
                resId = DrawableIds.ic_b_menu_pay_control;
                break;
            case CURRENCY_RATES:
                resId = DrawableIds.ic_b_menu_exchange;
                break;
            case CONTACTS:
                resId = DrawableIds.ic_b_menu_contacts;
                break;
            case NEWS:
                resId = DrawableIds.ic_b_menu_news;
                break;
            case ATM:
                resId = DrawableIds.ic_b_menu_atm_office;
                break;
            case CORP_CARDS:
                resId = DrawableIds.ic_b_menu_card;
                break;
            case SERVICES:
                resId = DrawableIds.ic_services;
                break;
            case NEW_DOCUMENT:
                resId = DrawableIds.ic_add;
                break;
            case CHAT:
                resId = DrawableIds.ic_messages;
                break;
            case CHECK_COUNTERPART:
                resId = DrawableIds.ic_b_menu_check_contractor;
                break;
            case CUR_CONVERSION:
                resId = DrawableIds.ic_b_menu_cur_conversion;
                break;
            case SBP:
                resId = DrawableIds.ic_b_menu_sbp;
                break;
            case INVESTMENTS:
                resId = DrawableIds.ic_b_menu_deposits;
                break;
            case CREDITS:
                resId = DrawableIds.ic_b_menu_credits;
                break;
            case ADDITIONAL_ACCOUNTS:
                resId = DrawableIds.ic_b_menu_additional_accounts;
                break;
            case TARIFFS:
                resId = DrawableIds.ic_tariffs;
                break;
            case REFERENCES_QUERY:
                resId = DrawableIds.ic_b_menu_references;
                break;
            case ONE_TIME_SERVICE:
                resId = DrawableIds.ic_b_menu_one_time_service;
                break;
            // Valid sections outside this mapping are rejected with the same message as unknown
            // ids.
            default:
                throw new IllegalArgumentException(UiUtils.concat("Unknown menu item: ", id));
        }

        holder.icon.setImageResource(resId);
        // Every icon gets the inactive tint; this adapter has no active coloring.
        androidx.core.graphics.drawable.DrawableCompat.setTint(holder.icon.getDrawable(),
                iconInactiveColor);

        View itemView = holder.itemView;
        itemView.setBackgroundColor(bgColor);
        // A new listener is made on each bind, so a recycled view drags the holder it is currently
        // bound to.
        itemView.setOnTouchListener(new MenuDragListener(this, holder));

        // The first extraPixels items get one pixel more to fill the width
        int itemWidth = baseItemWidth;
        // For example, with baseItemWidth 216 and extraPixels 3, positions 0 to 2 get 217 pixels
        // and later positions get 216, so five rows fill 1083 pixels.
        if (position < extraPixels) {
            ++itemWidth;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The width depends on the position at bind time, so a moved row keeps its old width until
        // it is bound again.
        layoutParams.width = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // There is only one view type. attachToRoot is false because RecyclerView adds the row
        // itself.
        return new MenuIconHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.bottom_menu_settings_item, parent, false));
    }
}
