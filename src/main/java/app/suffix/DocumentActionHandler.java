/*
 * Adapts one object to many callback roles: platform SearchView and binder calls, gms task and
 * listener hooks, Glide's loading and stream-reading interfaces, and the app's document requests.
 * kind picks the role and target holds the one piece of state that role works on. The constructors
 * fix kind and either build target or take it from the caller: a latch for task outcomes, a
 * buffered stream or file descriptor for Glide to rewind and read headers from, view bindings
 * inflated from layouts, or holders for the document screens. Document responses pass through
 * parse and then onDocument or onError, which update loaders, presenters or the session expiry
 * checker. Logging off runs silentLogoff and then resetSession, which clears session state across
 * the client and restarts at the auth screen.
 */
package app.suffix;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.k3_2;
import androidx.appcompat.widget.SearchView;

import app.dispatch.MultiTaskRunnable;

import app.dialog.BindDialogHolder;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.common.api.internal.ListenerHolder;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.CheckSessionResponse;
import com.valritix.mbcphone.screen.model.docs.auth.ResetPinCodeResponse;
import com.valritix.mbcphone.screen.model.docs.bank.Office;
import com.valritix.mbcphone.screen.model.docs.bank.OfficeResponse;
import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.screen.model.docs.settings.MyDevicesResponse;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledView;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.location.LocationAvailability;

import app.offices.OfficesFragment;
import app.offices.OfficesLoader;

import app.fields.validation.Severity;
import app.fields.validation.ValidationMessage;

import d7.CancelCallback;
import d7.ConfirmListener;

import app.inject.AppContextHolder;

import app.location.LocationEvent;

import app.news.NewsListPresenter;
import app.news.NewsListTask;

import androidx.core.util.Pools;

import app.elbetor.RevisionState;

import app.util.Utils;

import callbacks.ConfirmDialogListener;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.push.PushSettingsState;

import com.bumptech.glide.util.pool.FactoryPools;

import o6.ParcelRequest;

import app.banking.AccountRegistry;
import app.banking.FormState;

import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.DataRewinder;

import p6.ParcelRequestImpl;
import p6.ProxyImpl;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import r4.Job;
import r4.JobListener;
import r4.ResourceListener;

import app.dalrelix.DictionaryView;
import app.dalrelix.Localization;
import app.dalrelix.SessionExpiryChecker;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

import u6.ListenerEntry;

import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;

import app.dialogs.ViewUtils;

import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import w6.BinderProxy;
import w6.ProxyDescriptor;

import app.binding.PushScreenBinding;
import app.binding.ReissueCorpCardPetitionBinding;

import app.actionflow.ActionFormManager;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import y4.EndOfStreamException;
import y4.StreamReader;

import document.model.DocumentCallback;
import document.model.DocumentPresenterHolder;

/**
 * One handler serves many callback interfaces. kind selects the behaviour and fixes the runtime
 * type of target, which every method casts without checking, so pairing a method with the wrong
 * kind fails with ClassCastException. For parse, onError and onDocument, kinds 0 to 3 handle
 * check-session, reset-PIN, office and device responses, and every other kind takes the news path.
 */
public final class DocumentActionHandler implements app.inject.DocumentCallback, SearchView.OnQueryTextListener, RemoteCall<ParcelRequest, Object>, ValidationMessage, DataRewinder,
        ConfirmDialogListener, ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory, ByteArrayLoader.Converter, StreamReader, ListenerHolder.Notifier, FactoryPools.Factory,
        OnSuccessListener, OnFailureListener, OnCanceledListener {
    /**
     * Set once in a constructor and never changed; the switch statements below compare it with
     * literal values and send every unlisted value to their default branch.
     */
    public final int kind;
    /**
     * Never reassigned after construction; its runtime type depends on kind, for example a
     * CountDownLatch for kind 29, a RecyclableBufferedInputStream for kind 14 and a TaggedHolder
     * around a ParcelFileDescriptor for kind 15.
     */
    public final Object target;

    /**
     * Builds the task-outcome variant. The latch starts at one, so the first of onSuccess,
     * onFailure or onCanceled releases every thread waiting on it, and any later call leaves the
     * count at zero.
     */
    public DocumentActionHandler() {
        this.kind = 29;
        this.target = new CountDownLatch(1);
    }

    /**
     * Creates an empty container as target: an ArrayDeque with initial capacity zero for kind 22,
     * and a HashMap for every other kind.
     */
    public DocumentActionHandler(int kind) {
        this.kind = kind;
        if (kind != 22) {
            this.target = new HashMap();
            return;
        }
        char[] charTable = Utils.CHAR_TABLE;
        this.target = new ArrayDeque(0);
    }

    /**
     * Used for kinds whose target is built elsewhere. The caller must pass an object of the type
     * that this kind's methods cast to, or the first such call fails with ClassCastException.
     */
    public DocumentActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Inflates one of two layouts with viewGroup's context, without attaching the result to
     * viewGroup, and keeps the binding as target. Kind 12 empties viewGroup and builds a
     * PushScreenBinding from the filing layout; every other kind builds a
     * ReissueCorpCardPetitionBinding from the corporate card operation layout.
     */
    public DocumentActionHandler(int kind, ViewGroup viewGroup) {
        this.kind = kind;
        if (kind != 12) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.corp_card_operation_view_layout, viewGroup, false);
            // id is reassigned before each lookup, so when a lookup returns null the chain stops
            // there and the thrown message names exactly that view.
            int id = ViewIds.amount_in_card_currency;
            StyledAppCompatTextView amountInCardCurrency = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (amountInCardCurrency != null) {
                id = ViewIds.amount_in_operation_currency;
                TextViewMasked amountInOperationCurrency = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                if (amountInOperationCurrency != null) {
                    id = ViewIds.amount_in_operation_currency_label;
                    StyledAppCompatTextView amountInOperationCurrencyLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (amountInOperationCurrencyLabel != null) {
                        id = ViewIds.card_number_label;
                        StyledAppCompatTextView cardNumberLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (cardNumberLabel != null) {
                            id = ViewIds.card_number_masked;
                            StyledAppCompatTextView cardNumberMasked = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                            if (cardNumberMasked != null) {
                                id = ViewIds.change_off_date;
                                StyledAppCompatTextView changeOffDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (changeOffDate != null) {
                                    id = ViewIds.change_off_date_label;
                                    StyledAppCompatTextView changeOffDateLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                    if (changeOffDateLabel != null) {
                                        id = ViewIds.icon_info;
                                        // This view must be present for the binding to be built,
                                        // but it is not passed to the binding.
                                        if ((StyledImageView) ViewUtils.findChildViewById(view, id) != null) {
                                            id = ViewIds.label_payment_details;
                                            StyledAppCompatTextView labelPaymentDetails = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                            if (labelPaymentDetails != null) {
                                                id = ViewIds.operation_date;
                                                StyledAppCompatTextView operationDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                if (operationDate != null) {
                                                    id = ViewIds.operation_desc;
                                                    StyledAppCompatTextView operationDesc = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                    if (operationDesc != null) {
                                                        id = ViewIds.outlet_name;
                                                        StyledAppCompatTextView outletName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                        if (outletName != null) {
                                                            id = ViewIds.type;
                                                            StyledAppCompatTextView type = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                            if (type != null) {
                                                                id = ViewIds.type_label;
                                                                StyledAppCompatTextView typeLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                                if (typeLabel != null) {
                                                                    this.target = new ReissueCorpCardPetitionBinding((LinearLayout) view, amountInCardCurrency, amountInOperationCurrency, amountInOperationCurrencyLabel, cardNumberLabel, cardNumberMasked, changeOffDate, changeOffDateLabel, labelPaymentDetails, operationDate, operationDesc, outletName, type, typeLabel);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some lookup returned null; id still holds that view's resource id,
            // and getResourceName turns it into the full resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // Existing children are removed first, even though the newly inflated view is not attached
        // to viewGroup here.
        viewGroup.removeAllViews();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.filing_view_layout, viewGroup, false);
        int id = ViewIds.action_item_revoke;
        StyledAppCompatTextView actionItemRevoke = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (actionItemRevoke != null) {
            id = ViewIds.amount;
            StyledAppCompatTextView amount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (amount != null) {
                id = ViewIds.dateFrom;
                StyledAppCompatTextView dateFrom = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (dateFrom != null) {
                    id = ViewIds.divider;
                    StyledView divider = (StyledView) ViewUtils.findChildViewById(view, id);
                    if (divider != null) {
                        id = ViewIds.documentTypeNumber;
                        StyledAppCompatTextView documentTypeNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (documentTypeNumber != null) {
                            id = ViewIds.filing_bank_name;
                            StyledAppCompatTextView filingBankName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                            if (filingBankName != null) {
                                id = ViewIds.filing_bic;
                                StyledAppCompatTextView filingBic = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (filingBic != null) {
                                    id = ViewIds.filing_corr_account;
                                    TextViewMasked filingCorrAccount = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                    if (filingCorrAccount != null) {
                                        id = ViewIds.filing_debit_account;
                                        TextViewMasked filingDebitAccount = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                        if (filingDebitAccount != null) {
                                            id = ViewIds.filing_income_type_code;
                                            StyledAppCompatTextView filingIncomeTypeCode = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                            if (filingIncomeTypeCode != null) {
                                                id = ViewIds.filing_income_type_code_label;
                                                StyledAppCompatTextView filingIncomeTypeCodeLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                if (filingIncomeTypeCodeLabel != null) {
                                                    id = ViewIds.filing_inn;
                                                    StyledAppCompatTextView filingInn = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                    if (filingInn != null) {
                                                        id = ViewIds.filing_receiver;
                                                        StyledAppCompatTextView filingReceiver = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                                        if (filingReceiver != null) {
                                                            id = ViewIds.filing_receiver_account;
                                                            TextViewMasked filingReceiverAccount = (TextViewMasked) ViewUtils.findChildViewById(view, id);
                                                            if (filingReceiverAccount != null) {
                                                                id = ViewIds.styledImageView;
                                                                StyledImageView styledImageView = (StyledImageView) ViewUtils.findChildViewById(view, id);
                                                                if (styledImageView != null) {
                                                                    this.target = new PushScreenBinding((LinearLayout) view, actionItemRevoke, amount, dateFrom, divider, documentTypeNumber, filingBankName, filingBic, filingCorrAccount, filingDebitAccount, filingIncomeTypeCode, filingIncomeTypeCodeLabel, filingInn, filingReceiver, filingReceiverAccount, styledImageView);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Same failure path as the other layout: the message names the first filing view that
        // could not be found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Wraps the stream in Glide's pooled buffered stream, whose buffer comes from the given
     * ArrayPool. cleanup returns that buffer, and rewindAndGet resets to the mark set below.
     */
    public DocumentActionHandler(InputStream inputStream, ArrayPool bitmapPool) {
        this.kind = 14;
        RecyclableBufferedInputStream contentType = new RecyclableBufferedInputStream(inputStream, bitmapPool);
        this.target = contentType;
        // 5 MB read limit so the stream can be rewound after header parsing
        contentType.mark(5242880);
    }

    public DocumentActionHandler(LocationAvailability locationAvailability) {
        this.kind = 26;
        this.target = locationAvailability;
    }

    /**
     * The descriptor is wrapped in a TaggedHolder with tag 13; rewindDescriptor reads it back
     * through payload.
     */
    public DocumentActionHandler(ParcelFileDescriptor parcelFileDescriptor) {
        this.kind = 15;
        this.target = new TaggedHolder(13, parcelFileDescriptor);
    }

    /**
     * Throws any Throwable, checked or not, without declaring it: the cast to T is erased at
     * runtime, so the original exception propagates unchanged. The return type lets callers write
     * throw rethrowUnchecked(...) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes a "data:image/...;base64,..." URL into its raw bytes
    public static ByteArrayInputStream decodeDataUrl(String str) {
        // The checks run in order: the prefix, then a comma, then a ;base64 ending on the header.
        // For data:image/png;base64,QUJD the header is data:image/png;base64 and only QUJD is
        // decoded. Base64.decode with flag 0 uses the default alphabet and throws
        // IllegalArgumentException on malformed input.
        if (!str.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        // indexOf(44) finds the first comma, which separates the media header from the encoded
        // payload.
        int indexOf = str.indexOf(44);
        if (indexOf == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (!str.substring(0, indexOf).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        return new ByteArrayInputStream(Base64.decode(str.substring(indexOf + 1), 0));
    }

    /**
     * Installs the listener, then calls invoke on each queued entry once, in list order. It then
     * empties the queue and clears pending, so entries queued before a listener existed run now
     * and are not run again.
     */
    public final void attachListener(ConfirmListener confirmListener) {
        CancelCallback cancelCallback = (CancelCallback) this.target;
        cancelCallback.listener = confirmListener;
        for (ListenerEntry entry : (LinkedList<ListenerEntry>) cancelCallback.entries) {
            ConfirmListener listener = cancelCallback.listener;
            entry.invoke();
        }
        cancelCallback.entries.clear();
        cancelCallback.pending = null;
    }

    /**
     * Reads into buffer from index 0 until length bytes are in or the stream ends, looping because
     * one read may return fewer bytes than asked. Example: length 8 on a stream holding 5 bytes
     * reads 5, sees -1 and returns 5. EndOfStreamException is thrown only when the stream was
     * already at its end and nothing was read. With length 0 the loop never runs and 0 is
     * returned.
     */
    public final int readFully(int length, byte[] buffer) throws IOException {
        int total = 0;
        int count = 0;
        while (total < length) {
            count = ((InputStream) this.target).read(buffer, total, length - total);
            if (count == -1) {
                break;
            }
            total += count;
        }
        if (total != 0 || count != -1) {
            return total;
        }
        throw new EndOfStreamException();
    }

    /**
     * Seeks the descriptor back to offset 0 and returns the same descriptor, so the next reader
     * starts at the beginning. An ErrnoException becomes an IOException, which rethrowUnchecked
     * lets escape even though this method declares no checked exceptions.
     */
    public final ParcelFileDescriptor rewindDescriptor() {
        try {
            TaggedHolder taggedHolder = (TaggedHolder) this.target;
            try {
                Os.lseek(((ParcelFileDescriptor) taggedHolder.payload).getFileDescriptor(), 0L, OsConstants.SEEK_SET);
            } catch (ErrnoException e) {
                throw new IOException(e);
            }
            return (ParcelFileDescriptor) taggedHolder.payload;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final Class getDataClass() {
        // Kind 19 reports ByteBuffer, matching what convert produces; every other kind reports
        // InputStream.
        switch (this.kind) {
            case 19:
                return ByteBuffer.class;
            default:
                return InputStream.class;
        }
    }

    @Override
    public final void cleanup() {
        // Only kind 14 holds a pooled buffer; release hands it back to the ArrayPool given to the
        // constructor. Other kinds have nothing to free.
        switch (this.kind) {
            case 14:
                ((RecyclableBufferedInputStream) this.target).release();
                return;
            default:
                return;
        }
    }

    @Override
    public final short readUInt8() throws IOException {
        // InputStream.read returns 0 to 255, or -1 at end of stream; -1 becomes
        // EndOfStreamException, so every value returned fits in 0 to 255.
        int read = ((InputStream) this.target).read();
        if (read != -1) {
            return (short) read;
        }
        throw new EndOfStreamException();
    }

    @Override
    public final void accept(ParcelRequest parcelRequest, Object resultHolder) {
        try {
            // target may be null. The parcel then carries a 0 marker and no payload; otherwise it
            // carries a 1 marker followed by the telemetry fields.
            Parcelable telemetryData = (TelemetryData) this.target;
            ParcelRequest request = (ParcelRequestImpl) parcelRequest;
            TaskCompletionSource resultSource = (TaskCompletionSource) resultHolder;
            BinderProxy binderProxy = (ProxyImpl) request.getService();
            Parcel obtain = Parcel.obtain();
            // The interface token is written first, so the receiving binder can check the
            // descriptor before it reads the rest.
            obtain.writeInterfaceToken(binderProxy.descriptor);
            int version = ProxyDescriptor.version;
            if (telemetryData == null) {
                obtain.writeInt(0);
            } else {
                obtain.writeInt(1);
                telemetryData.writeToParcel(obtain, 0);
            }
            try {
                // Transaction code 1 with flag 1, which IBinder defines as FLAG_ONEWAY. The call
                // returns without waiting for the remote side, so no reply parcel is passed.
                binderProxy.binder.transact(1, obtain, null, 1);
            } finally {
                // The parcel goes back to the platform pool whether or not transact throws.
                obtain.recycle();
            }
            // The task completes with a null result only after transact returned. An exception
            // skips this line and propagates through rethrowUnchecked, leaving the task source
            // unset here.
            resultSource.setResult(null);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Cancellation counts down the same latch as success and failure, so a waiter cannot tell the
     * outcomes apart from the latch alone.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final boolean isInvalid() {
        // Returns false for every kind.
        return false;
    }

    /**
     * Called by Glide's FactoryPools when its pool has no Job to reuse. Each call builds a new Job
     * from the four executors, two listeners and pool read from target's fields, so every Job
     * built here shares those objects.
     */
    @Override
    public final Object create() {
        k3_2 executors = (k3_2) this.target;
        return new Job((GlideExecutor) executors.b, (GlideExecutor) executors.c, (GlideExecutor) executors.d_3,
                (GlideExecutor) executors.e, (JobListener) executors.f, (ResourceListener) executors.g,
                (Pools.Pool) executors.h);
    }

    @Override
    public final FileDescriptorAssetPathFetcher buildFetcher(AssetManager assetManager, String path) {
        // Called by AssetUriLoader for each asset path; each call returns a new fetcher that opens
        // that asset through its file descriptor.
        return new FileDescriptorAssetPathFetcher(assetManager, path);
    }

    @Override
    public final Severity getSeverity() {
        // ERROR for every kind; the text to show comes from getMessage.
        return Severity.ERROR;
    }

    @Override
    public final void notifyListener(Object event) {
        // The event is cast, which throws ClassCastException for any other type, and nothing else
        // is done with it.
        LocationEvent locationEvent = (LocationEvent) event;
    }

    @Override
    public final int readUInt16() throws IOException {
        // Big-endian: Java evaluates the left readUInt8 first, so the first byte becomes the high
        // one. Bytes 0x12 then 0x34 give 0x1234, which is 4660. End of stream in either read
        // throws EndOfStreamException.
        return readUInt8() << 8 | readUInt8();
    }

    @Override
    public final void onError(DocumentError documentError) {
        // Routes a failed request by kind; kind 1 ignores the error entirely.
        switch (this.kind) {
            case 0:
                // Kind 0 acts only once settings has been set on the session state, and only when
                // the error carries a message, whose code and text are passed to isSessionExpired.
                if (((SessionState) this.target).settings != null) {
                    SessionExpiryChecker sessionExpiryChecker = MBSClient.instance.sessionExpiryChecker;
                    if (documentError != null) {
                        DocumentError.Message message = documentError.message;
                        if (message != null) {
                            sessionExpiryChecker.isSessionExpired(message.code, message.text);
                        }
                    }
                }
                return;
            case 1:
                return;
            case 2: {
                // The loader's completion runs on error too, so whatever waits on it still
                // finishes even though no offices are added.
                TaggedHolder taggedHolder = (TaggedHolder) ((PickerFactory) this.target).second;
                if (taggedHolder != null) {
                    ((OfficesLoader) taggedHolder.payload).onRequestCompleted();
                }
                return;
            }
            case 3: {
                // Kind 3 forwards the error unchanged to the presenter's listener, if one is set.
                DocumentCallback documentCallback = ((DocumentPresenterHolder) this.target).listener;
                if (documentCallback != null) {
                    documentCallback.onDocumentError(documentError);
                }
                return;
            }
            default: {
                NewsListPresenter newsListPresenter = ((BindDialogHolder) this.target).secondDialog;
                if (newsListPresenter != null) {
                    // handler is read again before each post, and each post is skipped when it is
                    // null. Task 5 is posted before task 2, so they run in that order on the
                    // handler's thread.
                    Handler handler = newsListPresenter.handler;
                    if (handler != null) {
                        handler.post(new NewsListTask(newsListPresenter, 5));
                    }
                    Handler handler2 = newsListPresenter.handler;
                    if (handler2 != null) {
                        handler2.post(new NewsListTask(newsListPresenter, 2));
                    }
                    // loading is cleared on the calling thread at once, before any of the posted
                    // tasks run.
                    newsListPresenter.loading = false;
                    DocumentError.Message message = documentError.message;
                    // Falls back to the localized news-load error string when the message is
                    // missing or its text is empty; the code falls back to "0" in the same way.
                    String text = message != null && !TextUtils.isEmpty(message.text) ? documentError.message.text
                            : Localization.getLocalizedString(newsListPresenter.session.context, StringIds.errorNewsLoad);
                    DocumentError.Message message2 = documentError.message;
                    String code = message2 != null && !TextUtils.isEmpty(message2.code) ? documentError.message.code : "0";
                    Handler handler3 = newsListPresenter.handler;
                    if (handler3 != null) {
                        // This runnable is posted after the two tasks above, so it runs after them
                        // and receives the text and code chosen here.
                        handler3.post(new androidx.emoji2.text.m_2(newsListPresenter, text, code, 4));
                    }
                }
                return;
            }
        }
    }

    @Override
    public final Object convert(byte[] bArr) {
        // Wraps without copying, so the buffer is backed by bArr, and later changes to the array
        // show through it.
        return ByteBuffer.wrap(bArr);
    }

    @Override
    public final Object rewindAndGet() throws IOException {
        // Kind 14 resets the buffered stream to the mark set in its constructor and returns that
        // same stream. Every other kind goes through rewindDescriptor, which casts target as kind
        // 15's constructor builds it.
        switch (this.kind) {
            case 14: {
                RecyclableBufferedInputStream contentType = (RecyclableBufferedInputStream) this.target;
                contentType.reset();
                return contentType;
            }
            default:
                return rewindDescriptor();
        }
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Kind 5 passes the text to the offices fragment and every other kind to a DictionaryView.
        // Both return true, so SearchView treats the change as handled.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 5:
                OfficesFragment.updateSearchQuery((OfficesFragment) target, query);
                return true;
            default:
                ((DictionaryView) target).setSearchQuery(query);
                return true;
        }
    }

    @Override
    public final void onConfirmDialogResult(Bundle bundle, boolean confirmed) {
        // Only a confirmed dialog logs off; the bundle is not read, and a declined dialog does
        // nothing.
        if (confirmed) {
            silentLogoff();
        }
    }

    /**
     * The success value is ignored; only releasing the waiters matters.
     */
    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory loaderRegistry) {
        // Passes this handler as the fetcher factory, so buildFetcher above creates the loader's
        // fetchers. target must be the AssetManager for this kind.
        return new AssetUriLoader((AssetManager) this.target, this);
    }

    @Override
    public final void onDocument(BaseDocument baseDocument) {
        // Handles a parsed response by kind; baseDocument is cast to the class that parse produces
        // for the same kind.
        switch (this.kind) {
            case 0:
                if (((SessionState) this.target).settings != null) {
                    CheckSessionResponse checkSessionResponse = (CheckSessionResponse) baseDocument;
                    // A result code of "0" is reported to the expiry checker with the fixed code
                    // S103 and the response message; any other code does nothing.
                    if ("0".equals(checkSessionResponse.result.code)) {
                        MBSClient.instance.sessionExpiryChecker.isSessionExpired("S103", checkSessionResponse.result.message);
                    }
                }
                return;
            case 1:
                return;
            case 2: {
                TaggedHolder taggedHolder = (TaggedHolder) ((PickerFactory) this.target).second;
                if (taggedHolder != null) {
                    // Offices are appended to the loader's existing list rather than replacing it,
                    // and completion is signalled only after the add.
                    List<Office> offices = ((OfficeResponse) baseDocument).offices;
                    ((OfficesLoader) taggedHolder.payload).offices.addAll(offices);
                    ((OfficesLoader) taggedHolder.payload).onRequestCompleted();
                }
                return;
            }
            case 3: {
                DocumentCallback documentCallback = ((DocumentPresenterHolder) this.target).listener;
                if (documentCallback != null) {
                    // Kind 3 passes the device list from the response to the listener, if one is
                    // set.
                    documentCallback.onDocumentsLoaded(((MyDevicesResponse) baseDocument).devices);
                }
                return;
            }
            default: {
                NewsListPresenter newsListPresenter = ((BindDialogHolder) this.target).secondDialog;
                if (newsListPresenter != null) {
                    List news = ((NewsResponse) baseDocument).news;
                    // Sorts the response's own list in place, so the list stored on the presenter
                    // and the one posted below are the same sorted object.
                    Collections.sort(news, NewsListPresenter.DEFAULT_POLICY);
                    if (newsListPresenter.obligatoryOnly) {
                        // keep only unread urgent news
                        Iterator it = news.iterator();
                        while (it.hasNext()) {
                            NewsResponse.News news2 = (NewsResponse.News) it.next();
                            if (!news2.isRead()
                                    && (news2.isRead() || news2.getPriority() == NewsResponse.News.Priority.URGENT)) {
                                continue;
                            }
                            it.remove();
                        }
                    }
                    newsListPresenter.news = news;
                    Handler handler = newsListPresenter.handler;
                    if (handler != null) {
                        // The news list is handed over first, then task 5, so both run in post
                        // order on the handler's thread.
                        handler.post(new MultiTaskRunnable(14, newsListPresenter, news));
                    }
                    Handler handler2 = newsListPresenter.handler;
                    if (handler2 != null) {
                        handler2.post(new NewsListTask(newsListPresenter, 5));
                    }
                    newsListPresenter.loading = false;
                    // An empty result in obligatory mode sets NeedToReadNews to false in the form
                    // state extras before task 4 is posted.
                    if (news.size() == 0 && newsListPresenter.obligatoryOnly) {
                        ((FormState) MBSClient.instance.notificationController.c).extras.putBoolean("NeedToReadNews", false);
                        Handler handler3 = newsListPresenter.handler;
                        if (handler3 != null) {
                            handler3.post(new NewsListTask(newsListPresenter, 4));
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void teardown() {
    }

    @Override
    public final void setHighlighted(boolean active) {
    }

    /**
     * Returns how many bytes were actually passed over, which is less than count only at end of
     * stream. InputStream.skip may return 0 without being at the end, so one read then tells end
     * of stream from a stall and consumes one byte. Example: count 10, skip gives 4, then 0, then
     * read gets a byte, then skip gives 5; remaining goes 6, 5, 0 and 10 is returned.
     */
    @Override
    public final long skip(long count) throws IOException {
        // Negative counts skip nothing and return 0; count 0 also returns 0 because the loop never
        // runs.
        if (count < 0L) {
            return 0L;
        }
        long remaining = count;
        while (remaining > 0L) {
            InputStream stream = (InputStream) this.target;
            long skipped = stream.skip(remaining);
            if (skipped > 0L) {
                remaining -= skipped;
                continue;
            }
            if (stream.read() == -1) {
                break;
            }
            remaining -= 1L;
        }
        return count - remaining;
    }

    /**
     * Submitting routes the query exactly as onQueryTextChange does.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 5:
                OfficesFragment.updateSearchQuery((OfficesFragment) target, query);
                return true;
            default:
                ((DictionaryView) target).setSearchQuery(query);
                return true;
        }
    }

    @Override
    public final String toString() {
        // Kind 23 appends target as a fragment field to the default identity string; every other
        // kind returns Object.toString unchanged.
        switch (this.kind) {
            case 23:
                return super.toString() + "{fragment=" + this.target + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final BaseDocument parse(String str) {
        // Any exception from the XML conversion is caught, so a malformed or mismatched string
        // yields null rather than an exception, and callers must handle a null result.
        BaseDocument baseDocument = null;
        switch (this.kind) {
            case 0:
                try {
                    baseDocument = (CheckSessionResponse) DocumentUtils.stringToXml(str, CheckSessionResponse.class);
                } catch (Exception e) {
                }
                return baseDocument;
            case 1:
                try {
                    baseDocument = (ResetPinCodeResponse) DocumentUtils.stringToXml(str, ResetPinCodeResponse.class);
                } catch (Exception e) {
                }
                return baseDocument;
            case 2:
                try {
                    baseDocument = (OfficeResponse) DocumentUtils.stringToXml(str, OfficeResponse.class);
                } catch (Exception e) {
                }
                return baseDocument;
            case 3:
                try {
                    baseDocument = (MyDevicesResponse) DocumentUtils.stringToXml(str, MyDevicesResponse.class);
                } catch (Exception e) {
                }
                return baseDocument;
            // Every kind above 3, and any negative kind, parses the text as a news response.
            default:
                try {
                    baseDocument = (NewsResponse) DocumentUtils.stringToXml(str, NewsResponse.class);
                } catch (Exception e) {
                }
                return baseDocument;
        }
    }

    @Override
    public final String getMessage() {
        // For this kind target must be the message text; any other type throws ClassCastException.
        return (String) this.target;
    }

    /**
     * Failure counts down the latch just as success does, and the exception is not kept.
     */
    @Override
    public final void onFailure(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Order matters: the label is read from the holder after the form state reset but before
     * resetSession clears sessionId, and a null label becomes "". The worker is enqueued before
     * the session is reset and the auth screen starts.
     */
    public final void silentLogoff() {
        androidx.appcompat.widget.y_2 notificationController = MBSClient.instance.notificationController;
        // The account registry is read from the controller here and handed to the worker request
        // below.
        AccountRegistry accountRegistry = (AccountRegistry) notificationController.d_3;
        ((FormState) notificationController.c).reset();
        FormState formState = (FormState) MBSClient.instance.notificationController.c;
        String str = ((AppContextHolder) this.target).sessionId;
        formState.label = str == null ? "" : str;
        MBSClient.instance.notificationController.z(null, "com.valritix.mbcphone.threads.worker.SilentLogoffDataWorker.", accountRegistry, 87, new Bundle());
        resetSession();
    }

    /**
     * Clears per-session state in several places and then starts AuthActivity. Null lists are
     * skipped; non-null lists are emptied in place, so anything else holding those same list
     * objects sees them empty.
     */
    public final void resetSession() {
        AppContextHolder holder = (AppContextHolder) this.target;
        List list = holder.cachedList;
        if (list != null) {
            list.clear();
        }
        holder.cachedValue = null;
        List list2 = holder.extraList;
        if (list2 != null) {
            list2.clear();
        }
        holder.sessionId = null;
        MBSClient client = MBSClient.instance;
        // Push registration drops back to disabled and unregistered, with no token and no device,
        // app or user id.
        PushSettingsState pushSettingsState = (PushSettingsState) client.pushReceiverManager.stateHolder;
        pushSettingsState.enabled = false;
        pushSettingsState.registered = false;
        pushSettingsState.token = null;
        pushSettingsState.deviceId = null;
        pushSettingsState.appId = null;
        pushSettingsState.userId = null;
        // The tracked revision is cleared and marked clean.
        RevisionState revisionState = (RevisionState) client.elbeTorHolder.fourth;
        revisionState.dirty = false;
        revisionState.revision = null;
        // The analytics manager drops its pending work, request, result, scenario and close
        // intent, and its request code returns to 0.
        ActionFormManager actionFormManager = client.analyticsManager;
        actionFormManager.pendingWork = null;
        actionFormManager.requestCode = 0;
        actionFormManager.requestId = null;
        actionFormManager.pendingResult = null;
        actionFormManager.scenario = null;
        actionFormManager.closeIntent = null;
        // holder.context may not be an activity; FLAG_ACTIVITY_NEW_TASK is what lets startActivity
        // be called from a context that is not an activity.
        Intent intent = new Intent(holder.context, AuthActivity.class);
        // new task, clearing the existing back stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        holder.context.startActivity(intent);
    }
}
