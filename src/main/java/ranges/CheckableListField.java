package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The characters from first to last, both included; empty when last comes before first.
 */
public final class CheckableListField implements Iterable<Character> {
    public final char first;
    public final char last;

    public CheckableListField(char first, char last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Character> iterator() {
        return new Iterator<Character>() {
            private int next = first;

            @Override
            public boolean hasNext() {
                return next <= last;
            }

            @Override
            public Character next() {
                if (next > last) {
                    throw new NoSuchElementException();
                }
                return (char) next++;
            }
        };
    }
}
