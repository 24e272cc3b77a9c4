// Stand-in for input-mask-android's Mask (in the shrinker's package fb): a mask pattern such as
// "+7 ([000]) [000]-[00]-[00]" with custom notations, compiled by the app's MaskPatternParser
// (which throws MaskFormatException for a bad pattern); a(text) applies it to typed text.
package fb;

import java.util.ArrayList;
import java.util.List;

import app.mask.elements.EndState;
import app.mask.elements.FixedState;
import app.mask.elements.ValueState;
import app.mask.model.MaskState;
import app.mask.model.Next;
import app.mask.model.Notation;
import app.viewmodel.MaskPatternParser;
import gb.CaretString;

public final class Mask {
    public final MaskState initialState;

    public Mask(String format, List customNotations) {
        List<Notation> notations = new ArrayList<>();
        for (Object notation : customNotations) {
            notations.add((Notation) notation);
        }
        this.initialState = new MaskPatternParser(notations).parse(format, false, false, null);
    }

    /**
     * Runs the text through the mask: characters a place does not take are dropped, fixed and free
     * characters are written where they stand; the caret moves with what is written or dropped
     * before it. With autocomplete and the caret at the end, trailing fixed characters are added.
     */
    public Result a(CaretString text) {
        String input = text.a;
        int caret = text.b;
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        MaskState state = initialState;
        int index = 0;
        boolean insertionAffectsCaret = index <= caret;
        boolean deletionAffectsCaret = index < caret;
        Character character = index < input.length() ? input.charAt(index++) : null;
        while (character != null) {
            Next next = state.accept(character);
            if (next != null) {
                state = next.state;
                if (next.insert != null) {
                    formatted.append(next.insert.charValue());
                }
                if (next.value != null) {
                    extracted.append(next.value.charValue());
                }
                if (!next.pass) {
                    if (insertionAffectsCaret && next.insert != null) {
                        caret++;
                    }
                    continue;
                }
            } else if (deletionAffectsCaret) {
                caret--;
            }
            insertionAffectsCaret = index <= text.b;
            deletionAffectsCaret = index < text.b;
            character = index < input.length() ? input.charAt(index++) : null;
        }
        while (text.c.a && insertionAffectsCaret) {
            Next next = state.autocomplete();
            if (next == null) {
                break;
            }
            state = next.state;
            if (next.insert != null) {
                formatted.append(next.insert.charValue());
                caret++;
            }
            if (next.value != null) {
                extracted.append(next.value.charValue());
            }
        }
        return new Result(new CaretString(formatted.toString(), caret, text.c), extracted.toString(), noRequiredPlaceLeft(state));
    }

    private static boolean noRequiredPlaceLeft(MaskState state) {
        while (true) {
            if (state instanceof EndState) {
                return true;
            }
            if (state instanceof ValueState) {
                // A repeating (ellipsis) place needs no more characters.
                return state.child == null;
            }
            if (state instanceof FixedState) {
                return false;
            }
            state = state.nextState();
        }
    }
}
