// Stand-in for the services base library's ApiException: an exception carrying a status code.
package x1;

public class a_2 extends Exception {
    private final int statusCode;

    public a_2(int statusCode) {
        super("API error, status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
