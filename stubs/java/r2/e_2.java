// Stand-in for the consent SDK's FormError: an error carrying a message.
package r2;

public class e_2 {
    private final String message;

    e_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FormError(" + message + ")";
    }
}
