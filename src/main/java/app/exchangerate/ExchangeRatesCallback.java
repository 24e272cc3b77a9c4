/*
 * Receives the result of an exchange-rates document request and hands it to the
 * ExchangeRatesLoader held in the factory's second slot. parse reads the raw string into an
 * ExchangeRatesDocumentResponse with Simple XML and returns null on any exception. onDocument
 * clears the loader's loading flag, drops currencies with no buy and no sale price, and posts the
 * response to the loader's Handler. onError clears the flag and posts the error text. Both results
 * reach the loader through a MultiTaskRunnable, tagged 9 for errors and 10 for documents, and
 * nothing is posted when the loader or its handler is null.
 */
package app.exchangerate;

import android.os.Handler;

import app.bank.response.PickerFactory;
import app.dispatch.MultiTaskRunnable;
import app.inject.DocumentCallback;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentCurrency;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.ExchangeRatesDocumentResponse;

import exchangerate.ExchangeRatesLoader;

import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public final class ExchangeRatesCallback implements DocumentCallback {
    public final PickerFactory holder;

    public ExchangeRatesCallback(PickerFactory bankBicItemPickerFactory) {
        this.holder = bankBicItemPickerFactory;
    }

    @Override
    public final void onError(DocumentError error) {
        // The loader is read from the holder on each call, so a null second slot means the result
        // is dropped.
        ExchangeRatesLoader exchangeRatesLoader = (ExchangeRatesLoader) this.holder.second;
        if (exchangeRatesLoader != null) {
            String message = error.message.text;
            // The flag is cleared before posting, so it is already false when the runnable runs on
            // the handler's thread.
            exchangeRatesLoader.loading = false;
            Handler handler = (Handler) exchangeRatesLoader.target;
            if (handler != null) {
                handler.post(new MultiTaskRunnable(9, exchangeRatesLoader, message));
            }
        }
    }

    @Override
    public final void onDocument(BaseDocument baseDocument) {
        ExchangeRatesLoader exchangeRatesLoader = (ExchangeRatesLoader) this.holder.second;
        if (exchangeRatesLoader != null) {
            // The cast assumes parse produced this response type.
            ExchangeRatesDocumentResponse exchangeRatesDocumentResponse = (ExchangeRatesDocumentResponse) baseDocument;
            exchangeRatesLoader.loading = false;
            List<DocumentCurrency> list = exchangeRatesDocumentResponse.items;
            if (list != null) {
                // drop currencies that have neither a buy nor a sale price
                Iterator<DocumentCurrency> it = list.iterator();
                while (it.hasNext()) {
                    DocumentCurrency next = it.next();
                    // An entry is kept if it has either price; for example, one with only a buy
                    // price stays in the list.
                    if (next.buyPrice == null && next.salePrice == null) {
                        // Removing through the iterator keeps the loop valid, where list.remove
                        // inside the loop would break the iteration.
                        it.remove();
                    }
                }
            }
            Handler handler = (Handler) exchangeRatesLoader.target;
            if (handler != null) {
                handler.post(new MultiTaskRunnable(10, exchangeRatesLoader, exchangeRatesDocumentResponse));
            }
        }
    }

    @Override
    public final BaseDocument parse(String str) {
        try {
            // AnnotationStrategy lets converter annotations on the response classes take effect,
            // and any read failure becomes a null document.
            return new Persister(new AnnotationStrategy()).read(ExchangeRatesDocumentResponse.class, str);
        } catch (Exception e) {
            return null;
        }
    }
}
