package com.valritix.mbcphone.structures;

/**
 * счет
 */
public class Account extends BaseStructure {

	/**
	 * номер счета
	 */
	public String accountNumber="";
	
	/**
	 * статус счета
	 */
	public int accountState=-1;
	
	/**
	 * код валюты
	 */
	public String currencyCode="";

	/**
	 * вид счета
	 */
	public int accountKind=0;
	
	/**
	 * название банка
	 */
	public String bankName="";

	public String ownerName="";

	public String clientName="";

	/**
	 * валюта
	 */
	public final Currency currency=new Currency();
	
	/**
	 * код владельца
	 */
	public Long ownerId=null;

	/**
	 * баланс
	 */
	public Double balance=null;
	
	/**
	 * значение сортировки
	 */
	public int sortOrder=0;
	
	/**
	 * входящий остаток
	 */
	public double openingBalance=0.;
	
	/**
	 * оборот кредит
	 */
	public double incomingAmount=0.;

	/**
	 * оборот дебет
	 */
	public double outgoingAmount=0.;
	
	/**
	 * расшифровка назначения операции
	 */
	public String description="";
	
	/**
	 * комментарий к операции
	 */
	public String comment="";
	
	/**
	 * тип
	 */
	public int typeId=-1;
	
	/**
	 * номер счета
	 */
	public String iban="";
	
	/**
	 * обороты дебет
	 */
	public double debitTurnover=0.;
	
	/**
	 * количество операций
	 */
	public int operationCount=0;
	
	/**
	 * обороты кредит
	 */
	public double creditTurnover=0.;
	
	public int priority=0;
	
	/**
	 * наименование филиала
	 */
	public String branchName="";

	/**
	 * номер счета сокращенный
	 */
	public String shortAccountNumber=""; 

	public double closingBalance=0.;
	
	/**
	 * примечание
	 */
	public String note="";

	/**
	 * определение порядка отображения счета
	 */
	public int displayOrder=0;

	public String additionalInfo="";

	public String contractId="";

	/**
	 * True when any of debit turnover, operation count, credit turnover or closing balance is
	 * non-zero. Opening balance and the incoming and outgoing amounts are not checked. A value of
	 * -0.0 compares equal to 0, so it counts as empty.
	 */
	public final boolean hasAmounts()
	{
		return (debitTurnover!=0 || operationCount!=0 || creditTurnover!=0 || closingBalance!=0);
	}
}
