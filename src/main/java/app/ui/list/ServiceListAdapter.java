/*
 * Shows the services screen as one RecyclerView with three kinds of rows, chosen by the class of
 * each item: AccountGroup headers, AdvancedServiceItem entries and ServiceRef entries.
 * getItemViewType maps the item class to a type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it. Icons come from theme keys, with built-in drawables as fallback.
 * Every group header shares one ClickHandler and carries its AccountGroup as a view tag.
 * recyclerView and mainHandler are set only between attach and detach.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.p_2;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.mbc.screens.MultiHolder;
import app.auth.listeners.ClickHandler;
import app.banking.AccountGroup;
import app.banking.AdvancedServiceItem;
import app.banking.ServiceRef;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.structures.AdvancedService;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class ServiceListAdapter extends BaseListAdapter {
    /**
     * Non-null only while the adapter is attached to a RecyclerView.
     */
    public RecyclerView recyclerView;
    public Handler mainHandler;
    /**
     * A single instance serves all group headers; each header view is tagged with its own group
     * before this listener is set on it.
     */
    public final ClickHandler clickListener = new ClickHandler(1, this);

    public ServiceListAdapter() {
        super(1);
    }

    @Override
    public final int getItemCount() {
        // Returns 0 while items is still null.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int i1) {
        // Overrides the inherited lookup with a direct index into items. Positions come from
        // RecyclerView and stay below getItemCount.
        return this.items.get(i1);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A new main-thread Handler is created on every attach and dropped on detach.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView detachedView) {
        this.recyclerView = null;
        this.mainHandler = null;
    }

    // 3: group header, 2: service binding info, 0: service
    @Override
    public final int getItemViewType(int position) {
        // An item that is neither an AccountGroup nor an AdvancedServiceItem gets type 0 and is
        // later cast to ServiceRef when bound.
        int type = 0;
        Object item = getItem(position);
        if(item instanceof AccountGroup) {
            type = 3;
        }
        else if(item instanceof AdvancedServiceItem) {
            type = 2;
        }
        return type;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch(viewType) {
            case 2 ->{
                View v2 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.service_binding_info_item, parent, false);
                holder = new ServiceItemHolder(v2);
            }
            case 3 ->{
                View v3 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.service_group_item, parent, false);
                holder = new ArrowItemHolder(v3);
            }
            default ->{
                View v1 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.service_list_item, parent, false);
                // Every type other than 2 and 3 falls through to the service row layout.
                holder = new ImageTitleViewHolder(v1);
            }
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        Object item = getItem(position);
        switch(type) {
            case 2 ->{
                final ServiceItemHolder itemHolder = (ServiceItemHolder)holder;
                final AdvancedServiceItem serviceItem = (AdvancedServiceItem)item;
                final MultiHolder binding = itemHolder.binding;
                ImageView icon = (ImageView)binding.third;
                Context context = itemHolder.itemView.getContext();
                AdvancedService service = serviceItem.service;
                // The service icon is loaded square at icon_mini size. When loadIcon returns null,
                // the themed default service icon is used instead.
                int size = context.getResources().getDimensionPixelSize(DimenIds.icon_mini);
                Drawable drawable = ViewUtils.loadIcon(service.icon, size, size, true);
                icon.setImageDrawable(drawable == null
                        ? ThemeUtils.getDrawable(context, StringIds.key_defaultServiceIcon, true, DrawableIds.ic_services_2) : drawable);
                ((StyledAppCompatTextView)binding.fourth).setText(serviceItem.service.name);
                ((StyledImageView)binding.second).setVisibility(serviceItem.enabled ? View.VISIBLE : View.GONE);
            }
            case 3 ->{
                final ArrowItemHolder groupHeaderHolder = (ArrowItemHolder)holder;
                final AccountGroup group = (AccountGroup)item;
                final p_2 binding = groupHeaderHolder.binding;
                ((StyledAppCompatTextView)binding.d).setText(group.header.text.toUpperCase());
                ViewUtils.updateGroupIcon((ImageView)binding.c, group.sorted);
                ((ImageView)binding.c).setTag(ViewIds.listItem, group);
                ((ImageView)binding.c).setOnClickListener(this.clickListener);
            }
            default ->{
                final ImageTitleViewHolder ivholder = (ImageTitleViewHolder)holder;
                final ServiceRef service = (ServiceRef)item;
                final p_2 binding = ivholder.binding;
                ((StyledAppCompatTextView)binding.d).setText(service.label);
                Drawable image = null;
                final Context context = ivholder.itemView.getContext();
                // Each listed kind maps to its own theme key and fallback drawable. A kind with no
                // case leaves image null, which clears any icon left over from a recycled row.
                switch(service.kind) {
                    case DEPOSITS:
                        image = ThemeUtils.getDrawable(context, StringIds.key_depositsServiceIcon, false, DrawableIds.ic_item_deposits);
                        break;
                    case CREDITS:
                        image = ThemeUtils.getDrawable(context, StringIds.key_creditsServiceIcon, false, DrawableIds.ic_item_credits);
                        break;
                    case ADDITIONAL_ACCOUNTS:
                        image = ThemeUtils.getDrawable(context, StringIds.key_additionalAccServiceIcon, false, DrawableIds.ic_item_additional_accounts);
                        break;
                    case TARIFFS:
                        image = ThemeUtils.getDrawable(context, StringIds.key_tariffsServiceIcon, false, DrawableIds.ic_item_tariffs);
                        break;
                    case REFERENCES:
                        image = ThemeUtils.getDrawable(context, StringIds.key_referencesServiceIcon, false, DrawableIds.ic_item_act);
                        break;
                    case CUR_CONVERSION:
                        image = ThemeUtils.getDrawable(context, StringIds.key_curConversionServiceIcon, false, DrawableIds.ic_item_cur_conversion);
                        break;
                    case CHECK_COUNTERPART:
                        image = ThemeUtils.getDrawable(context, StringIds.key_checkCounterpartServiceIcon, false, DrawableIds.ic_item_guard);
                        break;
                    case SBP:
                        image = ThemeUtils.getDrawable(context, StringIds.key_sbpServiceIcon, false, DrawableIds.ic_item_sbp);
                        break;
                }
                ((ImageView)binding.c).setImageDrawable(image);
            }
        }

    }
}
