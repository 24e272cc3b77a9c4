package app.banking;

import java.util.HashMap;

public class SectionTexts {
		public String title;
		public String subtitle;
		public String key;

		public final HashMap sections;

		public SectionTexts()
		{
			sections = new HashMap();
		}

		public SectionTexts(SectionTexts from) 
		{
			key = from.key;
			title = from.title;
			subtitle = from.subtitle;
			// The copy gets its own map, so the put below leaves the source object as it was.
			sections = new HashMap(from.sections);
			// В копии раздел тарифов всегда включён
			sections.put(MenuSection.TARIFFS, "1");
		}

		public SectionTexts(String title, String subtitle, HashMap sections)
		{
			// Joins title and subtitle, e.g. "Pay" and "Tax" give "Pay:Tax"; a null part becomes
			// "null".
			this.key = String.format("%s:%s", title, subtitle);
			this.title = title;
			this.subtitle = subtitle;
			this.sections = sections;
		}

		/**
		 * A missing section gives "", but a section mapped to null gives null.
		 */
		public final String getSectionText(MenuSection section)
		{
			if(sections.containsKey(section))
			{
				return (String)sections.get(section);
			}
			
			return "";
		}
}
