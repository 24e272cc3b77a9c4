package app.mask.elements;

import app.mask.model.MaskState;
import app.mask.model.Next;
import app.mask.types.ValueParser;

/**
 * An optional value place: takes a character its parser accepts, else is skipped and the
 * character goes on to the next place.
 */
public final class OptionalValueState extends MaskState {
    public final ValueParser parser;

    public OptionalValueState(MaskState child, ValueParser parser) {
        super(child);
        this.parser = parser;
    }

    @Override
    public Next accept(char character) {
        return parser.accepts(character)
                ? new Next(child, character, true, character)
                : new Next(child, null, false, null);
    }
}
