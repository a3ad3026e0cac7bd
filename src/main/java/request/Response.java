package request;

/**
 * The answer to one request of a batch: its HTTP status and its body.
 */
public class Response {
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
