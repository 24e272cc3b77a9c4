/*
 * Main screen with bottom navigation, run by a BottomMenuController that keeps a stack of selected
 * menu item ids. The stack is saved as an integer list under NAV_STACK and restored on
 * re-creation, and the menu is then rebuilt; a fresh start opens the main content instead. Back on
 * the main screen asks the user to confirm leaving, and anywhere else it returns to the previous
 * stack entry. A local broadcast receiver for the data-loaded and unread-documents actions is
 * registered only between onResume and onPause.
 */
package com.valritix.mbcphone.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.w_2;

import app.auth.listeners.ServiceDispatcher;
import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.BottomMenuController;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import java.util.ArrayList;
import java.util.Stack;

import app.broadcast.LocalBroadcastManager;

public class MainScreenActivity extends ThemedBaseActivity {

    public static final int ROOT_INDEX = 0;

    public BottomMenuController navigator;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so this screen
        // starts as the task's root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(LayoutIds.main_screen_activity);
        com.google.android.material.bottomnavigation.BottomNavigationView navigation = findViewById(ViewIds.navigation);
        navigator = new BottomMenuController(this, navigation);
        if (savedInstanceState == null) {
            navigator.openMainContent();
        } else {
            ArrayList<Integer> stack = savedInstanceState.getIntegerArrayList("NAV_STACK");
            Stack<Integer> restoredStack = new Stack<>();
            // A missing list leaves an empty stack instead of a null one.
            if (stack != null) {
                restoredStack.addAll(stack);
            }
            navigator.backStack = restoredStack;
            navigator.rebuildMenu();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the stack into an ArrayList because Bundle only stores integer lists of that
        // type.
        outState.putIntegerArrayList("NAV_STACK", new ArrayList<>(navigator.backStack));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                // A successful result for 104 recreates the activity, which saves and restores the
                // navigation stack through the methods above.
                recreate();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        navigator.openMainContent();
    }

    @Override
    public final void onBackPressed() {
        if(navigator.isOnMainScreen()) {
            DialogHelper.showInfoDialog(this,
                    Localization.getLocalizedString(this, StringIds.dialogAreYouSureToExit),
                    null, new ServiceDispatcher(0));
        } else {
            // Drop the current item and reopen the previous one
            navigator.backStack.pop();
            // The stack needs at least two entries here, or Stack.pop throws EmptyStackException.
            // isOnMainScreen decides when this branch is reached.
            navigator.selectMenuItem((Integer) navigator.backStack.pop());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only gets broadcasts while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        final IntentFilter f = new IntentFilter("MAIN_DATA_LOADED_ACTION");
        f.addAction("UNREAD_DOCS_UPDATED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, f);
    }

    /**
     * A single receiver instance is created with the activity; the same object is registered and
     * unregistered, which unregisterReceiver needs.
     */
    public final w_2 dataReceiver = new w_2(3, this);


}
