// Stand-in for the Moxie SDK's com.moxie.client.exception.MoxieException.
package com.moxie.client.exception;

public class MoxieException extends Exception {
    private final ExceptionType exceptionType;

    public MoxieException(ExceptionType exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public ExceptionType getExceptionType() {
        return exceptionType;
    }
}
