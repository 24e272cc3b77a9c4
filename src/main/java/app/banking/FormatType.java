/*
 * Display and input formats for fields, with a lookup that maps a format name from text to a
 * constant. Every name that matches no constant, and null, resolves to STRING, so the lookup never
 * returns null.
 */
package app.banking;

public enum FormatType {
   STRING,
   AMOUNT,
   AMOUNT_HEADER,
   ACCOUNT,
   DATE,
   DIGITS,
   DATE_MM_YYYY,
   ZHKU_DOCUMENT_ID,
   ZHKU_ID,
   ZHKU_ACCOUNT,
   ZHKU_PLACEMENT_ID,
   NO_SEMICOLON,
   LETTERS_SPACE_DASH,
   PHONE,
   ANY_PHONE,
   EMAIL,
   TAX_DATE,
   LETTERS_DIGITS_SPACE,
   NO_SPACE,
   ACCOUNT_RUR,
   DIGITS_PLUS,
   BOLD_HEADER,
   PASSWORD_TOGGLE,
   HTML,
   MASKED_INPUT,
   BOLD_TEXT,
   DATE_TIME;

	/**
	 * Compares case-insensitively against fixed lowercase names, for example "Date_Time" gives
	 * DATE_TIME, while "bold header" with a space matches nothing and gives STRING.
	 */
	public static FormatType getFormatTypeByName(String name)
	{
		// Null is turned into an empty string so the equalsIgnoreCase calls below cannot throw;
		// the empty name then falls through to STRING.
		if (name == null)
		{
			name = "";
		}

		// STRING itself has no name test; it is only reached as the final fallback of this chain.
		return name.equalsIgnoreCase("amount") ? AMOUNT : name.equalsIgnoreCase("amountHeader") ? AMOUNT_HEADER : name.equalsIgnoreCase("account") ? ACCOUNT : name.equalsIgnoreCase("date") ? DATE : name.equalsIgnoreCase("digits") ? DIGITS : name.equalsIgnoreCase("date_mm_yyyy") ? DATE_MM_YYYY : name.equalsIgnoreCase("zhku_document_id") ? ZHKU_DOCUMENT_ID : name.equalsIgnoreCase("zhku_id") ? ZHKU_ID : name.equalsIgnoreCase("zhku_account") ? ZHKU_ACCOUNT : name.equalsIgnoreCase("zhku_placement_id") ? ZHKU_PLACEMENT_ID : name.equalsIgnoreCase("no_semicolon") ? NO_SEMICOLON : name.equalsIgnoreCase("letters_space_dash") ? LETTERS_SPACE_DASH : name.equalsIgnoreCase("phone") ? PHONE : name.equalsIgnoreCase("any_phone") ? ANY_PHONE : name.equalsIgnoreCase("email") ? EMAIL : name.equalsIgnoreCase("tax_date") ? TAX_DATE : name.equalsIgnoreCase("letters_digits_space") ? LETTERS_DIGITS_SPACE : name.equalsIgnoreCase("no_space") ? NO_SPACE : name.equalsIgnoreCase("account_rur") ? ACCOUNT_RUR : name.equalsIgnoreCase("digits_plus") ? DIGITS_PLUS : name.equalsIgnoreCase("bold_header") ? BOLD_HEADER : name.equalsIgnoreCase("password_toggle") ? PASSWORD_TOGGLE : name.equalsIgnoreCase("html") ? HTML : name.equalsIgnoreCase("masked_input") ? MASKED_INPUT : name.equalsIgnoreCase("bold_text") ? BOLD_TEXT : name.equalsIgnoreCase("date_time") ? DATE_TIME : STRING;
	}
}
