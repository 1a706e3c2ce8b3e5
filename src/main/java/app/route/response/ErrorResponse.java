/*
 * A response with code 3001 whose message and data are both msg.
 */
package app.route.response;

public class ErrorResponse extends ApiResponse {
    public ErrorResponse(String msg) {
        super(3001, msg, msg);
    }
}
