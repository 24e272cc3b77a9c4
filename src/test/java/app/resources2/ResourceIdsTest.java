package app.resources2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;

import app.dalrelix.Localization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void localizationReadsStringsThroughStringIdsAndStoredKeysWin() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Cancel", Localization.getLocalizedString(context, StringIds.cancel));
        assertEquals("No. 12 of 01.02.2025",
                Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl, "12", "01.02.2025"));

        context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE).edit()
                .putString("cancel", "Abbrechen").commit();
        assertEquals("Abbrechen", Localization.getLocalizedString(context, StringIds.cancel));
    }

    @Test
    public void alertDialogStyleKeepsItsPinnedIdAndAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.valritix.mbcphone.R.style.BasicAlertDialog, StyleIds.BasicAlertDialog);
        // As StyledAlertDialog.Builder reads its theme.
        TypedArray attrs = context.obtainStyledAttributes(StyleIds.BasicAlertDialog, StyleableIds.StyledAlertDialog);
        assertEquals(ColorIds.input_accent_color, attrs.getResourceId(StyleableIds.StyledAlertDialog_colorAccent, 0));
        assertEquals(com.valritix.mbcphone.R.color.dialog_message_text_color,
                attrs.getResourceId(StyleableIds.StyledAlertDialog_android_textColorPrimary, 0));
        attrs.recycle();
    }
}
