package com.valritix.mbcphone.screen.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The bank's rates for one currency: buy and sale prices (either may be missing), their change
 * since the previous rates (positive up, negative down), and the time the rates are valid from,
 * in milliseconds.
 */
@Root(name = "c", strict = false)
public class DocumentCurrency {

    @Attribute(name = "code")
    public String currencyCode;

    @Attribute(name = "buy", required = false)
    public Double buyPrice;

    @Attribute(name = "sale", required = false)
    public Double salePrice;

    @Attribute(name = "rbuy", required = false)
    public Float relativeBuy;

    @Attribute(name = "rsale", required = false)
    public Float relativeSale;

    @Attribute(name = "date", required = false)
    public Long date2;
}
