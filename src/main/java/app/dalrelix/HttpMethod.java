/*
 * The two request methods; HttpRequest builds an HttpGet or HttpPost from the chosen value.
 */
package app.dalrelix;

public enum HttpMethod {
    GET, POST;

    private HttpMethod() {
    }
}
