/*
 * Carries a request status and a body; getBody swaps a null body for an empty string and keeps it.
 */
package app.qrscan;

public final class Response {
    public Object body;
    public RequestStatus status;

    public static Response failure() {
        Response response = new Response();
        response.status = RequestStatus.RequestFail;
        return response;
    }

    public final Object getBody() {
        if (this.body == null) {
            this.body = "";
        }
        return this.body;
    }
}
