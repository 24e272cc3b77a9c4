/*
 * An XML request model with root "R" that asks for signature methods. Like the confirmation-code
 * request, it copies name, type and context into its own "n", "t" and "c" attributes. Its optional
 * "p" block carries the operation type, document type and a customer id.
 */
package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import document.flow.OperationType;

@Root(name = "R", strict = false)
public class GetSignatireMethodsRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name;

    @Attribute(name = "t")
    private String documentType;

    @Attribute(name = "c")
    private String context;

    @Element(name = "p", required = false)
    public ConfirmInfo confirmInfo;

    @Root(strict = false)
    public static class ConfirmInfo {

        /**
         * Written as the ordinal of AUTH, so the value depends on where that constant sits in
         * OperationType.
         */
        @Attribute(name = "operType")
        private int operationType = OperationType.AUTH.ordinal();

        /**
         * docType and the "g" customer id start as empty strings and are written that way unless
         * they are assigned.
         */
        @Attribute(name = "docType")
        private String docType = "";

        @Attribute(name = "g")
        private String customerId = "";
    }

    /**
     * The arguments go both to the inherited fields and to the private serialized ones.
     * confirmInfo stays null unless the caller assigns it.
     */
    public GetSignatireMethodsRequest(String name, String documentType, String context) {
        super.name = name;
        super.documentType = documentType;
        super.context = context;
        this.name = name;
        this.documentType = documentType;
        this.context = context;
    }

}
