/*
 * Builds a fixed lookup table that maps each icon key to a pair of dimension ids, with the
 * width-named id at index 0 and the height-named id at index 1. All entries are added in the
 * constructor through HashMap.put, so the map is full before any caller can read it, and the class
 * declares no other methods. Because it extends the raw HashMap type, keys and values are typed as
 * Object, and a reader must cast a value to int[] before indexing it. A get on a key that was
 * never put returns null, and so does a get on the one key stored with a null value.
 */
package app.dialogs;

import java.util.HashMap;

import app.resources2.DimenIds;
import app.resources2.StringIds;

/*
 * Maps an icon key to the dimension ids of its {width, height}.
 */
public final class IconSizeMap extends HashMap {

	/**
	 * Runs every put in order when the object is built. HashMap.put replaces any earlier value for
	 * an equal key, so if two StringIds constants ever hold the same value, the later line in this
	 * list decides the sizes, and a new line that reuses a key overrides the earlier entry without
	 * any error. Each entry gets its own new array, so no two keys share an array instance. The
	 * arrays can still be changed, though, and writing into one returned by get changes what later
	 * lookups for that key see.
	 */
	public IconSizeMap() {

			// The literal 0 is autoboxed to an Integer key, so this entry matches only lookups
			// whose key equals Integer 0. Its pair {0, 0} holds zero in both slots rather than a
			// DimenIds constant, so a caller gets zeros instead of a null result for this key.
			put(0, new int[]{0, 0});
			// Maps to the same zero pair as the entry above but in a separate array, so a caller
			// handling this key reads zeros rather than null.
			put(StringIds.key_null, new int[]{0, 0});			
			// The four bottom-bar keys starting here share one width id and one different height
			// id. Most later entries instead repeat a single id in both slots. Every entry that
			// has distinct width and height ids keeps the width-named id first, so index 0 can be
			// read as width throughout.
			put(StringIds.key_newsIcon, new int[]{DimenIds.login_bottom_bar_button_icon_width, DimenIds.login_bottom_bar_button_icon_height});
			put(StringIds.key_mapIcon, new int[]{DimenIds.login_bottom_bar_button_icon_width, DimenIds.login_bottom_bar_button_icon_height});
			put(StringIds.key_currencyIcon, new int[]{DimenIds.login_bottom_bar_button_icon_width, DimenIds.login_bottom_bar_button_icon_height});
			put(StringIds.key_chatIcon, new int[]{DimenIds.login_bottom_bar_button_icon_width, DimenIds.login_bottom_bar_button_icon_height});
			// The logotype entry has its own width and height ids, so its two sides can resolve to
			// different sizes, unlike the square entries that follow.
			put(StringIds.key_loginLogotype, new int[]{DimenIds.login_logo_icon_width, DimenIds.login_logo_icon_height});
			// This is the only entry whose value is null. get returns null here exactly as it does
			// for an unknown key, so a caller that needs to tell the two apart must use
			// containsKey. Any caller that reads index 0 or 1 without a null check throws
			// NullPointerException for this key.
			put(StringIds.key_loginBackgroundImage, null);
			// From here most entries repeat one id in both slots and so describe a square. For
			// example, key_loginCallIcon yields {icon_mini, icon_mini}, so its width and height
			// both resolve from the icon_mini dimension.
			put(StringIds.key_loginCallIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_languageIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			// The six keys in this run are the only entries that use icon_extra_large.
			put(StringIds.key_mustReadLettersIcon, new int[]{DimenIds.icon_extra_large, DimenIds.icon_extra_large});
			put(StringIds.key_mustReadNewsIcon, new int[]{DimenIds.icon_extra_large, DimenIds.icon_extra_large});
			put(StringIds.key_needBindDeviceIcon, new int[]{DimenIds.icon_extra_large, DimenIds.icon_extra_large});
			put(StringIds.key_bindDeviceIcon, new int[]{DimenIds.icon_extra_large, DimenIds.icon_extra_large});
			put(StringIds.key_unbindDeviceIcon, new int[]{DimenIds.icon_extra_large, DimenIds.icon_extra_large});
			put(StringIds.key_supportIcon, new int[]{DimenIds.icon_extra_large, DimenIds.icon_extra_large});
			// icon_middle appears here and in several later groups, so changing that one dimension
			// resizes every key that refers to it, not just this block.
			put(StringIds.key_recordCheckedIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			// These three operation result keys use icon_large, the same id used by the later
			// group of eight keys and by key_seizureInfoDocIcon.
			put(StringIds.key_operationDoneIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_operationErrorIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_operationWarningIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_deleteItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_communicationCallIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_communicationCallBackIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_communicationLetterIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_communicationChatIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_draftIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_signIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_inProcessIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_rejectIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_completeIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_operationItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_cardOperationItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_paymentItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_invoiceItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_statementDistributionItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_freeDocItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_cancellationRequestItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_templateItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_seizureItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_deviceItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_remoteCorrespItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_curTransfersItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_curConversionsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_corpCardPetitionsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_investmentPetitionsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_creditDocsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_additionalAccItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_servicePetitionsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_tariffPetitionsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_qrCodeItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_referencePetitionsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_referenceItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_onetimePetitionsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_onetimeItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			// The notification key and its key_notificationIconActiv variant map to identical
			// pairs, so choosing either one gives the same size ids.
			put(StringIds.key_notificationIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_notificationIconActiv, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settlementsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_flashIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_goodsItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});

			// The service keys in this run use icon_service. key_referencesServiceIcon below also
			// uses it, even though entries with other sizes sit between them.
			put(StringIds.key_checkCounterpartServiceIcon, new int[]{DimenIds.icon_service, DimenIds.icon_service});
			put(StringIds.key_curConversionServiceIcon, new int[]{DimenIds.icon_service, DimenIds.icon_service});
			put(StringIds.key_sbpServiceIcon, new int[]{DimenIds.icon_service, DimenIds.icon_service});
			put(StringIds.key_depositsServiceIcon, new int[]{DimenIds.icon_service, DimenIds.icon_service});
			put(StringIds.key_creditsServiceIcon, new int[]{DimenIds.icon_service, DimenIds.icon_service});
			put(StringIds.key_tariffsServiceIcon, new int[]{DimenIds.icon_service, DimenIds.icon_service});
			// Like the earlier logotype and bottom-bar entries, this one uses a separate width id
			// and height id instead of one repeated id.
			put(StringIds.key_sbpLogotype, new int[]{DimenIds.sbp_logo_width, DimenIds.sbp_logo_height});
			// Within this service-related block the sizes are mixed: this key and the two keys on
			// the lines below it that use icon_mini get the smaller pair, not icon_service.
			put(StringIds.key_transferToAnotherBankItemIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_additionalAccServiceIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			// This is the only entry that uses icon_small_plus.
			put(StringIds.key_enabledServiceIcon, new int[]{DimenIds.icon_small_plus, DimenIds.icon_small_plus});
			put(StringIds.key_defaultServiceIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_referencesServiceIcon, new int[]{DimenIds.icon_service, DimenIds.icon_service});


			// icon_small is used only by this key, the cross key and key_smallInfoWarningIcon,
			// while key_infoIcon between them uses icon_mini.
			put(StringIds.key_checkIcon, new int[]{DimenIds.icon_small, DimenIds.icon_small});
			put(StringIds.key_crossIcon, new int[]{DimenIds.icon_small, DimenIds.icon_small});
			put(StringIds.key_infoIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_smallInfoWarningIcon, new int[]{DimenIds.icon_small, DimenIds.icon_small});


			// Every menu key from here through key_menuOneTimeServiceIcon maps to the icon_mini
			// pair. The indicator keys mapped in this run get the same size as the icons they sit
			// beside.
			put(StringIds.key_menuMyDocumentsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuFreeDocumentsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuFreeDocumentsIndicatorIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuTemplateIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuContractorIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuElbeTorIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuCurrencyIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuTariffIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuCommunicationIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuNewsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuNewsIndicatorIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuDepAtmIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuSettingsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuServicesIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuNewDocumentIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuCheckContractorIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuCurConversionIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuSBPIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuCorpCardIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuChatIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuDepositsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuCreditsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuAdditionalAccountsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuReferencesIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_menuOneTimeServiceIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			// All the settings keys in this run map to the icon_mini pair, matching the menu group
			// above.
			put(StringIds.key_settingsChangePasswordIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settingsControlQuestionIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settingsTouchIdIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settingsFaceIdIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settingsMyDevicesIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settingsPushIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settingsLanguageIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settingsLogOutIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_settingsBottomMenuIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			// These eight keys share the icon_large pair and do not differ in size from one
			// another.
			put(StringIds.key_budgetIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_selfPayIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_contractorIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_photoIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_qrIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_newOutgoingInvoiceIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_newActWorkCompleteIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});
			put(StringIds.key_sbpIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});

			// This block mixes icon_middle and icon_mini. For example, key_dictIcon and
			// key_refreshIcon map to mini, while the keys around them map to middle.
			put(StringIds.key_addItemIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_editGoodsServiceIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_dictIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_warningIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_linkIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_refreshIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_attachmentIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_attachmentSuccessIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			put(StringIds.key_attachmentErrorIcon, new int[]{DimenIds.icon_middle, DimenIds.icon_middle});
			// This is the only entry that uses the button_icon dimension.
			put(StringIds.key_zhkuIcon, new int[]{DimenIds.button_icon, DimenIds.button_icon});

			//tooltips 
			put(StringIds.key_tooltipWarningIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			//filters 
			put(StringIds.key_calendarIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_filterDictIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			//operation popup
			put(StringIds.key_rePaymentIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			// Each operation popup key here maps to the icon_mini pair.
			put(StringIds.key_makeReturnIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_qrImageSBPIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			//document popup 
			put(StringIds.key_sendAmountIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			// The document popup keys all map to the icon_mini pair, including the run that
			// follows after the blank line.
			put(StringIds.key_createTemplateIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_repeatPaymentIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			put(StringIds.key_sendReceiptIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_forwardDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_signDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_checkDocSignIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_saveDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_editDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_renameIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_removeDocSignIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_messageBankIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});


			// Of this run, only key_seizureInfoDocIcon below differs, using icon_large instead of
			// icon_mini.
			put(StringIds.key_newDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_delDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_rejectDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			// This key maps to icon_large, unlike the icon_mini keys around it.
			put(StringIds.key_seizureInfoDocIcon, new int[]{DimenIds.icon_large, DimenIds.icon_large});

			// The view, act, invoice and history keys here all map to the icon_mini pair.
			put(StringIds.key_viewDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_actWorkCompleteIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_outgoingInvoiceIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_docHistoryIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			// The five investment status keys share the icon_mini pair, so a status change that
			// swaps the key keeps the same size ids.
			put(StringIds.key_investmentActiveIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_investmentInactiveIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_investmentCanceledIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_investmentInProcessIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_investmentWaitingAmountIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			// The five credit status keys also share the icon_mini pair.
			put(StringIds.key_creditSuccessStatusIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_creditWaitingStatusIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_creditWarningStatusIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_creditInactiveStatusIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_creditErrorStatusIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			// Every key from here through key_documentFlowIcon maps to the icon_mini pair.
			put(StringIds.key_declineIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_moveToArchiveIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_attachmentDocIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_returnFromArchiveIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_paymentsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_statementIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_chartIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_requisitesIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_statementDistributionIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_editAccountIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_linkedCardsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_documentFlowIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			// The card, seizure and transfer keys here use the icon_mini pair.
			put(StringIds.key_cardIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_seizureIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_curTransfersIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			//map

			put(StringIds.key_atmIcon, new int[]{DimenIds.maps_icon_width, DimenIds.maps_icon_height});
			// Each active key has the same width and height ids as its inactive counterpart, so
			// swapping between the two keeps the size ids unchanged.
			put(StringIds.key_atmActiveIcon, new int[]{DimenIds.maps_icon_width, DimenIds.maps_icon_height});
			put(StringIds.key_depIcon, new int[]{DimenIds.maps_icon_width, DimenIds.maps_icon_height});
			put(StringIds.key_depActiveIcon, new int[]{DimenIds.maps_icon_width, DimenIds.maps_icon_height});
			// Although it sits among the map entries, this key uses the square icon_mini pair, not
			// the maps width and height ids.
			put(StringIds.key_depCallIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			// Only the default card type key uses the card_type width and height ids. The card
			// action keys that follow all use icon_mini.
			put(StringIds.key_cardTypeDefaultIcon, new int[]{DimenIds.card_type_icon_width, DimenIds.card_type_icon_height});
			// Each card action key from here through key_cardSecretCodeIcon maps to the icon_mini
			// pair.
			put(StringIds.key_cardInfoIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardStatementIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardRenameIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardUseAbroadIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardReissueIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardBlockIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardUnblockIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardLimitIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardFullNumberIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_cardSecretCodeIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

//Webim
			put(StringIds.key_webimChatAttachmentIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			// All four chat keys in this group map to the icon_mini pair.
			put(StringIds.key_webimChatRateOperatorIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_webimChatMenuPlusIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_webimChatSendMessageIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			//other
			put(StringIds.key_arrowDownIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});

			//sbp section item
			put(StringIds.key_sbpSectionAnalyticsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			// Every key in the sbp section group maps to the icon_mini pair.
			put(StringIds.key_sbpSectionDocsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_sbpSectionOperationsIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_sbpSectionQRIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_sbpSectionRequisitesIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			put(StringIds.key_sbpSectionTSPIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
			// This is the last put. Once the constructor returns, the map holds every entry above,
			// and nothing in this class adds or removes entries later.
			put(StringIds.key_sbpTspUsersIcon, new int[]{DimenIds.icon_mini, DimenIds.icon_mini});
	}
}
