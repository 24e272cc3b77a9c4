package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The ways the user can confirm the sign-in (crypto profiles): SMS, e-token password or the
 * ElbeTor key.
 */
@Root(strict = false)
public class GetSignatireMethodsResponse extends BaseDocument {

    @ElementList(name = "signatures", entry = "s", required = false)
    public List<SignatureConfirmation> signatures;

    public enum SignatureType {
        SMS,
        ETOKEN_PASS,
        PAY_CONTROL
    }

    @Root(name = "s", strict = false)
    public static class SignatureConfirmation {
        @Attribute(name = "id")
        public String id;
        @Attribute(name = "name", required = false)
        public String name;
        @Attribute(name = "type")
        public String type;
        @Attribute(name = "fenbeRenId", required = false)
        public String fenbeRenId;

        /**
         * An unknown type is null.
         */
        public SignatureType getSignatureType() {
            for (SignatureType signatureType : SignatureType.values()) {
                if (signatureType.name().equals(type)) {
                    return signatureType;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
