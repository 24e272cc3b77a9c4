/*
 * A single class acts as several unrelated callbacks and builders, and the role of each instance
 * is fixed by the int kind given at construction. The value field holds that role's object: a
 * category list, a builder, a fragment, an adapter, a binding root or a login holder. Most methods
 * cast value straight to the type their role expects and do not check kind, so calling a method
 * that belongs to another role fails with a ClassCastException. A media-route selector is built in
 * order: construct with kind 16, then call addCategories any number of times, then buildSelector.
 * The login access request works as parse followed by onDocument on success or onError on failure.
 */
package app.wrapper;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;


import app.screens.MainPageFragment;
import app.screens.SearchFragment;
import app.banking.FormState;
import app.banking.LimitMode;
import app.banking.PaymentDetails;
import app.ui.list.AccountPageAdapter;
import app.keys.ErrorHandler;
import app.keys.ErrorMessages;
import app.keys.Lifecycle;
import app.screens2.SelectionListener;
import app.auth.LoginCallback;
import app.auth.LoginPresenter;
import app.auth.LoginStep;
import app.auth.listeners.MenuSection;
import app.auth.listeners.ElbeTorCallback;
import app.auth2.LoginListener;
import app.inject.DocumentCallback;
import app.dialogs.DialogHelper;
import app.action.AccountUtils;
import app.elbetor.RevisionState;
import app.resources2.ViewIds;


import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.GetAvailableAccessResponse;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.TextViewMasked;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shared implementation of several callbacks and builders; {@code kind} selects
 * which role an instance plays and what {@code value} holds.
 * Library code the shrinker had merged in (appcompat's cascading-menu hover and action-menu callbacks,
 * biometric's fingerprint-dialog help observer, core's typeface style extractor) is left to the libraries:
 * the app never builds those roles.
 */
public class TaggedHolder implements androidx.viewbinding.ViewBinding, Lifecycle, SelectionListener, SearchView.OnQueryTextListener, ErrorHandler, DocumentCallback {

    /**
     * Set once per instance and the only tag that tells roles apart; the constructors and
     * handleError read it, and the other methods ignore it.
     */
    public final int kind;
    /**
     * Public and reassignable. Its runtime type must match what the role's methods cast it to, and
     * for kind 16 it may stay null until a category is added.
     */
    public Object value;

    /**
     * Kind 15 starts an AudioAttributes.Builder, kind 16 leaves value null, kind 17 is rejected by
     * throwing UnsupportedOperationException, and any other kind gets an empty HashMap; for
     * example, new TaggedHolder(16) starts with no category list.
     */
    public TaggedHolder(int i) {
        kind = i;
        switch (i) {
            case 15:
                value = new AudioAttributes.Builder();
                return;
            case 16:
                return;
            case 17:
                throw new UnsupportedOperationException();
            default:
                value = new HashMap();
                return;
        }
    }

    @Override
    public final void handleError(ErrorMessages errorMessages) {
        // Only kind 20 reacts; for that kind value must be an ElbeTorCallback, whose activity
        // hosts an alert showing the error text, and every other kind ignores the error.
        switch (kind) {
            case 20:
                DialogHelper.showAlertDialog(((ElbeTorCallback) this.value).activity, errorMessages.getMessage(), null, new content.MultiListener(3, this));
                break;
        }
    }

    /**
     * onCancel, onStart and onStop are empty, so no role reacts to these lifecycle or selection
     * events.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    /**
     * Merges categories into value, which must be null or an ArrayList of strings. An empty
     * argument returns before any list is created, so value can stay null. A null entry throws,
     * but entries before it have already been added. Duplicates are skipped by a linear contains
     * check; for example, [a] plus [a, b, a] gives [a, b].
     */
    public final void addCategories(ArrayList arrayList) {
        if (!arrayList.isEmpty()) {
            for (String str : (ArrayList<String>) arrayList) {
                if (str == null) {
                    throw new IllegalArgumentException("category must not be null");
                }
                // The list is created lazily, only once a non-null category arrives.
                if (((ArrayList) this.value) == null) {
                    this.value = new ArrayList();
                }
                if (!((ArrayList) this.value).contains(str)) {
                    ((ArrayList) this.value).add(str);
                }
            }
        }
    }

    @Override
    public final View getRoot() {
        // ViewBinding role: value must be the TextViewMasked passed to the two-argument
        // constructor, and it serves as the binding's root view.
        return (TextViewMasked) this.value;
    }

    @Override
    public final void onItemPicked(String str) {
        // A fragment no longer attached to an activity has no context for starting the next
        // screen, so the pick is dropped.
        if (((AccountPageAdapter) this.value).fragment.getActivity() == null) {
            return;
        }
        MenuSection menuSection = MenuSection.CUR_TRANSFERS;
        // The section depends only on the adapter's currency: "RUR" opens PAYMENTS and any other
        // code, such as "USD", opens CUR_TRANSFERS.
        if ("RUR".equals(((AccountPageAdapter) this.value).currency.isoCode)) {
            menuSection = MenuSection.PAYMENTS;
        }
        Intent intent = new Intent(((AccountPageAdapter) this.value).fragment.getActivity(), ContainerActivity.class);
        // The picked string travels as CategoryName and the section as TARGET_FRAGMENT, both read
        // by ContainerActivity.
        intent.putExtra("CategoryName", str);
        intent.putExtra("TARGET_FRAGMENT", menuSection);
        ((AccountPageAdapter) this.value).fragment.getActivity().startActivity(intent);
    }

    @Override
    public final void onError(DocumentError documentError) {
        // The login listener sits in field b of the holder stored in value; when it is null, the
        // error is dropped with no other effect.
        LoginListener loginListener = (LoginListener) ((android.support.v4.media.session.l_2) this.value).b;
        if (loginListener != null) {
            LoginCallback loginCallback = (LoginCallback) loginListener;
            MBSClient mBSClient = (MBSClient) loginCallback.session.context.getApplicationContext();
            // Marks the session as active before the presenter is updated.
            mBSClient.sessionHolder.touch();
            LoginPresenter loginPresenter = loginCallback.presenter;
            // The error is queued and the step is set to ERROR before dispatchUiState, so the
            // dispatched state already carries both.
            loginPresenter.queuedMessages.add(documentError);
            loginPresenter.step = LoginStep.ERROR;
            loginPresenter.dispatchUiState();
        }
    }

    public final mediarouter.RouteSelector buildSelector() {
        // A null list means no category was ever added, so the shared EMPTY selector is returned
        // instead of a new one.
        if (((ArrayList) this.value) == null) {
            return mediarouter.RouteSelector.EMPTY;
        }
        Bundle bundle = new Bundle();
        // The same list object goes into the selector both directly and inside the bundle under
        // "controlCategories".
        bundle.putStringArrayList("controlCategories", (ArrayList) this.value);
        return new mediarouter.RouteSelector((ArrayList) this.value, bundle);
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        SearchFragment searchFragment = (SearchFragment) this.value;
        int i = SearchFragment.UNSET;
        // The query is read from the SearchView itself and the str argument is not used.
        // onQueryTextChange does the same.
        searchFragment.searchPresenter.searchQuery = ((SearchView) searchFragment.rootView.findViewById(ViewIds.searchView)).getQuery().toString();
        // Each submit starts a new search load. Returning true tells SearchView the submit is
        // handled, so its default action does not run.
        searchFragment.searchPresenter.loadSearch();
        return true;
    }

    public final void showMessage(String str) {
        // The master account code is set for every call. The selection reset, refresh and
        // main-data broadcast below run only when the fragment does not have multiple customers.
        AccountUtils.setMasterAccountIsoCode(str);
        if (!((MainPageFragment) this.value).hasMultipleCustomers) {
            ((MainPageFragment) this.value).accountsAdapter.setSelectedIndex(0);
            ((MainPageFragment) this.value).accountsAdapter.notifyDataSetChanged();
            ((MainPageFragment) this.value).sendMainDataLoadedBroadcast();
        }
    }

    @Override
    public final void onDocument(BaseDocument baseDocument) {
        // Same listener lookup as onError; a null listener ignores the whole response.
        LoginListener loginListener = (LoginListener) ((android.support.v4.media.session.l_2) this.value).b;
        if (loginListener != null) {
            LoginCallback loginCallback = (LoginCallback) loginListener;
            // Assumes the document is the GetAvailableAccessResponse produced by parse.
            GetAvailableAccessResponse getAvailableAccessResponse = (GetAvailableAccessResponse) baseDocument;
            MBSClient mBSClient = (MBSClient) loginCallback.session.context.getApplicationContext();
            mBSClient.sessionHolder.touch();
            FormState formState = (FormState) mBSClient.notificationController.formState;
            BaseBundle baseBundle = formState.extras;
            // Access level and client type are copied into the shared form state held by the
            // notification controller.
            formState.level = getAvailableAccessResponse.accessState.access;
            formState.phase = getAvailableAccessResponse.accessState.internetClientType;
            GetAvailableAccessResponse.UserDetails userDetails = getAvailableAccessResponse.userDetails;
            if (userDetails != null) {
                formState.message = userDetails.email;
            }
            List<GetAvailableAccessResponse.WebimInfo> list = getAvailableAccessResponse.webimFields;
            if (list != null) {
                for (GetAvailableAccessResponse.WebimInfo webimInfo : list) {
                    // A null customer id is stored under the key "", so entries with null or
                    // repeated ids overwrite each other, and the last one wins.
                    String str = webimInfo.customerId;
                    if (str == null) {
                        str = "";
                    }
                    String clientFields = webimInfo.clientFields;
                    formState.options.put(str, clientFields);
                }
            }
            GetAvailableAccessResponse.AccessRecovery accessRecovery = getAvailableAccessResponse.accessRecovery;
            if (accessRecovery != null) {
                formState.count = accessRecovery.recoveryShowHint;
            }
            GetAvailableAccessResponse.LastAuth lastAuth = getAvailableAccessResponse.lastAuth;
            if (lastAuth != null) {
                // Both flags come from the same test, so showMessage "1" sets both true and any
                // other value, null included, sets both false; the message may be null.
                baseBundle.putBoolean("ShowLastAuthEnabled", "1".equals(lastAuth.showMessage));
                baseBundle.putBoolean("NeedShowLastAuth", "1".equals(getAvailableAccessResponse.lastAuth.showMessage));
                baseBundle.putString("LastAuthMsg", getAvailableAccessResponse.lastAuth.message);
            }
            if (getAvailableAccessResponse.userSettings != null) {
                FunctionalitySettings functionalitySettings = MBSClient.instance.pushManager.getFunctionalitySettings();
                GetAvailableAccessResponse.UserSettings userSettings = getAvailableAccessResponse.userSettings;
                // Throws a NullPointerException here if the settings object is null, before any
                // group is merged.
                functionalitySettings.getClass();
                // Each of the four groups is merged under its fixed key only when present, and the
                // result is saved to the database once after all merges.
                BaseDocument.Functionality functionality = userSettings.corpCards;
                if (functionality != null) {
                    functionalitySettings.mergeSettings("CorpCard", FunctionalitySettings.toSettingsMap(functionality.settings));
                }
                BaseDocument.Functionality functionality2 = userSettings.freeDocsToBank;
                if (functionality2 != null) {
                    functionalitySettings.mergeSettings("FreeDocToBank", FunctionalitySettings.toSettingsMap(functionality2.settings));
                }
                BaseDocument.Functionality functionality3 = userSettings.serviceManagement;
                if (functionality3 != null) {
                    functionalitySettings.mergeSettings("ServiceManagement", FunctionalitySettings.toSettingsMap(functionality3.settings));
                }
                BaseDocument.Functionality functionality4 = userSettings.onetimeservice;
                if (functionality4 != null) {
                    functionalitySettings.mergeSettings("OneTimeService", FunctionalitySettings.toSettingsMap(functionality4.settings));
                }
                MBSClient.instance.databaseManager.saveFunctionalitySettings(functionalitySettings);
            }
            GetAvailableAccessResponse.UserDelegatesInfo userDelegatesInfo = getAvailableAccessResponse.userDelegatesInfo;
            if (userDelegatesInfo != null) {
                for (GetAvailableAccessResponse.CustomerBindingInfo customerBindingInfo : userDelegatesInfo.customerBindingInfos) {
                    // Bindings with an empty customer id are skipped entirely.
                    if (!TextUtils.isEmpty(customerBindingInfo.customerId)) {
                        LimitMode limitMode = null;
                        String signatureScheme = customerBindingInfo.signatureScheme;
                        // Scheme "1" maps to SINGLE_ONLY and "2" to OTHER_CASES; any other or
                        // empty scheme writes nothing, so an earlier entry for that customer is
                        // kept.
                        if (!TextUtils.isEmpty(signatureScheme)) {
                            signatureScheme.getClass();
                            if (signatureScheme.equals("1")) {
                                limitMode = LimitMode.SINGLE_ONLY;
                            } else if (signatureScheme.equals("2")) {
                                limitMode = LimitMode.OTHER_CASES;
                            }
                        }
                        if (limitMode != null) {
                            String customerId = customerBindingInfo.customerId;
                            HashMap hashMap = formState.items;
                            hashMap.put(customerId, limitMode);
                        }
                        if (!customerBindingInfo.personList.isEmpty()) {
                            String customerId = customerBindingInfo.customerId;
                            List<GetAvailableAccessResponse.Person> list2 = customerBindingInfo.personList;
                            HashMap hashMap2 = formState.values;
                            // Persons are appended to any list already stored for the customer
                            // rather than replacing it; for example, 2 stored entries plus 3
                            // persons gives 5.
                            List arrayList = hashMap2.containsKey(customerId) ? (List) hashMap2.get(customerId) : new ArrayList();
                            for (GetAvailableAccessResponse.Person person : list2) {
                                PaymentDetails paymentDetails = new PaymentDetails();
                                // Field mapping: id to code, name to description, patronymic to
                                // title, surname to name, email to note, phone to reference.
                                paymentDetails.code = person.id;
                                paymentDetails.description = person.name;
                                paymentDetails.title = person.patronymic;
                                paymentDetails.name = person.surname;
                                paymentDetails.note = person.email;
                                paymentDetails.reference = person.phone;
                                arrayList.add(paymentDetails);
                            }
                            hashMap2.put(customerId, arrayList);
                        }
                    }
                }
            }
            ((RevisionState) mBSClient.elbeTorHolder.fourth).revision = getAvailableAccessResponse.pcKeysExpiredText;
            LoginPresenter loginPresenter = loginCallback.presenter;
            // The step is changed only after all form, settings and revision state has been
            // written, so the dispatched UI state sees the complete result.
            loginPresenter.step = LoginStep.LOAD_ADDITIONAL_DATA_STOP;
            loginPresenter.dispatchUiState();
        }
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        SearchFragment searchFragment = (SearchFragment) this.value;
        int i = SearchFragment.UNSET;
        // Same as onQueryTextSubmit, so every text change, each keystroke included, triggers a new
        // search load.
        searchFragment.searchPresenter.searchQuery = ((SearchView) searchFragment.rootView.findViewById(ViewIds.searchView)).getQuery().toString();
        searchFragment.searchPresenter.loadSearch();
        return true;
    }

    @Override
    public final BaseDocument parse(String str) {
        try {
            // Deserializes the XML text into an access response; any exception during parsing
            // returns null instead of propagating.
            return (GetAvailableAccessResponse) DocumentUtils.stringToXml(str, GetAvailableAccessResponse.class);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Stores the object as given without any checks; the caller must pair kind with the value type
     * that kind's methods cast to.
     */
    public TaggedHolder(int i, Object v) {
        kind = i;
        this.value = v;
    }

    public TaggedHolder(ClipData clip, int flags) {
        // Flags are passed to the builder unchanged.
        kind = 8;
        // A ContentInfoCompat builder for the clip (the compat library picks the variant for the API level).
        value = new androidx.core.view.ContentInfoCompat.Builder(clip, flags);
    }

    public TaggedHolder(Context context, GestureDetector.OnGestureListener gestureListener) {
        kind = 9;
        // A null handler makes the detector create its own handler on the calling thread, so
        // construction needs a thread with a Looper.
        value = new GestureDetector(context, gestureListener, null);
    }

    public TaggedHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        // Both URIs and the description are passed through unchanged.
        kind = 12;
        // InputContentInfoCompat uses the platform's InputContentInfo from API 25 on.
        value = new androidx.core.view.inputmethod.InputContentInfoCompat(contentUri, description, linkUri);
    }

    public TaggedHolder(Window window) {
        // The controller is bound to the window's decor view.
        kind = 11;
        // WindowInsetsControllerCompat picks its variant by API level: 30 and above, 26 to 29, and below 26.
        value = new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView());
    }

    public TaggedHolder(mediarouter.RouteSelector routeSelector) {
        // Uses the same kind as new TaggedHolder(16), so addCategories and buildSelector work
        // identically on both.
        kind = 16;
        if (routeSelector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        // ensureCategories() is called before controlCategories is read.
        routeSelector.ensureCategories();
        if (!routeSelector.controlCategories.isEmpty()) {
            // Copies the categories, so later addCategories calls never touch the selector's own list. An empty
            // list leaves value null, and buildSelector then returns mediarouter.RouteSelector.EMPTY.
            value = new ArrayList(routeSelector.controlCategories);
        }
    }

    public TaggedHolder(androidx.activity.result.contract.ActivityResultContract contract) {
        kind = 5;
        // Holds the contract as given; no method shown here reads it back.
        value = contract;
    }
}
