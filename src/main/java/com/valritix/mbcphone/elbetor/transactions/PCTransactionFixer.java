/*
 * Turns a pending transaction into a confirm or decline decision by running a fixed chain of steps
 * with the key held by the provider. fixTransaction resets the fields, fetches the key and starts
 * calculateShortCode, which dispatches on step. On success each calculation stores its output,
 * advances step through nextStep and calls calculateShortCode again. Confirm runs from code
 * calculation to signature to the confirm request, while decline runs from code calculation
 * straight to the decline request. Work runs only while resumed: after a stop or recreation, the
 * lifecycle observer either delivers a stored result or re-enters the chain, and onFinished
 * reports to listener.
 */
package com.valritix.mbcphone.elbetor.transactions;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.e_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.dradavik.FixOperation;
import app.dradavik.FixStatus;
import app.dradavik.FixerFailureCallback;
import app.dradavik.FixerResultCallback;
import app.dradavik.ResolutionType;
import app.dradavik.StepState;
import app.dradavik.TransactionListener;
import messages.MessageBuilder;
import app.network.NetworkClient;
import app.keys.ErrorMessages;
import app.keys.KeyInfo;
import app.qrscan.ApiMethod;
import app.qrscan.DeviceContext;
import app.qrscan.PayKey;
import app.qrscan.PcCodeType;
import app.qrscan.RawMessage;
import app.qrscan.Response;
import pcsdk.ResponseHandler;
import app.resources2.StringIds;
import validation.KeyValidator;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;
import com.altatro.elbetor.sdk.ElbeTor;

import app.dalrelix.Localization;

public class PCTransactionFixer implements LifecycleEventObserver {

    public final FenbeRenProvider keyProvider;

    public TransactionListener listener;
    /**
     * Becomes true once the owner stops or the object is rebuilt from a saved bundle; resume acts
     * only when it is set.
     */
    public boolean pendingResume;
    public StepState state;
    public FixOperation step;
    public FixStatus result;
    public ResolutionType resolution;

    public RawMessage transaction;
    public String shortCode;
    public String fullCode;
    /**
     * Deadline in device-uptime milliseconds from SystemClock.elapsedRealtime; zero means none and
     * is not saved, which matches the restore default of 0.
     */
    public long expiredTime;

    public String signature;

    public String errors;

    /**
     * Not saved in the bundle, so after recreation it is fetched from the provider again on resume
     * before the chain restarts.
     */
    public PayKey fenbeRen;

    /**
     * Starts false after construction and is set by fixTransaction and by resume; while it is
     * false, calculateShortCode and onFinished return without doing anything.
     */
    public boolean resumed;

    /**
     * Not saved. It lets resume tell whether a request is already out, so the chain is not rerun
     * and the request is not sent twice.
     */
    private boolean requestSent;

    /**
     * Any saved bundle marks a resume as pending, so a restored run continues from its saved step
     * once the owner resumes.
     */
    public PCTransactionFixer(LifecycleOwner owner, FenbeRenProvider keyProvider, Bundle savedInstanceState) {
        this.keyProvider = keyProvider;

        pendingResume = savedInstanceState != null;
        state = savedInstanceState != null ? (StepState) savedInstanceState.getSerializable("TRANSACTION_FIX_STATE") : StepState.EMPTY;
        step = savedInstanceState != null ? (FixOperation) savedInstanceState.getSerializable("TRANSACTION_FIX_STEP") : null;
        result = savedInstanceState != null ? (FixStatus) savedInstanceState.getSerializable("TRANSACTION_FIX_RESULT") : null;
        resolution = savedInstanceState != null ? (ResolutionType) savedInstanceState.getSerializable("TRANSACTION_FIX_RESOLUTION") : null;

        transaction = savedInstanceState != null ? (RawMessage) savedInstanceState.getSerializable("PC_TRANSACTION") : null;
        shortCode = savedInstanceState != null ? savedInstanceState.getString("PC_TRANSACTION_SHORT_CODE") : null;
        fullCode = savedInstanceState != null ? savedInstanceState.getString("PC_TRANSACTION_FULL_CODE") : null;
        expiredTime = savedInstanceState != null ? savedInstanceState.getLong("PC_CODE_EXPIRED_TIME") : 0;

        signature = savedInstanceState != null ? savedInstanceState.getString("PC_TRANSACTION_SIGNATURE") : null;
        errors = savedInstanceState != null ? savedInstanceState.getString("TRANSACTION_FIX_ERRORS") : null;

        owner.getLifecycle().addObserver(this);
    }

    /**
     * Clears everything from any earlier run, including requestSent. Setting resumed here lets the
     * first step run at once, without waiting for a resume event.
     */
    public void fixTransaction(RawMessage transaction, ResolutionType resolution) {
        state = StepState.EMPTY;
        step = null;
        result = null;
        this.resolution = null;

        this.transaction = null;
        this.shortCode = null;
        this.fullCode = null;
        this.expiredTime = 0;

        signature = null;

        errors = null;
        requestSent = false;

        // fenbeRen is null unless the key provider is in READY.
        fenbeRen = keyProvider.getKey();

        this.transaction = transaction;
        this.resolution = resolution;

        state = StepState.IN_PROCESS;
        step = FixOperation.CODE_CALCULATION;

        resumed = true;
        calculateShortCode();
    }

    public void saveInstanceState(Bundle outState) {
        outState.putSerializable("TRANSACTION_FIX_STATE", state);
        if (step != null) {
            outState.putSerializable("TRANSACTION_FIX_STEP", step);
        }
        if (result != null) {
            outState.putSerializable("TRANSACTION_FIX_RESULT", result);
        }
        if (resolution != null) {
            outState.putSerializable("TRANSACTION_FIX_RESOLUTION", resolution);
        }

        if (transaction != null) {
            outState.putSerializable("PC_TRANSACTION", transaction);
        }

        if (shortCode != null) {
            outState.putString("PC_TRANSACTION_SHORT_CODE", shortCode);
        }

        if (fullCode != null) {
            outState.putString("PC_TRANSACTION_FULL_CODE", fullCode);
        }

        if (expiredTime > 0) {
            outState.putLong("PC_CODE_EXPIRED_TIME", expiredTime);
        }

        if (signature != null) {
            outState.putString("PC_TRANSACTION_SIGNATURE", signature);
        }

        if (errors != null) {
            outState.putString("TRANSACTION_FIX_ERRORS", errors);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_STOP:
                resumed = false;
                pendingResume = true;
                break;
            case ON_RESUME:
                resumed = true;
                if (state == StepState.IN_PROCESS && pendingResume) {
                    if (result != null) {
                        onFinished();
                    } else if (!requestSent) {
                        fenbeRen = keyProvider.getKey();
                        calculateShortCode();
                    }
                }
                break;
        }
    }

    /**
     * Dispatches the whole chain, not only the short code: each calculation calls back here after
     * nextStep, so one call runs through to the network request unless a step fails or the object
     * is not resumed. Both step and resolution must be non-null for the switches.
     */
    public void calculateShortCode() {
        if (!resumed) return;

        switch (step) {
            case CODE_CALCULATION: {
                switch (resolution) {
                    case CONFIRM: {
                        calculateCodeByHMAC();
                        break;
                    }
                    case DECLINE: {
                        calculateDeclineCode();
                        break;
                    }
                }
                break;
            }
            case SIGN_CALCULATION: {
                calculateSignature();
                break;
            }
            case TRANSACTION_FIX: {
                switch (resolution) {
                    case CONFIRM: {
                        confirmTransaction();
                        break;
                    }
                    case DECLINE: {
                        declineTransaction();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fails early with the validator's code when it returns nonzero, or with ErrorMessages(10)
     * when the transaction has neither text nor binary data. Empty user and service ids are filled
     * from the key before signing.
     */
    private void calculateCodeByHMAC() {
        ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
        FixerFailureCallback failureCallback = new FixerFailureCallback(this, 0);
        int errorCode = KeyValidator.validate(fenbeRen);
        ErrorMessages error;
        if (errorCode != 0) {
            error = new ErrorMessages(errorCode);
        } else if (transaction.textData == null && transaction.binaryData == null) {
            error = new ErrorMessages(10);
        } else {
            if (transaction.userId == null || transaction.userId.isEmpty()) {
                transaction.userId = fenbeRen.userId;
            }
            if (transaction.serviceId == null || transaction.serviceId.isEmpty()) {
                transaction.serviceId = fenbeRen.systemKeyId;
            }
            PcCodeType codeType = PcCodeType.PC_CODE_TYPE_HMAC;

            // the full code is calculated with length 0, the short one with the transaction's length
            String fullDeviceId = fenbeRen.usesDeviceId() ? elbeTor.computeDeviceFingerprint() : null;
            // The message carries the current time divided by the validity value, and integer
            // division yields one value per window; for example, with a validity of 30, times from
            // 90 to 119 all give 3.
            long fullTime = KeyValidator.clock.now();
            String calculatedFullCode = fenbeRen.signData(fenbeRen.cachedTimeA,
                    MessageBuilder.build(transaction, fullDeviceId, fullTime / fenbeRen.getValidityDays(codeType)), 0);

            String shortDeviceId = fenbeRen.usesDeviceId() ? elbeTor.computeDeviceFingerprint() : null;
            long shortTime = KeyValidator.clock.now();
            int length = transaction.shortCodeLength;
            // A negative short length is clamped to 0; for example, -1 is signed with length 0,
            // the same as the full code.
            String calculatedShortCode = fenbeRen.signData(fenbeRen.cachedTimeA,
                    MessageBuilder.build(transaction, shortDeviceId, shortTime / fenbeRen.getValidityDays(codeType)),
                    length >= 0 ? length : 0);

            // Only the full code decides success, so the short code is stored even when it is
            // null.
            if (calculatedFullCode != null) {
                PCTransactionFixer.this.shortCode = calculatedShortCode;
                PCTransactionFixer.this.fullCode = calculatedFullCode;
                // The validity value times 1000 is added to device uptime; for example, a validity
                // of 30 gives uptime plus 30000 ms.
                PCTransactionFixer.this.expiredTime = SystemClock.elapsedRealtime() + fenbeRen.getValidityDays(codeType) * 1000;

                // Advancing before the recursive call makes the dispatcher take the next step
                // instead of repeating this one.
                nextStep(this);
                calculateShortCode();
                return;
            }
            error = new ErrorMessages(10);
        }
        // The failure callback was built with this fixer and index 0; the signature and
        // decline-request paths use indexes 1 and 2.
        failureCallback.onFailure(error);
    }

    /**
     * Uses the same guards as the confirm code, but builds both codes with buildAuthCode from the
     * transaction and the raw time, not with signData over a built message.
     */
    private void calculateDeclineCode() {
        ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
        int errorCode = KeyValidator.validate(fenbeRen);
        ErrorMessages error;
        if (errorCode != 0) {
            error = new ErrorMessages(errorCode);
        } else if (transaction.textData == null && transaction.binaryData == null) {
            error = new ErrorMessages(10);
        } else {
            if (transaction.userId == null || transaction.userId.isEmpty()) {
                transaction.userId = fenbeRen.userId;
            }
            if (transaction.serviceId == null || transaction.serviceId.isEmpty()) {
                transaction.serviceId = fenbeRen.systemKeyId;
            }

            String calculatedFullCode = fenbeRen.buildAuthCode(transaction,
                    fenbeRen.usesDeviceId() ? elbeTor.computeDeviceFingerprint() : null, KeyValidator.clock.now(), 0);

            String shortDeviceId = fenbeRen.usesDeviceId() ? elbeTor.computeDeviceFingerprint() : null;
            long shortTime = KeyValidator.clock.now();
            int length = transaction.shortCodeLength;
            String calculatedShortCode = fenbeRen.buildAuthCode(transaction, shortDeviceId, shortTime,
                    length < 0 ? 0 : length);

            if (calculatedFullCode != null) {
                PCTransactionFixer.this.shortCode = calculatedShortCode;
                PCTransactionFixer.this.fullCode = calculatedFullCode;
                PCTransactionFixer.this.expiredTime = SystemClock.elapsedRealtime() + fenbeRen.getValidityDays(PcCodeType.PC_CODE_TYPE_HMAC) * 1000;

                nextStep(this);
                calculateShortCode();
                return;
            }
            error = new ErrorMessages(10);
        }
        // Unlike the other steps, this one handles its own failure: the localized heading and the
        // error message are joined by a newline into errors, the result becomes FAILED, and
        // onFinished reports it.
        errors = Localization.getLocalizedString(MBSClient.instance, StringIds.pctransactionCodeNotCalculated)
                .concat("\n").concat(error.getMessage());
        result = FixStatus.FAILED;
        onFinished();
    }

    /**
     * Adds a timestamp check to the guards of the code steps, failing with ErrorMessages(22)
     * before any signing. The message is built as it is for the code, but signed with cachedTimeC
     * instead of cachedTimeA.
     */
    private void calculateSignature() {
        ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
        FixerFailureCallback failureCallback = new FixerFailureCallback(this, 1);
        int errorCode = KeyValidator.validate(fenbeRen);
        ErrorMessages error;
        if (errorCode != 0) {
            error = new ErrorMessages(errorCode);
        } else if (transaction.textData == null && transaction.binaryData == null) {
            error = new ErrorMessages(10);
        } else if (!fenbeRen.verifyTimestamp()) {
            error = new ErrorMessages(22);
        } else {
            if (transaction.userId == null || transaction.userId.isEmpty()) {
                transaction.userId = fenbeRen.userId;
            }
            if (transaction.serviceId == null || transaction.serviceId.isEmpty()) {
                transaction.serviceId = fenbeRen.systemKeyId;
            }
            String deviceId = fenbeRen.usesDeviceId() ? elbeTor.computeDeviceFingerprint() : null;
            long time = KeyValidator.clock.now();
            String calculatedSignature = fenbeRen.computeSignature(fenbeRen.cachedTimeC,
                    MessageBuilder.build(transaction, deviceId, time / fenbeRen.getValidityDays(PcCodeType.PC_CODE_TYPE_HMAC)));
            if (calculatedSignature != null) {
                PCTransactionFixer.this.signature = calculatedSignature;

                nextStep(this);
                calculateShortCode();
                return;
            }
            error = new ErrorMessages(10);
        }
        failureCallback.onFailure(error);
    }

    /**
     * Confirm replies go to a FixerResultCallback, whereas the decline path gives its handler a
     * FixerFailureCallback with index 2.
     */
    private void confirmTransaction() {
        ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
        FixerResultCallback resultCallback = new FixerResultCallback(this);
        NetworkClient sender = new NetworkClient(elbeTor.context);
        DeviceContext deviceContext = elbeTor.session;
        ResponseHandler handler = new ResponseHandler(elbeTor, resultCallback, 0);
        // Without a passing primary check, no request is sent. A local response carrying
        // KeyInfo(7) goes to the same handler, so the failure path is shared.
        if (fenbeRen.verifyPrimary()) {
            // The bundle starts with the transaction id; the full code and the signature are added
            // only when they are present.
            Bundle bundle = e_2.b("transaction_id", transaction.transactionId);
            if (fullCode != null) {
                bundle.putString("confirm_code", fullCode);
            }
            if (signature != null) {
                bundle.putString("signature", signature);
            }
            bundle.putInt("Kflags", fenbeRen.flags);
            // Set before sending, so a stop and resume during the request does not start the chain
            // again.
            requestSent = true;
            sender.request(fenbeRen.urlOnline, ApiMethod.METHOD_CONFIRM_TRANSACTION, bundle, deviceContext, fenbeRen, handler);
            return;
        }
        Response response = Response.failure();
        response.body = new KeyInfo(7);
        handler.onResult(response);
    }

    private void declineTransaction() {
        ElbeTor elbeTor = (ElbeTor) MBSClient.instance.elbeTorHolder.second;
        FixerFailureCallback failureCallback = new FixerFailureCallback(this, 2);
        NetworkClient sender = new NetworkClient(elbeTor.context);
        DeviceContext deviceContext = elbeTor.session;
        ResponseHandler handler = new ResponseHandler(elbeTor, failureCallback, 1);
        // Same gate as confirm: a failing primary check yields a local KeyInfo(7) response
        // instead of a request.
        if (fenbeRen.verifyPrimary()) {
            // Decline sends a fixed reason text and always puts the full code under decline_code.
            Bundle bundle = e_2.c("transaction_id", transaction.transactionId,
                    "decline_reason", "not authorized");
            bundle.putString("decline_code", fullCode);
            bundle.putInt("Kflags", fenbeRen.flags);
            requestSent = true;
            sender.request(fenbeRen.urlOnline, ApiMethod.METHOD_DECLINE_TRANSACTION, bundle, deviceContext, fenbeRen, handler);
            return;
        }
        Response response = Response.failure();
        response.body = new KeyInfo(7);
        handler.onResult(response);
    }

    /**
     * Confirm moves from code calculation to signature, decline skips the signature, and signature
     * moves on to the transaction fix. At TRANSACTION_FIX the step stays as it is, because no case
     * handles it.
     */
    public static void nextStep(PCTransactionFixer fixer) {
        switch (fixer.step) {
            case CODE_CALCULATION: {
                if (fixer.resolution == ResolutionType.CONFIRM) {
                    fixer.step = FixOperation.SIGN_CALCULATION;
                } else {
                    fixer.step = FixOperation.TRANSACTION_FIX;
                }
                break;
            }
            case SIGN_CALCULATION: {
                fixer.step = FixOperation.TRANSACTION_FIX;
                break;
            }
        }
    }

    /**
     * Waits for a resume when the owner is stopped; ON_RESUME calls this again once result is set.
     * Any result other than SUCCESS, null included, goes to onOnlineFailed with the short code,
     * the error text and the deadline.
     */
    public void onFinished() {
        if (!resumed) return;

        state = StepState.FINISH;

        if (listener != null) {
            if (result == FixStatus.SUCCESS) {
                listener.onDecisionMade();
            } else {
                listener.onOnlineFailed(shortCode, errors, expiredTime);
            }
        }
    }
}
