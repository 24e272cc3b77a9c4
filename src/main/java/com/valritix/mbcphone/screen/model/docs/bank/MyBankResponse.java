package com.valritix.mbcphone.screen.model.docs.bank;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The bank's card, its server settings and its functionality settings, as BankResponseHandler
 * stores them at start-up.
 */
@Root(strict = false)
public class MyBankResponse extends BaseDocument {

    @ElementList(name = "banks", entry = "bank", required = false)
    public List<BankDetails> banks;

    @Element(name = "serverSettings", required = false)
    public ServerSettings serverSettings;

    @Element(name = "functionalitySettings", required = false)
    public FunctionalitySettings functionalitySettings;

    @Root(name = "bank", strict = false)
    public static class BankDetails {
        @Attribute(name = "dbo")
        public int dbo;
        @Attribute(name = "uniqueDboId", required = false)
        public String uniqueDboId;
        @Attribute(name = "BIK", required = false)
        public String BIK;
        @Attribute(name = "supportPhone", required = false)
        public String supportPhone;
        @Attribute(name = "updated", required = false)
        public long updated;
        @Attribute(name = "name", required = false)
        public String name;
        @Attribute(name = "timeZone", required = false)
        public long timeZone;
        @Attribute(name = "email", required = false)
        public String email;
        @ElementList(name = "services", entry = "service", required = false)
        public List<Service> services;
    }

    @Root(name = "service", strict = false)
    public static class Service {
        @Attribute(name = "url", required = false)
        public String url;
    }

    @Root(strict = false)
    public static class ServerSettings {
        @Attribute(name = "stat1256ForPayerInn", required = false)
        public String stat1256ForPayerInn;
        @Attribute(name = "nonResidentsPrefixes", required = false)
        public String nonResidentsPrefixes;
        @Attribute(name = "paymentForwardStatuses", required = false)
        public String paymentForwardStatuses;
        @Attribute(name = "pushOn", required = false)
        public String pushOn;
        @Attribute(name = "trafficLightAllowedAnyWay", required = false)
        public String trafficLightAllowedAnyWay;
        @Attribute(name = "counterpartDataLoadingAllowed", required = false)
        public String counterpartDataLoadingAllowed;
        @Attribute(name = "counterpartLegalAddressRequired", required = false)
        public String counterpartLegalAddressRequired;
        @Attribute(name = "listMasksAccountsBanksNonResidents", required = false)
        public String listMasksAccountsBanksNonResidents;
        @Attribute(name = "listMasksAccountsIE", required = false)
        public String listMasksAccountsIE;
        @Attribute(name = "listMasksAccountsPayerBankCorresp", required = false)
        public String listMasksAccountsPayerBankCorresp;
        @Attribute(name = "listMasksAccountsBudgetPayments", required = false)
        public String listMasksAccountsBudgetPayments;
        @Attribute(name = "listStatusIndicators", required = false)
        public String listStatusIndicators;
        @Attribute(name = "typeAddressJur", required = false)
        public String typeAddressJur;
        @Attribute(name = "typeAddressIE", required = false)
        public String typeAddressIE;
        @Attribute(name = "maxFileSizeForRecognize", required = false)
        public int maxFileSizeForRecognize;
        @Attribute(name = "amountPaymentNonResidentBank", required = false)
        public double amountPaymentNonResidentBank;
        @Attribute(name = "groundMaxLength", required = false)
        public int groundMaxLength;
    }

    @Root(strict = false)
    public static class FunctionalitySettings {
        @Attribute(name = "banksOnMap", required = false)
        public String banksOnMap;
        @Attribute(name = "currEx", required = false)
        public String currEx;
        @Attribute(name = "urlTariffs", required = false)
        public String urlTariffs;
        @Element(name = "accounts", required = false)
        public Group accounts;
        @Element(name = "additionalAcc", required = false)
        public Group additionalAcc;
        @Element(name = "auth", required = false)
        public Group auth;
        @Element(name = "cancellationRequest", required = false)
        public Group cancellationRequest;
        @Element(name = "chat", required = false)
        public Group chat;
        @Element(name = "commonPush", required = false)
        public Group commonPush;
        @Element(name = "corpCard", required = false)
        public Group corpCard;
        @Element(name = "credits", required = false)
        public Group credits;
        @Element(name = "curConversion", required = false)
        public Group curConversion;
        @Element(name = "docFromBank", required = false)
        public Group docFromBank;
        @Element(name = "elbeTor", required = false)
        public Group elbeTor;
        @Element(name = "freeDocToBank", required = false)
        public Group freeDocToBank;
        @Element(name = "investments", required = false)
        public Group investments;
        @Element(name = "law", required = false)
        public Group law;
        @Element(name = "license", required = false)
        public Group license;
        @Element(name = "menu", required = false)
        public Group menu;
        @Element(name = "onetimeservice", required = false)
        public Group onetimeservice;
        @Element(name = "payQR", required = false)
        public Group payQR;
        @Element(name = "paymentOrder", required = false)
        public Group paymentOrder;
        @Element(name = "references", required = false)
        public Group references;
        @Element(name = "restoreAuthAccess", required = false)
        public Group restoreAuthAccess;
        @Element(name = "sdk", required = false)
        public Group sdk;
        @Element(name = "serviceManagement", required = false)
        public Group serviceManagement;
        @Element(name = "smscrypto", required = false)
        public Group smscrypto;
        @Element(name = "statement", required = false)
        public Group statement;
        @Element(name = "systemFastPay", required = false)
        public Group systemFastPay;
        @Element(name = "tariffs", required = false)
        public Group tariffs;
        @Element(name = "trustedDevice", required = false)
        public Group trustedDevice;
        @Element(name = "ui", required = false)
        public Group ui;
    }

    /**
     * The settings of one functionality, each a name and a value.
     */
    @Root(strict = false)
    public static class Group {
        @ElementList(inline = true, entry = "i", required = false)
        public List<Item> settings;
    }
}
