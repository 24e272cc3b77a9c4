package app.action;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmountFormatterTest {

    @Test
    public void signGoesOnlyBeforeNonZeroAmounts() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        AmountFormatter.setAmount(view, 1234.5, "-", null);
        assertEquals("-1 234.50", view.getText().toString());
        AmountFormatter.setAmount(view, 0d, "-", null);
        assertEquals("0.00", view.getText().toString());
        // A missing amount shows the placeholder.
        AmountFormatter.setAmount(view, null, "+", null);
        assertEquals(NumberFormatter.amountPlaceholder, view.getText().toString());
    }

    @Test
    public void creditFlagGivesTheSign() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        AmountFormatter.setOperationAmount(view, true, 10d, null);
        assertEquals("+10.00", view.getText().toString());
        AmountFormatter.setOperationAmount(view, false, 10d, null);
        assertEquals("-10.00", view.getText().toString());
    }

    @Test
    public void fractionTakesTheSecondColour() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        AmountFormatter.setAmount(view, 12.5, null, null, 0xFF000000, 0xFF888888);
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals("12", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(0xFF888888, spans[1].getForegroundColor());
    }
}
