package app.mask.elements;

import app.mask.model.MaskState;
import app.mask.model.Next;
import app.mask.types.ValueParser;

/**
 * A required value place: takes a character its parser accepts and drops any other. Without a
 * following state (an ellipsis) it repeats itself to the end of input.
 */
public final class ValueState extends MaskState {
    public final ValueParser parser;

    public ValueState(MaskState child, ValueParser parser) {
        super(child);
        this.parser = parser;
    }

    public ValueState(ValueParser parser) {
        this(null, parser);
    }

    @Override
    public Next accept(char character) {
        return parser.accepts(character) ? new Next(nextState(), character, true, character) : null;
    }

    @Override
    public MaskState nextState() {
        return child == null ? this : child;
    }
}
