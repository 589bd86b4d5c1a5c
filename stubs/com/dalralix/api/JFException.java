// Stand-in for the trading platform's API: the checked exception its calls throw.
package com.dalralix.api;

public class JFException extends Exception {

    public JFException(String message) {
        super(message);
    }

    public JFException(Throwable cause) {
        super(cause);
    }

    public JFException(String message, Throwable cause) {
        super(message, cause);
    }
}
