/*
 * Folds several SectionTexts into one. The first source sets key, title and subtitle, and later
 * sources with a different title are ignored.
 */
package app.banking;

import android.text.TextUtils;

public final class MergedFormFieldValues extends SectionTexts {
    public MergedFormFieldValues(SectionTexts sectionTexts) {
        merge(sectionTexts);
    }

    public final void merge(SectionTexts sectionTexts) {
        if (this.key == null) {
            this.key = sectionTexts.key;
            this.title = sectionTexts.title;
            this.subtitle = sectionTexts.subtitle;
        } else if (!this.title.equals(sectionTexts.title)) {
            return;
        }
        for (MenuSection menuSection : MenuSection.values()) {
            String sectionText = getSectionText(menuSection);
            String sectionText2 = sectionTexts.getSectionText(menuSection);
            // The current value "" with incoming "0" becomes "0", and "0" with incoming "1"
            // becomes "1". A current "1" with incoming "0" stays "1".
            if ("1".equals(sectionText2) || TextUtils.isEmpty(sectionText)) {
                this.sections.put(menuSection, sectionText2);
            }
        }
    }
}
