/*
 * Builds one lookup table from compiled Android string resource ids to the text names of those
 * resources, filled in a single static initializer. Nothing is computed at run time: each entry is
 * an explicit put of an R.string field paired with a string literal. The table is public and
 * static, so all code reads the same map. It exists only after the class has been initialized, and
 * the JVM does that on the first read of keysById. A lookup is keysById.get(id); it returns null
 * for any id that has no put below.
 */
package app.dalrelix;

import com.valritix.mbcphone.crediteurope.R;

import java.util.HashMap;

/**
 * Declared abstract with no abstract methods and no instance members, so it is never instantiated
 * and is used only through its static field. Subclassing would add nothing, because the map
 * belongs to the class itself and not to instances.
 */
public abstract class ResourceKeyMap {

    // Maps string resource ids to their resource names, used as keys for dictionary lookups.
    public static final HashMap keysById = new HashMap<>(1874);

    static {
        new HashMap<>(0);
        new HashMap<>(0);

        // Each int id is autoboxed to an Integer key, so lookups must also pass an int or Integer;
        // a Long holding the same number is not equal and finds nothing. put returns the previous
        // value for that key, and that value is ignored here. If two puts ever used the same id,
        // the later literal would silently replace the earlier one.
        keysById.put(R.string.touchId, "touchId");

        // Because HashMap places keys by hash and not by insertion, the order of these puts has no
        // effect on lookups or on iteration order. A new entry can go anywhere inside this static
        // block, but it must be inside the block to exist before the first read of keysById.
        keysById.put(R.string.touchAuthRestore, "touchAuthRestore");
        // For this group a lookup turns an id back into the literal given beside it; for example
        // keysById.get(R.string.transferAmount) yields "transferAmount". The value is the literal
        // written here and not the translated text of the resource, so it is the same in every
        // locale.
        keysById.put(R.string.transferAmount, "transferAmount");
        keysById.put(R.string.touchSuccessfulSet, "touchSuccessfulSet");
        keysById.put(R.string.transferToAnotherBank, "transferToAnotherBank");
        keysById.put(R.string.transferDetails, "transferDetails");
        keysById.put(R.string.transferViaSbp, "transferViaSbp");
        keysById.put(R.string.transferUrgent, "transferUrgent");
        keysById.put(R.string.transfers, "transfers");
        keysById.put(R.string.transferView, "transferView");
        // The names tsp, tspName and tspAddress share the leading text tsp. Code that compares
        // names with equals tells them apart; code that compares with startsWith("tsp") matches
        // all three entries.
        keysById.put(R.string.tsp, "tsp");
        keysById.put(R.string.trustCertificate, "trustCertificate");
        keysById.put(R.string.tspName, "tspName");
        keysById.put(R.string.tspAddress, "tspAddress");
        // An id can appear in this table only if it is written out here. A string resource added
        // to the project has no entry until a put is added for it, and keysById.get then returns
        // null for its id.
        keysById.put(R.string.unauthorizedUser, "unauthorizedUser");
        keysById.put(R.string.turnovers, "turnovers");
        keysById.put(R.string.timeTermDays, "timeTermDays");

        // The names timeTermCreditYears and timeTermYears differ only by the word Credit in the
        // middle, so they are two separate keys and two separate values; the map never shortens or
        // normalizes a name.
        keysById.put(R.string.timeTermCreditYears, "timeTermCreditYears");
        keysById.put(R.string.timeTermYears, "timeTermYears");
        keysById.put(R.string.timeTermMonths, "timeTermMonths");
        keysById.put(R.string.titleChooseFile, "titleChooseFile");
        keysById.put(R.string.titleAccountStatementTmpl, "titleAccountStatementTmpl");
        // The literal "to" is the shortest value in this stretch and the leading text of many
        // others. A startsWith("to") search over the values would match toAccount,
        // toAccountOrIBAN, toDateTmpl, toCountDaysTmpl, today, toPercentTmpl and both tooMany
        // entries, and also touchId, touchAuthRestore and touchSuccessfulSet above.
        keysById.put(R.string.to, "to");
        keysById.put(R.string.titleShareVia, "titleShareVia");
        keysById.put(R.string.toAccountOrIBAN, "toAccountOrIBAN");
        keysById.put(R.string.toAccount, "toAccount");

        // Names ending in Tmpl are stored here as plain names and nothing more. Whatever
        // placeholders the resource text holds are not in this map, so formatting still needs the
        // resource itself, fetched by its id.
        keysById.put(R.string.toDateTmpl, "toDateTmpl");
        keysById.put(R.string.toCountDaysTmpl, "toCountDaysTmpl");
        keysById.put(R.string.today, "today");
        keysById.put(R.string.toPercentTmpl, "toPercentTmpl");
        keysById.put(R.string.tooManyAttachmentsTmpl, "tooManyAttachmentsTmpl");
        keysById.put(R.string.tooManyAccountsTmpl, "tooManyAccountsTmpl");
        // The useTouch names are spread out, useTouchId and useTouchForConfirm here and
        // useTouchForAuth further down. Since a HashMap ignores insertion order, that spread
        // changes nothing for lookups.
        keysById.put(R.string.useTouchId, "useTouchId");
        keysById.put(R.string.useTouchForConfirm, "useTouchForConfirm");

        // usingAbroad is the leading text of usingAbroadCardPetitionFullTitle. The two are
        // distinct keys with distinct ids, and exact string comparison is needed to tell them
        // apart when searching by name.
        keysById.put(R.string.usingAbroad, "usingAbroad");
        keysById.put(R.string.users, "users");
        keysById.put(R.string.usingPeriod, "usingPeriod");
        keysById.put(R.string.usingAbroadCardPetitionFullTitle, "usingAbroadCardPetitionFullTitle");
        keysById.put(R.string.usualPushNotAvailableError, "usualPushNotAvailableError");
        keysById.put(R.string.usingType, "usingType");
        // valueDate and validityPeriod are independent entries. If R.string.valueDate were removed
        // from the resources, this line would no longer compile, because the field would not
        // exist.
        keysById.put(R.string.valueDate, "valueDate");
        keysById.put(R.string.validityPeriod, "validityPeriod");

        // The warning names are split between this group and a later one, from
        // warningMustBindDevice to warningSpecifyRecipient. The split has no effect, since every
        // put lands in the same map and is found by its id alone.
        keysById.put(R.string.warningAreYouSureToDeleteTemplate, "warningAreYouSureToDeleteTemplate");
        keysById.put(R.string.valuePercentTmpl, "valuePercentTmpl");
        keysById.put(R.string.warningCancellationRequestDate, "warningCancellationRequestDate");
        keysById.put(R.string.warningCanBindDeviceTmpl, "warningCanBindDeviceTmpl");
        keysById.put(R.string.warningDocumentDeleted, "warningDocumentDeleted");
        keysById.put(R.string.warningCancellationRequestNumber, "warningCancellationRequestNumber");
        // unbind is the leading text of unbindDeviceRequest and unbindDevicePageTitle, which
        // follow. As elsewhere, each is its own key and value pair, and no entry is derived from
        // another.
        keysById.put(R.string.unbind, "unbind");
        keysById.put(R.string.unavailable, "unavailable");

        keysById.put(R.string.unbindDeviceRequest, "unbindDeviceRequest");
        keysById.put(R.string.unbindDevicePageTitle, "unbindDevicePageTitle");
        // The unblock names run through unblockCorpCardPetitionFullTitle, unblockCard,
        // unblockingReason and unblockCorpCardPetitionTitle. Their keys are the ids R.string
        // assigns, so the map shows nothing about the numeric order of those ids.
        keysById.put(R.string.unblockCorpCardPetitionFullTitle, "unblockCorpCardPetitionFullTitle");
        keysById.put(R.string.unblockCard, "unblockCard");
        keysById.put(R.string.unblockingReason, "unblockingReason");
        keysById.put(R.string.unblockCorpCardPetitionTitle, "unblockCorpCardPetitionTitle");
        // update and uploadFile are ordinary entries. A lookup with an id that belongs to another
        // resource type, such as a layout or drawable id, returns null, because only R.string ids
        // are put here.
        keysById.put(R.string.update, "update");
        keysById.put(R.string.uniqueContractNumber, "uniqueContractNumber");
        keysById.put(R.string.uploadingFile, "uploadingFile");
        keysById.put(R.string.uploadFile, "uploadFile");
        keysById.put(R.string.urgentPayment, "urgentPayment");
        keysById.put(R.string.urgentIssuingOfTheCard, "urgentIssuingOfTheCard");

        // useTouchForAuth completes the useTouch names begun above. A reverse search over values
        // for "useTouch" as a prefix would return three ids, in the map's hash order and not the
        // order the puts appear in.
        keysById.put(R.string.useTouchForAuth, "useTouchForAuth");
        keysById.put(R.string.use, "use");
        // The work names are kept with their exact capitalization. String.equals is
        // case-sensitive, so a name built as "worktime" would not match the stored "workTime".
        keysById.put(R.string.workWithIndividuals, "workWithIndividuals");
        keysById.put(R.string.workTime, "workTime");
        keysById.put(R.string.worksName, "worksName");
        keysById.put(R.string.workWithLegal, "workWithLegal");
        // wrong_server_type keeps its underscores in both the field name and the literal.
        // Name-based matching must use the underscores exactly, because "wrongServerType" is a
        // different string with no entry here.
        keysById.put(R.string.wrong_server_type, "wrong_server_type");
        keysById.put(R.string.writeOffAccountDebtRepayment, "writeOffAccountDebtRepayment");

        // year is the leading text of years two entries later, and yes sits between them. Exact
        // comparison keeps year and years apart; startsWith("year") would return both.
        keysById.put(R.string.year, "year");
        keysById.put(R.string.xMarkCountTemplate, "xMarkCountTemplate");
        keysById.put(R.string.yes, "yes");
        keysById.put(R.string.years, "years");
        // The One and Many variants, youAlreadyHaveProposedOneTermsTmpl against
        // youAlreadyHaveProposedManyTermsTmpl, are separate entries. Choosing between them is left
        // to the callers; this map only resolves each id to its own literal.
        keysById.put(R.string.youAlreadyHaveProposedOneTermsTmpl, "youAlreadyHaveProposedOneTermsTmpl");
        keysById.put(R.string.youAlreadyHaveProposedManyTermsTmpl, "youAlreadyHaveProposedManyTermsTmpl");
        keysById.put(R.string.youHaveAlreadyFilledOutOneIssueTmpl, "youHaveAlreadyFilledOutOneIssueTmpl");
        keysById.put(R.string.youHaveAlreadyFilledOutManyIssuesTmpl, "youHaveAlreadyFilledOutManyIssuesTmpl");
        // zhkuConsumerTypeLegal appears here while zhkuConsumerTypePhysical comes later. The two
        // halves of the pair do not need to sit together, because nothing iterates the puts in
        // source order.
        keysById.put(R.string.zhkuConsumerTypeLegal, "zhkuConsumerTypeLegal");
        keysById.put(R.string.yourEmail, "yourEmail");
        // This second run of warning names continues the ones above. Adding a warning name means
        // adding one put with its R.string id; the group it is placed in does not matter.
        keysById.put(R.string.warningMustBindDevice, "warningMustBindDevice");
        keysById.put(R.string.warningLocationPermissionNotGranted, "warningLocationPermissionNotGranted");
        keysById.put(R.string.warningMustReadNews, "warningMustReadNews");
        keysById.put(R.string.warningMustReadFreeDocuments, "warningMustReadFreeDocuments");
        keysById.put(R.string.warningNeedAmount, "warningNeedAmount");
        keysById.put(R.string.warningNdsGreaterThanAmount, "warningNdsGreaterThanAmount");

        // warningNeedAmountSmallerThenTmpl is the leading part of nothing here, but
        // warningNeedAmount above is the leading part of both of these names. A prefix search for
        // warningNeedAmount therefore finds three entries.
        keysById.put(R.string.warningNeedAmountSmallerThenTmpl, "warningNeedAmountSmallerThenTmpl");
        keysById.put(R.string.warningNeedAmountSmallerOrEqualThenTmpl, "warningNeedAmountSmallerOrEqualThenTmpl");
        keysById.put(R.string.warningSpecifyMessageType, "warningSpecifyMessageType");
        keysById.put(R.string.warningRemovingSignFailed, "warningRemovingSignFailed");
        keysById.put(R.string.warningSpecifySender, "warningSpecifySender");
        keysById.put(R.string.warningSpecifyRecipient, "warningSpecifyRecipient");
        // week and weWillContactYou share only the first two letters. Short names like week, yes
        // and to are easy to find by mistake with a loose search, so matching should compare whole
        // strings.
        keysById.put(R.string.week, "week");
        keysById.put(R.string.weWillContactYou, "weWillContactYou");
        keysById.put(R.string.withoutAmount, "withoutAmount");

        // withAmount and withoutAmount share the leading text "with", not "withA". Exact
        // comparison is the only way to pick one of the two by name.
        keysById.put(R.string.withAmount, "withAmount");
        // The zhkuWrongValueMessage names follow one pattern of a fixed leading text plus a field
        // word. The map stores each finished literal and does not split or rebuild the pattern.
        keysById.put(R.string.zhkuWrongValueMessageLegalPersonINN, "zhkuWrongValueMessageLegalPersonINN");
        keysById.put(R.string.zhkuWrongValueMessageDocumentId, "zhkuWrongValueMessageDocumentId");
        keysById.put(R.string.zhkuWrongValueMessageZHKUId, "zhkuWrongValueMessageZHKUId");
        keysById.put(R.string.zhkuWrongValueMessagePlacementUniqueId, "zhkuWrongValueMessagePlacementUniqueId");
        keysById.put(R.string.zhkuFieldPrefixCommonPersonalAccount, "zhkuFieldPrefixCommonPersonalAccount");
        keysById.put(R.string.zhkuConsumerTypePhysical, "zhkuConsumerTypePhysical");

        // The word Prefix is part of each of these names and has no meaning to the map; each is
        // stored as a whole literal like any other value, and a get with its id returns that
        // literal.
        keysById.put(R.string.zhkuFieldPrefixLegalPersonINN, "zhkuFieldPrefixLegalPersonINN");
        keysById.put(R.string.zhkuFieldPrefixDocumentId, "zhkuFieldPrefixDocumentId");
        keysById.put(R.string.zhkuFieldPrefixPhysicalPersonName, "zhkuFieldPrefixPhysicalPersonName");
        keysById.put(R.string.zhkuFieldPrefixPayPeriod, "zhkuFieldPrefixPayPeriod");
        keysById.put(R.string.zhkuFieldPrefixPlacementUniqueId, "zhkuFieldPrefixPlacementUniqueId");
        keysById.put(R.string.zhkuFieldPrefixPlacementNumber, "zhkuFieldPrefixPlacementNumber");
        keysById.put(R.string.zhkuFieldPrefixZHKUId, "zhkuFieldPrefixZHKUId");
        keysById.put(R.string.zhkuFieldPrefixRoomNumber, "zhkuFieldPrefixRoomNumber");
        // zhkuId is the leading text of zhkuIdentity-style names only if such names existed; among
        // the shown entries no other value starts with "zhkuId". So a prefix search for it finds
        // just this entry.
        keysById.put(R.string.zhkuId, "zhkuId");
        keysById.put(R.string.zhkuFormTitle, "zhkuFormTitle");
        keysById.put(R.string.zhkuPaymentBtnTitle, "zhkuPaymentBtnTitle");
        keysById.put(R.string.zhkuPayPeriodIsNotSpecified, "zhkuPayPeriodIsNotSpecified");
        keysById.put(R.string.zhkuWrongValueMessageCommonPersonalAccount, "zhkuWrongValueMessageCommonPersonalAccount");
        keysById.put(R.string.zhkuTooLongGroundTmpl, "zhkuTooLongGroundTmpl");
        // The status names are built as status_, a number, an underscore and a suffix. The map
        // never parses that number; for example, "status_3_CorpCardAbroadOperReq" is stored and
        // returned as one opaque string.
        keysById.put(R.string.status_3_CorpCardAbroadOperReq, "status_3_CorpCardAbroadOperReq");
        keysById.put(R.string.status_3_CancellationRequest, "status_3_CancellationRequest");

        // The status_3 names are scattered here, further down among the status_39 names, and again
        // with the status_40 ones. Lookups do not care, because every status_3 id is a separate
        // key in the same table.
        keysById.put(R.string.status_3_CorpCardLimitChange, "status_3_CorpCardLimitChange");
        keysById.put(R.string.status_3_CorpCardBlock, "status_3_CorpCardBlock");
        keysById.put(R.string.status_3_CorpCardReissue, "status_3_CorpCardReissue");
        keysById.put(R.string.status_3_CorpCardNew, "status_3_CorpCardNew");
        keysById.put(R.string.status_3_CreditApplication, "status_3_CreditApplication");
        keysById.put(R.string.status_3_CorpCardUnblock, "status_3_CorpCardUnblock");
        keysById.put(R.string.status_3_FreeDocToBank, "status_3_FreeDocToBank");
        keysById.put(R.string.status_3_CurTransfer, "status_3_CurTransfer");
        keysById.put(R.string.status_3_MinBalance, "status_3_MinBalance");
        keysById.put(R.string.status_3_InvestmentDeal, "status_3_InvestmentDeal");
        keysById.put(R.string.status_3_OneTimeService, "status_3_OneTimeService");
        keysById.put(R.string.status_3_NewDepositPetition, "status_3_NewDepositPetition");

        // The status_39 names begin here and continue much further down in another run. Together
        // the two runs give status_39 more suffixes than most numbers, but only the combinations
        // written out exist.
        keysById.put(R.string.status_3_PaymentOrder, "status_3_PaymentOrder");
        keysById.put(R.string.status_3_OnlineCurConv, "status_3_OnlineCurConv");
        // Not every number and suffix pairing is present. status_39_CreditTerms has an entry,
        // while no put in this block adds status_3_CreditTerms or status_3_DocFromBank, so code
        // that composes those names and searches the values finds nothing.
        keysById.put(R.string.status_39_CreditTerms, "status_39_CreditTerms");
        keysById.put(R.string.status_39_CreditApplication, "status_39_CreditApplication");
        keysById.put(R.string.status_39_DocFromBank, "status_39_DocFromBank");
        keysById.put(R.string.status_39_CurTransfer, "status_39_CurTransfer");
        keysById.put(R.string.status_39_MinBalance, "status_39_MinBalance");
        keysById.put(R.string.status_39_FreeDocToBank, "status_39_FreeDocToBank");
        keysById.put(R.string.status_39_OneTimeService, "status_39_OneTimeService");
        keysById.put(R.string.status_39_NewDepositPetition, "status_39_NewDepositPetition");
        keysById.put(R.string.status_39_PaymentOrder, "status_39_PaymentOrder");
        keysById.put(R.string.status_39_OnlineCurConv, "status_39_OnlineCurConv");
        keysById.put(R.string.status_39_ServiceConnection, "status_39_ServiceConnection");
        keysById.put(R.string.status_39_ReferenceRequest, "status_39_ReferenceRequest");
        keysById.put(R.string.status_39_SystemFastPayBack, "status_39_SystemFastPayBack");
        keysById.put(R.string.status_39_SystemFastPay, "status_39_SystemFastPay");
        // status_3_AdditionalAcc sits among status_39 entries. Putting it here or next to the
        // other status_3 entries gives the same map, because HashMap placement depends only on
        // each key's hash.
        keysById.put(R.string.status_3_AdditionalAcc, "status_3_AdditionalAcc");
        keysById.put(R.string.status_39_SystemFastPayQR, "status_39_SystemFastPayQR");
        // The status_42 names start here. status_42_CreditApplication and
        // status_42_CorpCardUnblock come first, which shows that suffix order inside a number
        // varies between runs and is not a rule to rely on.
        keysById.put(R.string.status_42_CreditApplication, "status_42_CreditApplication");
        keysById.put(R.string.status_42_CorpCardUnblock, "status_42_CorpCardUnblock");

        keysById.put(R.string.status_42_CurTransfer, "status_42_CurTransfer");
        keysById.put(R.string.status_42_CreditTerms, "status_42_CreditTerms");
        keysById.put(R.string.status_42_FreeDocToBank, "status_42_FreeDocToBank");
        keysById.put(R.string.status_42_DocFromBank, "status_42_DocFromBank");
        keysById.put(R.string.status_42_MinBalance, "status_42_MinBalance");
        keysById.put(R.string.status_42_InvestmentDeal, "status_42_InvestmentDeal");
        keysById.put(R.string.status_42_OneTimeService, "status_42_OneTimeService");
        keysById.put(R.string.status_42_NewDepositPetition, "status_42_NewDepositPetition");
        keysById.put(R.string.status_42_PaymentOrder, "status_42_PaymentOrder");
        keysById.put(R.string.status_42_OnlineCurConv, "status_42_OnlineCurConv");
        keysById.put(R.string.status_42_ServiceConnection, "status_42_ServiceConnection");
        keysById.put(R.string.status_42_ReferenceRequest, "status_42_ReferenceRequest");
        keysById.put(R.string.status_42_SystemFastPayBack, "status_42_SystemFastPayBack");
        keysById.put(R.string.status_42_SystemFastPay, "status_42_SystemFastPay");
        // These status_3 names, from ServiceConnection to SystemFastPayQR, finish the status_3
        // run. Counting the puts for one number means scanning the whole block, since the entries
        // are not contiguous.
        keysById.put(R.string.status_3_ServiceConnection, "status_3_ServiceConnection");
        keysById.put(R.string.status_3_ReferenceRequest, "status_3_ReferenceRequest");
        keysById.put(R.string.status_3_SystemFastPayBack, "status_3_SystemFastPayBack");

        keysById.put(R.string.status_3_SystemFastPay, "status_3_SystemFastPay");
        // status_40 and status_41 appear only with CurTransfer and PaymentOrder. A name such as
        // status_40_MinBalance is not among these entries, so a name search for it returns no id.
        keysById.put(R.string.status_40_CurTransfer, "status_40_CurTransfer");
        keysById.put(R.string.status_3_SystemFastPayQR, "status_3_SystemFastPayQR");
        keysById.put(R.string.status_41_CurTransfer, "status_41_CurTransfer");
        keysById.put(R.string.status_40_PaymentOrder, "status_40_PaymentOrder");
        // status_42_AdditionalAcc and the status_42 card names that follow complete the status_42
        // set begun above. Each suffix is attached to the number by an underscore, as in
        // status_42_CorpCardAbroadOperReq.
        keysById.put(R.string.status_42_AdditionalAcc, "status_42_AdditionalAcc");
        keysById.put(R.string.status_41_PaymentOrder, "status_41_PaymentOrder");
        keysById.put(R.string.status_42_CorpCardAbroadOperReq, "status_42_CorpCardAbroadOperReq");
        keysById.put(R.string.status_42_CancellationRequest, "status_42_CancellationRequest");
        keysById.put(R.string.status_42_CorpCardLimitChange, "status_42_CorpCardLimitChange");
        keysById.put(R.string.status_42_CorpCardBlock, "status_42_CorpCardBlock");

        keysById.put(R.string.status_42_CorpCardReissue, "status_42_CorpCardReissue");
        keysById.put(R.string.status_42_CorpCardNew, "status_42_CorpCardNew");
        // The status_43 names open with OnlineCurConv and continue through the card and credit
        // names below. The number 43 is part of the text only; nothing here compares it
        // numerically with 42 or 44.
        keysById.put(R.string.status_43_OnlineCurConv, "status_43_OnlineCurConv");
        keysById.put(R.string.status_43_OneTimeService, "status_43_OneTimeService");
        keysById.put(R.string.status_43_ReferenceRequest, "status_43_ReferenceRequest");
        keysById.put(R.string.status_43_PaymentOrder, "status_43_PaymentOrder");
        keysById.put(R.string.status_43_SystemFastPay, "status_43_SystemFastPay");
        keysById.put(R.string.status_43_ServiceConnection, "status_43_ServiceConnection");
        keysById.put(R.string.status_43_SystemFastPayQR, "status_43_SystemFastPayQR");
        keysById.put(R.string.status_43_SystemFastPayBack, "status_43_SystemFastPayBack");
        // The status_44 names start with CancellationRequest and AdditionalAcc; the rest follow
        // after the status_43 and status_45 through status_55 entries. One number can therefore be
        // split across three places.
        keysById.put(R.string.status_44_CancellationRequest, "status_44_CancellationRequest");
        keysById.put(R.string.status_44_AdditionalAcc, "status_44_AdditionalAcc");

        keysById.put(R.string.status_44_CorpCardBlock, "status_44_CorpCardBlock");
        keysById.put(R.string.status_44_CorpCardAbroadOperReq, "status_44_CorpCardAbroadOperReq");
        keysById.put(R.string.status_44_CorpCardNew, "status_44_CorpCardNew");
        keysById.put(R.string.status_44_CorpCardLimitChange, "status_44_CorpCardLimitChange");
        keysById.put(R.string.status_44_CorpCardUnblock, "status_44_CorpCardUnblock");
        keysById.put(R.string.status_44_CorpCardReissue, "status_44_CorpCardReissue");
        // status_43_AdditionalAcc and status_42_SystemFastPayQR are slotted between status_44
        // entries. Since the key is the id, any line of this block serves equally well for them.
        keysById.put(R.string.status_43_AdditionalAcc, "status_43_AdditionalAcc");
        keysById.put(R.string.status_42_SystemFastPayQR, "status_42_SystemFastPayQR");
        keysById.put(R.string.status_43_CorpCardAbroadOperReq, "status_43_CorpCardAbroadOperReq");
        keysById.put(R.string.status_43_CancellationRequest, "status_43_CancellationRequest");
        keysById.put(R.string.status_43_CorpCardLimitChange, "status_43_CorpCardLimitChange");
        keysById.put(R.string.status_43_CorpCardBlock, "status_43_CorpCardBlock");
        keysById.put(R.string.status_43_CorpCardReissue, "status_43_CorpCardReissue");

        keysById.put(R.string.status_43_CorpCardNew, "status_43_CorpCardNew");
        keysById.put(R.string.status_43_CreditApplication, "status_43_CreditApplication");
        keysById.put(R.string.status_43_CorpCardUnblock, "status_43_CorpCardUnblock");
        keysById.put(R.string.status_43_CurTransfer, "status_43_CurTransfer");
        keysById.put(R.string.status_43_CreditTerms, "status_43_CreditTerms");
        keysById.put(R.string.status_43_FreeDocToBank, "status_43_FreeDocToBank");
        keysById.put(R.string.status_43_DocFromBank, "status_43_DocFromBank");
        keysById.put(R.string.status_43_NewDepositPetition, "status_43_NewDepositPetition");
        keysById.put(R.string.status_43_MinBalance, "status_43_MinBalance");
        // status_45 has PaymentOrder and OnlineCurConv here and CurTransfer further down. The
        // numbers 46, 47 and 48 have only PaymentOrder and CurTransfer, and 49 and 50 only
        // PaymentOrder.
        keysById.put(R.string.status_45_PaymentOrder, "status_45_PaymentOrder");
        keysById.put(R.string.status_45_OnlineCurConv, "status_45_OnlineCurConv");
        keysById.put(R.string.status_46_PaymentOrder, "status_46_PaymentOrder");

        keysById.put(R.string.status_46_CurTransfer, "status_46_CurTransfer");
        keysById.put(R.string.status_47_PaymentOrder, "status_47_PaymentOrder");
        keysById.put(R.string.status_47_CurTransfer, "status_47_CurTransfer");
        keysById.put(R.string.status_48_PaymentOrder, "status_48_PaymentOrder");
        keysById.put(R.string.status_48_CurTransfer, "status_48_CurTransfer");
        keysById.put(R.string.status_50_PaymentOrder, "status_50_PaymentOrder");
        keysById.put(R.string.status_49_PaymentOrder, "status_49_PaymentOrder");
        // The InvestmentDeal names for 51 through 55 appear in the order 52, 51, 54, 53, 55.
        // Source order has no effect, since HashMap iteration follows key hashes, not the order of
        // puts.
        keysById.put(R.string.status_52_InvestmentDeal, "status_52_InvestmentDeal");
        keysById.put(R.string.status_51_InvestmentDeal, "status_51_InvestmentDeal");
        keysById.put(R.string.status_54_InvestmentDeal, "status_54_InvestmentDeal");
        keysById.put(R.string.status_53_InvestmentDeal, "status_53_InvestmentDeal");
        keysById.put(R.string.status_55_InvestmentDeal, "status_55_InvestmentDeal");

        // status_54_InvestmentDeal is the leading text of status_54_InvestmentDeal_MinBalance. A
        // startsWith test on the shorter name returns both ids; only equals returns the one
        // intended.
        keysById.put(R.string.status_54_InvestmentDeal_MinBalance, "status_54_InvestmentDeal_MinBalance");
        // These status_44 entries run from CreditTerms through SystemFastPayQR. Together with the
        // card names above, status_44 covers most suffixes, but the shown puts still include no
        // status_44_InvestmentDeal.
        keysById.put(R.string.status_44_CreditTerms, "status_44_CreditTerms");
        keysById.put(R.string.status_44_CreditApplication, "status_44_CreditApplication");
        keysById.put(R.string.status_44_DocFromBank, "status_44_DocFromBank");
        keysById.put(R.string.status_44_CurTransfer, "status_44_CurTransfer");
        keysById.put(R.string.status_44_MinBalance, "status_44_MinBalance");
        keysById.put(R.string.status_44_FreeDocToBank, "status_44_FreeDocToBank");
        keysById.put(R.string.status_44_OneTimeService, "status_44_OneTimeService");
        keysById.put(R.string.status_44_NewDepositPetition, "status_44_NewDepositPetition");
        keysById.put(R.string.status_44_PaymentOrder, "status_44_PaymentOrder");
        keysById.put(R.string.status_44_OnlineCurConv, "status_44_OnlineCurConv");
        keysById.put(R.string.status_44_ServiceConnection, "status_44_ServiceConnection");
        keysById.put(R.string.status_44_ReferenceRequest, "status_44_ReferenceRequest");
        keysById.put(R.string.status_44_SystemFastPayBack, "status_44_SystemFastPayBack");
        keysById.put(R.string.status_44_SystemFastPay, "status_44_SystemFastPay");
        keysById.put(R.string.status_45_CurTransfer, "status_45_CurTransfer");
        keysById.put(R.string.status_44_SystemFastPayQR, "status_44_SystemFastPayQR");
        // The status_6 names begin here with the card suffixes. They continue with credit and
        // deposit names, pause for the numbers 56 to 69, and resume with PaymentOrder and the
        // SystemFastPay names.
        keysById.put(R.string.status_6_CorpCardBlock, "status_6_CorpCardBlock");
        keysById.put(R.string.status_6_CorpCardAbroadOperReq, "status_6_CorpCardAbroadOperReq");

        keysById.put(R.string.status_6_CorpCardNew, "status_6_CorpCardNew");
        keysById.put(R.string.status_6_CorpCardLimitChange, "status_6_CorpCardLimitChange");
        keysById.put(R.string.status_6_CorpCardUnblock, "status_6_CorpCardUnblock");
        keysById.put(R.string.status_6_CorpCardReissue, "status_6_CorpCardReissue");
        // CreditContract appears with the numbers 6, 56, 57 and 58 and with no other number in the
        // shown puts. A composed name such as status_9_CreditContract finds no entry.
        keysById.put(R.string.status_6_CreditContract, "status_6_CreditContract");
        keysById.put(R.string.status_6_CreditApplication, "status_6_CreditApplication");
        keysById.put(R.string.status_6_CurTransfer, "status_6_CurTransfer");
        keysById.put(R.string.status_6_CreditTerms, "status_6_CreditTerms");
        keysById.put(R.string.status_6_FreeDocToBank, "status_6_FreeDocToBank");
        keysById.put(R.string.status_6_DocFromBank, "status_6_DocFromBank");
        keysById.put(R.string.status_6_MinBalance, "status_6_MinBalance");
        keysById.put(R.string.status_6_InvestmentDeal, "status_6_InvestmentDeal");
        keysById.put(R.string.status_6_OneTimeService, "status_6_OneTimeService");
        keysById.put(R.string.status_6_NewDepositPetition, "status_6_NewDepositPetition");

        // The numbers 56 to 69 come in swapped pairs, 57 before 56, 59 before 58 and so on. Each
        // pairs with only one or two suffixes, for example 65 and 64 with DocFromBank.
        keysById.put(R.string.status_57_CreditContract, "status_57_CreditContract");
        keysById.put(R.string.status_56_CreditContract, "status_56_CreditContract");
        keysById.put(R.string.status_59_CreditApplication, "status_59_CreditApplication");
        keysById.put(R.string.status_58_CreditContract, "status_58_CreditContract");
        keysById.put(R.string.status_61_CreditApplication, "status_61_CreditApplication");
        keysById.put(R.string.status_60_CreditApplication, "status_60_CreditApplication");
        keysById.put(R.string.status_63_CreditApplication, "status_63_CreditApplication");
        keysById.put(R.string.status_62_CreditApplication, "status_62_CreditApplication");
        keysById.put(R.string.status_65_DocFromBank, "status_65_DocFromBank");
        keysById.put(R.string.status_64_DocFromBank, "status_64_DocFromBank");
        keysById.put(R.string.status_67_DocFromBank, "status_67_DocFromBank");
        keysById.put(R.string.status_66_DocFromBank, "status_66_DocFromBank");
        keysById.put(R.string.status_69_CreditTerms, "status_69_CreditTerms");
        keysById.put(R.string.status_68_CreditTerms, "status_68_CreditTerms");
        // status_6_CancellationRequest and status_6_AdditionalAcc follow the two-digit numbers.
        // Note that "status_6_" with its trailing underscore is not the leading text of
        // "status_60_...", so a prefix search that keeps the underscore does not mix these groups.
        keysById.put(R.string.status_6_CancellationRequest, "status_6_CancellationRequest");

        keysById.put(R.string.status_6_AdditionalAcc, "status_6_AdditionalAcc");
        // The status_8 names are split into two runs, this one and another after status_71. Each
        // run adds ids to the same map, so their union is what a search over the values sees.
        keysById.put(R.string.status_8_CorpCardReissue, "status_8_CorpCardReissue");
        keysById.put(R.string.status_8_CorpCardNew, "status_8_CorpCardNew");
        keysById.put(R.string.status_8_CreditTerms, "status_8_CreditTerms");
        keysById.put(R.string.status_8_CorpCardUnblock, "status_8_CorpCardUnblock");
        keysById.put(R.string.status_8_OneTimeService, "status_8_OneTimeService");
        keysById.put(R.string.status_8_CurTransfer, "status_8_CurTransfer");
        keysById.put(R.string.status_8_ReferenceRequest, "status_8_ReferenceRequest");
        keysById.put(R.string.status_8_PaymentOrder, "status_8_PaymentOrder");
        // status_9_AdditionalAcc and status_9_DocFromBank come before the other status_9 names.
        // The remaining status_9 names appear in two later runs, one with the card suffixes and
        // one after the tariffs names.
        keysById.put(R.string.status_9_AdditionalAcc, "status_9_AdditionalAcc");
        keysById.put(R.string.status_9_DocFromBank, "status_9_DocFromBank");
        keysById.put(R.string.status_8_ServiceConnection, "status_8_ServiceConnection");
        keysById.put(R.string.status_8_SystemFastPay, "status_8_SystemFastPay");
        keysById.put(R.string.status_8_SystemFastPayBack, "status_8_SystemFastPayBack");

        keysById.put(R.string.status_9_CorpCardBlock, "status_9_CorpCardBlock");
        keysById.put(R.string.status_9_CorpCardAbroadOperReq, "status_9_CorpCardAbroadOperReq");
        keysById.put(R.string.status_9_CorpCardNew, "status_9_CorpCardNew");
        keysById.put(R.string.status_9_CorpCardLimitChange, "status_9_CorpCardLimitChange");
        keysById.put(R.string.status_9_CorpCardUnblock, "status_9_CorpCardUnblock");
        keysById.put(R.string.status_9_CorpCardReissue, "status_9_CorpCardReissue");
        // These finish the status_6 names. With status_6_SystemFastPayQR following
        // status_70_CreditTerms, the source order here interleaves numbers freely.
        keysById.put(R.string.status_6_PaymentOrder, "status_6_PaymentOrder");
        keysById.put(R.string.status_6_OnlineCurConv, "status_6_OnlineCurConv");
        keysById.put(R.string.status_6_ServiceConnection, "status_6_ServiceConnection");
        keysById.put(R.string.status_6_ReferenceRequest, "status_6_ReferenceRequest");
        keysById.put(R.string.status_6_SystemFastPayBack, "status_6_SystemFastPayBack");
        keysById.put(R.string.status_6_SystemFastPay, "status_6_SystemFastPay");

        // status_70_CreditTerms completes the CreditTerms run with 68 and 69. None of these
        // numbers is checked for range; the map holds whatever literals are written here.
        keysById.put(R.string.status_70_CreditTerms, "status_70_CreditTerms");
        keysById.put(R.string.status_6_SystemFastPayQR, "status_6_SystemFastPayQR");
        keysById.put(R.string.status_71_AdditionalAcc, "status_71_AdditionalAcc");
        // status_71 has no suffix at all, unlike almost every other status name, and
        // status_71_AdditionalAcc begins with it. Exact comparison separates them; a
        // startsWith("status_71") search returns both.
        keysById.put(R.string.status_71, "status_71");
        keysById.put(R.string.status_8_AdditionalAcc, "status_8_AdditionalAcc");
        // status_7_InvestmentDeal is the only status_7 name in the shown puts. The leading text
        // "status_7" also starts status_70_... and status_71_..., so a search that drops the
        // trailing underscore mixes the three.
        keysById.put(R.string.status_7_InvestmentDeal, "status_7_InvestmentDeal");
        keysById.put(R.string.status_8_CorpCardAbroadOperReq, "status_8_CorpCardAbroadOperReq");
        keysById.put(R.string.status_8_CancellationRequest, "status_8_CancellationRequest");
        keysById.put(R.string.status_8_CorpCardLimitChange, "status_8_CorpCardLimitChange");
        keysById.put(R.string.status_8_CorpCardBlock, "status_8_CorpCardBlock");
        // tariff and swiftCode sit in the middle of status names. Because every key is an id,
        // placing unrelated names next to each other has no effect on any lookup.
        keysById.put(R.string.tariff, "tariff");
        keysById.put(R.string.swiftCode, "swiftCode");

        // The tariffAction names come in four variants here: Send, Connect, Sign and the
        // description and status names that follow. Each is a separate literal and nothing links
        // them, for example, by a shared key.
        keysById.put(R.string.tariffActionSend, "tariffActionSend");
        keysById.put(R.string.tariffActionConnect, "tariffActionConnect");
        keysById.put(R.string.tariffDescriptionDisabled, "tariffDescriptionDisabled");
        keysById.put(R.string.tariffActionSign, "tariffActionSign");
        keysById.put(R.string.tariffDescriptionWaiting, "tariffDescriptionWaiting");
        keysById.put(R.string.tariffDescriptionInfo, "tariffDescriptionInfo");
        // tariffStatusWaitSign and tariffStatusWaitSend differ in one word. Callers that pick one
        // by name must compare the full string; startsWith("tariffStatusWait") returns both.
        keysById.put(R.string.tariffStatusProgress, "tariffStatusProgress");
        keysById.put(R.string.tariffStatusConnected, "tariffStatusConnected");
        keysById.put(R.string.tariffStatusWaitSign, "tariffStatusWaitSign");
        keysById.put(R.string.tariffStatusWaitSend, "tariffStatusWaitSend");
        // tariffsAccount is the leading text of tariffsAccountEmpty, tariffsAccountContract and,
        // further down, tariffsAccountMany. An exact match is needed to get only the first.
        keysById.put(R.string.tariffsAccount, "tariffsAccount");
        keysById.put(R.string.tariffs, "tariffs");

        keysById.put(R.string.tariffsAccountEmpty, "tariffsAccountEmpty");
        keysById.put(R.string.tariffsAccountContract, "tariffsAccountContract");
        // This is another status_9 run, CurTransfer through ReferenceRequest.
        // status_9_SystemFastPayQR is not among the shown puts, unlike status_6 and status_10, so
        // a name search for it finds nothing.
        keysById.put(R.string.status_9_CurTransfer, "status_9_CurTransfer");
        keysById.put(R.string.status_9_CreditApplication, "status_9_CreditApplication");
        keysById.put(R.string.status_9_MinBalance, "status_9_MinBalance");
        keysById.put(R.string.status_9_InvestmentDeal, "status_9_InvestmentDeal");
        keysById.put(R.string.status_9_OneTimeService, "status_9_OneTimeService");
        keysById.put(R.string.status_9_NewDepositPetition, "status_9_NewDepositPetition");
        keysById.put(R.string.status_9_PaymentOrder, "status_9_PaymentOrder");
        keysById.put(R.string.status_9_OnlineCurConv, "status_9_OnlineCurConv");
        keysById.put(R.string.status_9_ServiceConnection, "status_9_ServiceConnection");
        keysById.put(R.string.status_9_SystemFastPay, "status_9_SystemFastPay");
        keysById.put(R.string.status_9_SystemFastPayBack, "status_9_SystemFastPayBack");
        keysById.put(R.string.status_9_ReferenceRequest, "status_9_ReferenceRequest");
        // status_xx carries letters where the other names carry a number. The map stores it like
        // any other literal; no code here assumes the middle part is numeric.
        keysById.put(R.string.status_xx, "status_xx");
        keysById.put(R.string.submitPetition, "submitPetition");
        keysById.put(R.string.street, "street");
        keysById.put(R.string.swift, "swift");
        keysById.put(R.string.surname, "surname");

        // The taxPeriod names continue further down with HalfYear, Param, Month and the Variant
        // names. Splitting one family across distant lines is harmless because keys are ids.
        keysById.put(R.string.taxPeriodWithoutPeriod, "taxPeriodWithoutPeriod");
        keysById.put(R.string.taxPeriodQuarter, "taxPeriodQuarter");
        keysById.put(R.string.taxesPaid, "taxesPaid");
        keysById.put(R.string.taxPeriodYear, "taxPeriodYear");
        // templateName is the leading text of templateNameIsEmpty two lines above, and templates
        // is the leading text of templatesEmptyMessage. Exact matching tells each pair apart.
        keysById.put(R.string.templateNameIsEmpty, "templateNameIsEmpty");
        keysById.put(R.string.templateName, "templateName");
        keysById.put(R.string.templatesEmptyMessage, "templatesEmptyMessage");
        keysById.put(R.string.templates, "templates");
        keysById.put(R.string.termForObtainingCreditFunds, "termForObtainingCreditFunds");
        keysById.put(R.string.temporaryBlocking, "temporaryBlocking");

        // threeDays and the timeTerm and tillAmountTmpl names here are independent entries.
        // timeTerm is the leading text of timeTermCreditMonths and timeTermCreditDays on the
        // following lines and of the timeTerm names near the top.
        keysById.put(R.string.threeDays, "threeDays");
        keysById.put(R.string.termsOfCredit, "termsOfCredit");
        keysById.put(R.string.timeTerm, "timeTerm");
        keysById.put(R.string.tillAmountTmpl, "tillAmountTmpl");
        keysById.put(R.string.timeTermCreditMonths, "timeTermCreditMonths");
        keysById.put(R.string.timeTermCreditDays, "timeTermCreditDays");
        // The tariffs names resume here with tariffsBranch, tariffsAccountMany and tariffsEmpty.
        // tariffsInfo is the leading text of tariffsInfoLink and tariffsInfoTitle nearby.
        keysById.put(R.string.tariffsBranch, "tariffsBranch");
        keysById.put(R.string.tariffsAccountMany, "tariffsAccountMany");
        keysById.put(R.string.tariffsEmpty, "tariffsEmpty");
        keysById.put(R.string.tariffsContract, "tariffsContract");
        keysById.put(R.string.tariffsInfoLink, "tariffsInfoLink");

        keysById.put(R.string.tariffsInfo, "tariffsInfo");
        keysById.put(R.string.tariffsManagement, "tariffsManagement");
        keysById.put(R.string.tariffsInfoTitle, "tariffsInfoTitle");
        keysById.put(R.string.taxPeriodHalfYear, "taxPeriodHalfYear");
        keysById.put(R.string.taxPayer, "taxPayer");
        keysById.put(R.string.taxPeriodParam, "taxPeriodParam");
        keysById.put(R.string.taxPeriodMonth, "taxPeriodMonth");
        // taxPeriodParam is the leading text of taxPeriodParamVariant1 through
        // taxPeriodParamVariant3 and of taxPeriodParam1bError. The digits are part of each literal
        // and are never parsed.
        keysById.put(R.string.taxPeriodParamVariant1, "taxPeriodParamVariant1");
        keysById.put(R.string.taxPeriodParam1bError, "taxPeriodParam1bError");
        keysById.put(R.string.taxPeriodParamVariant3, "taxPeriodParamVariant3");
        keysById.put(R.string.taxPeriodParamVariant2, "taxPeriodParamVariant2");
        // The restoreAccess names start here and run through restoreAccessForgotPassword. Each id
        // maps only to its literal; nothing here ties the names to one screen or step.
        keysById.put(R.string.restoreAccessSetLoginInnAction, "restoreAccessSetLoginInnAction");

        keysById.put(R.string.restoreAccessRepeatSmsLabel, "restoreAccessRepeatSmsLabel");
        keysById.put(R.string.restoreAccessTitle, "restoreAccessTitle");
        keysById.put(R.string.restoreAccessSigninAction, "restoreAccessSigninAction");
        // restriction names come in singular and plural forms: restrictionValid and
        // restrictionsValid, restrictionRemoved and restrictionsRemoved. They are four keys with
        // four values, so the plural s matters in any name match.
        keysById.put(R.string.restrictionGround, "restrictionGround");
        keysById.put(R.string.restrictionActionSign, "restrictionActionSign");
        keysById.put(R.string.restrictionRemoved, "restrictionRemoved");
        keysById.put(R.string.restrictionOrganizationName, "restrictionOrganizationName");
        keysById.put(R.string.restrictionType, "restrictionType");
        keysById.put(R.string.restrictionTitleTmpl, "restrictionTitleTmpl");
        keysById.put(R.string.restrictions, "restrictions");

        keysById.put(R.string.restrictionValid, "restrictionValid");
        keysById.put(R.string.restrictionsEmptyMessage, "restrictionsEmptyMessage");
        keysById.put(R.string.restrictionsAndFilingTitle, "restrictionsAndFilingTitle");
        keysById.put(R.string.restrictionsValid, "restrictionsValid");
        keysById.put(R.string.restrictionsRemoved, "restrictionsRemoved");
        // The requisitesCurr names begin here and continue several groups later with CorrBank,
        // PaymentAccount and Receiver names. requisitesCurrReceiverBank is the leading text of
        // requisitesCurrReceiverBankAddress.
        keysById.put(R.string.requisitesCurrReceiverBankAddress, "requisitesCurrReceiverBankAddress");
        keysById.put(R.string.requisitesCurrReceiverBank, "requisitesCurrReceiverBank");
        keysById.put(R.string.requisitesTax, "requisitesTax");
        keysById.put(R.string.requisitesCurrReceiverSwift, "requisitesCurrReceiverSwift");
        // reserved and reserv23 are two separate names; the digits in reserv23 carry no meaning to
        // the map.
        keysById.put(R.string.reserved, "reserved");
        keysById.put(R.string.reserv23, "reserv23");
        keysById.put(R.string.resetPinTouch, "resetPinTouch");

        // resetPin is the leading text of resetPinTouch just above. The same holds for restore
        // against all the restoreAccess names, so a loose prefix search for "restore" collects
        // more than a dozen ids.
        keysById.put(R.string.resetPin, "resetPin");
        keysById.put(R.string.residenceAddress, "residenceAddress");
        keysById.put(R.string.resetToDefault, "resetToDefault");
        keysById.put(R.string.restoreAccessAnswerHint, "restoreAccessAnswerHint");
        keysById.put(R.string.restore, "restore");
        keysById.put(R.string.restoreAccessErrorAttemptsCountLabelTmpl, "restoreAccessErrorAttemptsCountLabelTmpl");
        keysById.put(R.string.restoreAccessControlQuestion, "restoreAccessControlQuestion");
        keysById.put(R.string.restoreAccessQuestionHint, "restoreAccessQuestionHint");
        keysById.put(R.string.restoreAccessForgotPassword, "restoreAccessForgotPassword");
        // The sbp names start here and continue after saveResultOkTmpl. sbpPamErrorTextTmpl and
        // sbpPamAndInnErrorTextTmpl are both stored whole, and sbpPamErrorTitle and
        // sbpPamWarningTitle are separate entries.
        keysById.put(R.string.sbpOperationStatusExecuted, "sbpOperationStatusExecuted");

        keysById.put(R.string.sbpOperationStatusDenied, "sbpOperationStatusDenied");
        keysById.put(R.string.sbpPamErrorTextTmpl, "sbpPamErrorTextTmpl");
        keysById.put(R.string.sbpPamAndInnErrorTextTmpl, "sbpPamAndInnErrorTextTmpl");
        keysById.put(R.string.sbpPamWarningText, "sbpPamWarningText");
        keysById.put(R.string.sbpPamErrorTitle, "sbpPamErrorTitle");
        keysById.put(R.string.sbpPayment, "sbpPayment");
        keysById.put(R.string.sbpPamWarningTitle, "sbpPamWarningTitle");
        keysById.put(R.string.sbpTspId, "sbpTspId");
        keysById.put(R.string.sbpPaymentDoneTitle, "sbpPaymentDoneTitle");
        // search is the leading text of searchEmptyMessage, searchDetailsEmptyMessage,
        // searchShowAll and searchHint. Whole-string comparison picks the single one wanted.
        keysById.put(R.string.search, "search");

        keysById.put(R.string.scanPcQrCode, "scanPcQrCode");
        keysById.put(R.string.searchEmptyMessage, "searchEmptyMessage");
        keysById.put(R.string.searchDetailsEmptyMessage, "searchDetailsEmptyMessage");
        keysById.put(R.string.searchShowAll, "searchShowAll");
        keysById.put(R.string.searchHint, "searchHint");
        // roomNumber, revaluation, save and rurAccounts share no leading text. Grouping here
        // follows no rule that lookups rely on, since each put is independent.
        keysById.put(R.string.roomNumber, "roomNumber");
        keysById.put(R.string.revaluation, "revaluation");
        keysById.put(R.string.save, "save");
        keysById.put(R.string.rurAccounts, "rurAccounts");

        // save, placed above, is the leading text of saveResultOkTmpl, saveResultOkCurConv and
        // saveTemplateResultOk. savingFailed and savingImageTmpl do not start with "save", since
        // "savi" differs from "save".
        keysById.put(R.string.saveResultOkTmpl, "saveResultOkTmpl");
        keysById.put(R.string.saveResultOkCurConv, "saveResultOkCurConv");
        keysById.put(R.string.savingFailed, "savingFailed");
        keysById.put(R.string.saveTemplateResultOk, "saveTemplateResultOk");
        keysById.put(R.string.sbpAnalytics, "sbpAnalytics");
        keysById.put(R.string.savingImageTmpl, "savingImageTmpl");
        keysById.put(R.string.sbpCredit, "sbpCredit");
        keysById.put(R.string.sbpC2BOperationId, "sbpC2BOperationId");
        keysById.put(R.string.sbpDebit, "sbpDebit");
        keysById.put(R.string.sbpCustomerId, "sbpCustomerId");
        keysById.put(R.string.sbpInnErrorTextTmpl, "sbpInnErrorTextTmpl");

        keysById.put(R.string.sbpDocuments, "sbpDocuments");
        // services, service and serviceListEmptyMessage are three distinct names; service is the
        // leading text of the other two and of serviceAgreementText and
        // serviceActivationAgreementText below.
        keysById.put(R.string.services, "services");
        keysById.put(R.string.serviceListEmptyMessage, "serviceListEmptyMessage");
        keysById.put(R.string.setInfoPushError, "setInfoPushError");
        keysById.put(R.string.setControlQuestionLabel, "setControlQuestionLabel");
        // setPin is the leading text of setPinForUseTouch. setPaymentAmount and settings both
        // start with "set" too, so a prefix search for "set" returns these and settlement and
        // settlements as well.
        keysById.put(R.string.setPin, "setPin");
        keysById.put(R.string.setPaymentAmount, "setPaymentAmount");
        keysById.put(R.string.settings, "settings");
        keysById.put(R.string.setPinForUseTouch, "setPinForUseTouch");
        keysById.put(R.string.settlements, "settlements");

        // settlement is the leading text of settlements. Both ids are present, and a get with
        // either id returns its own literal.
        keysById.put(R.string.settlement, "settlement");
        keysById.put(R.string.showAll, "showAll");
        keysById.put(R.string.shortDaysCountTmpl, "shortDaysCountTmpl");
        keysById.put(R.string.showRevaluation, "showRevaluation");
        keysById.put(R.string.showNationalEqv, "showNationalEqv");
        keysById.put(R.string.signIn, "signIn");
        keysById.put(R.string.sighResultOkTmpl, "sighResultOkTmpl");
        keysById.put(R.string.sec, "sec");
        keysById.put(R.string.selectAll, "selectAll");
        keysById.put(R.string.select, "select");

        // select is the leading text of selectAll, selectPlacementDateDisabled,
        // selectDateNotSetTab and selectionByParameters. Exact comparison is required to pick just
        // "select".
        keysById.put(R.string.selectPlacementDateDisabled, "selectPlacementDateDisabled");
        keysById.put(R.string.selectDateNotSetTab, "selectDateNotSetTab");
        keysById.put(R.string.sendEmail, "sendEmail");
        keysById.put(R.string.selectionByParameters, "selectionByParameters");
        keysById.put(R.string.sendResultOkTmpl, "sendResultOkTmpl");
        keysById.put(R.string.sendReceipt, "sendReceipt");
        keysById.put(R.string.sender, "sender");
        keysById.put(R.string.sendSmsAgain, "sendSmsAgain");
        keysById.put(R.string.service, "service");
        keysById.put(R.string.series, "series");

        keysById.put(R.string.serviceAgreementText, "serviceAgreementText");
        keysById.put(R.string.serviceActivationAgreementText, "serviceActivationAgreementText");
        // The statement names start here and continue with the Download and Export variants.
        // statementDistributionNoPeriodError and statementDistributionNoFormatError differ only in
        // the middle word.
        keysById.put(R.string.statementDistributionEmptyEmail, "statementDistributionEmptyEmail");
        keysById.put(R.string.statement, "statement");
        keysById.put(R.string.statementDistributionNoPeriodError, "statementDistributionNoPeriodError");
        keysById.put(R.string.statementDistributionNoFormatError, "statementDistributionNoFormatError");
        keysById.put(R.string.statementDownloadNoFormatError, "statementDownloadNoFormatError");
        keysById.put(R.string.statementDownload, "statementDownload");
        keysById.put(R.string.statementEmptyMessage, "statementEmptyMessage");
        keysById.put(R.string.statementDownloadTitle, "statementDownloadTitle");

        // statementExport is the leading text of statementExportEmptyEmail, statementExportSuccess
        // and statementExportFormatNotSpecified. statementsDistribution starts with "statements",
        // not "statementE", so it does not match.
        keysById.put(R.string.statementExportEmptyEmail, "statementExportEmptyEmail");
        keysById.put(R.string.statementExport, "statementExport");
        keysById.put(R.string.statementExportSuccess, "statementExportSuccess");
        keysById.put(R.string.statementExportFormatNotSpecified, "statementExportFormatNotSpecified");
        keysById.put(R.string.staticQrLabel, "staticQrLabel");
        keysById.put(R.string.statementsDistribution, "statementsDistribution");
        keysById.put(R.string.statusCard, "statusCard");
        // status is the leading text of statusCard and of every status_ name in this block. A
        // startsWith("status") search over the values returns hundreds of ids, so any code that
        // means this single entry must use equals.
        keysById.put(R.string.status, "status");
        keysById.put(R.string.signingCreditDocumentation, "signingCreditDocumentation");
        keysById.put(R.string.signatureAtBankBranch, "signatureAtBankBranch");

        // stage2of2 is put before stage1of2. The digits and the word "of" belong to the literal,
        // and the map never orders or compares them.
        keysById.put(R.string.singleIssue, "singleIssue");
        keysById.put(R.string.signingProcedure, "signingProcedure");
        keysById.put(R.string.smsActionTime, "smsActionTime");
        keysById.put(R.string.skip, "skip");
        keysById.put(R.string.smsSendToPhoneNumber, "smsSendToPhoneNumber");
        keysById.put(R.string.smsNotificationPhone, "smsNotificationPhone");
        keysById.put(R.string.specifyContactPerson, "specifyContactPerson");
        keysById.put(R.string.specifiedParameters, "specifiedParameters");
        keysById.put(R.string.stage2of2, "stage2of2");
        keysById.put(R.string.stage1of2, "stage1of2");

        keysById.put(R.string.startPeriodFrom, "startPeriodFrom");
        keysById.put(R.string.startOver, "startOver");
        // statTaxPayer and stat1256Empty both begin with "stat", as do every status and statement
        // name. The digits in stat1256Empty are part of the literal only.
        keysById.put(R.string.statTaxPayer, "statTaxPayer");
        keysById.put(R.string.stat1256Empty, "stat1256Empty");
        // The status_10 names begin here, and the rest appear a few groups later after the
        // status_11 start. "status_1_" with its trailing underscore, used for the InvestmentDeal
        // name further on, is not the leading text of these.
        keysById.put(R.string.status_10_PaymentOrder, "status_10_PaymentOrder");
        keysById.put(R.string.status_10_OnlineCurConv, "status_10_OnlineCurConv");
        keysById.put(R.string.status_10_ServiceConnection, "status_10_ServiceConnection");
        keysById.put(R.string.status_10_ReferenceRequest, "status_10_ReferenceRequest");
        keysById.put(R.string.status_10_SystemFastPayBack, "status_10_SystemFastPayBack");
        keysById.put(R.string.status_10_SystemFastPay, "status_10_SystemFastPay");

        // status_11 is split into three runs: this one, another after the status_12 card names,
        // and a last one with SystemFastPay and SystemFastPayQR. All land in the same map.
        keysById.put(R.string.status_11_AdditionalAcc, "status_11_AdditionalAcc");
        keysById.put(R.string.status_10_SystemFastPayQR, "status_10_SystemFastPayQR");
        keysById.put(R.string.status_11_CorpCardAbroadOperReq, "status_11_CorpCardAbroadOperReq");
        keysById.put(R.string.status_11_CancellationRequest, "status_11_CancellationRequest");
        keysById.put(R.string.status_11_CorpCardLimitChange, "status_11_CorpCardLimitChange");
        keysById.put(R.string.status_11_CorpCardBlock, "status_11_CorpCardBlock");
        keysById.put(R.string.status_11_CorpCardReissue, "status_11_CorpCardReissue");
        keysById.put(R.string.status_11_CorpCardNew, "status_11_CorpCardNew");
        keysById.put(R.string.status_11_CreditApplication, "status_11_CreditApplication");
        keysById.put(R.string.status_11_CorpCardUnblock, "status_11_CorpCardUnblock");

        keysById.put(R.string.status_10_CancellationRequest, "status_10_CancellationRequest");
        keysById.put(R.string.status_10_AdditionalAcc, "status_10_AdditionalAcc");
        keysById.put(R.string.status_10_CorpCardBlock, "status_10_CorpCardBlock");
        keysById.put(R.string.status_10_CorpCardAbroadOperReq, "status_10_CorpCardAbroadOperReq");
        keysById.put(R.string.status_10_CorpCardNew, "status_10_CorpCardNew");
        keysById.put(R.string.status_10_CorpCardLimitChange, "status_10_CorpCardLimitChange");
        keysById.put(R.string.status_10_CorpCardUnblock, "status_10_CorpCardUnblock");
        keysById.put(R.string.status_10_CorpCardReissue, "status_10_CorpCardReissue");
        keysById.put(R.string.status_10_CreditTerms, "status_10_CreditTerms");
        keysById.put(R.string.status_10_CreditApplication, "status_10_CreditApplication");
        keysById.put(R.string.status_10_DocFromBank, "status_10_DocFromBank");
        keysById.put(R.string.status_10_CurTransfer, "status_10_CurTransfer");
        keysById.put(R.string.status_10_MinBalance, "status_10_MinBalance");
        keysById.put(R.string.status_10_FreeDocToBank, "status_10_FreeDocToBank");
        keysById.put(R.string.status_10_OneTimeService, "status_10_OneTimeService");

        keysById.put(R.string.status_10_NewDepositPetition, "status_10_NewDepositPetition");
        // The status_12 names start with the card suffixes and finish with PaymentOrder through
        // SystemFastPayQR further down. status_12_AdditionalAcc sits among status_11 names.
        keysById.put(R.string.status_12_CorpCardAbroadOperReq, "status_12_CorpCardAbroadOperReq");
        keysById.put(R.string.status_12_CancellationRequest, "status_12_CancellationRequest");
        keysById.put(R.string.status_12_CorpCardLimitChange, "status_12_CorpCardLimitChange");
        keysById.put(R.string.status_12_CorpCardBlock, "status_12_CorpCardBlock");
        keysById.put(R.string.status_12_CorpCardReissue, "status_12_CorpCardReissue");
        keysById.put(R.string.status_12_CorpCardNew, "status_12_CorpCardNew");
        keysById.put(R.string.status_12_CreditApplication, "status_12_CreditApplication");
        keysById.put(R.string.status_12_CorpCardUnblock, "status_12_CorpCardUnblock");
        keysById.put(R.string.status_12_CurTransfer, "status_12_CurTransfer");
        keysById.put(R.string.status_12_CreditTerms, "status_12_CreditTerms");
        keysById.put(R.string.status_12_FreeDocToBank, "status_12_FreeDocToBank");
        keysById.put(R.string.status_12_DocFromBank, "status_12_DocFromBank");
        keysById.put(R.string.status_12_MinBalance, "status_12_MinBalance");
        keysById.put(R.string.status_12_InvestmentDeal, "status_12_InvestmentDeal");
        keysById.put(R.string.status_12_OneTimeService, "status_12_OneTimeService");
        keysById.put(R.string.status_12_NewDepositPetition, "status_12_NewDepositPetition");
        keysById.put(R.string.status_11_CurTransfer, "status_11_CurTransfer");
        keysById.put(R.string.status_11_CreditTerms, "status_11_CreditTerms");
        keysById.put(R.string.status_11_FreeDocToBank, "status_11_FreeDocToBank");
        keysById.put(R.string.status_11_DocFromBank, "status_11_DocFromBank");
        keysById.put(R.string.status_11_MinBalance, "status_11_MinBalance");
        keysById.put(R.string.status_11_InvestmentDeal, "status_11_InvestmentDeal");
        keysById.put(R.string.status_11_OneTimeService, "status_11_OneTimeService");
        keysById.put(R.string.status_11_NewDepositPetition, "status_11_NewDepositPetition");
        keysById.put(R.string.status_11_PaymentOrder, "status_11_PaymentOrder");
        keysById.put(R.string.status_11_OnlineCurConv, "status_11_OnlineCurConv");
        keysById.put(R.string.status_11_ServiceConnection, "status_11_ServiceConnection");
        keysById.put(R.string.status_11_ReferenceRequest, "status_11_ReferenceRequest");
        keysById.put(R.string.status_11_SystemFastPayBack, "status_11_SystemFastPayBack");

        keysById.put(R.string.status_11_SystemFastPay, "status_11_SystemFastPay");
        keysById.put(R.string.status_12_AdditionalAcc, "status_12_AdditionalAcc");
        keysById.put(R.string.status_11_SystemFastPayQR, "status_11_SystemFastPayQR");
        // status_15 starts here with CorpCardUnblock and CorpCardReissue; its remaining card names
        // come after status_13 and status_14. status_16 does not appear in the shown puts.
        keysById.put(R.string.status_15_CorpCardUnblock, "status_15_CorpCardUnblock");
        keysById.put(R.string.status_15_CorpCardReissue, "status_15_CorpCardReissue");
        keysById.put(R.string.status_15_CreditTerms, "status_15_CreditTerms");
        keysById.put(R.string.status_15_CreditApplication, "status_15_CreditApplication");
        keysById.put(R.string.status_15_FreeDocToBank, "status_15_FreeDocToBank");
        keysById.put(R.string.status_15_CurTransfer, "status_15_CurTransfer");
        keysById.put(R.string.status_15_MinBalance, "status_15_MinBalance");
        keysById.put(R.string.status_15_InvestmentDeal, "status_15_InvestmentDeal");
        keysById.put(R.string.status_15_OnlineCurConv, "status_15_OnlineCurConv");
        keysById.put(R.string.status_15_NewDepositPetition, "status_15_NewDepositPetition");
        keysById.put(R.string.status_15_SystemFastPay, "status_15_SystemFastPay");
        keysById.put(R.string.status_15_PaymentOrder, "status_15_PaymentOrder");

        keysById.put(R.string.status_15_SystemFastPayQR, "status_15_SystemFastPayQR");
        keysById.put(R.string.status_15_SystemFastPayBack, "status_15_SystemFastPayBack");
        // status_17 opens with CancellationRequest and AdditionalAcc, then appears twice more
        // below. The source order of one number's names is irregular throughout this block.
        keysById.put(R.string.status_17_CancellationRequest, "status_17_CancellationRequest");
        keysById.put(R.string.status_17_AdditionalAcc, "status_17_AdditionalAcc");
        keysById.put(R.string.status_12_PaymentOrder, "status_12_PaymentOrder");
        keysById.put(R.string.status_12_OnlineCurConv, "status_12_OnlineCurConv");
        keysById.put(R.string.status_12_ServiceConnection, "status_12_ServiceConnection");
        keysById.put(R.string.status_12_ReferenceRequest, "status_12_ReferenceRequest");
        keysById.put(R.string.status_12_SystemFastPayBack, "status_12_SystemFastPayBack");
        keysById.put(R.string.status_12_SystemFastPay, "status_12_SystemFastPay");
        // status_13 has only OnlineCurConv and PaymentOrder, and status_14 only PaymentOrder. A
        // composed name such as status_13_CurTransfer is not among the values.
        keysById.put(R.string.status_13_OnlineCurConv, "status_13_OnlineCurConv");
        keysById.put(R.string.status_12_SystemFastPayQR, "status_12_SystemFastPayQR");

        keysById.put(R.string.status_14_PaymentOrder, "status_14_PaymentOrder");
        keysById.put(R.string.status_13_PaymentOrder, "status_13_PaymentOrder");
        keysById.put(R.string.status_15_CancellationRequest, "status_15_CancellationRequest");
        keysById.put(R.string.status_15_AdditionalAcc, "status_15_AdditionalAcc");
        keysById.put(R.string.status_15_CorpCardBlock, "status_15_CorpCardBlock");
        keysById.put(R.string.status_15_CorpCardAbroadOperReq, "status_15_CorpCardAbroadOperReq");
        keysById.put(R.string.status_15_CorpCardNew, "status_15_CorpCardNew");
        keysById.put(R.string.status_15_CorpCardLimitChange, "status_15_CorpCardLimitChange");
        keysById.put(R.string.status_17_ServiceConnection, "status_17_ServiceConnection");
        keysById.put(R.string.status_17_ReferenceRequest, "status_17_ReferenceRequest");
        keysById.put(R.string.status_17_SystemFastPayBack, "status_17_SystemFastPayBack");
        keysById.put(R.string.status_17_SystemFastPay, "status_17_SystemFastPay");

        // status_18 and status_20 carry the FreeDocFromBank suffix, which differs from
        // FreeDocToBank used with other numbers. They are different strings, and a name match must
        // keep the From or To word.
        keysById.put(R.string.status_18_FreeDocFromBank, "status_18_FreeDocFromBank");
        keysById.put(R.string.status_17_SystemFastPayQR, "status_17_SystemFastPayQR");
        keysById.put(R.string.status_20_FreeDocFromBank, "status_20_FreeDocFromBank");
        // status_1_InvestmentDeal is the only status_1 name. "status_1" without the trailing
        // underscore is the leading text of status_10_..., status_11_..., status_12_...,
        // status_15_... and status_17_..., so a careless prefix search mixes them.
        keysById.put(R.string.status_1_InvestmentDeal, "status_1_InvestmentDeal");
        // This second status_39 run adds the cancellation, AdditionalAcc and card names. Together
        // with the first run it gives status_39 its full set of entries.
        keysById.put(R.string.status_39_CancellationRequest, "status_39_CancellationRequest");
        keysById.put(R.string.status_39_AdditionalAcc, "status_39_AdditionalAcc");
        keysById.put(R.string.status_39_CorpCardBlock, "status_39_CorpCardBlock");
        keysById.put(R.string.status_39_CorpCardAbroadOperReq, "status_39_CorpCardAbroadOperReq");
        keysById.put(R.string.status_39_CorpCardNew, "status_39_CorpCardNew");
        keysById.put(R.string.status_39_CorpCardLimitChange, "status_39_CorpCardLimitChange");
        keysById.put(R.string.status_39_CorpCardUnblock, "status_39_CorpCardUnblock");
        keysById.put(R.string.status_39_CorpCardReissue, "status_39_CorpCardReissue");
        keysById.put(R.string.status_17_CorpCardBlock, "status_17_CorpCardBlock");
        keysById.put(R.string.status_17_CorpCardAbroadOperReq, "status_17_CorpCardAbroadOperReq");
        keysById.put(R.string.status_17_CorpCardNew, "status_17_CorpCardNew");
        keysById.put(R.string.status_17_CorpCardLimitChange, "status_17_CorpCardLimitChange");

        // The last status_17 names run through OnlineCurConv. After them the block moves to
        // payment names, and no status name appears again until none is left to add.
        keysById.put(R.string.status_17_CorpCardUnblock, "status_17_CorpCardUnblock");
        keysById.put(R.string.status_17_CorpCardReissue, "status_17_CorpCardReissue");
        keysById.put(R.string.status_17_CreditTerms, "status_17_CreditTerms");
        keysById.put(R.string.status_17_CreditApplication, "status_17_CreditApplication");
        keysById.put(R.string.status_17_DocFromBank, "status_17_DocFromBank");
        keysById.put(R.string.status_17_CurTransfer, "status_17_CurTransfer");
        keysById.put(R.string.status_17_MinBalance, "status_17_MinBalance");
        keysById.put(R.string.status_17_FreeDocToBank, "status_17_FreeDocToBank");
        keysById.put(R.string.status_17_OneTimeService, "status_17_OneTimeService");
        keysById.put(R.string.status_17_NewDepositPetition, "status_17_NewDepositPetition");
        keysById.put(R.string.status_17_PaymentOrder, "status_17_PaymentOrder");
        keysById.put(R.string.status_17_OnlineCurConv, "status_17_OnlineCurConv");
        // paymentGround is the leading text of paymentGroundWithoutNds, paymentGroundParam and
        // paymentGroundNdsTmpl, which are placed around it. An exact match is the only way to get
        // just paymentGround.
        keysById.put(R.string.paymentGroundWithoutNds, "paymentGroundWithoutNds");

        keysById.put(R.string.paymentGroundParam, "paymentGroundParam");
        keysById.put(R.string.paymentOrder, "paymentOrder");
        keysById.put(R.string.paymentLink, "paymentLink");
        keysById.put(R.string.paymentRequest, "paymentRequest");
        keysById.put(R.string.paymentOrders, "paymentOrders");
        keysById.put(R.string.paymentRequisitesNotSpecified, "paymentRequisitesNotSpecified");
        keysById.put(R.string.paymentRequisites, "paymentRequisites");

        // The paymentRequisitesSuccessfully names differ in their final word: Created, Changed,
        // Deleted. paymentRequisites is the leading text of all three and of
        // paymentRequisitesNotSpecified.
        keysById.put(R.string.paymentRequisitesSuccessfullyCreated, "paymentRequisitesSuccessfullyCreated");
        keysById.put(R.string.paymentRequisitesSuccessfullyChanged, "paymentRequisitesSuccessfullyChanged");
        keysById.put(R.string.paymentSelfGround, "paymentSelfGround");
        keysById.put(R.string.paymentRequisitesSuccessfullyDeleted, "paymentRequisitesSuccessfullyDeleted");
        keysById.put(R.string.paymentTime, "paymentTime");
        keysById.put(R.string.paymentStatus, "paymentStatus");
        keysById.put(R.string.paymentUrgent, "paymentUrgent");
        keysById.put(R.string.paymentToMyselfLabel, "paymentToMyselfLabel");
        // The payer names run through payerSavedSuccessfully. payer itself is put much further
        // down, so finding every payer name still needs a scan over the whole map.
        keysById.put(R.string.payerBank, "payerBank");

        keysById.put(R.string.payerAccount, "payerAccount");
        keysById.put(R.string.payerPhoneNumber, "payerPhoneNumber");
        keysById.put(R.string.payerFullName, "payerFullName");
        keysById.put(R.string.payerSaveFailed, "payerSaveFailed");
        keysById.put(R.string.payerPhoneTmpl, "payerPhoneTmpl");
        keysById.put(R.string.paymentAccount, "paymentAccount");
        keysById.put(R.string.payerSavedSuccessfully, "payerSavedSuccessfully");
        keysById.put(R.string.paymentAmount, "paymentAmount");
        keysById.put(R.string.paymentAccountNotSpecified, "paymentAccountNotSpecified");
        keysById.put(R.string.paymentDate, "paymentDate");
        keysById.put(R.string.paymentData, "paymentData");
        keysById.put(R.string.paymentDocumentId, "paymentDocumentId");
        keysById.put(R.string.paymentDetails, "paymentDetails");

        keysById.put(R.string.paymentGroundNdsTmpl, "paymentGroundNdsTmpl");
        keysById.put(R.string.paymentGround, "paymentGround");
        // fenberenErrorPasswordIsTooEasy is a prefix of fenberenErrorPasswordIsTooEasy2. Matching names
        // with startsWith finds both entries, so lookups by name must compare whole strings.
        keysById.put(R.string.fenberenErrorPasswordIsTooEasy2, "pckeyErrorPasswordIsTooEasy2");
        keysById.put(R.string.fenberenErrorPasswordIsTooEasy, "fenberenErrorPasswordIsTooEasy");
        // fenberenFingerprint and fenberenId are stored as written; the odd leading word is kept
        // exactly, including its lowercase f, and matches only a name spelled the same way.
        keysById.put(R.string.fenberenFingerprint, "fenberenFingerprint");
        keysById.put(R.string.fenberenErrorPasswordIsTooShort, "fenberenErrorPasswordIsTooShort");
        keysById.put(R.string.fenberenId, "fenberenId");
        keysById.put(R.string.fenberenFormTitle, "fenberenFormTitle");
        keysById.put(R.string.fenberenManagementTitle, "fenberenManagementTitle");
        keysById.put(R.string.fenberenLoadErrorTmpl, "fenberenLoadErrorTmpl");

        // The fenberen names continue here. fenberenProtectionTypeFingerprint,
        // fenberenProtectionTypeWithoutPassword and fenberenProtectionTypeUserPassword share one
        // leading text and differ in the last word.
        keysById.put(R.string.fenberenNeedPasswordForUpdate, "fenberenNeedPasswordForUpdate");
        keysById.put(R.string.fenberenName, "fenberenName");
        keysById.put(R.string.fenberenOrganizationName, "fenberenOrganizationName");
        keysById.put(R.string.fenberenNotUsed, "fenberenNotUsed");
        keysById.put(R.string.fenberenProtectionTypeFingerprint, "fenberenProtectionTypeFingerprint");
        keysById.put(R.string.fenberenPasswordIsEmpty, "fenberenPasswordIsEmpty");
        keysById.put(R.string.fenberenProtectionTypeWithoutPassword, "fenberenProtectionTypeWithoutPassword");
        keysById.put(R.string.fenberenProtectionTypeUserPassword, "fenberenProtectionTypeUserPassword");
        // The pcFingerprint names start here and run through pcFingerprintTitle.
        // pcFingerprintErrorTitle and pcFingerprintErrorText differ only in the final word.
        keysById.put(R.string.pcFingerprintAddKeyText, "pcFingerprintAddKeyText");
        keysById.put(R.string.pcFingerprintAccessKeyText, "pcFingerprintAccessKeyText");

        keysById.put(R.string.pcFingerprintErrorSettingsChanged, "pcFingerprintErrorSettingsChanged");
        keysById.put(R.string.pcFingerprintErrorInitFailed, "pcFingerprintErrorInitFailed");
        keysById.put(R.string.pcFingerprintErrorTitle, "pcFingerprintErrorTitle");
        keysById.put(R.string.pcFingerprintErrorText, "pcFingerprintErrorText");
        keysById.put(R.string.pcFingerprintUpdateKeysListText, "pcFingerprintUpdateKeysListText");
        keysById.put(R.string.pcFingerprintTitle, "pcFingerprintTitle");
        keysById.put(R.string.pcPushNotAvailableError, "pcPushNotAvailableError");
        keysById.put(R.string.pcInternalNoLicenceErrorTmpl, "pcInternalNoLicenceErrorTmpl");
        // fenberenChooseProtectionType sits among pc names. Its placement has no effect, since a
        // get uses only the id.
        keysById.put(R.string.fenberenChooseProtectionType, "fenberenChooseProtectionType");
        keysById.put(R.string.pcPushStartConfirmation, "pcPushStartConfirmation");

        keysById.put(R.string.fenberenEnterName, "fenberenEnterName");
        keysById.put(R.string.fenberenEnterActivationCode, "fenberenEnterActivationCode");
        keysById.put(R.string.fenberenEnterPasswordForAccess, "fenberenEnterPasswordForAccess");
        keysById.put(R.string.fenberenEnterPassword, "fenberenEnterPassword");
        // The pctransaction names begin here. pctransactionConfirm is the leading text of
        // pctransactionConfirmErrorTmpl, pctransactionConfirmed and pctransactionConfirmFailed, so
        // startsWith on it returns four ids.
        keysById.put(R.string.pctransactionCodeNotCalculated, "pctransactionCodeNotCalculated");
        keysById.put(R.string.pckeysNotFound, "pckeysNotFound");
        keysById.put(R.string.pctransactionCodeValidTimeTmpl, "pctransactionCodeValidTimeTmpl");
        keysById.put(R.string.pctransactionCodeValidTimeExpired, "pctransactionCodeValidTimeExpired");
        keysById.put(R.string.pctransactionConfirmErrorTmpl, "pctransactionConfirmErrorTmpl");
        keysById.put(R.string.pctransactionConfirm, "pctransactionConfirm");

        keysById.put(R.string.pctransactionConfirmed, "pctransactionConfirmed");
        keysById.put(R.string.pctransactionConfirmFailed, "pctransactionConfirmFailed");
        keysById.put(R.string.pctransactionDecline, "pctransactionDecline");
        keysById.put(R.string.pctransactionDataLoadingErrorTmpl, "pctransactionDataLoadingErrorTmpl");
        keysById.put(R.string.pctransactionErrorKeyNotAvailable, "pctransactionErrorKeyNotAvailable");
        keysById.put(R.string.pctransactionDeclined, "pctransactionDeclined");

        keysById.put(R.string.pctransactionOnlineConfirmFailed, "pctransactionOnlineConfirmFailed");
        keysById.put(R.string.pctransactionKeyNotFound, "pctransactionKeyNotFound");
        keysById.put(R.string.pctransactionResolution, "pctransactionResolution");
        keysById.put(R.string.pctransactionOnlineDeclineFailed, "pctransactionOnlineDeclineFailed");
        // The fenberenRegister names run through fenberenRegisterProtectionTypeIsEmpty.
        // fenberenReenterPassword is between them but does not begin with fenberenRegister.
        keysById.put(R.string.fenberenRegisterCodeIsEmpty, "fenberenRegisterCodeIsEmpty");
        keysById.put(R.string.fenberenReenterPassword, "fenberenReenterPassword");
        keysById.put(R.string.fenberenRegisterDeleteKeyError, "fenberenRegisterDeleteKeyError");
        keysById.put(R.string.fenberenRegisterCompleteTmpl, "fenberenRegisterCompleteTmpl");
        keysById.put(R.string.fenberenRegisterFingerprintRecognized, "fenberenRegisterFingerprintRecognized");
        keysById.put(R.string.fenberenRegisterFingerprintFailed, "fenberenRegisterFingerprintFailed");

        keysById.put(R.string.fenberenRegisterNameIsEmpty, "fenberenRegisterNameIsEmpty");
        keysById.put(R.string.fenberenRegisterKeyNameIsUsed, "fenberenRegisterKeyNameIsUsed");
        keysById.put(R.string.fenberenRegisterPasswordsNotEqual, "fenberenRegisterPasswordsNotEqual");
        keysById.put(R.string.fenberenRegisterPassword2IsEmpty, "pckeyRegisterPassword2IsEmpty");
        keysById.put(R.string.fenberenRegisterPublicKeyFailed, "fenberenRegisterPublicKeyFailed");
        keysById.put(R.string.fenberenRegisterProtectionTypeIsEmpty, "fenberenRegisterProtectionTypeIsEmpty");
        // fenberenUsed and fenberenNotUsed are separate; "fenberenUsed" is not contained at the
        // start of "fenberenNotUsed", so even a prefix search keeps them apart.
        keysById.put(R.string.fenberenUsed, "fenberenUsed");
        keysById.put(R.string.fenberenType, "fenberenType");
        keysById.put(R.string.fenberenWillBeReplacedTmpl, "fenberenWillBeReplacedTmpl");
        keysById.put(R.string.fenberenValidUntil, "fenberenValidUntil");

        // pinCodeCreateSuccess is the leading text of pinCodeCreateSuccessUseTouchId. pinNotSet
        // and pinNotEqualEnterAgain share "pinNot" and are separate keys.
        keysById.put(R.string.pinCodeCreateSuccess, "pinCodeCreateSuccess");
        keysById.put(R.string.pinCheckIsFailed, "pinCheckIsFailed");
        keysById.put(R.string.pinLengthChangedPinWillBeReset, "pinLengthChangedPinWillBeReset");
        keysById.put(R.string.pinCodeCreateSuccessUseTouchId, "pinCodeCreateSuccessUseTouchId");
        keysById.put(R.string.pinNotSet, "pinNotSet");
        keysById.put(R.string.pinNotEqualEnterAgain, "pinNotEqualEnterAgain");
        // The placement names here join placementUniqueId and placementNumber nearby.
        // placementPeriodFrom is one literal; the map holds no separate "From" part.
        keysById.put(R.string.placementDatesChanged, "placementDatesChanged");
        keysById.put(R.string.placementAmount, "placementAmount");
        keysById.put(R.string.placementPeriodFrom, "placementPeriodFrom");
        keysById.put(R.string.placementNumber, "placementNumber");

        keysById.put(R.string.pleaseInstallFileManager, "pleaseInstallFileManager");
        keysById.put(R.string.placementUniqueId, "placementUniqueId");
        keysById.put(R.string.postCode, "postCode");
        keysById.put(R.string.possibilityAccept, "possibilityAccept");
        keysById.put(R.string.preferredPaymentDate, "preferredPaymentDate");
        keysById.put(R.string.posteRestante, "posteRestante");
        // These pctransaction names, from SignatureNotCalculated to ViewTitle, finish the singular
        // pctransaction run. The plural pctransactions names follow.
        keysById.put(R.string.pctransactionSignatureNotCalculated, "pctransactionSignatureNotCalculated");
        keysById.put(R.string.pctransactionScanQrCodeNeedCameraPermissionMessage, "pctransactionScanQrCodeNeedCameraPermissionMessage");
        keysById.put(R.string.pctransactionYourConfirmationCode, "pctransactionYourConfirmationCode");
        keysById.put(R.string.pctransactionViewTitle, "pctransactionViewTitle");

        // pctransactions with a trailing s is a different leading text from pctransaction. A
        // search for "pctransaction" as a prefix still returns both singular and plural names,
        // while one for "pctransactions" returns only the plural.
        keysById.put(R.string.pctransactionsListTitle, "pctransactionsListTitle");
        keysById.put(R.string.pctransactionsDataLoadingErrorTmpl, "pctransactionsDataLoadingErrorTmpl");
        keysById.put(R.string.period, "period");
        keysById.put(R.string.pctransactionsNoData, "pctransactionsNoData");
        keysById.put(R.string.periodOfValidity, "periodOfValidity");
        keysById.put(R.string.periodFrom, "periodFrom");
        keysById.put(R.string.petitionNumberFromTmpl, "petitionNumberFromTmpl");
        keysById.put(R.string.petitionDetails, "petitionDetails");
        // phone is the leading text of phoneNumber and phoneOfPaymentExecutor. A get with
        // R.string.phone returns only "phone".
        keysById.put(R.string.phoneNumber, "phoneNumber");
        keysById.put(R.string.phone, "phone");

        keysById.put(R.string.physicalPersonName, "physicalPersonName");
        keysById.put(R.string.phoneOfPaymentExecutor, "phoneOfPaymentExecutor");
        // The push names start with pushNotificationChannelName and pushHistoryType. pushSettings
        // names follow, and pushAction and pushHistory names appear again a few groups later.
        keysById.put(R.string.pushNotificationChannelName, "pushNotificationChannelName");
        keysById.put(R.string.pushHistoryType, "pushHistoryType");
        keysById.put(R.string.pushSettingsAuthCodePushSwitchTitle, "pushSettingsAuthCodePushSwitchTitle");
        keysById.put(R.string.pushSettingsAuthCodePush, "pushSettingsAuthCodePush");

        keysById.put(R.string.pushSettingsInfoPush, "pushSettingsInfoPush");
        keysById.put(R.string.pushSettingsChangeErrorNoBindMethods, "pushSettingsChangeErrorNoBindMethods");
        keysById.put(R.string.pushSettingsInfoText, "pushSettingsInfoText");
        keysById.put(R.string.pushSettingsInfoPushSwitchTitle, "pushSettingsInfoPushSwitchTitle");
        keysById.put(R.string.pushSettingsNotificationsDisabledError, "pushSettingsNotificationsDisabledError");
        keysById.put(R.string.pushSettingsNotObtained, "pushSettingsNotObtained");
        // qr is the shortest value in this stretch and the leading text of every qr name, such as
        // qrCode, qrCodeWithAmount, qrCodeWithoutAmount and qrDynamic. Whole-string comparison
        // avoids collecting all of them.
        keysById.put(R.string.qr, "qr");
        keysById.put(R.string.pushSettingsSuccessfullyChanged, "pushSettingsSuccessfullyChanged");
        keysById.put(R.string.qrCodeWithAmount, "qrCodeWithAmount");
        keysById.put(R.string.qrCode, "qrCode");

        keysById.put(R.string.qrDynamic, "qrDynamic");
        keysById.put(R.string.qrCodeWithoutAmount, "qrCodeWithoutAmount");
        keysById.put(R.string.proceed, "proceed");
        keysById.put(R.string.preview, "preview");
        keysById.put(R.string.productInfoOnSite, "productInfoOnSite");
        keysById.put(R.string.productDeletedSuccessful, "productDeletedSuccessful");
        // project_id keeps its underscore in both the field name and the literal. Any name-based
        // search must use that exact spelling.
        keysById.put(R.string.project_id, "project_id");
        keysById.put(R.string.productsInCurrencyTmpl, "productsInCurrencyTmpl");
        keysById.put(R.string.provisionType, "provisionType");
        keysById.put(R.string.prolongation, "prolongation");

        // The pushAction names here, EnterCode, RequestCode and FraudDocConfirm, join the push
        // names above. pushHistoryTitle and pushHistoryEmpty share the pushHistory text with
        // pushHistoryType.
        keysById.put(R.string.pushActionEnterCode, "pushActionEnterCode");
        keysById.put(R.string.purchaseMade, "purchaseMade");
        keysById.put(R.string.pushActionRequestCode, "pushActionRequestCode");
        keysById.put(R.string.pushActionFraudDocConfirm, "pushActionFraudDocConfirm");
        keysById.put(R.string.pushDeviceNotRegistered, "pushDeviceNotRegistered");
        keysById.put(R.string.pushCodeLengthError, "pushCodeLengthError");
        keysById.put(R.string.pushHistoryTitle, "pushHistoryTitle");
        keysById.put(R.string.pushHistoryEmpty, "pushHistoryEmpty");
        keysById.put(R.string.queriedReferences, "queriedReferences");
        keysById.put(R.string.quarter, "quarter");

        // quoteIsNotFound and quoteIsPending differ only after "quoteIs". queryDetails and
        // queriedReferences are different spellings and match different exact strings.
        keysById.put(R.string.quoteIsNotFound, "quoteIsNotFound");
        keysById.put(R.string.queryDetails, "queryDetails");
        keysById.put(R.string.radioButtonList, "radioButtonList");
        keysById.put(R.string.quoteIsPending, "quoteIsPending");
        // rangeDaysCountTmpl and rangeCountDaysTmpl hold the same words in a different order, so
        // they are two unrelated keys to any string comparison.
        keysById.put(R.string.rangeAmountTmpl, "rangeAmountTmpl");
        keysById.put(R.string.radioButtonOnTheMap, "radioButtonOnTheMap");
        keysById.put(R.string.rangeDaysCountTmpl, "rangeDaysCountTmpl");
        keysById.put(R.string.rangeCountDaysTmpl, "rangeCountDaysTmpl");
        // rate is the leading text of rateOperator, rateOperatorButton and ratesAndConditions. An
        // exact match picks only "rate".
        keysById.put(R.string.rateOperator, "rateOperator");
        keysById.put(R.string.rate, "rate");

        keysById.put(R.string.ratesAndConditions, "ratesAndConditions");
        keysById.put(R.string.rateOperatorButton, "rateOperatorButton");
        keysById.put(R.string.reasonDescription, "reasonDescription");
        keysById.put(R.string.reason, "reason");
        // These qr names continue the qr family from above. qrRegistrationTime and
        // qrRegistrationDate share all but the last word.
        keysById.put(R.string.qrImage, "qrImage");
        keysById.put(R.string.qrId, "qrId");
        keysById.put(R.string.qrPay, "qrPay");
        keysById.put(R.string.qrName, "qrName");
        keysById.put(R.string.qrRegistrationTime, "qrRegistrationTime");
        keysById.put(R.string.qrRegistrationDate, "qrRegistrationDate");

        keysById.put(R.string.qrScannerErrorQR, "qrScannerErrorQR");
        keysById.put(R.string.qrScannerErrorData, "qrScannerErrorData");
        keysById.put(R.string.qrScannerTitle, "qrScannerTitle");
        keysById.put(R.string.qrScannerOK, "qrScannerOK");
        // The qrStatus names are Active, NotActive, Overdue and Paid. Each is a separate literal,
        // and the map has no notion of which status is which.
        keysById.put(R.string.qrStatusActive, "qrStatusActive");
        keysById.put(R.string.qrStatic, "qrStatic");
        keysById.put(R.string.qrStatusOverdue, "qrStatusOverdue");
        keysById.put(R.string.qrStatusNotActive, "qrStatusNotActive");
        keysById.put(R.string.qrType, "qrType");
        keysById.put(R.string.qrStatusPaid, "qrStatusPaid");
        // The refund names begin here and include refunds and refundsHistory just below. refund
        // itself is placed several lines later, next to refillDate.
        keysById.put(R.string.refundViaSbp, "refundViaSbp");
        keysById.put(R.string.refundDepositAmountToAccount, "refundDepositAmountToAccount");

        keysById.put(R.string.refundsHistory, "refundsHistory");
        keysById.put(R.string.refunds, "refunds");
        keysById.put(R.string.region, "region");
        keysById.put(R.string.refusalOfPayment, "refusalOfPayment");
        // registerFenberenTitle writes the odd word with a capital F, unlike the fenberen names
        // above. String comparison is case-sensitive, so a search for "fenberen" does not find
        // these.
        keysById.put(R.string.registerFenberenTitle, "registerFenberenTitle");
        keysById.put(R.string.registerFenberenNeedCameraPermissionMessage, "registerFenberenNeedCameraPermissionMessage");
        keysById.put(R.string.registrationDataOfOrganizationInSbp, "registrationDataOfOrganizationInSbp");
        keysById.put(R.string.registrationAddress, "registrationAddress");
        keysById.put(R.string.registrationIsResidence, "registrationIsResidence");
        keysById.put(R.string.registrationDateTspInSbp, "registrationDateTspInSbp");
        keysById.put(R.string.reissue, "reissue");
        keysById.put(R.string.regulatoryReportingRegulatoryReportingInt, "regulatoryReportingRegulatoryReportingInt");

        // reissueCorpCardPetitionTitle is the leading text of reissueCorpCardPetitionFullTitle?
        // No, the two differ at Title against FullTitle, so they are fully separate under any
        // prefix search on either one.
        keysById.put(R.string.reissueCorpCardPetitionTitle, "reissueCorpCardPetitionTitle");
        keysById.put(R.string.reissueCorpCardPetitionFullTitle, "reissueCorpCardPetitionFullTitle");
        // receiver is the leading text of receiverAccount, receiverBank, receiverBankBIC,
        // receiverBankName, receiverInn and the receiver save names. Exact comparison selects the
        // single "receiver" entry.
        keysById.put(R.string.receiptFundsFromAccount, "receiptFundsFromAccount");
        keysById.put(R.string.recallFromWarningCard, "recallFromWarningCard");
        keysById.put(R.string.receiverAccount, "receiverAccount");
        keysById.put(R.string.receiver, "receiver");
        keysById.put(R.string.receiverBankBIC, "receiverBankBIC");
        keysById.put(R.string.receiverBank, "receiverBank");
        keysById.put(R.string.receiverInn, "receiverInn");
        keysById.put(R.string.receiverBankName, "receiverBankName");

        keysById.put(R.string.receiverSaveFailed, "receiverSaveFailed");
        keysById.put(R.string.receiverPhoneTmpl, "receiverPhoneTmpl");
        keysById.put(R.string.referencePetitionTitle, "referencePetitionTitle");
        keysById.put(R.string.receiverSavedSuccessfully, "receiverSavedSuccessfully");
        keysById.put(R.string.refill, "refill");
        keysById.put(R.string.referencesQuery, "referencesQuery");
        keysById.put(R.string.refund, "refund");
        keysById.put(R.string.refillDate, "refillDate");
        // reply is the leading text of replyMessageWithImage below. repeatedSmsSent starts with
        // "rep" but not "reply", so only a shorter prefix would mix them.
        keysById.put(R.string.reply, "reply");
        keysById.put(R.string.repeatedSmsSent, "repeatedSmsSent");

        keysById.put(R.string.requestCardFullNumber, "requestCardFullNumber");
        keysById.put(R.string.replyMessageWithImage, "replyMessageWithImage");
        keysById.put(R.string.requiredField, "requiredField");
        keysById.put(R.string.requestCardSecretCode, "requestCardSecretCode");
        // requisites is the leading text of every requisitesCurr name and of
        // requisitesAccountRequisites and requisitesTax. A startsWith("requisites") search returns
        // all of them.
        keysById.put(R.string.requisites, "requisites");
        keysById.put(R.string.requiredToDownload, "requiredToDownload");
        keysById.put(R.string.requisitesCurrCorrBank, "requisitesCurrCorrBank");
        keysById.put(R.string.requisitesAccountRequisites, "requisitesAccountRequisites");
        keysById.put(R.string.requisitesCurrCorrBankAddress, "requisitesCurrCorrBankAddress");
        keysById.put(R.string.requisitesCurrCorrBankAccount, "requisitesCurrCorrBankAccount");

        keysById.put(R.string.requisitesCurrPaymentAccount, "requisitesCurrPaymentAccount");
        keysById.put(R.string.requisitesCurrCorrBankSwift, "requisitesCurrCorrBankSwift");
        keysById.put(R.string.requisitesCurrReceiverAddress, "requisitesCurrReceiverAddress");
        keysById.put(R.string.requisitesCurrReceiver, "requisitesCurrReceiver");
        // rejectReason and rejectionReason are two different names with two ids. They share
        // "reject", and a prefix search on that returns both.
        keysById.put(R.string.rejectReason, "rejectReason");
        keysById.put(R.string.reissueReason, "reissueReason");
        keysById.put(R.string.releaseDate, "releaseDate");
        keysById.put(R.string.rejectionReason, "rejectionReason");
        keysById.put(R.string.relevantDateTimeMessageTmpl, "relevantDateTimeMessageTmpl");
        keysById.put(R.string.relevantDate, "relevantDate");

        // relevantDate, relevantDateTmpl and relevantDateTimeMessageTmpl are separate;
        // relevantDate is the leading text of both others.
        keysById.put(R.string.remainingToPayOff, "remainingToPayOff");
        keysById.put(R.string.relevantDateTmpl, "relevantDateTmpl");
        keysById.put(R.string.remindPassword, "remindPassword");
        keysById.put(R.string.remindLoginOrPassword, "remindLoginOrPassword");
        keysById.put(R.string.rename, "rename");
        keysById.put(R.string.removeSighResultOkTmpl, "removeSighResultOkTmpl");
        keysById.put(R.string.repaymentPeriodicity, "repaymentPeriodicity");
        keysById.put(R.string.repayment, "repayment");
        keysById.put(R.string.repeatPinCode, "repeatPinCode");
        keysById.put(R.string.repeatPaymentAction, "repeatPaymentAction");

        // minAmountMustLessThenMaxAmount starts this group. mimeTypePng and the other mimeType
        // names below begin with "mi" as well, so a two-letter prefix collects them too.
        keysById.put(R.string.minAmountMustLessThenMaxAmount, "minAmountMustLessThenMaxAmount");
        keysById.put(R.string.mimeTypePng, "mimeTypePng");
        keysById.put(R.string.minutes, "minutes");
        keysById.put(R.string.minusLabel, "minusLabel");
        // month is the leading text of month01 through month12, monthly, monthlyPaymentValue and
        // months. The two digits are part of each literal; month12 is put further down than the
        // rest.
        keysById.put(R.string.month01, "month01");
        keysById.put(R.string.month, "month");
        keysById.put(R.string.month03, "month03");
        keysById.put(R.string.month02, "month02");
        keysById.put(R.string.month05, "month05");
        keysById.put(R.string.month04, "month04");
        keysById.put(R.string.month07, "month07");

        keysById.put(R.string.month06, "month06");
        keysById.put(R.string.month09, "month09");
        keysById.put(R.string.month08, "month08");
        keysById.put(R.string.month11, "month11");
        keysById.put(R.string.month10, "month10");
        // The message names run through messageSaveReceiver.
        // messageFileAccessDeniedNeedGrantPermissionsTmpl is the leading text of nothing, but it
        // and the InSettings variant share everything up to "Permissions".
        keysById.put(R.string.messageFileAccessDeniedNeedGrantPermissionsTmpl, "messageFileAccessDeniedNeedGrantPermissionsTmpl");

        keysById.put(R.string.messageFileAccessDeniedNeedGrantPermissionsInSettingsTmpl, "messageFileAccessDeniedNeedGrantPermissionsInSettingsTmpl");
        keysById.put(R.string.messageFileSizeTooLargeTmpl, "messageFileSizeTooLargeTmpl");
        keysById.put(R.string.messageFileNotFoundOrInvalid, "messageFileNotFoundOrInvalid");
        keysById.put(R.string.messageNoLicensePhotoPay, "messageNoLicensePhotoPay");
        keysById.put(R.string.messageGpsServiceDisabled, "messageGpsServiceDisabled");
        keysById.put(R.string.messageNoRatesFound, "messageNoRatesFound");
        keysById.put(R.string.messageNoNds, "messageNoNds");
        keysById.put(R.string.messageSavePayer, "messageSavePayer");
        keysById.put(R.string.messageSaveCustomer, "messageSaveCustomer");
        keysById.put(R.string.messageUpdateReceiver, "messageUpdateReceiver");

        keysById.put(R.string.messageSaveReceiver, "messageSaveReceiver");
        // mimeTypePdf and mimeTypeJpeg join mimeTypePng above. The values are only names; the
        // content type text itself stays in the resource and is not copied into this map.
        keysById.put(R.string.migrationCard, "migrationCard");
        keysById.put(R.string.migrationApprovingDoc, "migrationApprovingDoc");
        keysById.put(R.string.mimeTypePdf, "mimeTypePdf");
        keysById.put(R.string.mimeTypeJpeg, "mimeTypeJpeg");
        // monthly is the leading text of monthlyPaymentValue, and month12 completes the month run.
        // months follows and is distinct from month.
        keysById.put(R.string.monthly, "monthly");
        keysById.put(R.string.month12, "month12");
        keysById.put(R.string.months, "months");
        keysById.put(R.string.monthlyPaymentValue, "monthlyPaymentValue");
        keysById.put(R.string.moveToChangeOrder, "moveToChangeOrder");

        // nds18, nds10 and nds20 carry digits as part of each name. The map never reads them as
        // numbers, so no ordering or arithmetic applies to these entries.
        keysById.put(R.string.more, "more");
        keysById.put(R.string.natEquivalent, "natEquivalent");
        keysById.put(R.string.nameOfPaymentExecutor, "nameOfPaymentExecutor");
        keysById.put(R.string.nds18, "nds18");
        keysById.put(R.string.nds10, "nds10");
        keysById.put(R.string.ndsLabel, "ndsLabel");
        keysById.put(R.string.nds20, "nds20");
        keysById.put(R.string.nearestPayment, "nearestPayment");
        keysById.put(R.string.ndsPercent, "ndsPercent");
        keysById.put(R.string.needEnterCurrentPassword, "needEnterCurrentPassword");

        // The need names, needClarifyData through needImageSize, are independent.
        // needEnterNewPassword is the leading text of needEnterNewPasswordAgain.
        keysById.put(R.string.needClarifyData, "needClarifyData");
        keysById.put(R.string.needEnterNewPasswordAgain, "needEnterNewPasswordAgain");
        keysById.put(R.string.needEnterNewPassword, "needEnterNewPassword");
        keysById.put(R.string.newActOfAcceptance, "newActOfAcceptance");
        keysById.put(R.string.needImageSize, "needImageSize");
        keysById.put(R.string.newCode, "newCode");
        keysById.put(R.string.newBill, "newBill");
        // The multi names pair a Fail and a Success form for Accept, Delete, MarkAsRead, Send and
        // Sign. Each of the ten names is its own key, found only by its own id.
        keysById.put(R.string.multiAcceptFailMessageTmpl, "multiAcceptFailMessageTmpl");
        keysById.put(R.string.multiDeleteFailMessageTmpl, "multiDeleteFailMessageTmpl");
        keysById.put(R.string.multiAcceptSuccessMessageTmpl, "multiAcceptSuccessMessageTmpl");

        keysById.put(R.string.multiMarkAsReadFailMessageTmpl, "multiMarkAsReadFailMessageTmpl");
        keysById.put(R.string.multiDeleteSuccessMessageTmpl, "multiDeleteSuccessMessageTmpl");
        keysById.put(R.string.multiSendFailMessageTmpl, "multiSendFailMessageTmpl");
        keysById.put(R.string.multiMarkAsReadSuccessMessageTmpl, "multiMarkAsReadSuccessMessageTmpl");
        keysById.put(R.string.multiSignFailMessageTmpl, "multiSignFailMessageTmpl");
        keysById.put(R.string.multiSendSuccessMessageTmpl, "multiSendSuccessMessageTmpl");
        keysById.put(R.string.myDocuments, "myDocuments");
        keysById.put(R.string.multiSignSuccessMessageTmpl, "multiSignSuccessMessageTmpl");
        keysById.put(R.string.name, "name");
        keysById.put(R.string.myProducts, "myProducts");

        // no is one of the shortest values and the leading text of every no name, and also of
        // note, notSpecified and the not names below. A startsWith("no") search therefore returns
        // many ids.
        keysById.put(R.string.no, "no");
        keysById.put(R.string.nextStep, "nextStep");
        keysById.put(R.string.noAvailableAccountsMessage, "noAvailableAccountsMessage");
        keysById.put(R.string.noAccounts, "noAccounts");
        keysById.put(R.string.noAvailableCardTypesMessage, "noAvailableCardTypesMessage");
        keysById.put(R.string.noAvailableApplications, "noAvailableApplications");
        keysById.put(R.string.noAvailableReferences, "noAvailableReferences");
        keysById.put(R.string.noAvailableLimits, "noAvailableLimits");
        keysById.put(R.string.noCompletedApplications, "noCompletedApplications");
        keysById.put(R.string.noBindDevices, "noBindDevices");

        // noData is the leading text of noDataToDisplay and noDataDash. Exact comparison keeps
        // "noData" separate.
        keysById.put(R.string.noData, "noData");
        keysById.put(R.string.noCount, "noCount");
        keysById.put(R.string.noDataToDisplay, "noDataToDisplay");
        keysById.put(R.string.noDataDash, "noDataDash");
        keysById.put(R.string.noMoreAvailableAccountsMessage, "noMoreAvailableAccountsMessage");
        keysById.put(R.string.noDocumentDetailsInformation, "noDocumentDetailsInformation");
        // The new names run here and continue with newPassword and newPayment entries. newPassword
        // is the leading text of newPasswordConfirm and newPasswordNotEqualsConfirmPassword.
        keysById.put(R.string.newDocument, "newDocument");
        keysById.put(R.string.newContractor, "newContractor");
        keysById.put(R.string.newHolderName, "newHolderName");
        keysById.put(R.string.newEmbossedName, "newEmbossedName");

        keysById.put(R.string.newPasswordConfirm, "newPasswordConfirm");
        keysById.put(R.string.newPassword, "newPassword");
        keysById.put(R.string.newPaymentPhotoPayment, "newPaymentPhotoPayment");
        keysById.put(R.string.newPasswordNotEqualsConfirmPassword, "newPasswordNotEqualsConfirmPassword");
        keysById.put(R.string.newPaymentToBudget, "newPaymentToBudget");
        keysById.put(R.string.newPaymentQRPayment, "newPaymentQRPayment");
        keysById.put(R.string.newPaymentToMyselfTitle, "newPaymentToMyselfTitle");
        keysById.put(R.string.newPaymentToContractor, "newPaymentToContractor");
        keysById.put(R.string.news, "news");
        keysById.put(R.string.newStatementDistributionTitle, "newStatementDistributionTitle");

        keysById.put(R.string.nextButton, "nextButton");
        keysById.put(R.string.newsEmptyMessage, "newsEmptyMessage");
        // The nso names begin here and continue further down with nso itself, nsoAmount and
        // nsoAccountNotAvailable. nso is the leading text of all of them.
        keysById.put(R.string.nsoCalculationsErrors, "nsoCalculationsErrors");
        keysById.put(R.string.nsoApplication, "nsoApplication");
        keysById.put(R.string.nsoCheckout, "nsoCheckout");
        keysById.put(R.string.nsoCalculator, "nsoCalculator");
        keysById.put(R.string.numberTmpl, "numberTmpl");
        keysById.put(R.string.number, "number");
        keysById.put(R.string.okatoCode, "okatoCode");
        keysById.put(R.string.officesAndAtms, "officesAndAtms");

        // oldPassword and okpo are independent. onceQuarter and onceEveryHalfYear share "once" and
        // are separate keys.
        keysById.put(R.string.oldPassword, "oldPassword");
        keysById.put(R.string.okpo, "okpo");
        keysById.put(R.string.onMap, "onMap");
        keysById.put(R.string.onAllAccounts, "onAllAccounts");
        keysById.put(R.string.onceQuarter, "onceQuarter");
        keysById.put(R.string.onceEveryHalfYear, "onceEveryHalfYear");
        keysById.put(R.string.oneTimeServiceTitle, "oneTimeServiceTitle");
        keysById.put(R.string.oneTimeServiceQuery, "oneTimeServiceQuery");
        // noNds and noNDSAmountValue use different capitalization. String comparison is
        // case-sensitive, so "noNds" as a prefix does not match "noNDSAmountValue".
        keysById.put(R.string.noNds, "noNds");
        keysById.put(R.string.noNDSAmountValue, "noNDSAmountValue");

        keysById.put(R.string.noOffersMessage, "noOffersMessage");
        keysById.put(R.string.noOffersChangeFilterMessage, "noOffersChangeFilterMessage");
        keysById.put(R.string.noProductsAvailable, "noProductsAvailable");
        keysById.put(R.string.noOperator, "noOperator");
        keysById.put(R.string.notAvailableForAllCustomers, "notAvailableForAllCustomers");
        keysById.put(R.string.noReferencePetitions, "noReferencePetitions");
        keysById.put(R.string.notSpecified, "notSpecified");
        keysById.put(R.string.notEnoughAmountTmpl, "notEnoughAmountTmpl");
        keysById.put(R.string.notifyAboutPayment, "notifyAboutPayment");
        keysById.put(R.string.note, "note");

        keysById.put(R.string.nso, "nso");
        keysById.put(R.string.notifyContractor, "notifyContractor");
        keysById.put(R.string.nsoAmount, "nsoAmount");
        keysById.put(R.string.nsoAccountNotAvailable, "nsoAccountNotAvailable");
        // operations is the leading text of operationsAnalyticsInSbp and operationsFeed. operation
        // without the s, used by operationAmount and the others below, is the leading text of all
        // these.
        keysById.put(R.string.operationsAnalyticsInSbp, "operationsAnalyticsInSbp");
        keysById.put(R.string.operations, "operations");
        keysById.put(R.string.operatorTyping, "operatorTyping");
        keysById.put(R.string.operationsFeed, "operationsFeed");
        keysById.put(R.string.orderNumber, "orderNumber");
        keysById.put(R.string.orderCard, "orderCard");

        keysById.put(R.string.organisationInn, "organisationInn");
        keysById.put(R.string.orderQrImage, "orderQrImage");
        keysById.put(R.string.organizationData, "organizationData");
        keysById.put(R.string.organization, "organization");
        keysById.put(R.string.other, "other");
        keysById.put(R.string.originalDocumentsRequired, "originalDocumentsRequired");
        keysById.put(R.string.outflow, "outflow");
        keysById.put(R.string.outOf, "outOf");
        keysById.put(R.string.outgoingLabel, "outgoingLabel");
        keysById.put(R.string.outflows, "outflows");

        // openCamera, openingAccount, openingAdditionalAccountTitle and openingDeposit all start
        // with "open". operationIdSbp and operationId differ only by the Sbp suffix.
        keysById.put(R.string.openCamera, "openCamera");
        keysById.put(R.string.onlyBudgetPayments, "onlyBudgetPayments");
        keysById.put(R.string.openingAdditionalAccountTitle, "openingAdditionalAccountTitle");
        keysById.put(R.string.openingAccount, "openingAccount");
        keysById.put(R.string.operationAmount, "operationAmount");
        keysById.put(R.string.openingDeposit, "openingDeposit");
        keysById.put(R.string.operationDetails, "operationDetails");
        keysById.put(R.string.operationDate, "operationDate");
        keysById.put(R.string.operationIdSbp, "operationIdSbp");
        keysById.put(R.string.operationId, "operationId");

        // operationType is the leading text of operationTypeDebet, operationTypeCredit,
        // operationTypeNotSpecified and operationTypeName. An exact match selects only
        // operationType.
        keysById.put(R.string.operationType, "operationType");
        keysById.put(R.string.operationTime, "operationTime");
        keysById.put(R.string.operationTypeDebet, "operationTypeDebet");
        keysById.put(R.string.operationTypeCredit, "operationTypeCredit");
        keysById.put(R.string.operationTypeNotSpecified, "operationTypeNotSpecified");
        keysById.put(R.string.operationTypeName, "operationTypeName");
        // The elbeTor names use a capital T, while the elbetor names further down use lowercase.
        // Case-sensitive comparison treats them as two families; only a case-insensitive search
        // would mix them.
        keysById.put(R.string.elbeTorMessageAuth, "elbeTorMessageAuth");
        keysById.put(R.string.elbeTorMenuItemPrompt, "elbeTorMenuItemPrompt");
        keysById.put(R.string.elbeTorMessageSign, "elbeTorMessageSign");
        keysById.put(R.string.elbeTorMessageDevice, "elbeTorMessageDevice");

        // payPeriod, payUntil and payTypeParam are placed among elbeTor names. As with every put
        // here, position has no effect on lookups by id.
        keysById.put(R.string.payPeriod, "payPeriod");
        keysById.put(R.string.elbeTorTitle, "elbeTorTitle");
        keysById.put(R.string.payUntil, "payUntil");
        keysById.put(R.string.payTypeParam, "payTypeParam");
        // elbetor is the leading text of elbetorAddKey and every other lowercase elbetor name. It
        // does not match elbeTorTitle, because the fifth character differs in case.
        keysById.put(R.string.elbetorAddKey, "elbetorAddKey");
        keysById.put(R.string.elbetor, "elbetor");
        keysById.put(R.string.elbetorQrCodeIsNotTransaction, "elbetorQrCodeIsNotTransaction");
        keysById.put(R.string.elbetorQrCodeIsNotKey, "elbetorQrCodeIsNotKey");
        keysById.put(R.string.elbetorScanTransactionQrValueTitle, "elbetorScanTransactionQrValueTitle");
        keysById.put(R.string.elbetorScanKeyQrValueTitle, "elbetorScanKeyQrValueTitle");

        // payer here is the leading text of all the payer names put earlier. Because they are
        // spread out, only a scan over the whole map finds every payer name.
        keysById.put(R.string.payer, "payer");
        keysById.put(R.string.elbetorTransactionScanQrCode, "elbetorTransactionScanQrCode");
        keysById.put(R.string.overdueDebt, "overdueDebt");
        keysById.put(R.string.overdraft, "overdraft");
        keysById.put(R.string.parameters, "parameters");
        keysById.put(R.string.overpaymentValue, "overpaymentValue");
        keysById.put(R.string.partialWithdrawal, "partialWithdrawal");
        keysById.put(R.string.parentOperationInfo, "parentOperationInfo");
        // password is put after passwordChangeFailed and is the leading text of it and of
        // passwordSuccessfulChanged just below.
        keysById.put(R.string.passwordChangeFailed, "passwordChangeFailed");
        keysById.put(R.string.password, "password");

        keysById.put(R.string.passwordSuccessfulChanged, "passwordSuccessfulChanged");
        keysById.put(R.string.elbeTorCancelOperation, "elbeTorCancelOperation");
        keysById.put(R.string.patronymic, "patronymic");
        // kpp is a standalone short name. The label names begin here and run through
        // labelTransitionToAccountsTmpl.
        keysById.put(R.string.kpp, "kpp");
        keysById.put(R.string.labelAddDevice, "labelAddDevice");
        keysById.put(R.string.labelAccountRecognitionInProcess, "labelAccountRecognitionInProcess");
        keysById.put(R.string.labelAmountInOperationCurrency, "labelAmountInOperationCurrency");
        keysById.put(R.string.labelAddStatementDistribution, "labelAddStatementDistribution");
        keysById.put(R.string.labelBlockedFunds, "labelBlockedFunds");
        keysById.put(R.string.labelAvailableFunds, "labelAvailableFunds");

        keysById.put(R.string.labelCredit, "labelCredit");
        keysById.put(R.string.labelCorpCardsEmpty, "labelCorpCardsEmpty");
        // label_photo_payment_action_send uses underscores while the other label names use camel
        // case. A search for "labelPhoto" does not match it.
        keysById.put(R.string.label_photo_payment_action_send, "label_photo_payment_action_send");
        keysById.put(R.string.labelUsePhoto, "labelUsePhoto");
        keysById.put(R.string.lastAuthMessageSetting, "lastAuthMessageSetting");
        keysById.put(R.string.lastAuthInfo, "lastAuthInfo");
        keysById.put(R.string.legalAddressShort, "legalAddressShort");
        keysById.put(R.string.legalAddress, "legalAddress");
        keysById.put(R.string.legalForm, "legalForm");
        keysById.put(R.string.labelDateOfWithdrawal, "labelDateOfWithdrawal");

        // labelDateOfDeposit and labelDateOfWithdrawal differ in the last word. labelOperationDate
        // is the leading text of labelOperationDateTmpl.
        keysById.put(R.string.labelDateOfDeposit, "labelDateOfDeposit");
        keysById.put(R.string.labelDistributionPerDay, "labelDistributionPerDay");
        keysById.put(R.string.labelDebit, "labelDebit");
        keysById.put(R.string.labelIncomingBalance, "labelIncomingBalance");
        keysById.put(R.string.labelExpiryDate, "labelExpiryDate");
        keysById.put(R.string.labelNameOnCard, "labelNameOnCard");
        keysById.put(R.string.labelInflows, "labelInflows");
        keysById.put(R.string.labelOperationDateTmpl, "labelOperationDateTmpl");
        keysById.put(R.string.labelOperationDate, "labelOperationDate");
        keysById.put(R.string.labelOutgoingBalance, "labelOutgoingBalance");

        keysById.put(R.string.labelOutflows, "labelOutflows");
        keysById.put(R.string.labelStatementDistributionEmpty, "labelStatementDistributionEmpty");
        keysById.put(R.string.labelOwnerName, "labelOwnerName");
        keysById.put(R.string.labelType, "labelType");
        keysById.put(R.string.labelTransitionToAccountsTmpl, "labelTransitionToAccountsTmpl");
        // listOfWorks, linkedCards and login are independent. The limit names start here, and
        // limitAmount is the leading text of limitAmountNotSpecified.
        keysById.put(R.string.listOfWorks, "listOfWorks");
        keysById.put(R.string.linkedCards, "linkedCards");
        keysById.put(R.string.login, "login");
        keysById.put(R.string.limitAmount, "limitAmount");
        keysById.put(R.string.limitRestAmount, "limitRestAmount");

        keysById.put(R.string.limitAmountNotSpecified, "limitAmountNotSpecified");
        keysById.put(R.string.limitTypeNotSpecified, "limitTypeNotSpecified");
        keysById.put(R.string.limitType, "limitType");
        keysById.put(R.string.limitsEmptyMessage, "limitsEmptyMessage");
        keysById.put(R.string.limits, "limits");
        // maxAmountForRefundTmpl and the menu names are independent. menu is the leading text of
        // menuItem.
        keysById.put(R.string.maxAmountForRefundTmpl, "maxAmountForRefundTmpl");
        keysById.put(R.string.menu, "menu");
        keysById.put(R.string.mccCode, "mccCode");
        keysById.put(R.string.message, "message");
        keysById.put(R.string.menuItem, "menuItem");

        // messageFieldNotFilledTmpl and messageDocumentRecognizedCheckData join the message names
        // above. The manage names follow, and manageDevicesTitle and managePushTitle share
        // "manage".
        keysById.put(R.string.messageFieldNotFilledTmpl, "messageFieldNotFilledTmpl");
        keysById.put(R.string.messageDocumentRecognizedCheckData, "messageDocumentRecognizedCheckData");
        keysById.put(R.string.manageDevicesTitle, "manageDevicesTitle");
        keysById.put(R.string.mainCard, "mainCard");
        keysById.put(R.string.managePushTitle, "managePushTitle");
        // The include and income names differ after "inc". incomeTypeCode is the leading text of
        // incomeTypeCodeLabel.
        keysById.put(R.string.includingArrearsAndFines, "includingArrearsAndFines");
        keysById.put(R.string.includeAttachments, "includeAttachments");
        keysById.put(R.string.incomeTypeCodeLabel, "incomeTypeCodeLabel");
        keysById.put(R.string.incomeTypeCode, "incomeTypeCode");
        keysById.put(R.string.individualCourse, "individualCourse");

        // inflow is the leading text of inflows; incomingLabel and individualRate stand alone.
        // Each put adds one key regardless of similar names.
        keysById.put(R.string.incomingLabel, "incomingLabel");
        keysById.put(R.string.inflow, "inflow");
        keysById.put(R.string.individualRate, "individualRate");
        keysById.put(R.string.infoAboutCreditOrgsShort, "infoAboutCreditOrgsShort");
        keysById.put(R.string.inflows, "inflows");
        keysById.put(R.string.infoAboutServicesInOtherCreditOrgsShort, "infoAboutServicesInOtherCreditOrgsShort");
        keysById.put(R.string.infoAboutDemoMode, "infoAboutDemoMode");
        keysById.put(R.string.informationAboutRegisteredTsp, "informationAboutRegisteredTsp");
        // information is the leading text of informationType, informationAboutRequestedCredit,
        // informationAboutRegisteredTsp and informational. An exact match picks only
        // "information".
        keysById.put(R.string.information, "information");

        keysById.put(R.string.informationType, "informationType");
        keysById.put(R.string.informationAboutRequestedCredit, "informationAboutRequestedCredit");
        // groupGoods and groupBill start the group names, with groupActOfAcceptance further down.
        // hide, hours and house are short standalone names.
        keysById.put(R.string.groupGoods, "groupGoods");
        keysById.put(R.string.groupBill, "groupBill");
        keysById.put(R.string.hardControlsWarnMessage, "hardControlsWarnMessage");
        keysById.put(R.string.halfYear, "halfYear");
        keysById.put(R.string.hide, "hide");
        keysById.put(R.string.hasCredit, "hasCredit");
        keysById.put(R.string.hours, "hours");
        keysById.put(R.string.house, "house");

        // imageHeightInPixels and imageWidthInPixels differ in the second word. Their values are
        // names; the number of pixels is not held here.
        keysById.put(R.string.imageHeightInPixels, "imageHeightInPixels");
        keysById.put(R.string.identityDocument, "identityDocument");
        keysById.put(R.string.importantNotice, "importantNotice");
        keysById.put(R.string.imageWidthInPixels, "imageWidthInPixels");
        keysById.put(R.string.inAnotherBank, "inAnotherBank");
        keysById.put(R.string.inAccordanceWithContract, "inAccordanceWithContract");
        keysById.put(R.string.investmentOfFunds, "investmentOfFunds");
        keysById.put(R.string.invalidSmsCodeAttemptRemainingTmpl, "invalidSmsCodeAttemptRemainingTmpl");
        keysById.put(R.string.invoicesNds, "invoicesNds");
        keysById.put(R.string.invoiceGoodsDescriptionTextTmpl, "invoiceGoodsDescriptionTextTmpl");

        // The issue names include issueCreditPetitionFullTitle, issueDepositPetitionFullTitle and
        // issueNSOPetitionFullTitle. issueDate and issuedBy differ only by the letter d.
        keysById.put(R.string.issueCreditPetitionFullTitle, "issueCreditPetitionFullTitle");
        keysById.put(R.string.issueCorpCardPetitionTitle, "issueCorpCardPetitionTitle");
        keysById.put(R.string.issueDepositPetitionFullTitle, "issueDepositPetitionFullTitle");
        keysById.put(R.string.issueDate, "issueDate");
        keysById.put(R.string.issuedBy, "issuedBy");
        keysById.put(R.string.issueNSOPetitionFullTitle, "issueNSOPetitionFullTitle");
        // inn is the leading text of innContractor, innAbsent, innOrganization, innKio and
        // innTmpl. informational, between them, does not begin with "inn".
        keysById.put(R.string.inn, "inn");
        keysById.put(R.string.informational, "informational");
        keysById.put(R.string.innContractor, "innContractor");
        keysById.put(R.string.innAbsent, "innAbsent");

        keysById.put(R.string.innOrganization, "innOrganization");
        keysById.put(R.string.innKio, "innKio");
        keysById.put(R.string.interestCapitalization, "interestCapitalization");
        keysById.put(R.string.innTmpl, "innTmpl");
        keysById.put(R.string.interestPaymentTmpl, "interestPaymentTmpl");
        keysById.put(R.string.interestPayment, "interestPayment");
        keysById.put(R.string.intermediaryBank, "intermediaryBank");
        keysById.put(R.string.interestPaymentToAccount, "interestPaymentToAccount");
        // intermediaryBankIntermediaryBankInt repeats its own words inside the name. The map
        // stores this literal whole, and a search for intermediaryBank as a prefix returns it
        // along with intermediaryBank itself.
        keysById.put(R.string.intermediaryBankIntermediaryBankInt, "intermediaryBankIntermediaryBankInt");
        keysById.put(R.string.intermediaryBankCorrAccountIntermediaryBankCorrAccountInt, "intermediaryBankCorrAccountIntermediaryBankCorrAccountInt");

        // invalidExportEmail and invalidCodeAttemptRemainingTmpl are independent.
        // invalidSmsCodeAttemptRemainingTmpl, put earlier, shares "invalid" with both.
        keysById.put(R.string.invalidExportEmail, "invalidExportEmail");
        keysById.put(R.string.invalidCodeAttemptRemainingTmpl, "invalidCodeAttemptRemainingTmpl");
        keysById.put(R.string.documentary, "documentary");
        keysById.put(R.string.documentType, "documentType");
        // The documentsCategoryName names end in uppercase words such as COMPLETE and IN_PROCESS
        // after an underscore. Those suffixes are part of each literal and must match in case.
        keysById.put(R.string.documentsCategoryName_COMPLETE, "documentsCategoryName_COMPLETE");
        keysById.put(R.string.documentaryType, "documentaryType");
        keysById.put(R.string.documentsCategoryName_IN_PROCESS, "documentsCategoryName_IN_PROCESS");
        keysById.put(R.string.documentsCategoryName_DRAFTS, "documentsCategoryName_DRAFTS");
        keysById.put(R.string.documentsCategoryName_REJECTED, "documentsCategoryName_REJECTED");
        keysById.put(R.string.documentsCategoryName_NEW, "documentsCategoryName_NEW");

        // documentsOnSeizureFilingAmount and documentsEmpty join the documents names. done,
        // download and edit follow as short names.
        keysById.put(R.string.documentsOnSeizureFilingAmount, "documentsOnSeizureFilingAmount");
        keysById.put(R.string.documentsEmpty, "documentsEmpty");
        keysById.put(R.string.download, "download");
        keysById.put(R.string.done, "done");
        keysById.put(R.string.earlyTermination, "earlyTermination");
        keysById.put(R.string.dynamicQrLabel, "dynamicQrLabel");
        keysById.put(R.string.editActOfAcceptance, "editActOfAcceptance");
        keysById.put(R.string.edit, "edit");
        keysById.put(R.string.docValidUntil, "docValidUntil");
        keysById.put(R.string.docTypeNumberTmpl, "docTypeNumberTmpl");

        // document is the leading text of every document name here and of the documents and
        // documentary names above. An exact match is needed to select one.
        keysById.put(R.string.documentAttachments, "documentAttachments");
        keysById.put(R.string.documentActions, "documentActions");
        keysById.put(R.string.documentCannotBeRevoked, "documentCannotBeRevoked");
        keysById.put(R.string.documentCannotBeDisplayed, "documentCannotBeDisplayed");
        keysById.put(R.string.documentDateNumberTmpl, "documentDateNumberTmpl");
        keysById.put(R.string.documentDate, "documentDate");
        keysById.put(R.string.documentDetails, "documentDetails");
        keysById.put(R.string.documentDateTmpl, "documentDateTmpl");
        keysById.put(R.string.documentHistory, "documentHistory");
        keysById.put(R.string.documentFlow, "documentFlow");

        keysById.put(R.string.documentNumber, "documentNumber");
        keysById.put(R.string.documentInfo, "documentInfo");
        keysById.put(R.string.documentSaved, "documentSaved");
        keysById.put(R.string.documentRequisites, "documentRequisites");
        // enableServicePetitionFullTitle and enableServicePetitionTitle differ by one word.
        // emptyString is just a name: the map holds the literal "emptyString", not the resource's
        // text.
        keysById.put(R.string.enableServicePetitionFullTitle, "enableServicePetitionFullTitle");
        keysById.put(R.string.emptyString, "emptyString");
        keysById.put(R.string.enableTariffPetitionFullTitle, "enableTariffPetitionFullTitle");
        keysById.put(R.string.enableServicePetitionTitle, "enableServicePetitionTitle");
        keysById.put(R.string.enrollmentAccount, "enrollmentAccount");
        keysById.put(R.string.enableTariffPetitionTitle, "enableTariffPetitionTitle");

        // enter is the leading text of every enter name, for example enterCode, enterSmsCode and
        // enterTspName further down. Whole-string comparison returns only "enter".
        keysById.put(R.string.enterAccountName, "enterAccountName");
        keysById.put(R.string.enter, "enter");
        keysById.put(R.string.enterCode, "enterCode");
        keysById.put(R.string.enterAmount, "enterAmount");
        keysById.put(R.string.enterPinOrUseFingerprintToEnterApp, "enterPinOrUseFingerprintToEnterApp");
        keysById.put(R.string.enterNewName, "enterNewName");
        keysById.put(R.string.enterProductName, "enterProductName");
        keysById.put(R.string.enterPinToEnterApp, "enterPinToEnterApp");
        keysById.put(R.string.enterSmsCode, "enterSmsCode");
        keysById.put(R.string.enterServerUrlHint, "enterServerUrlHint");

        // The edit names continue from editActOfAcceptance above. editStatementDistributionDone
        // and addStatementDistributionDone further down differ only in the first word.
        keysById.put(R.string.editGoodsTitle, "editGoodsTitle");
        keysById.put(R.string.editBill, "editBill");
        keysById.put(R.string.editRequisites, "editRequisites");
        keysById.put(R.string.editLimitTitle, "editLimitTitle");
        keysById.put(R.string.editUsersList, "editUsersList");
        keysById.put(R.string.editStatementDistributionDone, "editStatementDistributionDone");
        keysById.put(R.string.electronicSignature, "electronicSignature");
        keysById.put(R.string.editWorksTitle, "editWorksTitle");
        keysById.put(R.string.emailBank, "emailBank");
        keysById.put(R.string.email, "email");

        // email is the leading text of emailSubject, emailBank and emailBankSendSuccess. employee
        // names follow and do not start with "email".
        keysById.put(R.string.emailSubject, "emailSubject");
        keysById.put(R.string.emailBankSendSuccess, "emailBankSendSuccess");
        keysById.put(R.string.employeeDetails, "employeeDetails");
        keysById.put(R.string.embossedName, "embossedName");
        keysById.put(R.string.emptyChatText, "emptyChatText");
        keysById.put(R.string.employeeResidenceStartDate, "employeeResidenceStartDate");
        // The error names run through errorDocumentSend, then pause for the execution names and
        // resume. errorNetworkSSL and the other errorNetwork names share that leading text.
        keysById.put(R.string.errorLoadingFormData, "errorLoadingFormData");
        keysById.put(R.string.errorExchangeRatesNotLoaded, "errorExchangeRatesNotLoaded");
        keysById.put(R.string.errorNetworkSSL, "errorNetworkSSL");
        keysById.put(R.string.errorNetworkHTTP, "errorNetworkHTTP");

        keysById.put(R.string.errorNetworkUnknown, "errorNetworkUnknown");
        keysById.put(R.string.errorNetworkUnavailable, "errorNetworkUnavailable");
        keysById.put(R.string.errorNoDeviceBindMethods, "errorNoDeviceBindMethods");
        keysById.put(R.string.errorNewsLoad, "errorNewsLoad");
        keysById.put(R.string.errorSaveFile, "errorSaveFile");
        keysById.put(R.string.errorObligatoryDocumentsLoad, "errorObligatoryDocumentsLoad");
        keysById.put(R.string.errorServerUnavailable, "errorServerUnavailable");
        keysById.put(R.string.errorServerConnectionOrResponseNotRecognized, "errorServerConnectionOrResponseNotRecognized");
        keysById.put(R.string.errorTemplateLoad, "errorTemplateLoad");
        keysById.put(R.string.errorSessionExpired, "errorSessionExpired");

        // errorUnknownHeader and errorUnknownDescTmpl share "errorUnknown". enterTspName sits
        // among error names; its position does not matter.
        keysById.put(R.string.errorUnknownHeader, "errorUnknownHeader");
        keysById.put(R.string.errorUnknownDescTmpl, "errorUnknownDescTmpl");
        keysById.put(R.string.errorAccountBlockedDesc, "errorAccountBlockedDesc");
        keysById.put(R.string.enterTspName, "enterTspName");
        keysById.put(R.string.errorAccountsLoad, "errorAccountsLoad");
        keysById.put(R.string.errorAccountBlockedHeader, "errorAccountBlockedHeader");
        keysById.put(R.string.errorAuthESign, "errorAuthESign");
        keysById.put(R.string.errorAttachmentLoad, "errorAttachmentLoad");
        keysById.put(R.string.errorCustomersBranchesLoad, "errorCustomersBranchesLoad");
        keysById.put(R.string.errorBicNotFoundInDictionary, "errorBicNotFoundInDictionary");

        // errorDocumentLoad is the leading text of nothing else, but errorDocument is the leading
        // text of five entries here. Exact comparison picks each one.
        keysById.put(R.string.errorDictionariesLoad, "errorDictionariesLoad");
        keysById.put(R.string.errorDealTypeNotFoundForDoc, "errorDealTypeNotFoundForDoc");
        keysById.put(R.string.errorDocumentLoad, "errorDocumentLoad");
        keysById.put(R.string.errorDocumentHasZeroAmount, "errorDocumentHasZeroAmount");
        keysById.put(R.string.errorDocumentPrint, "errorDocumentPrint");
        keysById.put(R.string.errorDocumentNumberLoad, "errorDocumentNumberLoad");
        keysById.put(R.string.errorESignEmpty, "errorESignEmpty");
        keysById.put(R.string.errorDocumentSend, "errorDocumentSend");
        keysById.put(R.string.executionCost, "executionCost");
        keysById.put(R.string.executedAtDateInTimeTmpl, "executedAtDateInTimeTmpl");

        // executor is the leading text of executorData. executionCost and executionTerm share
        // "execution" and not "executor".
        keysById.put(R.string.executor, "executor");
        keysById.put(R.string.executionTerm, "executionTerm");
        keysById.put(R.string.exitEditContractorDataConfirmMessage, "exitEditContractorDataConfirmMessage");
        keysById.put(R.string.executorData, "executorData");
        keysById.put(R.string.exitEditPositionConfirmMessage, "exitEditPositionConfirmMessage");
        keysById.put(R.string.exitEditDocsConfirmMessage, "exitEditDocsConfirmMessage");
        keysById.put(R.string.exitLimitsFormConfirmMessage, "exitLimitsFormConfirmMessage");
        keysById.put(R.string.exitEditStatementDistributionConfirmMessage, "exitEditStatementDistributionConfirmMessage");
        keysById.put(R.string.expectedIncome, "expectedIncome");
        keysById.put(R.string.expectedDuration, "expectedDuration");

        // expireQrHours and expireQrDays pair with expireQrMinutes further down. expired is
        // separate and not the leading text of those three.
        keysById.put(R.string.expectedTimeConsiderationApplicationInDaysTmpl, "expectedTimeConsiderationApplicationInDaysTmpl");
        keysById.put(R.string.expectedIncomeForYear, "expectedIncomeForYear");
        keysById.put(R.string.expireQrHours, "expireQrHours");
        keysById.put(R.string.expireQrDays, "expireQrDays");
        // These errorUserBanned and errorVerificationCode names return to the error family.
        // errorVerificationCodeNoAttempts is the leading text of its RelogRequired and RepeatSMS
        // variants.
        keysById.put(R.string.errorUserBannedHeader, "errorUserBannedHeader");
        keysById.put(R.string.errorUserBannedDesc, "errorUserBannedDesc");
        keysById.put(R.string.errorVerificationCodeNoAttemptsRelogRequired, "errorVerificationCodeNoAttemptsRelogRequired");
        keysById.put(R.string.errorVerificationCodeNoAttempts, "errorVerificationCodeNoAttempts");
        keysById.put(R.string.errorWrongVerificationCodeTmpl, "errorWrongVerificationCodeTmpl");
        keysById.put(R.string.errorVerificationCodeNoAttemptsRepeatSMS, "errorVerificationCodeNoAttemptsRepeatSMS");

        // errors is the leading text of nothing else, but error without the s starts every error
        // name. A search for "error" returns errors too.
        keysById.put(R.string.errors, "errors");
        keysById.put(R.string.exchangeRateHintBankOnly, "exchangeRateHintBankOnly");
        keysById.put(R.string.exchangeCurrency, "exchangeCurrency");
        keysById.put(R.string.exchangeRateHintDataNotAvailable, "exchangeRateHintDataNotAvailable");
        keysById.put(R.string.exchangeRateHintCanSpecifyInComment, "exchangeRateHintCanSpecifyInComment");
        keysById.put(R.string.exchangeRateHintSpecifyAccounts, "exchangeRateHintSpecifyAccounts");
        keysById.put(R.string.exchangeRateHintSmartFX, "exchangeRateHintSmartFX");
        // executedAtDateInTimeSbpTmpl and executedAtDateInTimeTmpl differ only by Sbp.
        // exchangeRateTmpl shares "exchangeRate" with the exchangeRateHint names.
        keysById.put(R.string.executedAtDateInTimeSbpTmpl, "executedAtDateInTimeSbpTmpl");
        keysById.put(R.string.exchangeRateTmpl, "exchangeRateTmpl");

        // The file names start here. fileUploadFailed is the leading text of its Type, Size and
        // Unknown variants; fileUploadError is a separate name.
        keysById.put(R.string.fileChooserTitle, "fileChooserTitle");
        keysById.put(R.string.fileChooserNotFound, "fileChooserNotFound");
        keysById.put(R.string.fileSelectionFailed, "fileSelectionFailed");
        keysById.put(R.string.fileFormat, "fileFormat");
        keysById.put(R.string.fileUploadError, "fileUploadError");
        keysById.put(R.string.fileSend, "fileSend");
        keysById.put(R.string.fileUploadFailedType, "fileUploadFailedType");
        keysById.put(R.string.fileUploadFailedSize, "fileUploadFailedSize");
        // file_provider_authority keeps its underscores. The value is the name only; whatever text
        // the resource holds is not stored in this map.
        keysById.put(R.string.file_provider_authority, "file_provider_authority");
        keysById.put(R.string.fileUploadFailedUnknown, "fileUploadFailedUnknown");

        // filingDesc1 is the leading text of filingDesc11 and filingDesc12. An exact match is
        // needed to get only filingDesc1.
        keysById.put(R.string.filingDesc1, "filingDesc1");
        keysById.put(R.string.filingAcceptVariantChipTmpl, "filingAcceptVariantChipTmpl");
        keysById.put(R.string.filingDesc12, "filingDesc12");
        keysById.put(R.string.filingDesc11, "filingDesc11");
        keysById.put(R.string.filingItemDateTmpl, "filingItemDateTmpl");
        keysById.put(R.string.filingDesc2, "filingDesc2");
        // expired and expireQrMinutes are placed among filing names. As everywhere, each put adds
        // one key found only by its own id.
        keysById.put(R.string.expired, "expired");
        keysById.put(R.string.expireQrMinutes, "expireQrMinutes");
        keysById.put(R.string.exportCorpCardOperationsToSpecifiedEmailTmpl, "exportCorpCardOperationsToSpecifiedEmailTmpl");

        keysById.put(R.string.expiredValidityPeriod, "expiredValidityPeriod");
        keysById.put(R.string.exportStatementToSpecifiedEmailTmpl, "exportStatementToSpecifiedEmailTmpl");
        keysById.put(R.string.exportOperations, "exportOperations");
        keysById.put(R.string.exportTitle, "exportTitle");
        keysById.put(R.string.extended, "extended");
        // fastPaymentsSystem and the fieldValidationError names are independent.
        // fieldValidationErrorIsRequired and fieldValidationErrorRequiredLengthTmpl share
        // everything up to "Error".
        keysById.put(R.string.fastPaymentsSystem, "fastPaymentsSystem");
        keysById.put(R.string.fieldValidationErrorIsRequired, "fieldValidationErrorIsRequired");
        keysById.put(R.string.fieldValidationErrorRequiredLengthTmpl, "fieldValidationErrorRequiredLengthTmpl");
        keysById.put(R.string.fieldValidationErrorMaxLengthExceededTmpl, "fieldValidationErrorMaxLengthExceededTmpl");
        // firebase_database_url is a resource name like any other here. The value is the literal
        // name, not the URL text of the resource.
        keysById.put(R.string.firebase_database_url, "firebase_database_url");

        // flat and firstName are short standalone names. forDistribution and the other for names
        // share only "for"; forgotCode and format also start with "for".
        keysById.put(R.string.flat, "flat");
        keysById.put(R.string.firstName, "firstName");
        keysById.put(R.string.forDistribution, "forDistribution");
        keysById.put(R.string.forCorrectCalculationMustFillAllFields, "forCorrectCalculationMustFillAllFields");
        keysById.put(R.string.forIssueNumberFromDateTmpl, "forIssueNumberFromDateTmpl");
        keysById.put(R.string.forEditNeedRemoveSignatureMessage, "forEditNeedRemoveSignatureMessage");
        keysById.put(R.string.forgotCode, "forgotCode");
        keysById.put(R.string.forRegistrationContactTheBank, "forRegistrationContactTheBank");
        keysById.put(R.string.fraudPushAuthRequired, "fraudPushAuthRequired");
        keysById.put(R.string.format, "format");

        // freeDocumentConfirmSignWithoutTheme and freeDocumentConfirmSaveWithoutTheme differ in
        // one word. The free document names continue further down.
        keysById.put(R.string.freeDocumentConfirmSignWithoutTheme, "freeDocumentConfirmSignWithoutTheme");
        keysById.put(R.string.freeDocumentConfirmSaveWithoutTheme, "freeDocumentConfirmSaveWithoutTheme");
        keysById.put(R.string.filingType, "filingType");
        keysById.put(R.string.filingItemRemainingAmountTmpl, "filingItemRemainingAmountTmpl");
        // filingType1 is the leading text of filingType11 and filingType12. filingType is the
        // leading text of all four.
        keysById.put(R.string.filingType11, "filingType11");
        keysById.put(R.string.filingType1, "filingType1");
        keysById.put(R.string.filingType2, "filingType2");
        keysById.put(R.string.filingType12, "filingType12");
        keysById.put(R.string.fillingBorrowerProfiles, "fillingBorrowerProfiles");
        keysById.put(R.string.filings, "filings");

        // finalCreditRateDependsOnSelectedConditions and the fin names are independent.
        // financialDocuments and finesAndPenalties share "fin".
        keysById.put(R.string.finalCreditRateDependsOnSelectedConditions, "finalCreditRateDependsOnSelectedConditions");
        keysById.put(R.string.filter, "filter");
        keysById.put(R.string.finesAndPenalties, "finesAndPenalties");
        keysById.put(R.string.financialDocuments, "financialDocuments");
        // from is the leading text of every from name here, such as fromAmountTmpl and
        // fromDateTmpl. fromDateTmpl is in turn the leading text of fromDateToDateTmpl.
        keysById.put(R.string.from, "from");
        keysById.put(R.string.freeDocuments, "freeDocuments");
        keysById.put(R.string.fromAmountTmpl, "fromAmountTmpl");
        keysById.put(R.string.fromAccount, "fromAccount");
        keysById.put(R.string.fromDateTmpl, "fromDateTmpl");
        keysById.put(R.string.fromCountDaysTmpl, "fromCountDaysTmpl");

        keysById.put(R.string.fromPercentTmpl, "fromPercentTmpl");
        keysById.put(R.string.fromDateToDateTmpl, "fromDateToDateTmpl");
        keysById.put(R.string.fundsSufficient, "fundsSufficient");
        keysById.put(R.string.functionalityUnavailableMessage, "functionalityUnavailableMessage");
        // gcm_defaultSenderId keeps its underscore. gender is the leading text of genderF,
        // genderM, genderFemale and genderMale, so genderF also starts genderFemale.
        keysById.put(R.string.gcm_defaultSenderId, "gcm_defaultSenderId");
        keysById.put(R.string.genderF, "genderF");
        keysById.put(R.string.gender, "gender");
        keysById.put(R.string.genderM, "genderM");
        keysById.put(R.string.genderFemale, "genderFemale");
        keysById.put(R.string.freeDocumentFilePickerSend, "freeDocumentFilePickerSend");

        // The freeDocument names continue here. freeDocumentToBankSenderOfficials is the leading
        // text of freeDocumentToBankSenderOfficialsTmpl, put just above it.
        keysById.put(R.string.freeDocumentDrafts, "freeDocumentDrafts");
        keysById.put(R.string.freeDocumentFromBankTitle, "freeDocumentFromBankTitle");
        keysById.put(R.string.freeDocumentFromBankFilterUnread, "freeDocumentFromBankFilterUnread");
        keysById.put(R.string.freeDocumentInbox, "freeDocumentInbox");
        keysById.put(R.string.freeDocumentFromTmpl, "freeDocumentFromTmpl");
        keysById.put(R.string.freeDocumentOutbox, "freeDocumentOutbox");
        keysById.put(R.string.freeDocumentMessageTypeLabel, "freeDocumentMessageTypeLabel");
        keysById.put(R.string.freeDocumentToBankPhoneTmpl, "freeDocumentToBankPhoneTmpl");
        keysById.put(R.string.freeDocumentTextLabel, "freeDocumentTextLabel");
        keysById.put(R.string.freeDocumentToBankSenderOfficialsTmpl, "freeDocumentToBankSenderOfficialsTmpl");

        keysById.put(R.string.freeDocumentToBankSenderOfficials, "freeDocumentToBankSenderOfficials");
        keysById.put(R.string.freeDocumentToLabel, "freeDocumentToLabel");
        keysById.put(R.string.freeDocumentToBankTitle, "freeDocumentToBankTitle");
        keysById.put(R.string.freeDocumentWriteTitle, "freeDocumentWriteTitle");
        keysById.put(R.string.freeDocumentToTmpl, "freeDocumentToTmpl");
        // The goods names use NotSpecified forms for Nds, Name, Price and Quantity. goodsPrice is
        // the leading text of goodsPriceNotSpecified.
        keysById.put(R.string.goodsNdsNotSpecified, "goodsNdsNotSpecified");
        keysById.put(R.string.goodsNameNotSpecified, "goodsNameNotSpecified");
        keysById.put(R.string.goodsPriceNotSpecified, "goodsPriceNotSpecified");
        keysById.put(R.string.goodsPrice, "goodsPrice");
        keysById.put(R.string.goodsQuantityNotSpecified, "goodsQuantityNotSpecified");

        keysById.put(R.string.goodsQuantity, "goodsQuantity");
        // googleMapsKey and the google_ names with underscores are two spellings; a search for
        // "google_" skips googleMapsKey. Each value is the name, not the resource's text.
        keysById.put(R.string.googleMapsKey, "googleMapsKey");
        keysById.put(R.string.goodsUnits, "goodsUnits");
        keysById.put(R.string.google_app_id, "google_app_id");
        keysById.put(R.string.google_api_key, "google_api_key");
        keysById.put(R.string.google_storage_bucket, "google_storage_bucket");
        keysById.put(R.string.google_crash_reporting_api_key, "google_crash_reporting_api_key");
        keysById.put(R.string.ground, "ground");
        keysById.put(R.string.grantForm, "grantForm");
        keysById.put(R.string.groupActOfAcceptance, "groupActOfAcceptance");

        // groundDocuments and genderMale are independent. getPushFenbeRenDataError writes its
        // middle word with a capital R, so it differs in case from the fenberen names.
        keysById.put(R.string.groundDocuments, "groundDocuments");
        keysById.put(R.string.genderMale, "genderMale");
        keysById.put(R.string.getPushFraudDataError, "getPushFraudDataError");
        keysById.put(R.string.getPushAuthCodeError, "getPushAuthCodeError");
        keysById.put(R.string.getSbpPamError, "getSbpPamError");
        keysById.put(R.string.getPushFenbeRenDataError, "getPushFenbeRenDataError");
        // goToIssue is the leading text of goToIssues. goToFreeDocumentsAction and goToNewsAction
        // share the goTo text and differ after it.
        keysById.put(R.string.goToIssue, "goToIssue");
        keysById.put(R.string.goToFreeDocumentsAction, "goToFreeDocumentsAction");
        keysById.put(R.string.goToNewsAction, "goToNewsAction");
        keysById.put(R.string.goToIssues, "goToIssues");

        keysById.put(R.string.goodsAmount, "goodsAmount");
        keysById.put(R.string.goToTerms, "goToTerms");
        keysById.put(R.string.goodsName, "goodsName");
        keysById.put(R.string.goodsList, "goodsList");
        // The confirm names start here. confirmSignMessage and confirmSendMessage differ in one
        // word; confirmAuthMessage comes a few lines below.
        keysById.put(R.string.confirmSaveBottomMenuSettings, "confirmSaveBottomMenuSettings");
        keysById.put(R.string.confirmPctransactionTitle, "confirmPctransactionTitle");
        keysById.put(R.string.confirmSignMessage, "confirmSignMessage");
        keysById.put(R.string.confirmSendMessage, "confirmSendMessage");
        keysById.put(R.string.consentReceiveInfoAboutBorrowerFromCreditBureau, "consentReceiveInfoAboutBorrowerFromCreditBureau");
        keysById.put(R.string.contactPerson, "contactPerson");

        // contract names start here. contractNumber is the leading text of contractNumberFromTmpl;
        // contractor names, which also start with "contract", follow.
        keysById.put(R.string.contactDetails, "contactDetails");
        keysById.put(R.string.contactPhone, "contactPhone");
        keysById.put(R.string.contactPersonEmail, "contactPersonEmail");
        keysById.put(R.string.contractNumber, "contractNumber");
        keysById.put(R.string.contractDate, "contractDate");
        keysById.put(R.string.contractorDataSuccessfullyChanged, "contractorDataSuccessfullyChanged");
        keysById.put(R.string.contractNumberFromTmpl, "contractNumberFromTmpl");
        keysById.put(R.string.contractorEmailIsEmpty, "contractorEmailIsEmpty");
        keysById.put(R.string.contractorEmailAndPhoneAreEmpty, "contractorEmailAndPhoneAreEmpty");
        keysById.put(R.string.confirmAuthMessage, "confirmAuthMessage");

        // The corpCard names run through corpCardUrgentlyMessage. corpCardTitle and corpCardsTitle
        // differ by one letter.
        keysById.put(R.string.completedApplications, "completedApplications");
        keysById.put(R.string.corpCardOperationsExportSuccess, "corpCardOperationsExportSuccess");
        keysById.put(R.string.corpCardOperationsExportFormatNotSpecified, "corpCardOperationsExportFormatNotSpecified");
        keysById.put(R.string.corpCardTitle, "corpCardTitle");
        keysById.put(R.string.corpCardOperationsExportTitle, "corpCardOperationsExportTitle");
        keysById.put(R.string.corpCardsTitle, "corpCardsTitle");
        keysById.put(R.string.corpCardUrgentlyMessage, "corpCardUrgentlyMessage");
        keysById.put(R.string.corrAccountNotSpecified, "corrAccountNotSpecified");
        keysById.put(R.string.corrAccount, "corrAccount");
        keysById.put(R.string.countryCountryInt, "countryCountryInt");

        // country is the leading text of countryOfBirth and of countryCountryInt above. create is
        // the leading text of createBill, createPinCode, createPayment and the other create names.
        keysById.put(R.string.country, "country");
        keysById.put(R.string.create, "create");
        keysById.put(R.string.countryOfBirth, "countryOfBirth");
        keysById.put(R.string.createBill, "createBill");
        keysById.put(R.string.createActOfAcceptance, "createActOfAcceptance");
        keysById.put(R.string.createPinCode, "createPinCode");
        keysById.put(R.string.createPayment, "createPayment");
        keysById.put(R.string.contractorName, "contractorName");
        keysById.put(R.string.contractorEmptyMessage, "contractorEmptyMessage");
        keysById.put(R.string.contractorPhoneIsEmpty, "contractorPhoneIsEmpty");

        // contractorNameNotSpecified shares "contractorName" with contractorName above. The
        // contractorSuccessfully names differ only in the final word.
        keysById.put(R.string.contractorNameNotSpecified, "contractorNameNotSpecified");
        keysById.put(R.string.contractorSuccessfullyDeleted, "contractorSuccessfullyDeleted");
        keysById.put(R.string.contractorSuccessfullyCreated, "contractorSuccessfullyCreated");
        keysById.put(R.string.conversationName, "conversationName");
        keysById.put(R.string.contractors, "contractors");
        keysById.put(R.string.conversationTypeToBank, "conversationTypeToBank");
        keysById.put(R.string.conversationTypeFromBank, "conversationTypeFromBank");
        keysById.put(R.string.copied, "copied");
        keysById.put(R.string.conversionTerms, "conversionTerms");
        keysById.put(R.string.copyFailed, "copyFailed");

        keysById.put(R.string.copiedMessage, "copiedMessage");
        keysById.put(R.string.corpCardOperationsExportEmptyEmail, "corpCardOperationsExportEmptyEmail");
        keysById.put(R.string.corpCardOperationsEmptyMessage, "corpCardOperationsEmptyMessage");
        // The curConversion names start here. curConversionActualDebitAmount and
        // curConversionDebitAmount differ by the word Actual.
        keysById.put(R.string.curConversionActualCreditAmount, "curConversionActualCreditAmount");
        keysById.put(R.string.cryptoProfilesNotFoundError, "cryptoProfilesNotFoundError");
        keysById.put(R.string.curConversionActualDebitAmount, "curConversionActualDebitAmount");
        keysById.put(R.string.curConversionActualDealRate, "curConversionActualDealRate");
        keysById.put(R.string.curConversionCreditAccount, "curConversionCreditAccount");
        keysById.put(R.string.curConversionBankDetails, "curConversionBankDetails");
        keysById.put(R.string.curConversionDealRate, "curConversionDealRate");

        keysById.put(R.string.curConversionCreditAmount, "curConversionCreditAmount");
        keysById.put(R.string.curConversionDebitAccount, "curConversionDebitAccount");
        keysById.put(R.string.curConversionDealType, "curConversionDealType");
        keysById.put(R.string.curConversionDetails, "curConversionDetails");
        keysById.put(R.string.curConversionDebitAmount, "curConversionDebitAmount");
        keysById.put(R.string.curConversionRateTmpl, "curConversionRateTmpl");
        keysById.put(R.string.curConversionExchangeTextTmpl, "curConversionExchangeTextTmpl");
        keysById.put(R.string.curConversionTitle, "curConversionTitle");
        keysById.put(R.string.curConversionServiceTitle, "curConversionServiceTitle");
        keysById.put(R.string.createQr, "createQr");

        // createPinToEnterAppTmpl and createTemplate complete the create names. createQr is the
        // leading text of nothing else but shares "create" with them all.
        keysById.put(R.string.createPinToEnterAppTmpl, "createPinToEnterAppTmpl");
        keysById.put(R.string.createTemplate, "createTemplate");
        keysById.put(R.string.createRefund, "createRefund");
        keysById.put(R.string.createdQrInfo, "createdQrInfo");
        keysById.put(R.string.createTsp, "createTsp");
        keysById.put(R.string.creditAmount, "creditAmount");
        keysById.put(R.string.credit, "credit");
        keysById.put(R.string.creditGoal, "creditGoal");
        keysById.put(R.string.creditCalculator, "creditCalculator");
        keysById.put(R.string.creditTerms, "creditTerms");

        // credit names continue: creditGoal is the leading text of creditGoalDetailDesc, and
        // credits is separate from credit.
        keysById.put(R.string.creditGoalDetailDesc, "creditGoalDetailDesc");
        keysById.put(R.string.credits, "credits");
        keysById.put(R.string.creditorName, "creditorName");
        keysById.put(R.string.crossRateType, "crossRateType");
        keysById.put(R.string.crossRate, "crossRate");
        keysById.put(R.string.customer, "customer");
        keysById.put(R.string.currentDeviceTmpl, "currentDeviceTmpl");
        keysById.put(R.string.customerSavedSuccessfully, "customerSavedSuccessfully");
        keysById.put(R.string.customerSaveFailed, "customerSaveFailed");
        keysById.put(R.string.dataLoadingError, "dataLoadingError");

        // The data names share "data". dataLoadingError and dataLoadingInProcess differ in the
        // last word.
        keysById.put(R.string.dataAreSuccessfullySaved, "dataAreSuccessfullySaved");
        keysById.put(R.string.dataSavingFailed, "dataSavingFailed");
        keysById.put(R.string.dataLoadingInProcess, "dataLoadingInProcess");
        keysById.put(R.string.dateInstall, "dateInstall");
        keysById.put(R.string.date, "date");
        keysById.put(R.string.day, "day");
        keysById.put(R.string.dateReceiptToBank, "dateReceiptToBank");
        keysById.put(R.string.daysCountTmpl, "daysCountTmpl");
        keysById.put(R.string.days, "days");
        keysById.put(R.string.dealNumberTmpl, "dealNumberTmpl");

        // The cur names continue with curPayerInfo and curTransfers. currency is the leading text
        // of every currency name below.
        keysById.put(R.string.dealName, "dealName");
        keysById.put(R.string.curPayerInfo, "curPayerInfo");
        keysById.put(R.string.curPayerBankName, "curPayerBankName");
        keysById.put(R.string.curTransfers, "curTransfers");
        keysById.put(R.string.curTransfer, "curTransfer");
        keysById.put(R.string.currencyAccounts, "currencyAccounts");
        keysById.put(R.string.currency, "currency");
        keysById.put(R.string.currencyBuyLabel, "currencyBuyLabel");
        keysById.put(R.string.currencyAmountIntervalTmpl, "currencyAmountIntervalTmpl");
        keysById.put(R.string.currencyCodeLabel, "currencyCodeLabel");

        // currencyRate is the leading text of currencyRates. currentBalance and currencyUnit share
        // only "curren".
        keysById.put(R.string.currencyCard, "currencyCard");
        keysById.put(R.string.currencyRate, "currencyRate");
        keysById.put(R.string.currencyControl, "currencyControl");
        keysById.put(R.string.currencySellLabel, "currencySellLabel");
        keysById.put(R.string.currencyRates, "currencyRates");
        keysById.put(R.string.currentBalance, "currentBalance");
        keysById.put(R.string.currencyUnit, "currencyUnit");
        keysById.put(R.string.deleteRequisites, "deleteRequisites");
        keysById.put(R.string.deleteGoodsConfirmText, "deleteGoodsConfirmText");
        keysById.put(R.string.deliveryForSignatureByCourier, "deliveryForSignatureByCourier");

        // The delivery names share "delivery". deliveryForSignatureByCourier, put just before, is
        // one of them.
        keysById.put(R.string.deliveryAddress, "deliveryAddress");
        keysById.put(R.string.deliveryPlace, "deliveryPlace");
        keysById.put(R.string.deliveryMethod, "deliveryMethod");
        keysById.put(R.string.demoMode, "demoMode");
        keysById.put(R.string.deliveryType, "deliveryType");
        keysById.put(R.string.deniedAtDateInTimeTmpl, "deniedAtDateInTimeTmpl");
        keysById.put(R.string.denial, "denial");
        keysById.put(R.string.departments, "departments");
        keysById.put(R.string.departmentCode, "departmentCode");
        keysById.put(R.string.deposit, "deposit");

        // departmentsNotFound and the deposit names are independent. deposit is the leading text
        // of depositCalculationsErrors and depositAccountNotAvailable.
        keysById.put(R.string.departmentsNotFound, "departmentsNotFound");
        keysById.put(R.string.depositCalculationsErrors, "depositCalculationsErrors");
        keysById.put(R.string.depositAccountNotAvailable, "depositAccountNotAvailable");
        keysById.put(R.string.dealTypeNotRegisteredInBank, "dealTypeNotRegisteredInBank");
        keysById.put(R.string.dealType, "dealType");
        keysById.put(R.string.debtWriteOffAccount, "debtWriteOffAccount");
        keysById.put(R.string.dealTypeRegisteredInBank, "dealTypeRegisteredInBank");
        keysById.put(R.string.defaultImageNameTmpl, "defaultImageNameTmpl");
        keysById.put(R.string.declineDocument, "declineDocument");
        keysById.put(R.string.defaultSign, "defaultSign");

        // default_web_client_id keeps its underscores. The delete names start here, and delete is
        // the leading text of each of them.
        keysById.put(R.string.default_web_client_id, "default_web_client_id");
        keysById.put(R.string.deleteAccountFromListConfirmText, "deleteAccountFromListConfirmText");
        keysById.put(R.string.delete, "delete");
        keysById.put(R.string.deleteCardLimitConfirmText, "deleteCardLimitConfirmText");
        keysById.put(R.string.deleteAttachmentConfirmText, "deleteAttachmentConfirmText");
        keysById.put(R.string.deleteDataAboutCreditOrgConfirmText, "deleteDataAboutCreditOrgConfirmText");
        keysById.put(R.string.deleteContractor, "deleteContractor");
        keysById.put(R.string.dialogConfirmDeleteDocument, "dialogConfirmDeleteDocument");
        keysById.put(R.string.dialogChangeLanguageTmpl, "dialogChangeLanguageTmpl");
        keysById.put(R.string.dialogContinueOperation, "dialogContinueOperation");

        // The dialog names run through dialogUnbindDeviceSuccessMessage.
        // dialogUnbindDeviceCurrentMessage and dialogUnbindDeviceConfirmMessage differ in one
        // word.
        keysById.put(R.string.dialogConfirmDeleteProduct, "dialogConfirmDeleteProduct");
        keysById.put(R.string.dialogEditServerTitle, "dialogEditServerTitle");
        keysById.put(R.string.dialogDocumentDetails, "dialogDocumentDetails");
        keysById.put(R.string.dialogIncorrectURL, "dialogIncorrectURL");
        keysById.put(R.string.dialogEnterTemplateName, "dialogEnterTemplateName");
        keysById.put(R.string.dialogPasswordExpiredNeedUpdate, "dialogPasswordExpiredNeedUpdate");
        keysById.put(R.string.dialogOK, "dialogOK");
        keysById.put(R.string.dialogShowDeviceId, "dialogShowDeviceId");
        keysById.put(R.string.dialogSelectServerTitle, "dialogSelectServerTitle");
        keysById.put(R.string.dialogUnbindDeviceCurrentMessage, "dialogUnbindDeviceCurrentMessage");

        keysById.put(R.string.dialogUnbindDeviceConfirmMessage, "dialogUnbindDeviceConfirmMessage");
        keysById.put(R.string.dialogWarningDocumentSoftControls, "dialogWarningDocumentSoftControls");
        keysById.put(R.string.dialogUnbindDeviceSuccessMessage, "dialogUnbindDeviceSuccessMessage");
        // depositCheckout and depositCalculator join the deposit names above. depositsAndNSO and
        // deposits share "deposits".
        keysById.put(R.string.depositCheckout, "depositCheckout");
        keysById.put(R.string.depositCalculator, "depositCalculator");
        keysById.put(R.string.depositsAndNSO, "depositsAndNSO");
        keysById.put(R.string.deposits, "deposits");
        keysById.put(R.string.detailedInformation, "detailedInformation");
        keysById.put(R.string.description, "description");
        keysById.put(R.string.detailsOfChargeDetailsOfChargeInt, "detailsOfChargeDetailsOfChargeInt");

        // details is the leading text of nothing here, but detailedInformation shares "detail".
        // device is the leading text of deviceId, deviceTmpl and deviceName.
        keysById.put(R.string.details, "details");
        keysById.put(R.string.deviceId, "deviceId");
        keysById.put(R.string.determinedByTheBank, "determinedByTheBank");
        keysById.put(R.string.deviceTmpl, "deviceTmpl");
        keysById.put(R.string.deviceName, "deviceName");
        keysById.put(R.string.dialogAddServerTitle, "dialogAddServerTitle");
        keysById.put(R.string.devices, "devices");
        keysById.put(R.string.dialogBindDeviceSuccessMessage, "dialogBindDeviceSuccessMessage");
        keysById.put(R.string.dialogAreYouSureToExit, "dialogAreYouSureToExit");
        keysById.put(R.string.distanceInKilometerLess100Tmpl, "distanceInKilometerLess100Tmpl");

        // digitZero starts the digit names, with the others further down. Each digit name is a
        // separate literal; nothing here converts it to a number.
        keysById.put(R.string.digitZero, "digitZero");
        keysById.put(R.string.distanceInMeterTmpl, "distanceInMeterTmpl");
        keysById.put(R.string.distanceInKilometerTmpl, "distanceInKilometerTmpl");
        keysById.put(R.string.distributionOperCode, "distributionOperCode");
        keysById.put(R.string.distributionAmount, "distributionAmount");
        keysById.put(R.string.doCancel, "doCancel");
        keysById.put(R.string.district, "district");
        // The docAction names end in uppercase words after an underscore, such as ADD and ACCEPT.
        // Case must match exactly, because "docAction_add" is a different string with no entry.
        keysById.put(R.string.docAction_ADD, "docAction_ADD");
        keysById.put(R.string.docAction_ACCEPT, "docAction_ACCEPT");
        keysById.put(R.string.docAction_COMPLETE, "docAction_COMPLETE");

        keysById.put(R.string.docAction_CHANGE_CONDITIONS, "docAction_CHANGE_CONDITIONS");
        keysById.put(R.string.docAction_CONVERSATION, "docAction_CONVERSATION");
        keysById.put(R.string.docAction_CONFIRM, "docAction_CONFIRM");
        keysById.put(R.string.docAction_DECLINE, "docAction_DECLINE");
        keysById.put(R.string.docAction_COPY, "docAction_COPY");
        // dictItemNo, dictItemYes and dictItemNotSpecified share "dictItem". dictItemNo is the
        // leading text of dictItemNotSpecified.
        keysById.put(R.string.dictItemNo, "dictItemNo");
        keysById.put(R.string.dialogYourDeviceId, "dialogYourDeviceId");
        keysById.put(R.string.dictItemYes, "dictItemYes");
        keysById.put(R.string.dictItemNotSpecified, "dictItemNotSpecified");
        keysById.put(R.string.dictionaryGoodsAddItemForm, "dictionaryGoodsAddItemForm");

        keysById.put(R.string.dictionaryGoodsAddItemButton, "dictionaryGoodsAddItemButton");
        // digitEight and the other digit names complete the set begun with digitZero. The map
        // holds only the names, not the digit characters the resources may contain.
        keysById.put(R.string.digitEight, "digitEight");
        keysById.put(R.string.dictionaryGoodsEditItemForm, "dictionaryGoodsEditItemForm");
        keysById.put(R.string.digitFour, "digitFour");
        keysById.put(R.string.digitFive, "digitFive");
        keysById.put(R.string.digitOne, "digitOne");
        keysById.put(R.string.digitNine, "digitNine");
        keysById.put(R.string.digitSix, "digitSix");
        keysById.put(R.string.digitSeven, "digitSeven");
        keysById.put(R.string.digitTwo, "digitTwo");

        keysById.put(R.string.digitThree, "digitThree");
        // docAction_SAVE is the leading text of docAction_SAVE_AND_FORWARD and
        // docAction_SAVE_TO_TEMPLATE. An exact match is needed to select just docAction_SAVE.
        keysById.put(R.string.docAction_REVOKE, "docAction_REVOKE");
        keysById.put(R.string.docAction_RETURN_FROM_ARCHIVE, "docAction_RETURN_FROM_ARCHIVE");
        keysById.put(R.string.docAction_SAVE_AND_FORWARD, "docAction_SAVE_AND_FORWARD");
        keysById.put(R.string.docAction_SAVE, "docAction_SAVE");
        keysById.put(R.string.docAction_SEND, "docAction_SEND");
        keysById.put(R.string.docAction_SAVE_TO_TEMPLATE, "docAction_SAVE_TO_TEMPLATE");
        keysById.put(R.string.docAction_SIGN, "docAction_SIGN");
        keysById.put(R.string.docAction_SEND_NO_SIGN, "docAction_SEND_NO_SIGN");
        keysById.put(R.string.docAction_STATEMENT, "docAction_STATEMENT");

        // docAction_SIGN is the leading text of docAction_SIGN_AND_SEND. docDateParamIsInvalid and
        // docDateAndNumber share "docDate".
        keysById.put(R.string.docAction_SIGN_AND_SEND, "docAction_SIGN_AND_SEND");
        keysById.put(R.string.docAction_VIEW_DETAILS, "docAction_VIEW_DETAILS");
        keysById.put(R.string.docAction_VERIFY_SIGN, "docAction_VERIFY_SIGN");
        keysById.put(R.string.docDateParamIsInvalid, "docDateParamIsInvalid");
        keysById.put(R.string.docDateAndNumber, "docDateAndNumber");
        keysById.put(R.string.docSignAgreementTextTmpl, "docSignAgreementTextTmpl");
        keysById.put(R.string.docFromBankFullTitle, "docFromBankFullTitle");
        keysById.put(R.string.docAction_DOCUMENT_FORWARD_WITH_AMOUNT, "docAction_DOCUMENT_FORWARD_WITH_AMOUNT");
        keysById.put(R.string.docAction_DOCUMENT_FORWARD, "docAction_DOCUMENT_FORWARD");
        keysById.put(R.string.docAction_EDIT, "docAction_EDIT");

        // docAction_DOCUMENT_FORWARD is the leading text of docAction_DOCUMENT_FORWARD_WITH_AMOUNT
        // above. docAction_NEW is the leading text of docAction_NEW_FROM_TEMPLATE.
        keysById.put(R.string.docAction_DOCUMENT_HISTORY, "docAction_DOCUMENT_HISTORY");
        keysById.put(R.string.docAction_MOVE_TO_ARCHIVE, "docAction_MOVE_TO_ARCHIVE");
        keysById.put(R.string.docAction_MAKE_DEAL, "docAction_MAKE_DEAL");
        keysById.put(R.string.docAction_NEW_FROM_TEMPLATE, "docAction_NEW_FROM_TEMPLATE");
        keysById.put(R.string.docAction_NEW, "docAction_NEW");
        keysById.put(R.string.docAction_QR_IMAGE_SBP, "docAction_QR_IMAGE_SBP");
        keysById.put(R.string.docAction_PRINT_FORM, "docAction_PRINT_FORM");
        keysById.put(R.string.docAction_REFUSE, "docAction_REFUSE");
        keysById.put(R.string.docAction_REFRESH, "docAction_REFRESH");
        keysById.put(R.string.docAction_RENAME, "docAction_RENAME");

        // docAction_REMOVE_SIGN and docAction_REQUISITES and docAction_REPLY finish the docAction
        // names. They all share "docAction_RE" with REVOKE, REFUSE, REFRESH and RENAME.
        keysById.put(R.string.docAction_REMOVE_SIGN, "docAction_REMOVE_SIGN");
        keysById.put(R.string.docAction_REQUISITES, "docAction_REQUISITES");
        keysById.put(R.string.docAction_REPLY, "docAction_REPLY");
        // CSV, PDF, RTF and the other uppercase names are short literals. CBCcode differs in case
        // from cbcCode further down, and both are separate entries.
        keysById.put(R.string.CSV, "CSV");
        keysById.put(R.string.CBCcode, "CBCcode");
        keysById.put(R.string.PDF, "PDF");
        keysById.put(R.string.OneC, "OneC");
        keysById.put(R.string.RTF, "RTF");
        keysById.put(R.string.PNG, "PNG");
        keysById.put(R.string.XLS, "XLS");

        keysById.put(R.string.SVG, "SVG");
        keysById.put(R.string.XML, "XML");
        // The account names begin with accountTmpl. account, put further down, is the leading text
        // of all of them.
        keysById.put(R.string.accountTmpl, "accountTmpl");
        keysById.put(R.string.accountRestriction, "accountRestriction");
        keysById.put(R.string.accounts, "accounts");
        keysById.put(R.string.accountType, "accountType");
        keysById.put(R.string.actOfAcceptanceDetails, "actOfAcceptanceDetails");
        keysById.put(R.string.actData, "actData");
        keysById.put(R.string.actionInProcess, "actionInProcess");
        keysById.put(R.string.actionEdit, "actionEdit");

        // add is the leading text of every add name, such as addAccount and addContractor, and of
        // the additional names. Exact comparison selects only "add".
        keysById.put(R.string.add, "add");
        keysById.put(R.string.actsOfAcceptance, "actsOfAcceptance");
        keysById.put(R.string.addAddressBtnTitle, "addAddressBtnTitle");
        keysById.put(R.string.addAccount, "addAccount");
        keysById.put(R.string.addBlock, "addBlock");
        keysById.put(R.string.addAsTemplate, "addAsTemplate");
        keysById.put(R.string.addContractor, "addContractor");
        keysById.put(R.string.addComment, "addComment");
        keysById.put(R.string.aboutBank, "aboutBank");
        keysById.put(R.string.aboutApp, "aboutApp");

        // accessRecovery and absent are independent. accountNumber and accountNotSelected share
        // "accountN".
        keysById.put(R.string.accessRecovery, "accessRecovery");
        keysById.put(R.string.absent, "absent");
        keysById.put(R.string.account, "account");
        keysById.put(R.string.accordingToSelectedLoanConditions, "accordingToSelectedLoanConditions");
        keysById.put(R.string.accountForTransferDebtRepayment, "accountForTransferDebtRepayment");
        keysById.put(R.string.accountContractor, "accountContractor");
        keysById.put(R.string.accountNumber, "accountNumber");
        keysById.put(R.string.accountNotSelected, "accountNotSelected");
        keysById.put(R.string.accountRenamedSuccessful, "accountRenamedSuccessful");
        keysById.put(R.string.accountOpened, "accountOpened");

        // additionalInfoAdditionalInfoInt repeats its own words; additionalInfo is its leading
        // text. addressAddressInt and addressBenefAddress both start with address.
        keysById.put(R.string.additionalInfoAdditionalInfoInt, "additionalInfoAdditionalInfoInt");
        keysById.put(R.string.additionalInfo, "additionalInfo");
        keysById.put(R.string.address, "address");
        keysById.put(R.string.additionalParams, "additionalParams");
        keysById.put(R.string.addressBenefAddress, "addressBenefAddress");
        keysById.put(R.string.addressAddressInt, "addressAddressInt");
        keysById.put(R.string.advanceRepaymentPeriod, "advanceRepaymentPeriod");
        keysById.put(R.string.addresses, "addresses");
        keysById.put(R.string.allLabel, "allLabel");
        keysById.put(R.string.allAccountFunds, "allAccountFunds");

        // allSbpOperations and allProducts share "all". amount is the leading text of
        // amountAccCurrency, amountMillionPatternTmpl and amountFrom.
        keysById.put(R.string.allSbpOperations, "allSbpOperations");
        keysById.put(R.string.allProducts, "allProducts");
        keysById.put(R.string.amountAccCurrency, "amountAccCurrency");
        keysById.put(R.string.amount, "amount");
        keysById.put(R.string.amountMillionPatternTmpl, "amountMillionPatternTmpl");
        keysById.put(R.string.amountFrom, "amountFrom");
        keysById.put(R.string.addExecutiveDetails, "addExecutiveDetails");
        keysById.put(R.string.addControlQuestionLabel, "addControlQuestionLabel");
        keysById.put(R.string.addFile, "addFile");
        keysById.put(R.string.addExecutorData, "addExecutorData");

        // addGoods is the leading text of addGoodsTitle, and addLimit of addLimitTitle. Both pairs
        // are separate keys.
        keysById.put(R.string.addGoodsTitle, "addGoodsTitle");
        keysById.put(R.string.addGoods, "addGoods");
        keysById.put(R.string.addLimitTitle, "addLimitTitle");
        keysById.put(R.string.addLimit, "addLimit");
        keysById.put(R.string.addServer, "addServer");
        keysById.put(R.string.addRequisites, "addRequisites");
        keysById.put(R.string.addToGround, "addToGround");
        keysById.put(R.string.addStatementDistributionDone, "addStatementDistributionDone");
        keysById.put(R.string.additionalAccountPetition, "additionalAccountPetition");
        keysById.put(R.string.addWorksTitle, "addWorksTitle");

        // The areYouSureToDelete names differ only in the final word. atms is the leading text of
        // atmsNotFound.
        keysById.put(R.string.additionalCard, "additionalCard");
        keysById.put(R.string.additionalAttributes, "additionalAttributes");
        keysById.put(R.string.areYouSureToDeleteElbetorKey, "areYouSureToDeleteElbetorKey");
        keysById.put(R.string.areYouSureToDeleteContractor, "areYouSureToDeleteContractor");
        keysById.put(R.string.areYouSureToDeleteStatementDistribution, "areYouSureToDeleteStatementDistribution");
        keysById.put(R.string.areYouSureToDeletePaymentRequisites, "areYouSureToDeletePaymentRequisites");
        keysById.put(R.string.atms, "atms");
        keysById.put(R.string.atEndOfTerm, "atEndOfTerm");
        keysById.put(R.string.attachedDocuments, "attachedDocuments");
        keysById.put(R.string.atmsNotFound, "atmsNotFound");

        // attachmentsTotalSizeIsTooLargeTmpl and attachmentIsTooLargeTmpl share "attachment". auth
        // is the leading text of authAndSign, authProfiles, authError and authTypeNotSupported,
        // and of authorization.
        keysById.put(R.string.attachmentsTotalSizeIsTooLargeTmpl, "attachmentsTotalSizeIsTooLargeTmpl");
        keysById.put(R.string.attachmentIsTooLargeTmpl, "attachmentIsTooLargeTmpl");
        keysById.put(R.string.authAndSign, "authAndSign");
        keysById.put(R.string.attention, "attention");
        keysById.put(R.string.authProfiles, "authProfiles");
        keysById.put(R.string.authError, "authError");
        keysById.put(R.string.authorization, "authorization");
        keysById.put(R.string.authTypeNotSupported, "authTypeNotSupported");
        keysById.put(R.string.amountRestrictionsOfAccounts, "amountRestrictionsOfAccounts");
        keysById.put(R.string.amountRestrictionsOfAccount, "amountRestrictionsOfAccount");

        // amountRestrictionsOfAccount, put just above, is the leading text of
        // amountRestrictionsOfAccounts. appLanguagesTitle and applicationLanguage share "app".
        keysById.put(R.string.analytics, "analytics");
        keysById.put(R.string.amountThousandPatternTmpl, "amountThousandPatternTmpl");
        keysById.put(R.string.annually, "annually");
        keysById.put(R.string.appLanguagesTitle, "appLanguagesTitle");
        keysById.put(R.string.anotherNds, "anotherNds");
        keysById.put(R.string.appVersionLabelTmpl, "appVersionLabelTmpl");
        keysById.put(R.string.appTermsAgreementText, "appTermsAgreementText");
        // app_name keeps its underscore. applicationForCreationQRFullTitle shares "app" with it
        // but not "app_".
        keysById.put(R.string.app_name, "app_name");
        keysById.put(R.string.applicationForCreationQRFullTitle, "applicationForCreationQRFullTitle");
        keysById.put(R.string.archive, "archive");

        // bankName2 is a separate name with its own id. bankName, put further down, is its leading
        // text, so a startsWith("bankName") search returns both.
        keysById.put(R.string.applicationLanguage, "applicationLanguage");
        keysById.put(R.string.bankOffers, "bankOffers");
        keysById.put(R.string.bankName2, "bankName2");
        keysById.put(R.string.bankOffersAndNewsTitle, "bankOffersAndNewsTitle");
        keysById.put(R.string.bankOffersAndNews, "bankOffersAndNews");
        keysById.put(R.string.bankPhone, "bankPhone");
        keysById.put(R.string.bankOrder, "bankOrder");
        keysById.put(R.string.bankUrlExist, "bankUrlExist");
        keysById.put(R.string.bankRate, "bankRate");
        keysById.put(R.string.benefBankNameBenefBankNameInt, "benefBankNameBenefBankNameInt");

        // bic is the leading text of bicSwift and bicNotSpecified. bei is a separate short name.
        keysById.put(R.string.bei, "bei");
        keysById.put(R.string.bic, "bic");
        keysById.put(R.string.benefInfo, "benefInfo");
        keysById.put(R.string.bicSwift, "bicSwift");
        keysById.put(R.string.bicNotSpecified, "bicNotSpecified");
        keysById.put(R.string.billForPayment, "billForPayment");
        keysById.put(R.string.billDetails, "billDetails");
        keysById.put(R.string.availableApplications, "availableApplications");
        keysById.put(R.string.autoRollover, "autoRollover");
        keysById.put(R.string.availableReferences, "availableReferences");

        // bank is the leading text of every bank name, such as bankAddress and bankBic. Exact
        // comparison selects only "bank".
        keysById.put(R.string.availableBalance, "availableBalance");
        keysById.put(R.string.balanceOnAllAccounts, "balanceOnAllAccounts");
        keysById.put(R.string.backPaymentAction, "backPaymentAction");
        keysById.put(R.string.bankAddress, "bankAddress");
        keysById.put(R.string.bank, "bank");
        keysById.put(R.string.bankBranch, "bankBranch");
        keysById.put(R.string.bankBic, "bankBic");
        keysById.put(R.string.bankContacts, "bankContacts");
        keysById.put(R.string.bankCardOperations, "bankCardOperations");
        keysById.put(R.string.bankDepartment, "bankDepartment");

        // bankCorrAccount and bankDetails complete the bank names. bottomMenuSettingsTitle and
        // bottomMenuSettingsUnavailable share the bottomMenuSettings text.
        keysById.put(R.string.bankCorrAccount, "bankCorrAccount");
        keysById.put(R.string.bankName, "bankName");
        keysById.put(R.string.bankDetails, "bankDetails");
        keysById.put(R.string.bottomMenuSettingsUnavailable, "bottomMenuSettingsUnavailable");
        keysById.put(R.string.bottomMenuSettingsTitle, "bottomMenuSettingsTitle");
        keysById.put(R.string.buildRoute, "buildRoute");
        keysById.put(R.string.budgetPayments, "budgetPayments");
        keysById.put(R.string.by, "by");
        keysById.put(R.string.building, "building");
        keysById.put(R.string.calculationResults, "calculationResults");

        // cancel is the leading text of cancelDocument and every cancellation name. calculate,
        // calculationResults and calculationsResultInfoText share "calculat".
        keysById.put(R.string.calculate, "calculate");
        keysById.put(R.string.callBank, "callBank");
        keysById.put(R.string.calculationsResultInfoText, "calculationsResultInfoText");
        keysById.put(R.string.cancel, "cancel");
        keysById.put(R.string.callback, "callback");
        keysById.put(R.string.cancellationDecisionNumber, "cancellationDecisionNumber");
        keysById.put(R.string.cancelDocument, "cancelDocument");
        keysById.put(R.string.bindCurrentDevice, "bindCurrentDevice");
        keysById.put(R.string.bills, "bills");
        keysById.put(R.string.bindDeviceRequest, "bindDeviceRequest");

        // bindDevicePageTitle and bindDeviceRequest share "bindDevice". birthPlace and birthDate
        // differ in the last word.
        keysById.put(R.string.bindDevicePageTitle, "bindDevicePageTitle");
        keysById.put(R.string.birthPlace, "birthPlace");
        keysById.put(R.string.birthDate, "birthDate");
        keysById.put(R.string.blockCorpCardPetitionFullTitle, "blockCorpCardPetitionFullTitle");
        keysById.put(R.string.blockCard, "blockCard");
        keysById.put(R.string.blockingPeriod, "blockingPeriod");
        keysById.put(R.string.blockCorpCardPetitionTitle, "blockCorpCardPetitionTitle");
        keysById.put(R.string.blockingReason, "blockingReason");
        keysById.put(R.string.blockingPeriodFrom, "blockingPeriodFrom");
        keysById.put(R.string.blockingTypePermanent, "blockingTypePermanent");

        // blockingType is the leading text of blockingTypePermanent and blockingTypeTemporary.
        // bottomMenu is the leading text of the bottomMenuSettings names above.
        keysById.put(R.string.blockingType, "blockingType");
        keysById.put(R.string.bottomMenu, "bottomMenu");
        keysById.put(R.string.blockingTypeTemporary, "blockingTypeTemporary");
        keysById.put(R.string.changePassword, "changePassword");
        keysById.put(R.string.changeContractorDataConfirmTextTmpl, "changeContractorDataConfirmTextTmpl");
        keysById.put(R.string.changeServer, "changeServer");
        keysById.put(R.string.changePasswordTitle, "changePasswordTitle");
        keysById.put(R.string.changeUser, "changeUser");
        keysById.put(R.string.chat, "chat");
        keysById.put(R.string.chargedAmount, "chargedAmount");

        // chat is the leading text of chatUnavailableErrorTmpl, chatPushNotAvailableError and
        // chatWithBank. checkCounterpart is the leading text of its ServiceTitle and InfoText
        // forms.
        keysById.put(R.string.chatUnavailableErrorTmpl, "chatUnavailableErrorTmpl");
        keysById.put(R.string.chatPushNotAvailableError, "chatPushNotAvailableError");
        keysById.put(R.string.checkCounterpart, "checkCounterpart");
        keysById.put(R.string.chatWithBank, "chatWithBank");
        keysById.put(R.string.checkCounterpartServiceTitle, "checkCounterpartServiceTitle");
        keysById.put(R.string.checkCounterpartInfoText, "checkCounterpartInfoText");
        keysById.put(R.string.cancellationRequestDetails, "cancellationRequestDetails");
        keysById.put(R.string.cancellationRequest, "cancellationRequest");
        keysById.put(R.string.cancellationRequestNumberTmpl, "cancellationRequestNumberTmpl");
        keysById.put(R.string.cancellationRequestDocType, "cancellationRequestDocType");

        // capitalization and the card names are independent. cardInfo and cardDetails differ in
        // the last word; cardType and cardKind are separate.
        keysById.put(R.string.capitalization, "capitalization");
        keysById.put(R.string.cancellationRequestReason, "cancellationRequestReason");
        keysById.put(R.string.cardCurrency, "cardCurrency");
        keysById.put(R.string.cardCategory, "cardCategory");
        keysById.put(R.string.cardInfo, "cardInfo");
        keysById.put(R.string.cardDetails, "cardDetails");
        keysById.put(R.string.cardNumber, "cardNumber");
        keysById.put(R.string.cardKind, "cardKind");
        keysById.put(R.string.cardType, "cardType");
        keysById.put(R.string.cardOperations, "cardOperations");

        // cbcCode differs from CBCcode only in case, so a case-insensitive name search would
        // return both ids. With case-sensitive equals each returns one.
        keysById.put(R.string.cbcCode, "cbcCode");
        keysById.put(R.string.category, "category");
        keysById.put(R.string.codeVO, "codeVO");
        keysById.put(R.string.codeUIP, "codeUIP");
        keysById.put(R.string.collectionOrder, "collectionOrder");
        keysById.put(R.string.codeWord, "codeWord");
        keysById.put(R.string.commissionForConversionToDebitAccount, "commissionForConversionToDebitAccount");
        keysById.put(R.string.comment, "comment");
        keysById.put(R.string.commissionInfo, "commissionInfo");
        keysById.put(R.string.commissionForTransferToDebitAccount, "commissionForTransferToDebitAccount");

        // common is the leading text of commonDocuments, commonPersonalAccount and commonInfo.
        // commissions and the commission names share "commission".
        keysById.put(R.string.commonDocuments, "commonDocuments");
        keysById.put(R.string.commissions, "commissions");
        keysById.put(R.string.commonPersonalAccount, "commonPersonalAccount");
        keysById.put(R.string.commonInfo, "commonInfo");
        keysById.put(R.string.checkout, "checkout");
        keysById.put(R.string.checkData, "checkData");
        keysById.put(R.string.chooseFileFromGallery, "chooseFileFromGallery");
        keysById.put(R.string.citizenship, "citizenship");
        keysById.put(R.string.chooseHowSignContract, "chooseHowSignContract");
        keysById.put(R.string.cityCityInt, "cityCityInt");

        // city is the leading text of cityCityInt put just above. clearField,
        // clearCodeClearCodeInt and clearSelection share "clear".
        keysById.put(R.string.city, "city");
        keysById.put(R.string.clearField, "clearField");
        keysById.put(R.string.clearCodeClearCodeInt, "clearCodeClearCodeInt");
        keysById.put(R.string.clearSelection, "clearSelection");
        keysById.put(R.string.cmOnDeleteMessagesText, "cmOnDeleteMessagesText");
        keysById.put(R.string.close, "close");
        keysById.put(R.string.code, "code");
        // This is the last put of the static block. Once the block ends, class initialization is
        // complete, and every later read of keysById sees the entries added here. If any put
        // threw, initialization would fail with ExceptionInInitializerError, and later uses of the
        // class would fail with NoClassDefFoundError.
        keysById.put(R.string.cmRegistrationFailed, "cmRegistrationFailed");
    }

}
