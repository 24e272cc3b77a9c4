package com.valritix.mbcphone.widget.forms;

import app.broadcast.LocalBroadcastManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.banking.MenuSection2;
import app.bank.response.TaggedHolder;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.dialogs.BottomMenu;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.inject.AppContextHolder;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.MenuFragment;
import app.suffix.DocumentActionHandler;
import app.ui.list.MenuAdapter;
import app.ui.list.SelectableItem;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.MenuItem;
import com.valritix.mbcphone.view.DividerDecoration;

import callbacks.ActionsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Контроллер пунктов меню приложения.
 */
public class MenuController implements ActionsCallback {
	private final List<MenuItem> allItems;
	private final List<String> userBottomItems;
	private final AccountRegistry bankData;
	private final FormState sessionData;
	private final BaseFragment fragment;

	private List<SelectableItem> menuItems;
	private MenuAdapter adapter;//Для обновления счетчиков непрочитанных сообщений и новостей
	private int dividerPosition;

	public MenuController(BaseFragment fragment) {
		this.fragment = fragment;
		this.bankData = (AccountRegistry) MBSClient.instance.notificationController.d_3;
		this.sessionData = (FormState) MBSClient.instance.notificationController.c;
		List<MenuItem> items = (List<MenuItem>) MBSClient.instance.sessionHolder.loadItems(new Bundle(0), "MenuItem");

		// When no menu items are loaded, the menu falls back to the settings item alone.
		if (items == null) {
			items = getSettingsItemOnly();
		}

		this.allItems = items;

		if (allItems == null) {
			HashMap itemsByServerName = BottomMenu.itemsByServerName;
		} else {
			// Sorts the loaded list in place.
			Collections.sort(allItems, BottomMenu.altOrderComparator);
		}

		userBottomItems = MBSClient.instance.dbHelper.getUserBottomItems(sessionData.name);
	}

	/**
	 * Обработчик события: Пункт меню приложения нажат
	 *
	 * @param fragment       фрагмент (обрабатывающий жест)
	 * @param selectableItem выбранный пункт меню
	 */
	private void handleMenuItemClick(BaseFragment fragment, SelectableItem selectableItem) {
		String serverName = selectableItem.code;

		// Clicks are ignored while the fragment has no activity.
		if (fragment.getActivity() == null) {
			return;
		}

		BottomMenu.openItem((AppCompatActivity) fragment.getActivity(), BottomMenu.byServerName(serverName));
	}

	/**
	 * Формирование списка пунктов меню.
	 */
	private void setupMenuItems() {
		List<String> newItems = new ArrayList<>();

		for (MenuItem item : allItems) {
			String name = item.name;
			// Main, menu and service connection entries are never listed, and names unknown to
			// BottomMenu are skipped.
			boolean isMenuItem = BottomMenu.itemsByServerName.containsKey(name) &&
					!MenuSection2.MAIN.getServerName().equals(name) &&
					!MenuSection2.MENU.getServerName().equals(name) &&
					!MenuSection2.SERVICE_CONNECTION.getServerName().equals(name);

			if (isMenuItem) {
				boolean visible;

				// "Услуги" и "Новый документ" показываются, если их нет в нижнем меню пользователя
				if (!MenuSection2.SERVICES.getServerName().equals(name) &&
						!MenuSection2.NEW_DOCUMENT.getServerName().equals(name)) {
					visible = "1".equals(item.visibleInMainMenu);
				} else {
					visible = !userBottomItems.contains(name);
				}

				if (visible) {
					newItems.add(name);
				}
			}
		}

		// Capacity is the candidate count. Unknown or unavailable sections are dropped below, so
		// menuItems may be shorter.
		menuItems = new ArrayList<>(newItems.size());

		for (String name : newItems) {
			SelectableItem selectableItem = new SelectableItem(name);
			MenuSection2 section = BottomMenu.byServerName(name);

			if (section == null) {
				continue;
			}

			boolean available = BottomMenu.isAvailable(section, AccountUtils.getCurrentCustomerId());

			switch (section) {
				case FREE_DOCUMENTS:
				case NEWS:
					String key = section == MenuSection2.FREE_DOCUMENTS ? "UnreadFreeDocumentsCount" : "UnreadNewsCount";
					// The item is highlighted when its unread counter is above zero.
					selectableItem.selected = sessionData.extras.getInt(key) > 0;
					break;
				case SERVICES:
				case NEW_DOCUMENT:
					if (available) {
						// This counts the available Services and New document items from the
						// starting value of -1. With both available the divider goes at 1, and
						// with neither it stays -1 and is not drawn.
						dividerPosition++;
					}

					break;
			}

			if (available) {
				menuItems.add(selectableItem);
			}
		}
	}

	/**
	 * Отрисовка меню в списке.
	 *
	 * @param recyclerView список меню
	 */
	public void drawMenu(RecyclerView recyclerView) {
		// Reset before setupMenuItems, which only increments it. Without the reset a second draw
		// would shift the divider.
		dividerPosition = -1;
		setupMenuItems();
		adapter = new MenuAdapter(menuItems);
		recyclerView.setAdapter(adapter);
		RecyclerTouchListener menuTouchListener = new RecyclerTouchListener(recyclerView.getContext(),
				(view, position) -> handleDrawMenuItemClick(view, position));
		recyclerView.addOnItemTouchListener(menuTouchListener);

		if (dividerPosition != -1) {
			int color = ThemeUtils.getColor(recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.separator);

			DividerDecoration.Builder builder = new DividerDecoration.Builder(recyclerView.getContext());
			builder.dividerRes = DrawableIds.divider;
			builder.tintColor = color;
			builder.positions = new int[]{dividerPosition};
			builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
			DividerDecoration divider = builder.build();

			recyclerView.addItemDecoration(divider);
		}
	}

	private List<MenuItem> getSettingsItemOnly() {
		ArrayList<MenuItem> items = new ArrayList<>(1);
		items.add(new MenuItem(MenuSection2.SETTINGS.getServerName()));
		return items;
	}

	public void onLogoutClick(AppCompatActivity activity) {
		DocumentActionHandler presenter = MBSClient.instance.sessionManager;
		String message = Localization.getLocalizedString(((AppContextHolder) presenter.target).context, StringIds.dialogAreYouSureToExit);
		DialogHelper.showInfoDialog(activity, message, null, presenter);
	}

	void handleDrawMenuItemClick(View view, int position) {
		// Touches that map to no adapter position are ignored.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}

		SelectableItem selectableItem = menuItems.get(position);
		handleMenuItemClick(fragment, selectableItem);
	}

	@Override
	public void onRequestDone(Bundle response, Object buttonId) {
		// The adapter is null until drawMenu runs. The broadcast below is sent either way.
		if (adapter != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				SelectableItem selectableItem = menuItems.get(i);
				MenuSection2 section = BottomMenu.byServerName(selectableItem.code);

				if (section == null) {
					continue;
				}

				switch (section) {
					case FREE_DOCUMENTS:
					case NEWS:
						String key = section == MenuSection2.FREE_DOCUMENTS ? "UnreadFreeDocumentsCount" : "UnreadNewsCount";
						selectableItem.selected = sessionData.extras.getInt(key) > 0;
						adapter.notifyItemChanged(i);
						break;
				}
			}
		}

		// The fragment must be a MenuFragment, otherwise this cast throws ClassCastException.
		MenuFragment menuFragment = (MenuFragment) fragment;

		if (menuFragment.getContext() != null) {
			app.broadcast.LocalBroadcastManager.getInstance(menuFragment.getContext()).sendBroadcast(new Intent("UNREAD_DOCS_UPDATED_ACTION"));
		}
	}

	public void updateDynamicData() {
		boolean hasFreeDocs = false;
		boolean hasNews = false;

		for (SelectableItem selectableItem : menuItems) {
			MenuSection2 section = BottomMenu.byServerName(selectableItem.code);

			if (section == null) {
				continue;
			}

			if (section == MenuSection2.FREE_DOCUMENTS) {
				// Free documents are requested only when the current customer has the right. News
				// is requested whenever it is listed.
				hasFreeDocs = TaggedHolder.getInstance().
						hasFreeDocFromBankRight(AccountUtils.getCurrentCustomerId());
			} else if (section == MenuSection2.NEWS) {
				hasNews = true;
			}
		}

		// No request is sent when neither section is listed. With both listed, DocumentTypes is
		// {"FreeDocFromBank", "News"}.
		if (hasFreeDocs || hasNews) {
			Bundle requestArgs = new Bundle(2);
			requestArgs.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
			String[] docTypes;

			if (hasFreeDocs && hasNews) {
				docTypes = new String[]{"FreeDocFromBank", "News"};
			} else if (hasFreeDocs) {
				docTypes = new String[]{"FreeDocFromBank"};
			} else {
				docTypes = new String[]{"News"};
			}

			requestArgs.putStringArray("DocumentTypes", docTypes);
			// The tag matches the worker key passed below, and this controller is stored under
			// PresenterObjectTag.
			fragment.rootView.setTag("com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.");
			fragment.rootView.setTag(ViewIds.PresenterObjectTag, this);
			MBSClient.instance.notificationController.z(fragment, "com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.", bankData, 75, requestArgs);
		}
	}

	@Override
	public void onRequestFailed(Bundle response, String responseKey, String message) {
	}
}
