package comparators;

import com.github.mikephil.charting.data.BarEntry;
import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.structures.Banner;
import com.valritix.mbcphone.structures.CloseReason;
import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.MenuItem;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.PeriodType;

import java.util.Comparator;

import app.banking.AccountGroup;
import app.banking.AdvancedServiceItem;
import app.banking.MenuSection2;
import app.bottommenu.BottomMenuItem;

/**
 * One Comparator serving many lists; kind picks what is compared:
 * 1 chart bars by x, 2 offices and ATMs by title, 3 news newest first, 4 bottom-menu items by their order in settings,
 * 5 field groups by level, 6 custom fields by order, 8 services by name, 9 service document blocks
 * by sort order, 10 service groups by their header's order, 12 banners by priority, 13 close
 * reasons by order, 15 currency codes with the rouble first, 16 menu items by their order in the
 * bottom menu, 17 menu items by their order in the main menu, 19 period types in declaration
 * order. Any other kind compares Comparable values by their own order.
 */
public final class ByIndexComparator implements Comparator {

    public final int kind;

    public ByIndexComparator(int kind) {
        this.kind = kind;
    }

    private static int compareNullsLast(Comparable a, Comparable b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        return b == null ? -1 : a.compareTo(b);
    }

    private static int settingsOrder(BottomMenuItem item) {
        for (MenuSection2 section : MenuSection2.values()) {
            if (section.getServerName().equals(item.id)) {
                return section.getOrderInSettings();
            }
        }
        return Integer.MAX_VALUE;
    }

    private static boolean isRouble(String code) {
        return "RUB".equals(code) || "RUR".equals(code) || "810".equals(code) || "643".equals(code);
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.kind) {
            case 1:
                return Float.compare(((BarEntry) first).getX(), ((BarEntry) second).getX());
            case 2:
                return compareNullsLast(((com.valritix.mbcphone.screen.model.docs.bank.Point) first).getTitle(), ((com.valritix.mbcphone.screen.model.docs.bank.Point) second).getTitle());
            case 3:
                return compareNullsLast(((NewsResponse.News) second).created, ((NewsResponse.News) first).created);
            case 4:
                return Integer.compare(settingsOrder((BottomMenuItem) first), settingsOrder((BottomMenuItem) second));
            case 5:
                return Integer.compare(((GroupField) first).level, ((GroupField) second).level);
            case 6:
                return Integer.compare(((CustomField) first).order, ((CustomField) second).order);
            case 8:
                return compareNullsLast(((AdvancedServiceItem) first).name, ((AdvancedServiceItem) second).name);
            case 9:
                return Integer.compare(((ServiceDocsBlock) first).sortOrder, ((ServiceDocsBlock) second).sortOrder);
            case 10:
                return Integer.compare(((AccountGroup) first).header.number, ((AccountGroup) second).header.number);
            case 12:
                return compareNullsLast(((Banner) first).priority, ((Banner) second).priority);
            case 13:
                return Integer.compare(((CloseReason) first).reasonOrder, ((CloseReason) second).reasonOrder);
            case 15: {
                String a = (String) first;
                String b = (String) second;
                boolean roubleA = isRouble(a);
                boolean roubleB = isRouble(b);
                if (roubleA != roubleB) {
                    return roubleA ? -1 : 1;
                }
                return compareNullsLast(a, b);
            }
            case 16:
                return Integer.compare(((MenuItem) first).orderInBottomMenu, ((MenuItem) second).orderInBottomMenu);
            case 17:
                return Integer.compare(((MenuItem) first).orderInMainMenu, ((MenuItem) second).orderInMainMenu);
            case 19:
                return Integer.compare(((PeriodType) first).ordinal(), ((PeriodType) second).ordinal());
            default:
                return compareNullsLast((Comparable) first, (Comparable) second);
        }
    }
}
