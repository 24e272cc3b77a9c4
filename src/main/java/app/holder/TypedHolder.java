/*
 * Bundles several unrelated roles into one class; the `kind` field and the two untyped slots
 * `owner` and `data` decide which role an instance plays. As a polynomial (kind 5), `owner` is a
 * GaloisField and `data` an int array of coefficients, highest degree first, and arithmetic
 * reduces modulo 929. As an image helper, `owner` is a BitMatrix: estimateModuleSize calls
 * calcEdgeLength, which calls lineDistance twice, and detect scans a window for a centre. Other
 * kinds adapt scanner, session, preference and FAQ-loop callbacks. Each method casts `owner` or
 * `data` to the type its role expects, so calling it on another role throws ClassCastException.
 */
package app.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.OverScroller;

import androidx.recyclerview.widget.Codeword;

import app.alignment.CenterFinder;
import app.alignment.DetectionResult;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.google.zxing.common.BitMatrix;
import app.bounds.ModuleRange;
import camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.qrcode.detector.Detector;
import app.geometry.FloatPoint;
import com.google.zxing.NotFoundException;
import com.google.gson.JsonParser;
import app.keys.ErrorMessages;
import app.keys.ErrorReporter;
import app.keys.KeyInfo;
import app.keys.Lifecycle;
import app.keys.SessionListener;
import app.keys.TaskCallback;
import app.modulus.GaloisField;
import app.qrscan.PayKey;
import app.qrscan.QrResultHandler;
import app.qrscan.RawMessage;
import app.qrscan.RequestStatus;
import app.qrscan.Response;
import app.qrscan.ResponseCallback;
import app.qrscan.ScanMessage;
import app.camera.CameraOpener;
import app.session.SessionState;
import app.checks.NullChecks;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.ortiz.touchview.TouchImageView;
import com.altatro.elbetor.sdk.PCQRScannerActivity;
import com.altatro.elbetor.sdk.ElbeTor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import ru.webim.android.sdk.impl.AccessChecker;
import ru.webim.android.sdk.impl.backend.AuthData;
import ru.webim.android.sdk.impl.backend.FAQActions;
import ru.webim.android.sdk.impl.backend.FAQClient;
import ru.webim.android.sdk.impl.backend.FAQRequestLoop;
import ru.webim.android.sdk.impl.backend.SessionParamsListener;
import ru.webim.android.sdk.impl.k1_2;

// Multi-purpose holder; what owner and data hold depends on kind.
@SuppressWarnings("unchecked")
public class TypedHolder implements BarcodeCallback, FAQClient, SessionParamsListener, AccessChecker, ResponseCallback, ErrorReporter {
    /**
     * First role-dependent slot, for example the field of a polynomial, the scanned BitMatrix, the
     * SharedPreferences, the creating Thread or a copied ModuleRange.
     */
    public Object owner;
    /**
     * Second role-dependent slot, for example the coefficient array, the slot table, the scan
     * handler or the request loop.
     */
    public Object data;
    /**
     * Set by every constructor; toString, checkAccess and onResult branch on it, while other
     * methods ignore it and rely on the slot types.
     */
    public int kind;

    /**
     * Any kind other than 3 gets two empty parallel lists, which addRecord fills (values in data,
     * names in owner). Kind 3 gets an int[4] and a StringBuilder instead.
     */
    public TypedHolder(int kind) {
        this.kind = kind;
        if (kind != 3) {
            this.data = new ArrayList<>();
            this.owner = new ArrayList<>();
            return;
        }
        this.owner = new int[4];
        this.data = new StringBuilder();
    }

    /**
     * Runs the visitor-changed callback from data only when a visitor was stored before, its JSON
     * text differs, and the two "id" fields differ. It then always saves the new visitor, session
     * id, page id and auth token.
     */
    @Override
    public final void onSessionParamsChanged(String visitorJson, String sessionId, AuthData authData) {
        SharedPreferences preferences = (SharedPreferences) owner;
        String string = preferences.getString("visitor", null);
        Runnable onVisitorChanged = (Runnable) data;
        // A first session (nothing stored) never triggers the callback. The same id with other
        // fields changed is also silent, though the new JSON is still saved.
        if (onVisitorChanged != null && string != null && !string.equals(visitorJson)) {
            // Parse errors, a missing "id" and exceptions thrown by the callback itself are all
            // swallowed by the catch below.
            try {
                String string2 = JsonParser.parseString(string).getAsJsonObject().get("id").getAsString();
                String string3 = JsonParser.parseString(visitorJson).getAsJsonObject().get("id").getAsString();
                if (string2 != null && !string2.equals(string3)) {
                    onVisitorChanged.run();
                }
            } catch (Exception e) {
                // a malformed visitor is ignored
            }
        }
        // apply() commits the four values asynchronously, so a read straight after this returns
        // sees the edit in memory but not necessarily on disk.
        preferences.edit()
                .putString("visitor", visitorJson)
                .putString("session_id", sessionId)
                .putString("page_id", authData.getPageId())
                .putString("auth_token", authData.getAuthToken()).apply();
    }

    public TypedHolder(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public TypedHolder(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    /**
     * start, pause, resume and stop all forward to the FAQRequestLoop held in data, while
     * getActions returns owner.
     */
    @Override
    public final void start() {
        ((FAQRequestLoop) data).start();
    }

    @Override
    public final FAQActions getActions() {
        return (FAQActions) owner;
    }

    /**
     * Adds coefficient-wise after aligning the arrays on their lowest-degree ends. Both holders
     * must share an equal field, and a zero operand returns the other holder itself, not a copy.
     */
    public final TypedHolder add(TypedHolder typedHolder) {
        GaloisField galoisField = (GaloisField) owner;
        if (!galoisField.equals((GaloisField) typedHolder.owner)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero()) {
            return typedHolder;
        }
        if (typedHolder.isZero()) {
            return this;
        }
        int[] iArr = (int[]) data;
        int[] iArr2 = (int[]) typedHolder.data;
        // Swaps so that iArr is the shorter array. Example: [5,928] + [3,1,2] copies the unmatched
        // 3, then computes 1+5=6 and (2+928)%929=1, giving [3,6,1].
        if (iArr.length > iArr2.length) {
            int[] iArr3 = iArr2;
            iArr2 = iArr;
            iArr = iArr3;
        }
        int[] iArr4 = new int[iArr2.length];
        int length = iArr2.length - iArr.length;
        System.arraycopy(iArr2, 0, iArr4, 0, length);
        for (int i = length; i < iArr2.length; i++) {
            // coefficients are reduced modulo 929
            iArr4[i] = (iArr[i - length] + iArr2[i]) % 929;
        }
        // Builds the result through the trimming constructor, so sums that cancel the leading
        // terms lower the degree.
        return new TypedHolder(galoisField, iArr4);
    }

    /**
     * Handles a rejected scan. It shows the not-valid message and the logo, re-arms handler
     * message 0 after 500 ms, stops decoding, releases the camera and notifies the lifecycle
     * listener's onStop.
     */
    @Override
    public final void reportError(ErrorMessages errorMessages) {
        QrResultHandler qrResultHandler = (QrResultHandler) data;
        PCQRScannerActivity activity = qrResultHandler.host.activity;
        activity.statusText.setText(activity.getLocalizedMessage(ScanMessage.MSG_QR_CODE_NOT_VALID));
        qrResultHandler.host.activity.logoView.setVisibility(View.VISIBLE);
        // Removing message 0 before sending keeps only one delayed message pending when errors
        // arrive in quick succession.
        qrResultHandler.host.activity.callback.removeMessages(0);
        qrResultHandler.host.activity.callback.sendEmptyMessageDelayed(0, 500L);
        PCQRScannerActivity scannerActivity = qrResultHandler.host.activity;
        scannerActivity.decoding = false;
        CameraManager cameraManager = scannerActivity.cameraManager;
        if (cameraManager != null) {
            cameraManager.release(scannerActivity);
        }
        ElbeTor elbeTor = ElbeTor.instance;
        if (elbeTor != null) {
            Lifecycle listener = elbeTor.listener;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /**
     * Both branches require the caller to run on the thread stored in owner and the session in
     * data to be alive. Kind 14 reads the destroyed flag from a different data type than the
     * default branch.
     */
    @Override
    public final void checkAccess() {
        switch (kind) {
            case 14: {
                Thread thread = (Thread) owner;
                if (thread != Thread.currentThread()) {
                    throw new RuntimeException("All Webim actions must be invoked from thread on which the session has been created. Created on: " + thread + ", current thread: " + Thread.currentThread());
                }
                if (((ru.webim.android.sdk.impl.e_2) data).b) {
                    throw new IllegalStateException("Can't use destroyed session");
                }
                return;
            }
            default: {
                Thread thread = (Thread) owner;
                if (thread != Thread.currentThread()) {
                    throw new RuntimeException("All Webim actions must be invoked from thread on which the session has been created. Created on: " + thread + ", current thread: " + Thread.currentThread());
                }
                if (((SessionState) (k1_2) data).destroyed) {
                    throw new IllegalStateException("Can't use destroyed session");
                }
                return;
            }
        }
    }

    /**
     * Multiplies every coefficient by n through the field's multiply. n of 0 returns the field's
     * shared zero, and n of 1 returns this same holder.
     */
    public final TypedHolder scale(int n) {
        GaloisField galoisField = (GaloisField) owner;
        if (n == 0) {
            return galoisField.zero;
        }
        if (n == 1) {
            return this;
        }
        int[] data = (int[]) this.data;
        int length = data.length;
        int[] p = new int[length];
        for (int i = 0; i < length; i++) {
            p[i] = galoisField.multiply(((int[]) this.data)[i], n);
        }
        return new TypedHolder(galoisField, p);
    }

    @Override
    public final void barcodeResult(BarcodeResult qrResult) {
        ((BarcodeCallback) owner).barcodeResult(qrResult);
    }

    /**
     * Multiplies as a convolution: product term i+j accumulates coefficient i times coefficient j.
     * Example: arrays of length 3 and 2 (degrees 2 and 1) give 3+2-1 = 4 coefficients, degree 3.
     */
    public final TypedHolder multiply(TypedHolder typedHolder) {
        GaloisField galoisField = (GaloisField) owner;
        if (!galoisField.equals((GaloisField) typedHolder.owner)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        // A zero operand short-circuits to the field's zero without checking the other's length.
        if (isZero() || typedHolder.isZero()) {
            return galoisField.zero;
        }
        int[] data = (int[]) this.data;
        int length = data.length;
        int[] data2 = (int[]) typedHolder.data;
        int[] array = new int[(length + data2.length) - 1];
        for (int i = 0; i < length; i++) {
            int data3 = ((int[]) ((TypedHolder) this).data)[i];
            for (int j = 0; j < data2.length; j++) {
                array[i + j] = (array[i + j] + galoisField.multiply(data3, data2[j])) % 929;
            }
        }
        return new TypedHolder(galoisField, array);
    }

    /**
     * For a failed request, both kinds pass the body, cast to KeyInfo, to the listener's onResult.
     * For success, kind 12 marks the PayKey in data as fingerprinted, while other kinds tag the
     * body with the URL in data and forward it.
     */
    @Override
    public final void onResult(Response response) {
        int i = kind;
        TypedHolder typedHolder = this;
        Object owner = typedHolder.owner;
        switch (i) {
            case 12:
                if (response.status == RequestStatus.RequestFail) {
                    ((TaskCallback) owner).onResult((KeyInfo) response.getBody());
                    return;
                }
                PayKey payKey = (PayKey) typedHolder.data;
                Integer flag = PayKey.FLAG_FINGERPRINT;
                // OR-ing keeps the flag bits already set on the key.
                payKey.flags = flag | payKey.flags;
                ((PayKey) typedHolder.data).fingerprintSet = true;
                // The key is registered before onCancel is called, so the listener sees it already
                // registered.
                CameraOpener.register((PayKey) typedHolder.data);
                ((TaskCallback) owner).onCancel();
                return;
            default:
                if (response.status == RequestStatus.RequestFail) {
                    ((SessionListener) owner).onResult((KeyInfo) response.getBody());
                    return;
                }
                RawMessage rawMessage = (RawMessage) response.getBody();
                // The URL kept in data is attached to the message before onEvent is called.
                rawMessage.url = (String) typedHolder.data;
                ((SessionListener) owner).onEvent(rawMessage);
                return;
        }
    }

    public TypedHolder(SharedPreferences preferences) {
        this(16, preferences);
    }

    @Override
    public final void possibleResultPoints(List list) {
        // The viewfinder is fetched from the decorated view in data for each point; an empty list
        // only forwards to owner.
        for (ResultPoint point : (List<ResultPoint>) list) {
            ViewfinderView viewfinderView = ((DecoratedBarcodeView) data).getViewFinder();
            // At most 20 points are kept in the viewfinder (addPossibleResultPoint drops the rest),
            // but the full list is still forwarded to owner.
            viewfinderView.addPossibleResultPoint(point);
        }
        ((BarcodeCallback) owner).possibleResultPoints(list);
    }

    /**
     * Maps each coefficient c to (929 - c) % 929, so 0 stays 0 and 5 becomes 924. The field is
     * reused for the new holder.
     */
    public final TypedHolder negate() {
        int[] data = (int[]) this.data;
        int length = data.length;
        int[] array = new int[length];
        for (int i = 0; i < length; i++) {
            array[i] = (929 - ((int[]) ((TypedHolder) this).data)[i]) % 929;
        }
        return new TypedHolder((GaloisField) owner, array);
    }

    /**
     * Measures the edge both ways between the two patterns and divides by 7 per measurement.
     * Example: 70 and 72 give 142/14 ≈ 10.14. One NaN uses the other alone, so two NaNs yield NaN.
     */
    public final float estimateModuleSize(FinderPattern pattern, FinderPattern otherPattern) {
        float edgeLength = calcEdgeLength((int) pattern.getX(), (int) pattern.getY(), (int) otherPattern.getX(), (int) otherPattern.getY());
        float edgeLength2 = calcEdgeLength((int) otherPattern.getX(), (int) otherPattern.getY(), (int) pattern.getX(), (int) pattern.getY());
        if (Float.isNaN(edgeLength)) {
            return edgeLength2 / 7.0f;
        }
        if (Float.isNaN(edgeLength2)) {
            return edgeLength / 7.0f;
        }
        return (edgeLength + edgeLength2) / 14.0f;
    }

    /**
     * Evaluates at n. n=0 is the constant term (last array element), n=1 is the sum of all
     * coefficients, and anything else uses Horner's rule via the field's multiply.
     */
    public final int evaluateAt(int n) {
        int i = 0;
        if (n == 0) {
            return coefficientAt(0);
        }
        GaloisField galoisField = (GaloisField) owner;
        int i2 = 1;
        if (n == 1) {
            int[] data = (int[]) this.data;
            int length = data.length;
            int i3 = 0;
            int i4 = 0;
            while (i3 < length) {
                i4 = (i4 + data[i3]) % 929;
                i3++;
            }
            return i4;
        }
        int[] data2 = (int[]) this.data;
        int i5 = data2[0];
        int length2 = data2.length;
        while (i2 < length2) {
            // Horner step: for [2,3] at n=4 the running value goes from 2 to multiply(4,2)+3,
            // reduced mod 929.
            i5 = (galoisField.multiply(n, i5) + ((int[]) this.data)[i2]) % 929;
            i2++;
        }
        return i5;
    }

    /**
     * Keeps the texture in data and leaves owner null; a null argument is rejected at once.
     */
    public TypedHolder(SurfaceTexture surfaceTexture) {
        this.kind = 9;
        if (surfaceTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.data = surfaceTexture;
    }

    /**
     * Searches a window of half-width f2*f around (i, i2) for a centre. Each row is scanned for
     * white-black-white runs, and the first candidate that handlePossibleCenter returns ends the
     * search. Otherwise the earliest stored candidate is returned.
     */
    public final DetectionResult detect(float f, float f2, int i, int i2) throws NotFoundException {
        int i3 = (int) (f2 * f);
        int max = Math.max(0, i - i3);
        BitMatrix bitMatrix = (BitMatrix) owner;
        // Clips the window to the image. Example: f=2, f2=4 gives radius 8; centre x=5 gives left
        // 0 and width min(w-1,13)-0 = 13. The window is rejected if either size is under 3*f = 6.
        int min = Math.min(bitMatrix.getWidth() - 1, i + i3) - max;
        float minSize = 3.0f * f;
        if (min < minSize) {
            throw NotFoundException.getNotFoundInstance();
        }
        int max2 = Math.max(0, i2 - i3);
        int min2 = Math.min(bitMatrix.getHeight() - 1, i2 + i3) - max2;
        if (min2 < minSize) {
            throw NotFoundException.getNotFoundInstance();
        }
        CenterFinder finder = new CenterFinder(bitMatrix, max, max2, min, min2, f, (ResultPointCallback) data);
        int width = finder.width;
        int left = finder.left;
        int right = width + left;
        int height = finder.height;
        int middle = height / 2 + finder.top;
        int[] iArr2 = new int[3];
        DetectionResult result;
        for (int i7 = 0; i7 < height; i7++) {
            // rows are visited alternately below and above the middle
            int i8 = ((i7 & 1) == 0 ? (i7 + 1) / 2 : -((i7 + 1) / 2)) + middle;
            iArr2[0] = 0;
            iArr2[1] = 0;
            iArr2[2] = 0;
            int i9 = left;
            BitMatrix image = finder.image;
            // Leading white pixels are skipped, so counting begins on the first black pixel.
            while (i9 < right && !image.get(i9, i8)) {
                i9++;
            }
            // state indexes iArr2: 0 is the white before, 1 the black run and 2 the white after.
            // The first black moves state 0 to 1, and a white during state 1 moves to 2.
            int state = 0;
            for (; i9 < right; i9++) {
                if (image.get(i9, i8)) {
                    if (state == 1) {
                        iArr2[1]++;
                    } else if (state == 2) {
                        if (finder.checkRatio(iArr2)) {
                            result = finder.handlePossibleCenter(i8, i9, iArr2);
                            if (result != null) {
                                return result;
                            }
                        }
                        // After testing a candidate, the trailing white becomes the next leading
                        // white and the current black pixel starts a new black run of 1.
                        iArr2[0] = iArr2[2];
                        iArr2[1] = 1;
                        iArr2[2] = 0;
                        state = 1;
                    } else {
                        state++;
                        iArr2[state]++;
                    }
                } else {
                    if (state == 1) {
                        state++;
                    }
                    iArr2[state]++;
                }
            }
            // A pattern touching the window's right edge is still tested, with right as its end
            // column.
            if (finder.checkRatio(iArr2)) {
                result = finder.handlePossibleCenter(i8, right, iArr2);
                if (result != null) {
                    return result;
                }
            }
        }
        // Any candidates handlePossibleCenter recorded without confirming are the fallback; with
        // none, NotFoundException is thrown.
        ArrayList arrayList = finder.possibleCenters;
        if (arrayList.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (DetectionResult) arrayList.get(0);
    }

    /**
     * Walks a Bresenham line from the start towards the end. It returns the Euclidean distance to
     * the first pixel that follows black, then white, then black runs, or NaN if the walk ends
     * earlier.
     */
    public final float lineDistance(int fromX, int fromY, int toX, int toY) {
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        int startX;
        int startY;
        int endX;
        int endY;
        // Swapping axes for steep lines lets x advance one pixel per step, so no pixel along the
        // major axis is skipped.
        if (steep) {
            startX = fromY;
            startY = fromX;
            endX = toY;
            endY = toX;
        } else {
            startX = fromX;
            startY = fromY;
            endX = toX;
            endY = toY;
        }
        int dx = Math.abs(endX - startX);
        int deltaY = endY - startY;
        int dy = Math.abs(deltaY);
        int error = -dx / 2;
        int xStep = startX < endX ? 1 : -1;
        int yStep = startY < endY ? 1 : -1;
        int xLimit = endX + xStep;
        int y = startY;
        int state = 0;
        // walks the line and stops after a black, white, black run
        for (int x = startX; x != xLimit; x += xStep) {
            int realX = steep ? y : x;
            int realY = steep ? x : y;
            // The test matches white when state is 0 or 2 and black when state is 1. A match at
            // state 2 is the closing white, so the distance is returned there.
            if ((state == 1) == ((BitMatrix) owner).get(realX, realY)) {
                if (state == 2) {
                    double d = x - startX;
                    double d2 = y - startY;
                    return (float) Math.sqrt((d2 * d2) + (d * d));
                }
                state++;
            }
            // Standard Bresenham error term: y moves one step each time the accumulated minor
            // delta passes zero.
            error += dy;
            if (error > 0) {
                if (y == endY) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
        }
        // Ending inside the third run counts as a hit, measured to one step past the end point.
        if (state == 2) {
            double d3 = xLimit - startX;
            double d4 = deltaY;
            return (float) Math.sqrt((d4 * d4) + (d3 * d3));
        }
        return Float.NaN;
    }

    /**
     * Keeps the surface holder in owner and leaves data null, unlike the SurfaceTexture
     * constructor.
     */
    public TypedHolder(SurfaceHolder surfaceHolder) {
        this.kind = 9;
        if (surfaceHolder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.owner = surfaceHolder;
    }

    /**
     * Subtracts by adding the negation; a zero subtrahend returns this holder unchanged.
     */
    public final TypedHolder subtract(TypedHolder typedHolder) {
        if (!((GaloisField) owner).equals((GaloisField) typedHolder.owner)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (typedHolder.isZero()) {
            return this;
        }
        return add(typedHolder.negate());
    }

    /**
     * Coefficients are stored highest degree first, so degree n is read from the end: for [3,6,1],
     * coefficientAt(0)=1 and coefficientAt(2)=3.
     */
    public final int coefficientAt(int n) {
        return ((int[]) data)[(((int[]) data).length - 1) - n];
    }

    /**
     * Counts colour changes along a Bresenham line between the two points, using the same axis
     * swap as lineDistance.
     */
    public final int countTransitions(FloatPoint floatPoint, FloatPoint floatPoint2) {
        int fromX = (int) floatPoint.x;
        int fromY = (int) floatPoint.y;
        int toX = (int) floatPoint2.x;
        int toY = (int) floatPoint2.y;
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        int error = -dx / 2;
        int yStep = fromY < toY ? 1 : -1;
        int xStep = fromX >= toX ? -1 : 1;
        int transitions = 0;
        BitMatrix bitMatrix = (BitMatrix) owner;
        // The reference colour is the start pixel, so the first change away from it counts as one
        // transition.
        boolean inBlack = bitMatrix.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // The loop stops before x reaches toX, so the end pixel is never sampled, and it exits
        // early once y has reached toY and would step again.
        for (int x = fromX, y = fromY; x != toX; x += xStep) {
            boolean isBlack = bitMatrix.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                if (y == toY) {
                    return transitions;
                }
                y += yStep;
                error -= dx;
            }
        }
        return transitions;
    }

    /**
     * Returns the entry for index, or else the nearest non-null slot within 4 positions. Each
     * distance tries below before above: offsets -1, +1, -2, +2, …, -4, +4. Returns null if
     * nothing is found.
     */
    public final Codeword findNearestEntry(int index) {
        Codeword[] slots = ((Codeword[]) data);
        Codeword entry = slots[toIndex(index)];
        if (entry != null) {
            return entry;
        }
        for (int step = 1; step < 5; step++) {
            int below = toIndex(index) - step;
            if (below >= 0 && slots[below] != null) {
                return slots[below];
            }
            int above = toIndex(index) + step;
            if (above < slots.length && slots[above] != null) {
                return slots[above];
            }
        }
        return null;
    }

    /**
     * The degree is the array length minus one, which relies on leading zeros having been trimmed.
     */
    public final int getDegree() {
        return ((int[]) data).length - 1;
    }

    /**
     * Only the leading coefficient is checked; after trimming, the zero polynomial is exactly [0].
     */
    public final boolean isZero() {
        return ((int[]) data)[0] == 0;
    }

    /**
     * Keeps the matrix in owner for the geometry helpers and a ZXing Detector over the same matrix
     * in data.
     */
    public TypedHolder(BitMatrix bitMatrix) throws NotFoundException {
        this.kind = 1;
        this.owner = bitMatrix;
        this.data = new Detector(bitMatrix);
    }

    /**
     * Copies the range so later changes to the argument do not move toIndex. Example: min 3 and
     * max 7 give 5 slots, index 3 to 7.
     */
    public TypedHolder(ModuleRange moduleRange) {
        this.kind = 4;
        this.owner = new ModuleRange(moduleRange);
        this.data = new Codeword[moduleRange.max - moduleRange.min + 1];
    }

    @Override
    public final void pause() {
        ((FAQRequestLoop) data).pause();
    }

    /**
     * Kind 4 prints one row per slot with its zero-based position and the slot's two fields. Kind
     * 5 prints the polynomial from the highest power down. Other kinds fall back to
     * Object.toString.
     */
    @Override
    public String toString() {
        int i = kind;
        TypedHolder typedHolder = this;
        String format_1;
        switch (i) {
            case 4:
                Formatter formatter = new Formatter();
                try {
                    Codeword[] array = (Codeword[]) typedHolder.data;
                    int coordinate = 0;
                    for (int i3 = 0; i3 < array.length; i3++) {
                        Codeword slot = array[i3];
                        if (slot == null) {
                            Object[] objArr = new Object[1];
                            objArr[0] = Integer.valueOf(coordinate);
                            // Empty slots still print their position, so row numbers stay aligned
                            // with array indices.
                            formatter.format("%3d:    |   %n", objArr);
                            coordinate++;
                        } else {
                            Object[] objArr2 = new Object[3];
                            objArr2[0] = Integer.valueOf(coordinate);
                            objArr2[1] = Integer.valueOf(slot.f);
                            objArr2[2] = Integer.valueOf(slot.e);
                            formatter.format("%3d: %3d|%3d%n", objArr2);
                            coordinate++;
                        }
                    }
                    format_1 = formatter.toString();
                } catch (Throwable th) {
                    // On failure the formatter is closed and any close error is attached as
                    // suppressed before rethrowing.
                    try {
                        throw th;
                    } finally {
                        try {
                            formatter.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                }
                formatter.close();
                return format_1;
            case 5:
                // Example: [1,0,928] prints "x^2 + 928". Zero terms are skipped, and a coefficient
                // of 1 is omitted except on the constant.
                StringBuilder sb = new StringBuilder(((TypedHolder) typedHolder).getDegree() * 8);
                for (int i4 = ((TypedHolder) typedHolder).getDegree(); i4 >= 0; i4--) {
                    int coefficientAt = ((TypedHolder) typedHolder).coefficientAt(i4);
                    if (coefficientAt != 0) {
                        // The negative branch applies only to arrays holding negative values;
                        // results of the mod-929 operations are not negative.
                        if (coefficientAt < 0) {
                            sb.append(" - ");
                            coefficientAt = -coefficientAt;
                        } else if (sb.length() > 0) {
                            sb.append(" + ");
                        }
                        if (i4 == 0 || coefficientAt != 1) {
                            sb.append(coefficientAt);
                        }
                        if (i4 != 0) {
                            if (i4 == 1) {
                                sb.append('x');
                            } else {
                                sb.append("x^");
                                sb.append(i4);
                            }
                        }
                    }
                }
                return sb.toString();
            default:
                format_1 = super.toString();
                return format_1;
        }
    }

    /**
     * Argument order matches the slot names: owner, then data.
     */
    public TypedHolder(Object owner, Serializable data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Argument order is reversed here: the first argument goes to data and the second to owner.
     */
    public TypedHolder(Object list1, Object list2, int kind) {
        this.kind = kind;
        this.data = list1;
        this.owner = list2;
    }

    /**
     * Kind 17 pairs a request loop with its actions for the FAQ client methods.
     */
    public TypedHolder(FAQRequestLoop loop, FAQActions actions) {
        this(loop, actions, 17);
    }

    /**
     * Rejects empty arrays and drops leading zeros, copying only when trimming occurs. Example:
     * [0,0,5,1] becomes [5,1], and [0,0] becomes [0]. An array without a leading zero is stored as
     * given.
     */
    public TypedHolder(GaloisField galoisField, int[] coefficients) {
        this.kind = 5;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.owner = galoisField;
        int length = coefficients.length;
        int firstNonZero = 1;
        // leading zero coefficients are dropped
        if (length > 1 && coefficients[0] == 0) {
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.data = new int[]{0};
            } else {
                int[] trimmed = new int[length - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
                this.data = trimmed;
            }
        } else {
            this.data = coefficients;
        }
    }

    /**
     * Adds the black-white-black distance towards (toX, toY) to the distance along the mirrored
     * direction. The mirrored end point is scaled back inside the image.
     */
    public final float calcEdgeLength(int fromX, int fromY, int toX, int toY) {
        float lineDistance = lineDistance(fromX, fromY, toX, toY);
        int otherToX = fromX - (toX - fromX);
        int otherToY = 0;
        BitMatrix bitMatrix = (BitMatrix) owner;
        float f;
        // Example: from (10,10) towards (30,10) the mirror x is -10, so f = 10/20 = 0.5 and x
        // clips to 0. Y stays 10, giving a second line to (0,10).
        if (otherToX < 0) {
            f = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else if (otherToX >= bitMatrix.getWidth()) {
            f = (float) (bitMatrix.getWidth() - 1 - fromX) / (otherToX - fromX);
            otherToX = bitMatrix.getWidth() - 1;
        } else {
            f = 1.0f;
        }
        float startY = fromY;
        int scaledToY = (int) (startY - (toY - fromY) * f);
        float f2;
        if (scaledToY < 0) {
            f2 = startY / (fromY - scaledToY);
        } else if (scaledToY >= bitMatrix.getHeight()) {
            f2 = (float) (bitMatrix.getHeight() - 1 - fromY) / (scaledToY - fromY);
            otherToY = bitMatrix.getHeight() - 1;
        } else {
            otherToY = scaledToY;
            f2 = 1.0f;
        }
        // One is subtracted because both walks start on the same pixel.
        return lineDistance(fromX, fromY, (int) ((otherToX - fromX) * f2 + fromX), otherToY) + lineDistance - 1.0f;
    }

    @Override
    public final void resume() {
        ((FAQRequestLoop) data).resume();
    }

    /**
     * Keeps values in data and names in owner at matching positions, so both lists must only be
     * changed together.
     */
    public final void addRecord(String str, int[] values) {
        ((List) data).add(values);
        ((List) owner).add(str);
    }

    /**
     * Converts an absolute index into a slot-table position; an index below the range minimum
     * gives a negative position.
     */
    public final int toIndex(int i) {
        return i - ((ModuleRange) owner).min;
    }

    /**
     * Finishes the scanner with a successful result. The scan text in owner and the flag value are
     * put into the activity's intent, and the lifecycle listener gets onStart.
     */
    @Override
    public final void setOption(String option, boolean value) {
        QrResultHandler qrResultHandler = (QrResultHandler) data;
        qrResultHandler.host.activity.callback.removeMessages(0);
        Activity activity = qrResultHandler.host.activity;
        String scanResult = (String) owner;
        Intent intent = activity.getIntent();
        intent.putExtra("qr_scan_result", scanResult);
        intent.putExtra("qr_scan_key", value);
        ElbeTor elbeTor = ElbeTor.instance;
        if (elbeTor != null) {
            Lifecycle listener = elbeTor.listener;
            if (listener != null) {
                listener.onStart();
            }
        }
        // The result must be set before finish() for the caller to receive it; the static instance
        // is then cleared.
        activity.setResult(Activity.RESULT_OK, intent);
        PCQRScannerActivity.instance = null;
        activity.finish();
        qrResultHandler.host.activity.decoding = true;
    }

    /**
     * Accepts x in [0, width) and y strictly between 0 and height.
     */
    public final boolean isInBounds(FloatPoint floatPoint) {
        float floatValue = floatPoint.x;
        if (floatValue >= 0.0f) {
            BitMatrix bitMatrix = (BitMatrix) this.owner;
            if (floatValue < bitMatrix.getWidth()) {
                float y = floatPoint.y;
                if (y > 0.0f && y < bitMatrix.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the point 1/(steps+1) of the way to the second point; for example, steps=3 moves a
     * quarter of the distance.
     */
    public static FloatPoint interpolatePoint(FloatPoint position, FloatPoint position2, int steps) {
        float f = steps + 1;
        return new FloatPoint(position.x + (position2.x - position.x) / f, position.y + (position2.y - position.y) / f);
    }

    /**
     * Moves each coordinate one unit away from (f, f2). A coordinate equal to the reference moves
     * by +1.
     */
    public static FloatPoint pushOutward(FloatPoint coordinate, float f, float f2) {
        return new FloatPoint(coordinate.x < f ? coordinate.x - 1.0f : coordinate.x + 1.0f, coordinate.y < f2 ? coordinate.y - 1.0f : coordinate.y + 1.0f);
    }

    /**
     * Keeps the image view in data and creates a fresh OverScroller from the context in owner; the
     * view must be non-null.
     */
    public TypedHolder(TouchImageView touchImageView, Context context) {
        this.kind = 10;
        NullChecks.checkNotNullParameter(touchImageView, "this$0");
        this.data = touchImageView;
        this.owner = new OverScroller(context);
    }

    @Override
    public final void stop() {
        ((FAQRequestLoop) data).stop();
    }
}
