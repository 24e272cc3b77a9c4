package com.valritix.mbcphone.screen.model.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valritix.mbcphone.screen.model.common.DocumentCurrency;

import org.junit.Test;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * The exchange rates reply as ExchangeRatesCallback reads it: one entry per currency, where either
 * price may be missing.
 */
public class ExchangeRatesDocumentTest {

    @Test
    public void readsRatesWithMissingPrices() throws Exception {
        String xml = "<R n=\"exchangerates\"><rates>"
                + "<c code=\"USD\" buy=\"91.5\" sale=\"93.25\" rbuy=\"0.5\" rsale=\"-0.25\" date=\"1700000000000\"/>"
                + "<c code=\"EUR\" sale=\"101\"/>"
                + "</rates></R>";
        ExchangeRatesDocumentResponse response =
                new Persister(new AnnotationStrategy()).read(ExchangeRatesDocumentResponse.class, xml);

        assertEquals(2, response.items.size());
        DocumentCurrency usd = response.items.get(0);
        assertEquals("USD", usd.currencyCode);
        assertEquals(91.5, usd.buyPrice, 0.0);
        assertEquals(-0.25f, usd.relativeSale, 0.0f);
        assertEquals(Long.valueOf(1700000000000L), usd.date2);
        DocumentCurrency eur = response.items.get(1);
        assertNull(eur.buyPrice);
        assertEquals(101.0, eur.salePrice, 0.0);
    }
}
