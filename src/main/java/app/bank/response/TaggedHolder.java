package app.bank.response;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.media.session.l_2;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.fragment.DismissListener;
import app.fragment.FragmentRef;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.bank.Atm;
import com.valritix.mbcphone.screen.model.docs.bank.AtmResponse;
import com.valritix.mbcphone.screen.model.docs.bank.StyleResponse;
import com.valritix.mbcphone.screen.model.docs.news.MustReadNewsResponse;
import com.valritix.mbcphone.screen.model.docs.news.NewsRequest;
import com.valritix.mbcphone.screen.model.docs.settings.SignaturesListForDocsResponse;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.CryptoKeyInfo;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.offices.OfficesLoader;

import app.inject.DocumentCallback;
import app.inject.AppContextHolder;

import app.news.NewsListPresenter;
import app.news.NewsListTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.auth.AppSession;
import app.auth.LocalizationHandler;

import hosts.BaseDocumentHandler;

import app.banking.AccountRegistry;
import app.banking.FormState;
import app.banking.NotificationKind;
import app.banking.MenuSection;
import app.banking.ConfirmationMethod;

import app.dialog.BindDialogHolder;

import app.dialogs.actions.AccountRenameHandler;

import app.bind.presenter.CryptoProfileBindPresenter;

import app.dispatch.DispatchHolder;

import app.signature.CardSignatureState;

import app.security.SecurityPresenter;
import app.security.ViewUpdateTask;

import app.screens2.ListController;

import account.details.AccountDetailsFragment;
import account.details.ActionCallback;

import app.suffix.DocumentActionHandler;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.resources2.StringIds;

import binding.CorpCardViewBinding;
import app.binding.PushScreenBinding;

import app.dalrelix.Localization;
import app.dalrelix.StyleCache;

import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;

import util.ValueParser;

import app.fetch.AssetStreamFetcher;
import app.fetch.StreamFetcher;
import app.fetch.UriStreamFetcher;

import app.hashing.DigestHasher;
import app.hashing.HasherHolder;

import app.loaders.BitmapDecoder;
import app.loaders.LoginState;
import app.loaders.PinCodeViewHolder;
import app.loaders.StreamSource;
import app.loaders.Submittable;
import app.loaders.ServiceFactory;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.gms.common.api.internal.ListenerHolder;

import app.locationclient.LocationApiClient;

import app.settings.SettingsCallbackWrapper;
import app.settings.SettingsService;
import app.settings.SettingsConstants;

import app.location.LocationEvent;
import app.location.FusedLocationProvider;

import app.sources.SourceCombiner;
import app.results.ResultProvider;
import app.values.ValueSource;
import app.config.ServiceConfig;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Each instance plays one role, chosen by licenseManager_id, and keeps the object for that role in
 * payload. Methods cast payload to the type their role expects, so calling a method
 * meant for another role fails with ClassCastException, or with NullPointerException where the
 * field is null. The ids 0, 1 and 2 select the document types in parse, onDocument
 * and onError; every other id falls to the signatures branch there.
 */
public final class TaggedHolder implements DocumentCallback, ActionCallback, FactoryPools.Factory, BitmapDecoder,
        StreamSource, Submittable, Encoder, ServiceFactory,
        DismissListener, ListenerHolder.Notifier, BaseDocumentHandler {

    /**
     * Shared instance created by getInstance with id 7, which leaves payload null.
     */
    public static TaggedHolder instance;

    /**
     * Builds the id 20 role and hands the new HasherHolder a reference to this instance. The id 23
     * constructor creates one of these as its own payload, which createService's default branch
     * then passes on.
     */
    public TaggedHolder() {
        this.licenseManager_id = 20;
        this.payload = new HasherHolder(this);
    }

    /**
     * Built on first call. Id 7 stores nothing, so the license checks on this instance throw
     * IllegalStateException until payload is replaced.
     */
    public static TaggedHolder getInstance() {
        // The first call fixes the shared object's role at id 7. Later calls return that same
        // object, so a payload assigned to it afterwards is seen by every caller of getInstance.
        if (instance == null) {
            instance = new TaggedHolder(7);
        }
        return instance;
    }

    // Role-specific state; its actual type depends on licenseManager_id.
    public Object payload;

    /**
     * Checks the CANCELLATION_REQUEST section through H, passing the account's description and
     * comment as the two strings. Unlike the one-string checks, it does not require ADVANCED
     * first.
     */
    public final boolean hasCancellationRight(Account account) {
        checkLicenseAvailable();
        return ((p_2) payload).H(account.description, account.comment, MenuSection.CANCELLATION_REQUEST);
    }

    /**
     * Has no license check of its own, but hasAdvancedRight runs one first. Because &&
     * short-circuits, the CORP_CARDS lookup is skipped whenever ADVANCED is false.
     */
    public final boolean hasCorpCardsRight(String i) {
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.CORP_CARDS);
    }

    /**
     * Two-string form: the same pair goes to both the ADVANCED and the CORP_CARDS lookups through
     * H, where the one-string form uses I.
     */
    public final boolean hasCorpCardsRight(String s, String s1) {
        return hasAdvancedRight(s, s1) &&
                ((p_2) payload).H(s, s1, MenuSection.CORP_CARDS);
    }

    /**
     * On this path the license check runs twice, once here and once inside hasAdvancedRight. Both
     * raise the same IllegalStateException when payload is unusable.
     */
    public final boolean hasCreditsRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.CREDITS);
    }

    /**
     * Returns true only when the pair holds both ADVANCED and CREDITS; a false ADVANCED answer
     * stops before CREDITS is asked.
     */
    public final boolean hasCreditsRight(String i, String n) {
        checkLicenseAvailable();
        return hasAdvancedRight(i, n) &&
                ((p_2) payload).H(i, n, MenuSection.CREDITS);
    }

    /**
     * Unlike most checks here, this one calls J with a NotificationKind rather than a MenuSection
     * and does not require ADVANCED. A customer without ADVANCED can therefore still get true.
     */
    public final boolean hasCurConversionDealsRight(String i) {
        checkLicenseAvailable();
        return ((p_2) payload).J(i, NotificationKind.CUR_CONVERSION_DEALS);
    }

    /**
     * Looked up by account description and comment. hasCurConversionRight and hasCurTransferRight
     * both add this check as their last condition.
     */
    public final boolean hasCurrencyAccountsRight(Account account) {
        checkLicenseAvailable();
        return ((p_2) payload).H(account.description, account.comment, MenuSection.CURRENCY_ACCOUNTS);
    }

    /**
     * Example: ADVANCED true and DEPOSIT false for the id gives false. ADVANCED false returns
     * false without asking for DEPOSIT at all.
     */
    public final boolean hasDepositRight(String s) {
        checkLicenseAvailable();
        return hasAdvancedRight(s) && ((p_2) payload).I(s, MenuSection.DEPOSIT);
    }

    /**
     * Pair form of the deposit check: both ADVANCED and DEPOSIT are asked through H with the same
     * two strings.
     */
    public final boolean hasDepositRight(String s, String s1) {
        checkLicenseAvailable();
        return hasAdvancedRight(s, s1) &&
                ((p_2) payload).H(s, s1, MenuSection.DEPOSIT);
    }

    /**
     * As with the corporate card checks, the only license check here is the one inside
     * hasAdvancedRight.
     */
    public final boolean hasDigitalCardsRight(String i) {
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.DIGITAL_CARDS);
    }

    /**
     * Pair form: ADVANCED, then DIGITAL_CARDS, for the same two strings.
     */
    public final boolean hasDigitalCardsRight(String s, String s1) {
        return hasAdvancedRight(s, s1) &&
                ((p_2) payload).H(s, s1, MenuSection.DIGITAL_CARDS);
    }

    /**
     * DOC_FLOW for the account's description and comment, with no ADVANCED requirement.
     */
    public final boolean hasDocFlowRight(Account account) {
        checkLicenseAvailable();
        return ((p_2) payload).H(account.description, account.comment, MenuSection.DOC_FLOW);
    }

    /**
     * Needs no ADVANCED right: just the license check and one lookup of FREE_DOC_FROM_BANK for the
     * id.
     */
    public final boolean hasFreeDocFromBankRight(String i) {
        checkLicenseAvailable();
        return ((p_2) payload).I(i, MenuSection.FREE_DOC_FROM_BANK);
    }

    /**
     * Same shape as hasFreeDocFromBankRight, for the FREE_DOC_TO_BANK section.
     */
    public final boolean hasFreeDocToBankRight(String i) {
        checkLicenseAvailable();
        return ((p_2) payload).I(i, MenuSection.FREE_DOC_TO_BANK);
    }

    /**
     * NSO for a single id, with ADVANCED required first.
     */
    public final boolean hasNsoRight(String s) {
        checkLicenseAvailable();
        return hasAdvancedRight(s) && ((p_2) payload).I(s, MenuSection.NSO);
    }

    /**
     * Pair form of the NSO check through H.
     */
    public final boolean hasNsoRight(String s, String s1) {
        checkLicenseAvailable();
        return hasAdvancedRight(s, s1) &&
                ((p_2) payload).H(s, s1, MenuSection.NSO);
    }

    /**
     * All three lookups must pass, evaluated left to right: ADVANCED, then SERVICE_MANAGEMENT,
     * then ONE_TIME_SERVICE. A customer with SERVICE_MANAGEMENT but not ONE_TIME_SERVICE gets
     * false here, yet true from hasServiceManagementRight.
     */
    public final boolean hasServiceManagementOneTimeRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.SERVICE_MANAGEMENT)
                && ((p_2) payload).I(i, MenuSection.ONE_TIME_SERVICE);
    }

    /**
     * Pair form of the three-section check. hasExtraServiceRight and hasOneTimeServiceRight both
     * forward here.
     */
    public final boolean hasServiceManagementOneTimeRight(String i, String n) {
        checkLicenseAvailable();
        return hasAdvancedRight(i, n) &&
                ((p_2) payload).H(i, n, MenuSection.SERVICE_MANAGEMENT) &&
                ((p_2) payload).H(i, n, MenuSection.ONE_TIME_SERVICE);
    }

    /**
     * Asks for the PAY_CONTROL section after ADVANCED. isElbeTorAvailable forwards to this method.
     */
    public final boolean hasElbeTorRight(String i) {
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.PAY_CONTROL);
    }

    /**
     * PHOTO_PAY after ADVANCED. As in the other checks without an explicit license call, the check
     * comes from hasAdvancedRight.
     */
    public final boolean hasPhotoPayRight(String i) {
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.PHOTO_PAY);
    }

    /**
     * REFERENCES for a single id. isReferencesQueryAvailable forwards here.
     */
    public final boolean hasReferencesRight(String s) {
        checkLicenseAvailable();
        return hasAdvancedRight(s) && ((p_2) payload).I(s, MenuSection.REFERENCES);
    }

    /**
     * Pair form of the REFERENCES check.
     */
    public final boolean hasReferencesRight(String s, String s1) {
        checkLicenseAvailable();
        return hasAdvancedRight(s, s1) &&
                ((p_2) payload).H(s, s1, MenuSection.REFERENCES);
    }

    /**
     * RESTRICTIONS for the account's two strings, without the ADVANCED requirement.
     */
    public final boolean hasRestrictionsRight(Account account) {
        checkLicenseAvailable();
        return ((p_2) payload).H(account.description, account.comment, MenuSection.RESTRICTIONS);
    }

    /**
     * SERVICE_MANAGEMENT alone after ADVANCED, so it can be true where
     * hasServiceManagementOneTimeRight is false.
     */
    public final boolean hasServiceManagementRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.SERVICE_MANAGEMENT);
    }

    /**
     * SBP_BACK_PAYMENT for a single id, after ADVANCED.
     */
    public final boolean hasSbpBackPaymentRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.SBP_BACK_PAYMENT);
    }

    /**
     * SBP_PAYMENT for a single id, after ADVANCED.
     */
    public final boolean hasSbpPaymentRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.SBP_PAYMENT);
    }

    /**
     * Reports InputStream as the stream class, which matches the ByteArrayInputStream that
     * openBytesStream returns.
     */
    @Override
    public final Class getStreamClass() {
        return InputStream.class;
    }

    /**
     * Pair form of the SBP_PAYMENT check.
     */
    public final boolean hasSbpPaymentRight(String s, String s1) {
        checkLicenseAvailable();
        return hasAdvancedRight(s, s1) &&
                ((p_2) payload).H(s, s1, MenuSection.SBP_PAYMENT);
    }

    /**
     * Only valid when payload holds a ContentResolver.
     */
    @Override
    public final StreamFetcher openContentStream(Uri uri) {
        // The trailing 1 is passed to UriStreamFetcher unchanged; openAsset passes the same value
        // to AssetStreamFetcher.
        return new UriStreamFetcher((ContentResolver) this.payload, uri, 1);
    }

    /**
     * SBP_QR for a single id, after ADVANCED.
     */
    public final boolean hasSbpQrRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.SBP_QR);
    }

    /**
     * t must be a CryptoKeyInfo and payload the CryptoProfileBindPresenter. The key's name,
     * type and comment become the profile uid, auth type and key id before either branch runs.
     */
    @Override
    public final void submit(Object t) {
        // A failed cast here throws ClassCastException before any presenter field has changed.
        CryptoKeyInfo keyInfo = (CryptoKeyInfo) t;
        CryptoProfileBindPresenter presenter = (CryptoProfileBindPresenter) this.payload;
        presenter.profileUid = keyInfo.name;
        presenter.authType = keyInfo.type;
        presenter.fenbeRenId = keyInfo.comment;
        // On a trusted device the bind request is sent at once, and autoSubmit is cleared first.
        // onDismiss reads that flag: with it false, dismissing the dialog no longer finishes the
        // activity.
        if (presenter.trustedDevice) {
            presenter.autoSubmit = false;
            presenter.sendBindRequest();
            return;
        }
        // Otherwise the key's text is shown in the auth type input and the submit button state is
        // refreshed; no request is sent on this path.
        presenter.authTypeInput.setText(keyInfo.toString());
        ((CryptoProfileBindPresenter) this.payload).updateSubmitButton();
    }

    /**
     * TARIFFS for a single id. isTariffsAvailable forwards here.
     */
    public final boolean hasTariffsRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.TARIFFS);
    }

    /**
     * payload must be the LocationSettingsRequest; cl and t are cast to the client and
     * callback types the binder call needs.
     */
    public final void requestLocationSettings(LocationApiClient cl, Object t) {
        LocationSettingsRequest locationSettingsRequest = (LocationSettingsRequest) this.payload;
        LocationApiClient styleRequest = cl;
        TaskCompletionSource o = (TaskCompletionSource) t;

        // The TaskCompletionSource is wrapped in a DocumentActionHandler with id 27.
        // SettingsCallbackWrapper wraps that handler in turn, and the wrapper is the binder
        // written into the parcel below.
        DocumentActionHandler action = new DocumentActionHandler(27, o);
        ViewUtils.require("locationSettingsRequest can't be null nor empty.", locationSettingsRequest != null);
        SettingsCallbackWrapper callbackWrapper = new SettingsCallbackWrapper(action);
        SettingsService binder = (SettingsService) styleRequest.getStub();
        // Parcel layout, in order: a presence flag (1 followed by the request, or 0 alone), the
        // callback binder, then a null string. transact sends it with code 63; changing this order
        // changes what the receiving side reads.
        Parcel obtainAndWriteInterfaceToken = binder.obtainParcel();
        int i = SettingsConstants.TRANSACTION_CODE;
        if (locationSettingsRequest == null) {
            obtainAndWriteInterfaceToken.writeInt(0);
        } else {
            obtainAndWriteInterfaceToken.writeInt(1);
            locationSettingsRequest.writeToParcel(obtainAndWriteInterfaceToken, 0);
        }
        obtainAndWriteInterfaceToken.writeStrongBinder(callbackWrapper);
        obtainAndWriteInterfaceToken.writeString(null);
        binder.transact(obtainAndWriteInterfaceToken, 63);
    }

    /**
     * Pair form of the TARIFFS check.
     */
    public final boolean hasTariffsRight(String s, String s1) {
        checkLicenseAvailable();
        return hasAdvancedRight(s, s1) &&
                ((p_2) payload).H(s, s1, MenuSection.TARIFFS);
    }

    /**
     * Three conditions, short-circuited left to right: ADVANCED for the account pair,
     * CUR_CONVERSION for the same pair, then hasCurrencyAccountsRight. There is no explicit
     * license check here, but hasAdvancedRight runs one first.
     */
    public final boolean hasCurConversionRight(Account account) {
        return hasAdvancedRight(account.description, account.comment) && ((p_2) payload).H(account.description, account.comment, MenuSection.CUR_CONVERSION)
                && hasCurrencyAccountsRight(account);
    }

    /**
     * The server setting can replace the TRAFFIC_LIGHT section but not ADVANCED. For example,
     * ADVANCED true, section false and trafficLightAllowedAnyWay true gives true, while ADVANCED
     * false gives false whatever the flag says.
     */
    public final boolean hasTrafficLightRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && (((p_2) payload).I(i, MenuSection.TRAFFIC_LIGHT) || MBSClient.instance.pushManager.getServerSettings().trafficLightAllowedAnyWay);
    }

    public final boolean hasCurConversionForAnyAccount(String i) {
        // The registry's result is cast to ArrayList, so it must be one. The loop returns at the
        // first account that passes, and returns false for a customer with no accounts; each
        // account reruns the license checks.
        ArrayList<Account> accounts = (ArrayList<Account>) ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).getAccountsOf(i);
        for (Account x : accounts) {
            if (hasCurConversionRight(x)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pair form of the traffic light check, with the same server override after ADVANCED.
     */
    public final boolean hasTrafficLightRight(String s, String s1) {
        checkLicenseAvailable();
        return hasAdvancedRight(s, s1) &&
                (((p_2) payload).H(s, s1, MenuSection.TRAFFIC_LIGHT) || MBSClient.instance.pushManager.getServerSettings().trafficLightAllowedAnyWay);
    }

    @Override
    public final Object create() {
        // Builds a new object on each call, so each caller, such as a pool that uses this object
        // as its factory, gets its own instance.
        switch (this.licenseManager_id) {
            case 14:
                // Id 14 needs a DispatchHolder whose first and second fields are a ResultProvider
                // and a ValueSource.
                DispatchHolder holder = (DispatchHolder) this.payload;
                return new SourceCombiner((ResultProvider) holder.first, (ValueSource) holder.second);
            default:
                // Every other id gets a fresh SHA-256 MessageDigest. A digest keeps state between
                // updates, so each hasher owns its own. A missing algorithm surfaces as an
                // unchecked RuntimeException.
                try {
                    return new DigestHasher(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException k) {
                    throw new RuntimeException(k);
                }
        }
    }

    /**
     * Shows the account details dialog for the given account.
     *
     * @param accountIdentifier - id of the account
     */
    public final void showAccountDialog(int accountIdentifier) {
        // Nothing happens while the host has no fragment manager; no fragment is created.
        if (((ListController) payload).host.getFragmentManager() != null) {
            // The account id reaches the fragment through its arguments under "AccountID";
            // Bundle(1) only sizes the bundle for that single entry.
            Bundle args = new Bundle(1);
            args.putInt("AccountID", accountIdentifier);

            AccountDetailsFragment dialog = new AccountDetailsFragment();
            dialog.setArguments(args);
            // The presenter is assigned before show, so it is already set when the fragment is
            // added. It receives both the host and the ListController held in payload.
            dialog.presenter = new AccountRenameHandler(((ListController) payload).host, ((ListController) payload));
            // Shown under AccountDetailsFragment.TAG, using the host's fragment manager, which is
            // fetched again here rather than kept from the check above.
            dialog.show(((ListController) payload).host.getFragmentManager(), AccountDetailsFragment.TAG);
        }
    }

    @Override
    public final AssetStreamFetcher openAsset(AssetManager assetManager, String assetName) {
        // Uses the same trailing 1 as openContentStream. payload plays no part here, so an
        // instance in any role can open assets.
        return new AssetStreamFetcher(assetManager, assetName, 1);
    }

    /**
     * Throws IllegalStateException when payload is null or when all three maps are empty.
     * Every right check depends on this, directly or through hasAdvancedRight.
     */
    public final void checkLicenseAvailable() {
        // When payload holds another role's object, the cast throws ClassCastException rather than
        // the IllegalStateException below.
        if (payload != null) {
            p_2 manager = (p_2) payload;
            // Usable only while at least one of the right maps holds entries.
            if (!(((Map) manager.b).isEmpty() && ((Map) manager.c).isEmpty() && ((Map) manager.d).isEmpty())) {
                return;
            }
        }
        // A null payload and an empty one give the same message, so the exception alone does not
        // tell the two cases apart.
        throw new IllegalStateException("License manager is currently unavailable.");
    }

    /**
     * t is a LocationEvent and payload the LocationResult.
     */
    @Override
    public final void notifyListener(Object t) {
        LocationEvent event = (LocationEvent) t;
        LocationResult locationResult = (LocationResult) this.payload;
        FusedLocationProvider provider = event.provider;

        // The newest location is the last entry of getLocations. It stays null when payload is
        // null or the list is empty, and that null is still written to the provider, replacing any
        // earlier value.
        android.location.Location lastLocation = null;
        if (locationResult != null) {
            List list = locationResult.getLocations();
            int size = list.size();
            if (size != 0) {
                lastLocation = (android.location.Location) list.get(size - 1);
            }
        }

        // Stored before the post, so the task run later on the provider's handler reads the
        // updated lastLocation.
        provider.lastLocation = lastLocation;
        event.provider.handler.post(new androidx.activity.b_2(9, event));
    }

    /**
     * ADVANCED is tested first, and only if it passes do the license check, CUR_TRANSFER and
     * currency-account lookups follow. Any false along the way falls through to the final false.
     */
    public final boolean hasCurTransferRight(Account account) {
        if (hasAdvancedRight(account.description, account.comment)) {
            checkLicenseAvailable();
            if (((p_2) payload).H(account.description, account.comment, MenuSection.CUR_TRANSFER)
                    && hasCurrencyAccountsRight(account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Error counterpart of onDocument, using the same role ids. Each branch does nothing
     * when its target is null.
     */
    @Override
    public final void onError(DocumentError error) {
        switch (this.licenseManager_id) {
            case 0:
                // On error the OfficesLoader behind the handler is only told that the request
                // completed; its atms list keeps whatever earlier responses added, and a null
                // handler skips even that.
                DocumentActionHandler presenter = (DocumentActionHandler) ((l_2) this.payload).c;

                if (presenter != null) {
                    ((OfficesLoader) presenter.target).onRequestCompleted();
                }
                break;
            case 1:
                // payload must be a PickerFactory whose second field is a LocalizationHandler.
                LocalizationHandler handler = (LocalizationHandler) ((PickerFactory) this.payload).second;

                if (handler != null) {
                    AppSession view = handler.screen;
                    // retryCount is set before the error is queued, and notifyErrors is called
                    // last, once both changes are in place.
                    view.retryCount = 4;
                    ((List) view.pendingErrors).add(error);
                    AppSession.notifyErrors(view);
                }
                break;
            case 2:
                NewsListPresenter presenter1 = ((BindDialogHolder) this.payload).firstDialog;
                if (presenter1 != null) {
                    presenter1.loading = false;
                    // Fallbacks: a missing or empty message text becomes the localized
                    // errorObligatoryDocumentsLoad string, and a missing or empty code becomes
                    // "0". For example, text "Timeout" with code "" posts "Timeout" with code "0".
                    String errorMessage = error.message != null && !TextUtils.isEmpty(error.message.text)
                            ? error.message.text
                            : Localization.getLocalizedString(presenter1.session.context, StringIds.errorObligatoryDocumentsLoad);
                    String errorCode = error.message != null && !TextUtils.isEmpty(error.message.code)
                            ? error.message.code
                            : "0";
                    // Each post is skipped when the presenter has no handler, but the loading
                    // changes and the new request below still happen.
                    if (presenter1.handler != null) {
                        presenter1.handler.post(new androidx.emoji2.text.m_2(presenter1, errorMessage, errorCode, 4));
                    }
                    // After posting the error, loading is set to true and a fresh NewsRequest is
                    // sent with the current session id. This is the same reload that onDocument
                    // ends with when no must-read news is flagged.
                    presenter1.loading = true;
                    if (presenter1.handler != null) {
                        presenter1.handler.post(new NewsListTask(presenter1, 3));
                    }
                    String session = presenter1.session.sessionId;
                    BindDialogHolder repository = presenter1.documentService;
                    BaseAuthDocument req = new NewsRequest();
                    req.userSessionId = session;
                    // The reply is routed to a DocumentActionHandler with id 4 that wraps the
                    // repository.
                    repository.settings.send(req, new DocumentActionHandler(4, repository));
                    break;
                }
                break;
            default:
                // payload must be a CardSignatureState. Progress is hidden and requesting is
                // cleared before the error text is set.
                SecurityPresenter presenter21 = ((CardSignatureState) this.payload).presenter;
                if (presenter21 != null) {
                    presenter21.hideProgress(false);
                    presenter21.requesting = false;
                    // A missing or empty message text falls back to the localized
                    // cryptoProfilesNotFoundError string.
                    presenter21.cryptoProfilesError = error.message != null && !TextUtils.isEmpty(error.message.text)
                            ? error.message.text
                            : Localization.getLocalizedString(presenter21.session.context, StringIds.cryptoProfilesNotFoundError);
                    if (presenter21.handler != null) {
                        // Posted with true, the same flag onDocument uses for several profiles; a
                        // single profile posts false instead.
                        presenter21.handler.post(new ViewUpdateTask(presenter21, true, 1));
                    }
                    break;
                }
                break;
        }
    }

    /**
     * No role does any work on finish; outcomes are handled only in onDocument and onError.
     */
    @Override
    public final void onFinished() {
    }

    @Override
    public final Object openBytesStream(byte[] bytes) {
        // ByteArrayInputStream reads the given array without copying it, so later writes to bytes
        // show through the stream.
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Any id except 11 inflates the corporate card layout, while id 11 clears network's children
     * and inflates the restriction layout. inflate is called with attachToRoot false, so the new
     * view is not added to network here; network only supplies its layout params.
     */
    public TaggedHolder(int id, ViewGroup network) {
        this.licenseManager_id = id;
        if (id != 11) {
            View view = LayoutInflater.from(network.getContext()).inflate(LayoutIds.corp_card_view_layout, network, false);
            int id2 = ViewIds.account;
            // Each required view is found by id. A missing one throws NullPointerException whose
            // message ends with that view's resource name.
            TextViewMasked account = (TextViewMasked) ViewUtils.findView(view, id2);
            if (account == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            // The same lookup and null check repeat for each id; their order only decides which
            // missing view is reported first.
            id2 = ViewIds.amount_label;
            StyledAppCompatTextView amountLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (amountLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.balance;
            TextViewMasked balance = (TextViewMasked) ViewUtils.findView(view, id2);
            if (balance == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.balance_label;
            StyledAppCompatTextView balanceLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (balanceLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.bic;
            StyledAppCompatTextView bic = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (bic == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.bic_label;
            StyledAppCompatTextView bicLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (bicLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.blocked_funds;
            TextViewMasked blockedFunds = (TextViewMasked) ViewUtils.findView(view, id2);
            if (blockedFunds == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.blocked_funds_label;
            StyledAppCompatTextView blockedFundsLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (blockedFundsLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.branch_name;
            StyledAppCompatTextView branchName = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (branchName == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.branch_name_label;
            StyledAppCompatTextView branchNameLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (branchNameLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.card_number_label;
            StyledAppCompatTextView cardNumberLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (cardNumberLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.card_number_masked;
            StyledAppCompatTextView cardNumberMasked = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (cardNumberMasked == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.category;
            StyledAppCompatTextView category = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (category == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.category_label;
            StyledAppCompatTextView categoryLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (categoryLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.currency;
            StyledAppCompatTextView currency = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (currency == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.currency_label;
            StyledAppCompatTextView currencyLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (currencyLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.expiry_date;
            StyledAppCompatTextView expiryDate = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (expiryDate == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.expiry_date_label;
            StyledAppCompatTextView expiryDateLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (expiryDateLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.owner_name;
            StyledAppCompatTextView ownerName = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (ownerName == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.owner_name_embossed;
            StyledAppCompatTextView ownerNameEmbossed = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (ownerNameEmbossed == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.owner_name_embossed_label;
            StyledAppCompatTextView ownerNameEmbossedLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (ownerNameEmbossedLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.owner_name_label;
            StyledAppCompatTextView ownerNameLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (ownerNameLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.status;
            StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (status == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.status_label;
            StyledAppCompatTextView statusLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (statusLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.type;
            StyledAppCompatTextView type = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (type == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.type_label;
            StyledAppCompatTextView typeLabel = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (typeLabel == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            // The root is cast to LinearLayout, so the layout's top element must be one. The
            // binding gets the root and fourteen of the views found above.
            this.payload = new CorpCardViewBinding((LinearLayout) view, account, balance, bic, blockedFunds, branchName, cardNumberMasked, category, categoryLabel, currency, expiryDate, ownerName, ownerNameEmbossed, status, type);
        } else {
            // Only this branch removes network's existing children before inflating.
            network.removeAllViews();
            View view = LayoutInflater.from(network.getContext()).inflate(LayoutIds.restriction_view_layout, network, false);
            int id2 = ViewIds.dateFrom;
            StyledAppCompatTextView dateFrom = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (dateFrom == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_account;
            TextViewMasked account = (TextViewMasked) ViewUtils.findView(view, id2);
            if (account == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_action_status;
            StyledAppCompatTextView actionStatus = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (actionStatus == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_amount;
            StyledAppCompatTextView amount = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (amount == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_amount_acc_currency;
            StyledAppCompatTextView amountAccCurrency = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (amountAccCurrency == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_cancellation_decision_number;
            StyledAppCompatTextView cancellationDecisionNumber = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (cancellationDecisionNumber == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_creditor_name;
            StyledAppCompatTextView creditorName = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (creditorName == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_date_install;
            StyledAppCompatTextView dateInstall = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (dateInstall == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_date_receipt_to_bank;
            StyledAppCompatTextView dateReceiptToBank = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (dateReceiptToBank == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_ground;
            StyledAppCompatTextView ground = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (ground == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_number;
            StyledAppCompatTextView restrictionNumber = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (restrictionNumber == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_organization_name;
            StyledAppCompatTextView organizationName = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (organizationName == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_release_date;
            StyledAppCompatTextView releaseDate = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (releaseDate == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.restriction_type;
            StyledAppCompatTextView type = (StyledAppCompatTextView) ViewUtils.findView(view, id2);
            if (type == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
            id2 = ViewIds.styledImageView;
            StyledImageView image = (StyledImageView) ViewUtils.findView(view, id2);
            if (image == null) {
                String name = view.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            // PushScreenBinding takes the root and all fifteen views found above, in the order
            // they were looked up.
            this.payload = new PushScreenBinding((LinearLayout) view, dateFrom, account, actionStatus, amount, amountAccCurrency, cancellationDecisionNumber, creditorName, dateInstall, dateReceiptToBank, ground, restrictionNumber, organizationName, releaseDate, type, image);
        }
    }

    // Selects which of the implemented roles this instance plays.
    public final int licenseManager_id;

    /**
     * Ids 7 and 26 leave payload null; 15 stores an empty ArrayDeque.
     */
    public TaggedHolder(int s) {
        this.licenseManager_id = s;
        switch (s) {
            case 7:
                return;
            case 15:
                this.payload = new ArrayDeque();
                return;
            case 19:
                // Id 19 stores a DocumentActionHandler with id 20 that refers back to this
                // instance; createService hands it to ActionLoginState.
                this.payload = new DocumentActionHandler(20, this);
                return;
            case 23:
                // The nested holder has id 20. createService's default branch casts payload
                // to TaggedHolder, which this case provides.
                this.payload = new TaggedHolder();
                return;
            case 26:
                this.payload = null;
                return;
            default:
                // Every id not listed above stores the standard Base64 alphabet as a char array,
                // indexed 0 to 63 by hexToBase64.
                char[] c = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
                Intrinsics.checkNotNullExpressionValue(c, "this as java.lang.String).toCharArray()");
                this.payload = c;
        }
    }

    /**
     * Stores payload as given, with no check that its type fits the role id; a mismatch only shows
     * when a role method casts it.
     */
    public TaggedHolder(int s, Object b) {
        this.licenseManager_id = s;
        this.payload = b;
    }

    public TaggedHolder(LocationResult result) {
        // Id 27 with the result that notifyListener reads. A null result is allowed there and
        // clears the provider's last location.
        this.licenseManager_id = 27;
        this.payload = result;
    }

    public TaggedHolder(ServiceConfig config) {
        this.licenseManager_id = 29;
        ViewUtils.checkNotNull(config);
        this.payload = config;
    }

    @Override
    public final boolean encode(Object inputStream, File output, Options options) {
        // inputStream must be an InputStream and payload an ArrayPool. The stream is read to its
        // end but is not closed here.
        InputStream is = (InputStream) inputStream;
        boolean success = false;
        // The buffer is borrowed from the pool with a requested size of 64 KiB and returned in
        // finally, on success and failure alike.
        byte[] buffer = ((ArrayPool) this.payload).get(65536, byte[].class);
        OutputStream os = null;
        try {
            os = new FileOutputStream(output);
            int read;
            // read returns -1 at end of stream. Only the bytes read in each pass are written, so a
            // short last read writes no leftover buffer data.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // success becomes true only after close returns, so an error while flushing or closing
            // the file still reports false. The second close in finally then has no effect on the
            // already closed stream.
            os.close();
            success = true;
        } catch (IOException e) {
            // A failed write is reported by returning false.
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            ((ArrayPool) this.payload).put(buffer);
        }
        return success;
    }

    public final boolean hasCurTransferForAnyAccount(String i) {
        // Same loop as hasCurConversionForAnyAccount, with hasCurTransferRight as the per-account
        // test. A customer with no accounts gives false.
        ArrayList<Account> accounts = (ArrayList<Account>) ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).getAccountsOf(i);
        for (Account x : accounts) {
            if (hasCurTransferRight(x)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onDismiss() {
        // Finishes the hosting activity only when the device is trusted and autoSubmit is still
        // set. submit clears autoSubmit when it sends a bind request, and a missing activity skips
        // the finish.
        CryptoProfileBindPresenter presenter = (CryptoProfileBindPresenter) this.payload;
        if (presenter.trustedDevice && presenter.autoSubmit && presenter.host.getActivity() != null) {
            ((CryptoProfileBindPresenter) this.payload).host.getActivity().finish();
        }
    }

    /**
     * Ids 22, 17 and 19 build their own states. Any other id expects a TaggedHolder in
     * payload, as the id 23 constructor sets up.
     */
    @Override
    public final LoginState createService(PinCodeViewHolder handler) {
        switch (this.licenseManager_id) {
            case 22:
                // Id 22 passes this instance itself; payload is not read.
                return new app.loaders.ThisLoginState(this);
            case 17:
                // payload must be an AssetManager, supplied through the two-argument constructor
                // with id 17.
                return new app.loaders.AssetLoginState((AssetManager) this.payload, this);
            case 19:
                // Uses the handler that the id 19 constructor creates.
                return new app.loaders.ActionLoginState(1, (DocumentActionHandler) this.payload);
            default:
                return new app.remote.TaggedLoginState((TaggedHolder) this.payload);
        }
    }

    /**
     * Success path for the same role ids as parse. document has the type that
     * parse returns for this id.
     */
    @Override
    public final void onDocument(BaseDocument document) {
        switch (this.licenseManager_id) {
            case 0:
                // With no handler the document is ignored.
                DocumentActionHandler presenter = (DocumentActionHandler) ((l_2) this.payload).c;
                if (presenter != null) {
                    AtmResponse res = (AtmResponse) document;
                    List<Atm> atms = res.atms;
                    OfficesLoader view = (OfficesLoader) presenter.target;
                    // ATMs are appended, not replaced, so they accumulate across responses; a null
                    // atms list makes addAll throw NullPointerException.
                    view.atms.addAll(atms);
                    view.onRequestCompleted();
                    break;
                }
                break;
            case 1:
                LocalizationHandler presenter1 = (LocalizationHandler) ((PickerFactory) this.payload).second;
                if (presenter1 != null) {
                    StyleResponse response = (StyleResponse) document;
                    StyleCache styleCache = ThemeUtils.getInstance();

                    StyleResponse.Hash hash = response.hash;
                    // Without a hash nothing is stored and the cached styles stay as they were,
                    // but the localization request below is still sent.
                    if (hash != null) {
                        // Save hash
                        StyleCache.getPreferences().edit().putString("prefs_key_styles_hash", hash.hashString).apply();
                        // Extract styles
                        SharedPreferences.Editor editor = StyleCache.getPreferences().edit();

                        // All twelve page sections go into one editor that is committed by a
                        // single apply, after which loadColors rereads them. The hash itself was
                        // saved through a separate editor just before.
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.global));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.loginPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.aboutPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.atmDepPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.menuPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.docCreateEditPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.corpCardPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.chatPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.filterPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.docViewPage));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.accountInfo));
                        StyleCache.putStyles(editor, StyleCache.extractStyles(response.depositLightPage));

                        editor.apply();
                        styleCache.loadColors();
                    }
                    // Whether or not styles changed, errors are notified and localization is
                    // requested next. The request carries the stored language hash and id (empty
                    // strings if never saved), the short and system names, and true.
                    AppSession screen = presenter1.screen;
                    AppSession.notifyErrors(screen);
                    // The screen's sessionHandler must be a PickerFactory.
                    PickerFactory styleRequest = (PickerFactory) screen.sessionHandler;
                    AppContextHolder session = presenter1.session;
                    Context context = session.context;
                    Pattern pattern = Localization.placeholderPattern;
                    String version = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE).getString("prefs_key_language_hash", "");
                    Context context0 = session.context;
                    String langId = context0.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE).getString("prefs_key_language_id", "");
                    String langName = Localization.getShortName(context0);
                    String systemName = Localization.getSystemName(context0);
                    styleRequest.requestLocalization(version, langId, langName, systemName, true);

                    break;
                }
                break;
            case 2:
                NewsListPresenter presenter3 = ((BindDialogHolder) this.payload).firstDialog;
                if (presenter3 != null) {
                    MustReadNewsResponse res3 = (MustReadNewsResponse) document;
                    // A null info list makes the loop below throw NullPointerException.
                    List<MustReadNewsResponse.NewsInfo> newsList = res3.info;
                    presenter3.loading = false;
                    // Only entries with docType "News" count, and each such entry overwrites
                    // UnreadNewsCount, parsed with 0 as the fallback. For example, count "5" with
                    // mustReadNews "0" stores 5 and the loop continues.
                    for (MustReadNewsResponse.NewsInfo newsInfo : newsList) {
                        if ("News".equals(newsInfo.docType)) {
                            FormState state = (FormState) MBSClient.instance.notificationController.formState;
                            int x = ValueParser.toInt(newsInfo.mustReadNewsCount, 0);
                            state.extras.putInt("UnreadNewsCount", x);

                            // A "1" sets NeedToReadNews, posts task 4 and returns from onDocument
                            // at once, so loading stays false and no reload request is sent.
                            if ("1".equals(newsInfo.mustReadNews)) {
                                state.extras.putBoolean("NeedToReadNews", true);

                                if (presenter3.handler != null) {
                                    presenter3.handler.post(new NewsListTask(presenter3, 4));
                                }
                                return;
                            }
                        }
                    }
                    // With no must-read news, list task 0 is posted, then loading is set and a new
                    // NewsRequest is sent, the same reload that onError performs.
                    if (presenter3.handler != null) {
                        presenter3.handler.post(new NewsListTask(presenter3, 0));
                    }
                    presenter3.loading = true;
                    if (presenter3.handler != null) {
                        presenter3.handler.post(new NewsListTask(presenter3, 3));
                    }
                    String session = presenter3.session.sessionId;
                    BindDialogHolder repository = presenter3.documentService;
                    BaseAuthDocument request = new NewsRequest();
                    request.userSessionId = session;
                    repository.settings.send(request, new DocumentActionHandler(4, repository));
                }
                break;
            default:
                if (((CardSignatureState) this.payload).presenter != null) {
                    SignaturesListForDocsResponse newsListResponse = (SignaturesListForDocsResponse) document;
                    List<SignaturesListForDocsResponse.Signature> signatures = newsListResponse.signatures;

                    // Stays the immutable empty list when there are no signatures. The add at
                    // index 0 below is reached only with two or more profiles, when the list is
                    // the ArrayList built here.
                    List<CryptoKeyInfo> cryptoProfiles = Collections.emptyList();
                    if (signatures != null && !signatures.isEmpty()) {
                        cryptoProfiles = new ArrayList(signatures.size());
                        Iterator<SignaturesListForDocsResponse.Signature> it = signatures.iterator();

                        CryptoKeyInfo k;
                        SignaturesListForDocsResponse.Signature signToCryptoProfile;
                        // Each signature becomes one key, added by the loop's update clause after
                        // its fields are set. id becomes name, name becomes description, and
                        // number becomes code, or 0 when it does not parse.
                        for (; it.hasNext(); cryptoProfiles.add(k)) {
                            signToCryptoProfile = it.next();
                            k = new CryptoKeyInfo();
                            k.name = signToCryptoProfile.id;
                            k.description = signToCryptoProfile.name;
                            k.code = ValueParser.toNumber(signToCryptoProfile.number, 0);
                            String type = signToCryptoProfile.type;
                            ConfirmationMethod confirmationMethod;
                            // Type "1" maps to SMS, "3" to E_TOKEN and "4" to PAY_CONTROL; any
                            // other string, such as "2", maps to NONE. A null type throws
                            // NullPointerException, as any switch on a null String does.
                            switch (type) {
                                case "1":
                                    confirmationMethod = ConfirmationMethod.SMS;
                                    break;
                                case "3":
                                    confirmationMethod = ConfirmationMethod.E_TOKEN;
                                    break;
                                case "4":
                                    confirmationMethod = ConfirmationMethod.PAY_CONTROL;
                                    break;
                                default:
                                    confirmationMethod = ConfirmationMethod.NONE;
                            }
                            k.type = confirmationMethod;
                            k.selected = signToCryptoProfile.isDefault();
                        }
                    }

                    // Profiles are stored before progress is hidden. An empty list leaves
                    // selectedKey untouched and posts no view update.
                    SecurityPresenter profiler = ((CardSignatureState) this.payload).presenter;
                    profiler.cryptoProfiles = cryptoProfiles;
                    profiler.hideProgress(false);
                    profiler.requesting = false;
                    if (!cryptoProfiles.isEmpty()) {
                        // A single profile is selected outright, and the view update is posted
                        // with false.
                        if (cryptoProfiles.size() == 1) {
                            profiler.selectedKey = cryptoProfiles.get(0);
                            profiler.selectDefaultKey();

                            if (profiler.handler != null) {
                                profiler.handler.post(new ViewUpdateTask(profiler, false, 1));
                            }
                        } else {
                            // With several profiles, the view update is posted before a "not
                            // specified" entry of type NONE is inserted first, so three signatures
                            // give four entries. selectDefaultKey then runs on the enlarged list.
                            if (profiler.handler != null) {
                                profiler.handler.post(new ViewUpdateTask(profiler, true, 1));
                            }
                            CryptoKeyInfo notSpecifiedProfile = new CryptoKeyInfo();
                            notSpecifiedProfile.description = Localization.getLocalizedString(profiler.session.context, StringIds.notSpecified);
                            notSpecifiedProfile.type = ConfirmationMethod.NONE;
                            cryptoProfiles.add(0, notSpecifiedProfile);

                            profiler.selectDefaultKey();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Must restore stream data after reading it
     */
    public final ImageHeaderParser.ImageType parseImageType(ImageHeaderParser imageHeaderParser) throws IOException {
        // payload must be an InputStream, marked by the caller. reset rewinds it even when
        // parse throws, so the next reader starts from the marked position.
        try {
            return imageHeaderParser.getType((InputStream) this.payload);
        } finally {
            ((InputStream) this.payload).reset();
        }
    }

    @Override
    public final String toString() {
        // Only id 24 adds its payload, printed as the fragment reference; every other id prints
        // the default Object form.
        switch (this.licenseManager_id) {
            case 24:

                return super.toString() + "{" + "fragment=" + ((FragmentRef) this.payload) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Any parse failure is swallowed and returns null. The id-to-type mapping must stay in step
     * with onDocument and onError, which cast to the same types.
     */
    @Override
    public final BaseDocument parse(String str) {
        switch (this.licenseManager_id) {
            case 0:
                AtmResponse response = null;
                try {
                    response = (AtmResponse) DocumentUtils.stringToXml(str, AtmResponse.class);
                } catch (Exception ignored) {}

                return response;
            case 1:
                StyleResponse response1 = null;
                try {
                    response1 = (StyleResponse) DocumentUtils.stringToXml(str, StyleResponse.class);
                } catch (Exception ignored) {}

                return response1;
            case 2:
                MustReadNewsResponse response2 = null;
                try {
                    response2 = (MustReadNewsResponse) DocumentUtils.stringToXml(str, MustReadNewsResponse.class);
                } catch (Exception ignored) {}

                return response2;
            // Ids other than 0, 1 and 2 all parse as a signatures list, including roles that never
            // handle documents.
            default:
                SignaturesListForDocsResponse response3 = null;
                try {
                    response3 = (SignaturesListForDocsResponse) DocumentUtils.stringToXml(str, SignaturesListForDocsResponse.class);
                } catch (Exception ignored) {}

                return response3;
        }
    }

    /**
     * Converts hex text to Base64 using the alphabet in payload, so only works on an
     * instance built with that char[]. For example, "4d616e" becomes "TWFu" and "4d" becomes
     * "TQ==". Any token that is not hex throws NumberFormatException.
     */
    public final String hexToBase64(String t) {
        // Step one removes line breaks, so hex wrapped over several lines is read as one run.
        Regex pattern = new Regex("[\n\r]");
        String replacement = "";
        String input = t;

        String replacement1 = pattern.replace(input, replacement);
        // Step two puts a space after every pair of hex digits and absorbs one existing space, so
        // "4d616e" and "4d 61 6e" both become "4d 61 6e ". A leftover odd digit stays alone: "4d6"
        // gives the tokens "4d" and "6".
        pattern = new Regex("([\\da-fA-F]{2}) ?");
        replacement = "$1 ";

        input = replacement1;
        replacement1 = pattern.replace(input, replacement);
        // Step three trims trailing spaces, so the split yields no empty last token.
        pattern = new Regex(" +$");
        replacement = "";

        input = replacement1;
        replacement1 = pattern.replace(input, replacement);
        String[] delimiters = {" "};
        String delimiter = delimiters[0];

        input = replacement1;
        Iterable<String> res;
        if (delimiter.length() == 0) {
            Sequence<String> s41 = StringsKt.splitToSequence(input, delimiters, false, 0);
            Iterable<String> ranges = SequencesKt.asIterable(s41);

            ArrayList<String> res2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ranges, 10));
            Iterator<String> it = ranges.iterator();
            while (it.hasNext()) {
                String x = it.next();
                res2.add(x);
            }
            res = res2;
        } else {
            res = StringsKt.split(input, delimiters, false, 0);
        }
        // Each token is parsed in base 16. An empty token, which empty input produces, or a token
        // with other characters throws NumberFormatException.
        ArrayList<Integer> res3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(res, 10));
        Iterator<String> it3 = res.iterator();
        while (it3.hasNext()) {
            String element = it3.next();
            int radix = 16;
            ValueParser.checkRadix(radix);
            res3.add(Integer.valueOf(Integer.parseInt(element, 16)));
        }

        // Every three bytes become four characters of the alphabet held in payload.
        int size = res3.size() / 3;
        // size counts whole three-byte groups. It sets only the builder's starting capacity and
        // the group limit checked below.
        StringBuilder sb = new StringBuilder(size);

        if (size >= 0) {
            int i = 0;
            int y;
            // n walks the byte list, and y is moved past every byte a group consumes, so n jumps
            // by three for each full group.
            for (int n = 0; n != res3.size(); n = y) {
                y = n + 1;
                int z = res3.get(n).intValue();
                String res6;
                // A full group turns 24 bits into four 6-bit indexes. For 0x4d 0x61 0x6e: 77>>2 is
                // 19 ('T'), (77<<4 & 63)|(97>>4) is 16|6 = 22 ('W'), (97<<2 & 63)|(110>>6) is 4|1
                // = 5 ('F'), and 110 & 63 is 46 ('u').
                if (y + 2 <= res3.size()) {
                    int j23 = y + 1;
                    int k23 = res3.get(y).intValue();
                    int l2 = res3.get(j23).intValue();
                    char[] t1 = (char[]) this.payload;
                    res6 = "" + t1[z >> 2] + t1[z << 4 & 0x3F | k23 >> 4] + t1[k23 << 2 & 0x3F | l2 >> 6] + t1[l2 & 0x3F];
                    y = j23 + 1;
                } else {
                    // With two bytes left, the output is three characters plus one '='; the last
                    // index uses only the second byte's low four bits, shifted up by two.
                    int j23 = y + 1;
                    if (j23 <= res3.size()) {
                        int k23 = res3.get(y).intValue();
                        char[] t1 = (char[]) this.payload;
                        res6 = "" + t1[z >> 2] + t1[z << 4 & 0x3F | k23 >> 4] + t1[k23 << 2 & 0x3F | 0] + "=";
                        y = j23;
                    } else {
                        // With one byte left, the output is two characters plus "==". For 0x4d,
                        // index 19 gives 'T' and 77<<4 & 63 = 16 gives 'Q'.
                        char[] t1 = (char[]) this.payload;
                        res6 = "" + t1[z >> 2] + t1[z << 4 & 0x3F | 0] + "==";
                    }
                }
                sb.append(res6);
                // i counts appended groups, and the loop stops after group number size. That point
                // is never before the last group: for 7 bytes size is 2, and the third group,
                // holding the last byte, is where i reaches 2.
                if (i == size) {
                    break;
                }
                i++;
            }
        }

        String res8 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(res8, "toString(...)");
        return res8;
    }

    public final boolean hasAdditionalAccountsRight(String i) {
        checkLicenseAvailable();
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.ADDITIONAL_ACCOUNTS);
    }

    public final boolean hasAdditionalAccountsRight(String i, String n) {
        checkLicenseAvailable();
        return hasAdvancedRight(i, n) &&
                ((p_2) payload).H(i, n, MenuSection.ADDITIONAL_ACCOUNTS);
    }

    public final boolean hasAdvancedRight(String i) {
        checkLicenseAvailable();
        return ((p_2) payload).I(i, MenuSection.ADVANCED);
    }

    /**
     * Pair form through H, used by the two-string and Account checks.
     */
    public final boolean hasAdvancedRight(String i, String n) {
        checkLicenseAvailable();
        return ((p_2) payload).H(i, n, MenuSection.ADVANCED);
    }

    // The names the bottom menu asks for a customer's rights by: the section checks above.
    public final boolean hasAdvancedAccess(String i) { return hasAdvancedRight(i); }

    /**
     * Needs no ADVANCED, unlike most of the forwarding methods here.
     */
    public final boolean isDocumentsToBankAvailable(String i) { return hasFreeDocToBankRight(i); }

    public final boolean isDocumentsFromBankAvailable(String i) { return hasFreeDocFromBankRight(i); }

    /**
     * Forwards to the PAY_CONTROL check, which requires ADVANCED.
     */
    public final boolean isElbeTorAvailable(String i) { return hasElbeTorRight(i); }

    /**
     * Includes the server override that hasTrafficLightRight allows once ADVANCED holds.
     */
    public final boolean isCheckCounterpartAvailable(String i) { return hasTrafficLightRight(i); }

    /**
     * True when any one of the customer's accounts passes the conversion check.
     */
    public final boolean isCurrencyDocumentsAvailable(String i) { return hasCurConversionForAnyAccount(i); }

    /**
     * Forwards to the deals check, which skips ADVANCED.
     */
    public final boolean isCurConversionAvailable(String i) { return hasCurConversionDealsRight(i); }

    public final boolean isDepositsAvailable(String i) { return hasDepositRight(i); }

    public final boolean isNsoAvailable(String i) { return hasNsoRight(i); }

    public final boolean isCreditsAvailable(String i) { return hasCreditsRight(i); }

    /**
     * Account opening is gated by the ADDITIONAL_ACCOUNTS section after ADVANCED.
     */
    public final boolean isOpeningAccountAvailable(String i) { return hasAdditionalAccountsRight(i); }

    public final boolean isSmManagementAvailable(String i) { return hasServiceManagementRight(i); }

    public final boolean isTariffsAvailable(String i) { return hasTariffsRight(i); }

    public final boolean isReferencesQueryAvailable(String i) { return hasReferencesRight(i); }

    /** The one-time service section of a contract (MenuSection2.ONE_TIME_SERVICE). */
    public final boolean hasExtraServiceRight(String i, String n) { return hasServiceManagementOneTimeRight(i, n); }

    /**
     * Gives the same result as hasExtraServiceRight; both forward to the pair form.
     */
    public final boolean hasOneTimeServiceRight(String i, String n) { return hasServiceManagementOneTimeRight(i, n); }

    /** The document list's create button: documents are created with the ADVANCED right. */
    public final boolean isEnabledFor(String i) { return hasAdvancedRight(i); }

    /** Investment deals of type "1" are deposits, of type "2" the minimum balances (NSO). */
    public final boolean isFirstDealTypeAvailable(String i) { return hasDepositRight(i); }

    public final boolean isSecondDealTypeAvailable(String i) { return hasNsoRight(i); }

    // Callers that read the rights in payload themselves check first under these names.
    public final void ensureProvider() { checkLicenseAvailable(); }

    public final void ensureInitialized() { checkLicenseAvailable(); }

    public final void ensureLoaded() { checkLicenseAvailable(); }

    /**
     * Reloads nothing: like the other three, it only throws or returns as checkLicenseAvailable
     * does.
     */
    public final void refresh() { checkLicenseAvailable(); }

    /**
     * Templates need ADVANCED and an account of the customer that templates can pay from (kinds 0
     * and 5), as the bottom menu settings flag them.
     */
    public final boolean isTemplatesAvailable(String i) {
        // ADVANCED is checked first, so the account registry is queried only for customers who
        // have it. The kinds 0 and 5 are passed as given.
        return hasAdvancedRight(i) && !((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).findPayableAccounts(i, new int[]{0, 5}).isEmpty();
    }

    /** A new payment needs ADVANCED and any account of the customer to pay from. */
    public final boolean isPaymentCreationAllowed(String i) {
        // Same as isTemplatesAvailable except that null replaces the kinds array.
        return hasAdvancedRight(i) && !((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).findPayableAccounts(i, null).isEmpty();
    }

    /** New documents other than payments need ADVANCED and DOC_FLOW, as the new document screen checks. */
    public final boolean isDocumentCreationAllowed(String i) {
        return hasAdvancedRight(i) && ((p_2) payload).I(i, MenuSection.DOC_FLOW);
    }
}
