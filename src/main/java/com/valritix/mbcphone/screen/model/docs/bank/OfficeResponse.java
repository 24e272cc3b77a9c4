package com.valritix.mbcphone.screen.model.docs.bank;

import com.valritix.mbcphone.screen.model.BaseDocument;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The bank's offices.
 */
@Root(strict = false)
public class OfficeResponse extends BaseDocument {

    @ElementList(name = "offices", entry = "office")
    public List<Office> offices;
}
