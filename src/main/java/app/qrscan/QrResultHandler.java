/*
 * Runnable whose mode selects how the scanner screen held by the QrDecodeThread is updated. Mode 0
 * hides the progress bar and classifies the decoded text, and any other mode shows the localized
 * invalid-QR message and hides the progress bar. The text is split into lines with carriage
 * returns removed. A first line of 203 is accepted with false, 201 or 202 with six to nine lines
 * is accepted with true, and anything else is reported as error 1.
 */
package app.qrscan;

import android.view.View;

import com.altatro.elbetor.sdk.PCQRScannerActivity;

import app.holder.TypedHolder;
import app.keys.ErrorMessages;

/** Applies a QR scan result to the scanner screen. */
public final class QrResultHandler implements Runnable {
    public final int mode;
    public final QrDecodeThread host;

    public QrResultHandler(QrDecodeThread parent, int mode) {
        this.mode = mode;
        this.host = parent;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                QrDecodeThread outer = this.host;
                outer.activity.progressBar.setVisibility(View.GONE);
                String text = outer.activity.resultHandler.getText();
                // Every path in this case ends in exactly one call on target, either setOption
                // with the full original text or reportError.
                final TypedHolder target = new TypedHolder(this, (Object) text, 11);
                ErrorMessages error = null;
                if (text == null || text.isEmpty()) {
                    error = new ErrorMessages(1);
                    target.reportError(error);
                    break;
                }
                String[] lines = text.split("\\n");
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = lines[i].replaceAll("\\r", "");
                }
                try {
                    // 203 is accepted with no line-count check. A three-character first line that
                    // isn't a number, such as abc, makes Integer.valueOf throw, which is reported
                    // as error 1.
                    if (!(lines.length > 0 && lines[0].length() == 3) || Integer.valueOf(lines[0]).compareTo(Integer.valueOf(203)) != 0) {
                        // Other codes need 6 to 9 lines, so a 201 record with 5 lines is rejected
                        // even though its code is valid.
                        if (lines.length < 6 || lines.length > 9 || !(lines[0].length() == 3)) {
                            error = new ErrorMessages(1);
                        } else if (Integer.valueOf(lines[0]).compareTo(Integer.valueOf(201)) == 0
                                || Integer.valueOf(lines[0]).compareTo(Integer.valueOf(202)) == 0) {
                            target.setOption(text, true);
                            break;
                        } else
                            error = new ErrorMessages(1);
                    } else {
                        target.setOption(text, false);
                        break;
                    }
                } catch (NumberFormatException e) {
                    error = new ErrorMessages(1);
                }
                target.reportError(error);
                break;
            }
            // Modes 1 and 2, and any other value, do the same thing.
            case 1: {
                QrDecodeThread outer = this.host;
                PCQRScannerActivity scanner = outer.activity;
                scanner.statusText.setText(scanner.getLocalizedMessage(ScanMessage.MSG_QR_CODE_NOT_VALID));
                QrDecodeThread outer2 = this.host;
                outer2.activity.progressBar.setVisibility(View.GONE);
                break;
            }
            case 2:
            default: {
                QrDecodeThread outer = this.host;
                PCQRScannerActivity scanner = outer.activity;
                scanner.statusText.setText(scanner.getLocalizedMessage(ScanMessage.MSG_QR_CODE_NOT_VALID));
                QrDecodeThread outer2 = this.host;
                outer2.activity.progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }
}
