/*
 * Maps each HttpMethod ordinal to a case number, GET to 1 and POST to 2, for the switch in
 * HttpRequest.setUrl; unset entries stay 0.
 */
package app.dalrelix;

public abstract class HttpMethodSwitchMap {
    public static final int[] ordinalMap = new int[HttpMethod.values().length];

    static {
        try {
            ordinalMap[HttpMethod.GET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[HttpMethod.POST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
