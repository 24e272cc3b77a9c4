/*
 * Keys for named configuration settings, each constant carrying the exact property text that
 * toString returns. The constants fall into feature groups by prefix (legal rules, chat,
 * authentication, documents, corporate cards, investments, credits, services, push senders), and
 * several groups reuse the same text, so the text alone does not identify a constant. Because
 * toString is overridden, string concatenation and String.valueOf yield the property text, while
 * name() still yields the Java identifier.
 */
package app.banking;

public enum ConfigKey {
	/**
	 * The LAW_ group covers regulatory switches; the 5286u rule has a separate key for its prefix
	 * list.
	 */
	LAW_383P("383p"),
	LAW_5286U("5286u"),
	LAW_5286UPREFIXES("5286uPrefixes"),
	LAW_732P("732p"),
	LAW_CC_NDS20("ccNDS20"),
	LAW_X64_NDS20("x64NDS20"),
	LAW_CHECKGEO("checkGeo"),
	LAW_CHECKGEO_ERROR1("checkGeoError1"),
	LAW_CHECKGEO_ERROR2("checkGeoError2"),
	/**
	 * The chat keys use the short texts "type" and "unauthorizedMode", so they depend on being
	 * read in a chat-specific scope.
	 */
	CHAT_TYPE("type"),
	CHAT_UNAUTHORIZED_MODE("unauthorizedMode"),
	ACCOUNT("account"),
	LOCATION("location"),
	ONE_ORG_IN_REQUEST("oneorginrequest"),
	/**
	 * AUTH_ keys hold PIN, biometric and pre-login display options; AUTH_PIN_CODE_LENGTH is the
	 * length setting for PIN entry.
	 */
	AUTH_CHECK_PIN("checkPinCode"),
	AUTH_PIN_CODE_LENGTH("pinCodeLength"),
	AUTH_PIN_CODE("authPIN"),
	AUTH_TOUCH_ID("touchID"),
	AUTH_MAP_SHOW("banksOnMap"),
	AUTH_CURRENCY_SHOW("currEx"),
	BIND_DEVICE_HIDE_FIRST_STEP("skipDeviceName"),
	PAYMENT_ORDER_TARIFFS_URL("urlTariffs"),
	FREE_DOC_TO_BANK_RE_TITLE("reTitle"),
	FREE_DOC_TO_BANK_ATTACHMENTS_EDITABLE("saveAttachAllow"),
	/**
	 * The three attachment limit texts here ("maxAttachSizeInKb", "maxAttachCount",
	 * "maxTotalAttachSizeInKb") are shared with the corporate card, credits, services, additional
	 * account and one-time service groups; sizes are in kilobytes.
	 */
	FREE_DOC_TO_BANK_ATTACHMENT_MAX_SIZE_KB("maxAttachSizeInKb"),
	FREE_DOC_TO_BANK_ATTACHMENT_MAX_COUNT("maxAttachCount"),
	FREE_DOC_TO_BANK_ATTACHMENTS_MAX_TOTAL_SIZE_KB("maxTotalAttachSizeInKb"),
	ACCOUNTS_DISPLAY_TURNOVERS("displayTurnovers"),
	PAYMENT_ORDER_SHOW_ACCOUNT_BALANCE("accountBalance"),
	PAYMENT_ORDER_SHOW_COMMISSION("commission"),
	PAYMENT_ORDER_CONTRACTOR_NOTIFICATION_METHOD("notificationContractor"),
	PAYMENT_ORDER_RECALL_FROM_WARNING_CARD("recallFromWarningCard"),
	PAYMENT_ORDER_ACCOUNT_TYPE("accountType"),
	UI_MAIN_PAGE_BLOCK_DOCUMENTS("mainPage_blockDocuments"),

	UI_MAIN_PAGE_ELASTIC_SEARCH("mainPage_elasticSearch"),
	UI_MAIN_PAGE_MASK_ACCOUNT("mainPage_maskAccount"),
	UI_MAIN_PAGE("mainPage"),
	
	AUTH_DEMO("demo"),
	SMS_AUTH_SMS_LENGTH("passLength"),
	SMS_PASS_TIME_TO_LIVE("passTimeToLive"),
	
	DOWNLOAD("download"),
	CARD_OPERATIONS_VISIBILITY("cardOperations"),
	RESTORE_AUTH_MAIN_TEXT("mainText"),
	RESTORE_AUTH_FIRST_LABEL("firstLabel"),
	RESTORE_AUTH_FIRST_PHONE("firstPhone"),
	RESTORE_AUTH_SECOND_LABEL("secondLabel"),
	RESTORE_AUTH_SECOND_PHONE("secondPhone"),
	RESTORE_AUTH_RECOVERY_ENABLED("recoveryEnabled"),
	RESTORE_AUTH_RECOVERY_TIMEOUT("recoveryTimeout"),
	RESTORE_AUTH_PASSWORD_TIMEOUT("passwordTimeout"),
	RESTORE_AUTH_SEND_EMAIL("sendEmail"),
	PC_ONLINE_MODE("pcinternal"),
 
	PC_FCM_SENDER_ID("pcfcmid"),
	PC_HCM_SENDER_ID("pchcmid"),
	CRITICAL_LIMIT_PERCENT("CritLimitPercent"),
	CUR_CONVERSION_EDIT_WARNING_TEXT("messageEditDoc"),
	D2BM_CHAT("d2bmChat"),
	BOTTOM_MENU_CHANGED_WARNING("bottomMenuChangedWarning"),
	WARNING_CARD_DETAIL("warningCardDetail"),
	CORP_CARD_NEW_ADDITIONAL("corpCardNewAdditional"),
	CORP_CARD_ADDITIONAL("corpCardAdditional"),
	CORP_CARD_NEW_URGENTLY("corpCardNewUrgently"),
	CORP_CARD_SHOW_URGENTLY_MESSAGE("corpCardShowUrgentlyMessage"),
	CORP_CARD_NEW_LIMITS("corpCardNewLimits"),
	CORP_CARD_NEW_AGREEMENT_TEXT("corpCardNewAgreementText"),
	CORP_CARD_NEW_USE_AVAILABLE("corpCardNewUseAvailable"),
	CORP_CARD_NEW_ACCOUNT_TYPES_NAMES("corpCardNewAccountTypesNames"),
	/**
	 * Same texts as the free-document attachment limits, so these constants differ from those only
	 * by enum identity.
	 */
	CORP_CARD_ATTACHMENT_MAX_SIZE_KB("maxAttachSizeInKb"),
	CORP_CARD_ATTACHMENT_MAX_COUNT("maxAttachCount"),
	CORP_CARD_ATTACHMENTS_MAX_TOTAL_SIZE_KB("maxTotalAttachSizeInKb"),
	CORP_CARD_CATEGORY_NAME_DIGITAL("corpCardDigital"),
	CORP_CARD_CATEGORY_FOR_REISSUE("CorpCardReissueType"),
	CORP_CARD_CATEGORY_FOR_BLOCK("CorpCardBlockType"),
	CORP_CARD_CATEGORY_FOR_UNBLOCK("CorpCardUnblockType"),
	CORP_CARD_CATEGORY_FOR_USING_ABROAD("CorpCardAbroadOperReqType"),
	CORP_CARD_CATEGORY_FOR_CHANGE_LIMIT("CorpCardLimitChangeType"),
	CORP_CARD_CATEGORY_FOR_ISSUE("CorpCardNewType"),
	CORP_CARD_TEMPORARY_BLOCK("CorpCardTemporaryBlock"),
	CORP_CARDS_SHOW_DELIVERY("CorpCardsShowDelivery"),
	/**
	 * The property text contains the escape for U+0421 in place of a Latin C, so it matches only
	 * text holding that exact code point.
	 */
	CORP_CARD_NEW_CUR_DEFAULT("CorpCardNew\u0421urDefault"),
	CORP_CARD_NEW_DELIVERY_DEFAULT("CorpCardNewDeliveryDefault"),
	SECURE_BANK_CUSTOMER_ID("sdka"),
	INVESTMENTS_FILTER_MAX_PERIOD_DAYS("filterMaxPeriodDays"),
	INVESTMENTS_FILTER_MAX_AMOUNT("filterMaxAmount"),
	INVESTMENTS_PLACEMENT_START_FROM_CURRENT_MAX_DAYS("placementStartFromCurrentMaxDays"),
	/**
	 * CREDITS_NO_OFFERS_CHANGE_FILTER_MESSAGE below carries this same text.
	 */
	INVESTMENTS_NO_OFFERS_CHANGE_FILTER_MESSAGE("noOffersChangeFilterMessage"),
	INVESTMENTS_NSO_ALLOWED_ACCOUNT_TYPES("minBalanceAllowedAccTypes"),
	CREDITS_NO_OFFERS_CHANGE_FILTER_MESSAGE("noOffersChangeFilterMessage"),
	CREDITS_ALLOWED_ACCOUNT_TYPES_NAMES("creditApplicationAccountTypesNames"),
	CREDITS_OTHER_CREDIT_ORGS_INFO_MESSAGE("otherCreditOrgsInfoMessage"),
	CREDITS_ATTACHMENT_MAX_SIZE_KB("maxAttachSizeInKb"),
	CREDITS_ATTACHMENT_MAX_COUNT("maxAttachCount"),
	CREDITS_ATTACHMENTS_MAX_TOTAL_SIZE_KB("maxTotalAttachSizeInKb"),
	CREDITS_NO_OFFERS_MESSAGE("noOffersMessage"),
	CREDITS_TEXT_OF_ARREARS("textOfArrears"),
	TARIFFS_AGREEMENT_DIALOG_TITLE("nameApplicationForTariffConnection"),
	TARIFFS_AGREEMENT_NAME("buttonUrlApplicationForTariffConnection"),
	TARIFFS_DESCRIPTION_URL("urlAddressBankDescriptionTariff"),
	DOC_FROM_BANK_CONTRACT_MANUAL_INPUT("docFromBankContractEditPermission"),
	DOC_FROM_BANK_AGREEMENT_DIALOG_TITLE("docFromBankAgreementTextTitle"),
	DOC_FROM_BANK_AGREEMENT_NAME("docFromBankAgreementUrl"),
	
	/**
	 * As with the card currency key, this text has U+0421 where a Latin C would stand, so only
	 * that exact code point matches.
	 */
	SERVICES_USE_CATEGORIES("use\u0421ategories"),
	SERVICES_AGREEMENT_DIALOG_TITLE("nameApplicationForServiceConnection"),
	SERVICES_AGREEMENT_NAME("buttonUrlApplicationForServiceConnection"),
	/**
	 * Services reuse the shared attachment limit texts, as do the additional account keys that
	 * follow.
	 */
	SERVICES_ATTACHMENT_MAX_SIZE_KB("maxAttachSizeInKb"),
	SERVICES_ATTACHMENT_MAX_COUNT("maxAttachCount"),
	SERVICES_ATTACHMENTS_MAX_TOTAL_SIZE_KB("maxTotalAttachSizeInKb"),
	ADDITIONAL_ACC_ATTACHMENT_MAX_SIZE_KB("maxAttachSizeInKb"),
	ADDITIONAL_ACC_ATTACHMENT_MAX_COUNT("maxAttachCount"),
	ADDITIONAL_ACC_ATTACHMENTS_MAX_TOTAL_SIZE_KB("maxTotalAttachSizeInKb"),
	SBP_QR_REQUIRED_SIGN("requiredSign"),
	SBP_MAX_AMOUNT("maxSumSBP"),
	SBP_QR_FORM_IMAGE_TOOLTIP_("toolEditQR"),
	REFERENCES_CONTRACT_MANUAL_INPUT("contractEditPermission"),
	REFERENCES_AGREEMENT_DIALOG_TITLE("nameApplicationForReferenceRequest"),
	REFERENCES_AGREEMENT_NAME("buttonUrlApplicationForReferenceRequest"),
	ONE_TIME_SERVICE_AGREEMENT_DIALOG_TITLE("nameApplicationForOnetimeservice"),
	ONE_TIME_SERVICE_AGREEMENT_NAME("buttonUrlApplicationForOnetimeservice"),
	
	/**
	 * One-time service attachment limits, again the shared texts, sizes in kilobytes.
	 */
	ONE_TIME_SERVICE_ATTACHMENT_MAX_SIZE_KB("maxAttachSizeInKb"),
	ONE_TIME_SERVICE_ATTACHMENT_MAX_COUNT("maxAttachCount"),
	ONE_TIME_SERVICE_ATTACHMENTS_MAX_TOTAL_SIZE_KB("maxTotalAttachSizeInKb"),

	
	PAY_QR_INFO("info"),
	PAY_QR_ERROR_DATA("errorData"),
	PAY_QR_ERROR_QR("errorQR"),
	PAY_QR_ERROR_SERVICE("errorService"),
	STATEMENT_DISTRIBUTION("stmtMail"),
	
	
	/**
	 * Push sender identifiers for the two messaging services; the FCM project, application and API
	 * key entries follow.
	 */
	FCM_SENDER_ID("fcmid"),
	HCM_SENDER_ID("hcmid"),
	
	FCM_PROJECT_ID("fcmProjectId"),
	FCM_APPLICATION_ID("fcmApplicationId"),
	FCM_API_KEY("fcmApiKey");
	
	/**
	 * Property text given per constant; final, so fixed for the life of the enum.
	 */
	private final String name;
	/**
	 * Enum constructors run once per constant while the class initializes, storing the text passed
	 * in each declaration.
	 */
	ConfigKey(String propName) {
        this.name = propName;
    }
	
	/**
	 * Returns the property text rather than the identifier, for example "checkGeo" for
	 * LAW_CHECKGEO.
	 */
	@Override
    public String toString() {
       return this.name;
    }
	
}
