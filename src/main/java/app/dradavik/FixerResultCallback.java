/*
 * Writes a key task's outcome into a PCTransactionFixer and then calls its onFinished. onResult
 * stores errors built from the key info with FAILED, and onCancel stores SUCCESS. Unlike
 * FixerFailureCallback, it declares no onFailure of its own.
 */
package app.dradavik;

import app.keys.KeyInfo;
import app.keys.TaskCallback;
import app.mbc.screens.MultiHolder;

import com.valritix.mbcphone.elbetor.transactions.PCTransactionFixer;

public final class FixerResultCallback implements TaskCallback {
    public final PCTransactionFixer fixer;

    public FixerResultCallback(PCTransactionFixer fixer) {
        this.fixer = fixer;
    }

    @Override
    public final void onResult(KeyInfo info) {
        this.fixer.errors = MultiHolder.buildMessage(info);
        this.fixer.result = FixStatus.FAILED;
        this.fixer.onFinished();
    }

    @Override
    public final void onCancel() {
        this.fixer.result = FixStatus.SUCCESS;
        this.fixer.onFinished();
    }
}
