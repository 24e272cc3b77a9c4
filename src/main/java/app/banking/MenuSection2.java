/*
 * Each constant pairs a server name with its order in the main menu, the bottom menu and settings.
 * toString returns the server name. Orders repeat: CURRENCY_RATES and TARIFFS share main-menu 8,
 * and NEW_DOCUMENT and CUR_CONVERSION share settings 7. In an ascending sort, Integer.MAX_VALUE
 * entries fall last and -1 entries fall first.
 */
package app.banking;

public enum MenuSection2 {
    FREE_DOCUMENTS("FreeDocs", 2, Integer.MAX_VALUE, 10),
    MY_DOCUMENTS("MyDocuments", 3, Integer.MAX_VALUE, 6),
    TEMPLATES("Templates", 4, Integer.MAX_VALUE, 18),
    COUNTERPARTIES("Counterparties", 5, Integer.MAX_VALUE, 3),
    PAY_CONTROL("ElbeTor", 7, Integer.MAX_VALUE, 19),
    CURRENCY_RATES("CurrencyRates", 8, Integer.MAX_VALUE, 5),
    TARIFFS("Tariffs", 8, Integer.MAX_VALUE, 16),
    CONTACTS("BankContact", 9, Integer.MAX_VALUE, 13),
    NEWS("News", 10, Integer.MAX_VALUE, 11),
    ATM("ATM", 11, Integer.MAX_VALUE, -1),
    CORP_CARDS("CorpCards", 6, Integer.MAX_VALUE, 2),
    SERVICES("Services", 0, 1, 14),
    NEW_DOCUMENT("NewDocument", 1, 2, 7),
    CHAT("Chat", Integer.MAX_VALUE, 3, 17),
    CHECK_COUNTERPART("CheckCounterpart", Integer.MAX_VALUE, Integer.MAX_VALUE, 12),
    CUR_CONVERSION("CurConversion", Integer.MAX_VALUE, Integer.MAX_VALUE, 7),
    SBP("SBP", Integer.MAX_VALUE, Integer.MAX_VALUE, 15),
    INVESTMENTS("Investments", Integer.MAX_VALUE, Integer.MAX_VALUE, 1),
    CREDITS("Credits", Integer.MAX_VALUE, Integer.MAX_VALUE, 4),
    ADDITIONAL_ACCOUNTS("AdditionalAcc", Integer.MAX_VALUE, Integer.MAX_VALUE, 9),
    SERVICE_CONNECTION("ServiceConnection", Integer.MAX_VALUE, Integer.MAX_VALUE, -1),
    REFERENCES_QUERY("ReferenceRequest", Integer.MAX_VALUE, Integer.MAX_VALUE, -1),
    ONE_TIME_SERVICE("OneTimeService", Integer.MAX_VALUE, Integer.MAX_VALUE, -1),
    SETTINGS("Settings", 13, Integer.MAX_VALUE, -1),
    MENU("Menu", Integer.MAX_VALUE, 4, -1),
    MAIN("Main", Integer.MAX_VALUE, 0, -1);

    private final String serverName;
    private final int orderInBottomMenu;
    private final int orderInMainMenu;
    private final int orderInSettings;

    /**
     * Arguments come in main, bottom, settings order, which differs from the field declaration
     * order. SERVICES("Services", 0, 1, 14) is first in the main menu, second in the bottom menu
     * and fourteenth in settings.
     */
    MenuSection2(String serverName, int orderInMainMenu, int orderInBottomMenu, int orderInSettings) {
        this.serverName = serverName;
        this.orderInMainMenu = orderInMainMenu;
        this.orderInBottomMenu = orderInBottomMenu;
        this.orderInSettings = orderInSettings;
    }

    public int getOrderInBottomMenu() {
        return this.orderInBottomMenu;
    }

    public int getOrderInMainMenu() {
        return this.orderInMainMenu;
    }

    public int getOrderInSettings() {
        return this.orderInSettings;
    }

    public String getServerName() {
        return this.serverName;
    }

    /**
     * The string form differs from name(): PAY_CONTROL prints as "ElbeTor" and ADDITIONAL_ACCOUNTS
     * as "AdditionalAcc".
     */
    @Override
    public String toString() {
        return this.serverName;
    }
}
