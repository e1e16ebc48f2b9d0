// Stand-in for the consent SDK's FormError: an error carrying a message.
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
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
