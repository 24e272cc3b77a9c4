/*
 * Turns a text mask pattern into a linked chain of MaskState objects by recursive descent: each
 * call reads the first character, builds its state and parses the rest as that state's successor,
 * ending in an EndState. Square brackets switch on value mode, where 0, 9, A, a, _, - and the
 * custom notations become parsers for user input. Braces switch on fixed mode, where each
 * character becomes a FixedState, and outside both each character becomes a FreeState. The
 * previous character is passed along as specialChar, which drives escaping and the ellipsis.
 */
package app.viewmodel;

import app.mask.elements.AlphanumericParser;
import app.mask.elements.CustomParser;
import app.mask.elements.EndState;
import app.mask.elements.FixedState;
import app.mask.elements.FreeState;
import app.mask.elements.LetterParser;
import app.mask.elements.NumericParser;
import app.mask.elements.OptionalAlphanumericParser;
import app.mask.elements.OptionalCustomParser;
import app.mask.elements.OptionalLetterParser;
import app.mask.elements.OptionalNumericParser;
import app.mask.elements.OptionalValueState;
import app.mask.elements.ValueState;
import app.mask.errors.MaskFormatException;
import app.mask.model.MaskState;
import app.mask.model.Notation;
import app.mask.types.ValueParser;
import app.text.CancelCallback;
import app.util.Checks;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class MaskPatternParser {
    /**
     * Custom placeholder characters with their allowed character sets; the second constructor
     * keeps the given list itself, so later changes to it alter parsing.
     */
    public final List<Notation> notations;

    public MaskPatternParser() {
        this.notations = new ArrayList<>();
    }

    public MaskPatternParser(List<Notation> _notations) {
        Checks.checkParameter(_notations, "customNotations");
        this.notations = _notations;
    }

    /**
     * pOptional marks being inside square brackets and aOptional inside braces; an outer call
     * starts with false, false and null. Each character adds one level of recursion, so stack
     * depth grows with pattern length. For +7 [000] the chain is FreeState +, FreeState 7,
     * FreeState space, three numeric ValueStates and EndState; the brackets themselves produce no
     * state.
     */
    public final MaskState parse(String input, boolean pOptional, boolean aOptional, Character specialChar) {

        if (input.length() == 0) {
            return new EndState();
        } else if (input.length() == 0) {
            throw new NoSuchElementException("Char sequence is empty.");
        } else {
            char parsed = input.charAt(0);
            // These five checks apply only when the previous character is not a backslash. After a
            // backslash, a bracket or backslash falls through and becomes an ordinary character of
            // the current mode, so two backslashes outside brackets yield one FreeState holding a
            // backslash.
            if (parsed == '[' && (specialChar == null || '\\' != specialChar.charValue())) {
                return this.parse(CancelCallback.dropFirst(input), true, false, parsed);
            }

            if (parsed == '{' && (specialChar == null || '\\' != specialChar.charValue())) {
                return this.parse(CancelCallback.dropFirst(input), false, true, parsed);
            }

            // Both closing brackets return to free mode, whichever mode was open.
            if (parsed == ']' && (specialChar == null || '\\' != specialChar.charValue())) {
                return this.parse(CancelCallback.dropFirst(input), false, false, parsed);
            }

            if (parsed == '}' && (specialChar == null || '\\' != specialChar.charValue())) {
                return this.parse(CancelCallback.dropFirst(input), false, false, parsed);
            }

            if (parsed == '\\' && (specialChar == null || '\\' != specialChar.charValue())) {
                return this.parse(CancelCallback.dropFirst(input), pOptional, aOptional, parsed);
            }
            // In value mode 0, A and _ give required numeric, letter and alphanumeric states, and
            // 9, a and - give their optional counterparts. The ellipsis is handled below, and any
            // other character must be a custom notation.
            if (pOptional) {
                MaskState parsedInput;
                char firstChar = parsed;
                if (firstChar == '0') {
                    MaskState suffix = this.parse(CancelCallback.dropFirst(input), true, false, parsed);
                    NumericParser parser = new NumericParser();
                    parsedInput = new ValueState(suffix, parser);
                } else if (firstChar == '9') {
                    MaskState suffix = this.parse(CancelCallback.dropFirst(input), true, false, parsed);
                    OptionalNumericParser parser = new OptionalNumericParser();
                    parsedInput = new OptionalValueState(suffix, parser);
                } else if (firstChar == 'A') {
                    MaskState suffix = this.parse(CancelCallback.dropFirst(input), true, false, parsed);
                    LetterParser parser = new LetterParser();
                    parsedInput = new ValueState(suffix, parser);
                } else if (firstChar == 'a') {
                    MaskState suffix = this.parse(CancelCallback.dropFirst(input), true, false, parsed);
                    OptionalLetterParser parser = new OptionalLetterParser();
                    parsedInput = new OptionalValueState(suffix, parser);
                } else if (firstChar == '_') {
                    MaskState suffix = this.parse(CancelCallback.dropFirst(input), true, false, parsed);
                    AlphanumericParser parser = new AlphanumericParser();
                    parsedInput = new ValueState(suffix, parser);
                } else {
                    if (!(firstChar == '-')) {
                        char notationChar;
                        String characterSet;

                        // The ellipsis ends the chain: it builds a ValueState with no successor,
                        // so no characters after it are parsed. Its parser depends on the previous
                        // character: numeric after 0 or 9, letter after A or a, and alphanumeric
                        // after _, -, another ellipsis or an opening square bracket. After any
                        // other character it uses the custom notation for that character, and that
                        // notation is treated as required even if it is optional.
                        if (firstChar == '…') {
                            // the ellipsis repeats the value type of the preceding character
                            if ((specialChar == null || specialChar.charValue() != '0') && (specialChar == null || specialChar.charValue() != '9')) {
                                if ((specialChar == null || specialChar.charValue() != 'A') && (specialChar == null || specialChar.charValue() != 'a')) {
                                    if ((specialChar != null && specialChar.charValue() == '_') || (specialChar != null && specialChar.charValue() == '-')) {
                                        ValueParser parser = new AlphanumericParser();
                                        parsedInput = new ValueState(parser);
                                    } else if (specialChar == null || specialChar.charValue() != '…') {
                                        if (specialChar == null || specialChar.charValue() != '[') {
                                            findNotation:
                                            {
                                                for (Notation notation : this.notations) {
                                                    if (specialChar != null && notation.character == specialChar.charValue()) {
                                                        notationChar = specialChar;
                                                        characterSet = notation.characterSet;
                                                        break findNotation;
                                                    }
                                                }

                                                // No custom notation matches the previous character,
                                                // which includes an ellipsis with no previous
                                                // character, so the pattern is rejected.
                                                throw rethrow(new MaskFormatException());
                                            }

                                            ValueParser parser = new CustomParser(characterSet, notationChar);
                                            parsedInput = new ValueState(parser);
                                        } else {
                                            ValueParser parser = new AlphanumericParser();
                                            parsedInput = new ValueState(parser);
                                        }
                                    } else {
                                        ValueParser parser = new AlphanumericParser();
                                        parsedInput = new ValueState(parser);
                                    }
                                } else {
                                    ValueParser parser = new LetterParser();
                                    parsedInput = new ValueState(parser);
                                }
                            } else {
                                ValueParser parser = new NumericParser();
                                parsedInput = new ValueState(parser);
                            }
                        } else {
                            // The first notation whose character matches is used; its isOptional
                            // flag decides between an optional and a required custom state.
                            for (Object o : this.notations) {
                                Notation notation = (Notation) o;
                                if (notation.character == firstChar) {
                                    MaskState suffix = this.parse(CancelCallback.dropFirst(input), true, false, parsed);
                                    if (notation.isOptional) {
                                        OptionalCustomParser optionalParser = new OptionalCustomParser(notation.characterSet, parsed);
                                        parsedInput = new OptionalValueState(suffix, optionalParser);
                                    } else {
                                        characterSet = notation.characterSet;
                                        char customChar = parsed;
                                        CustomParser customParser = new CustomParser(characterSet, customChar);
                                        parsedInput = new ValueState(suffix, customParser);
                                    }

                                    return parsedInput;
                                }
                            }

                            // An unknown character inside square brackets is a format error.
                            throw rethrow(new MaskFormatException());
                        }
                    } else {
                        MaskState suffix = this.parse(CancelCallback.dropFirst(input), true, false, parsed);
                        OptionalAlphanumericParser parser = new OptionalAlphanumericParser();
                        parsedInput = new OptionalValueState(suffix, parser);
                    }
                }

                return parsedInput;
            } else if (aOptional) {
                MaskState suffix = this.parse(CancelCallback.dropFirst(input), false, true, parsed);
                return new FixedState(suffix, parsed);
            } else {
                MaskState suffix = this.parse(CancelCallback.dropFirst(input), false, false, parsed);
                return new FreeState(suffix, parsed);
            }
        }

    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause; the
        // RuntimeException return type exists only so callers can write throw rethrow(...), and
        // the method never returns normally.
        throw (T) thrown;
    }
}
