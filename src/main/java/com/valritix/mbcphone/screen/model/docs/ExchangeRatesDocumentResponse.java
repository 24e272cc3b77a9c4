package com.valritix.mbcphone.screen.model.docs;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentCurrency;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The bank's exchange rates, one entry per currency.
 */
@Root(strict = false)
public class ExchangeRatesDocumentResponse extends BaseDocument {

    @ElementList(name = "rates", entry = "c", required = false)
    public List<DocumentCurrency> items;
}
