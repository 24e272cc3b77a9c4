package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * What the signed-in user may do: the access level, the user's details, chat fields per customer,
 * access recovery and last sign-in settings, functionality settings and the delegates per customer.
 */
@Root(strict = false)
public class GetAvailableAccessResponse extends BaseDocument {

    @Element(name = "accessState")
    public AccessState accessState;

    @Element(name = "userDetails", required = false)
    public UserDetails userDetails;

    @ElementList(name = "webimFields", entry = "webim", required = false)
    public List<WebimInfo> webimFields;

    @Element(name = "accessRecovery", required = false)
    public AccessRecovery accessRecovery;

    @Element(name = "lastAuth", required = false)
    public LastAuth lastAuth;

    @Element(name = "userSettings", required = false)
    public UserSettings userSettings;

    @Element(name = "userDelegatesInfo", required = false)
    public UserDelegatesInfo userDelegatesInfo;

    @Element(name = "pcKeysExpiredText", required = false)
    public String pcKeysExpiredText;

    @Root(strict = false)
    public static class AccessState {
        @Attribute(name = "access")
        public int access;
        @Attribute(name = "internetClientType", required = false)
        public int internetClientType;
    }

    @Root(strict = false)
    public static class UserDetails {
        @Attribute(name = "email", required = false)
        public String email;
    }

    @Root(name = "webim", strict = false)
    public static class WebimInfo {
        @Attribute(name = "customerId", required = false)
        public String customerId;
        @Attribute(name = "clientFields", required = false)
        public String clientFields;
    }

    @Root(strict = false)
    public static class AccessRecovery {
        @Attribute(name = "recoveryShowHint", required = false)
        public int recoveryShowHint;
    }

    @Root(strict = false)
    public static class LastAuth {
        /** "1" when the last sign-in is to be shown. */
        @Attribute(name = "showMessage", required = false)
        public String showMessage;
        @Attribute(name = "message", required = false)
        public String message;
    }

    @Root(strict = false)
    public static class UserSettings {
        @Element(name = "corpCards", required = false)
        public BaseDocument.Functionality corpCards;
        @Element(name = "freeDocsToBank", required = false)
        public BaseDocument.Functionality freeDocsToBank;
        @Element(name = "serviceManagement", required = false)
        public BaseDocument.Functionality serviceManagement;
        @Element(name = "onetimeservice", required = false)
        public BaseDocument.Functionality onetimeservice;
    }

    @Root(strict = false)
    public static class UserDelegatesInfo {
        @ElementList(name = "customers", entry = "customer", required = false)
        public List<CustomerBindingInfo> customerBindingInfos = new ArrayList<CustomerBindingInfo>();
    }

    @Root(name = "customer", strict = false)
    public static class CustomerBindingInfo {
        @Attribute(name = "customerId", required = false)
        public String customerId;
        /** "1" single signature only, "2" other cases. */
        @Attribute(name = "signatureScheme", required = false)
        public String signatureScheme;
        @ElementList(name = "persons", entry = "person", required = false)
        public List<Person> personList = new ArrayList<Person>();
    }

    @Root(name = "person", strict = false)
    public static class Person {
        @Attribute(name = "id", required = false)
        public String id;
        @Attribute(name = "name", required = false)
        public String name;
        @Attribute(name = "patronymic", required = false)
        public String patronymic;
        @Attribute(name = "surname", required = false)
        public String surname;
        @Attribute(name = "email", required = false)
        public String email;
        @Attribute(name = "phone", required = false)
        public String phone;
    }
}
