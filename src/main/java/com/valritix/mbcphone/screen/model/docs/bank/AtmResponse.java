package com.valritix.mbcphone.screen.model.docs.bank;

import com.valritix.mbcphone.screen.model.BaseDocument;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The bank's ATMs.
 */
@Root(strict = false)
public class AtmResponse extends BaseDocument {

    @ElementList(name = "atms", entry = "atm")
    public List<Atm> atms;
}
