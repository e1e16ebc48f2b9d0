// Stand-in for the ads SDK's AdError: an error carrying a message.
package h1;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + message + ")";
    }
}
