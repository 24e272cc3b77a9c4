package app.banking;

/**
 * Constant order fixes ordinal(); insert new fields at the end to keep existing ordinals.
 */
public enum CardField 
{    
	// Номер карты
    CARD_FULL_NUMBER,
    //Код верификации
    CVC2_CVV2_CODE
	
}
