package app.valdalor;

import app.banking.FormatType;

// ordinal-to-case table for switches over FormatType
public abstract class InputTypeSwitchMap {
	/**
	 * Maps each FormatType ordinal to a fixed case number from 1 to 10. Ordinals that are never
	 * set stay 0, so a switch using this table finds no matching case for them.
	 */
	public static final int[] $SwitchMap$app$formats$InputFormat = new int[FormatType.values().length];

	static {
		// Each entry is guarded on its own, so a constant missing from the enum at run time leaves
		// only its slot at 0 instead of failing class initialisation.
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.AMOUNT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.ACCOUNT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.PHONE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.ANY_PHONE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.EMAIL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.PASSWORD_TOGGLE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.DIGITS.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.DIGITS_PLUS.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.ACCOUNT_RUR.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$formats$InputFormat[FormatType.DATE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
	}
}
