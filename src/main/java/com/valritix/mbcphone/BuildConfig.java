package com.valritix.mbcphone;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valritix.mbcphone.partnerbank";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "PartnerBankGms";
    public static final String FLAVOR_base = "PartnerBank";
    public static final String FLAVOR_ms = "gms";
    public static final int VERSION_CODE = 472049;
    public static final String VERSION_NAME = "4.7.2.049";
    public static final boolean RELEASE = true;
    public static final String BANK_URL = "https://mbank.partnerbank.example/sbns-mobile";
    public static final int MS_TYPE = 0;
    public static final boolean RELEASE_TEST = false;
    public static final boolean CHANGE_HOST = false;
    public static final String[] CERTIFICATES = new String[] {"cert_22022023", "cert_04032024", "cert_05032024", "cert_md_3092024", "cert_md_int_3092024", "cert_md_root_3092024"};
}
