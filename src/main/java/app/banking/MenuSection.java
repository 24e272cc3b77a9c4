/*
 * Sections of the application menu. SectionTexts uses these constants as keys of its text map, and
 * its copy constructor sets TARIFFS to "1" in the copy. Declaration order fixes each ordinal.
 */
package app.banking;

public enum MenuSection {
	   ADVANCED,	
	   BANNERS,
	   CORP_CARDS,
	   INFO,
	   OFFER,
	   PAY_CONTROL,
	   PHOTO_PAY,
	   PUSH,
	   TRAFFIC_LIGHT,
	   DEPOSIT,
	   NSO,
	   CREDITS,
	   ADDITIONAL_ACCOUNTS,
	   SERVICE_MANAGEMENT,
	   CUR_CONVERSION,
	   RESTRICTIONS,
	   DOC_FLOW,
	   FREE_DOC_TO_BANK,
	   FREE_DOC_FROM_BANK,
	   CUR_TRANSFER,
	   CANCELLATION_REQUEST,
	   CURRENCY_ACCOUNTS,
	   TARIFFS,
	   SBP_QR,
	   SBP_PAYMENT,
	   SBP_BACK_PAYMENT,
	   DIGITAL_CARDS,
	   REFERENCES,
	   ONE_TIME_SERVICE,
	   PAY_QR;
	}
