/*
 * Unchecked exception, so callers need not declare or catch it.
 */
package io.dcloud.yphc.action;

public class ValidException extends RuntimeException {

    public ValidException() {
        super();
    }

    public ValidException(String message) {
        super(message);
    }

}
