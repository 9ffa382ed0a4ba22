// Stand-in for the Moxie SDK's com.moxie.client.exception.ExceptionType.
package com.moxie.client.exception;

public enum ExceptionType {
    SDK_HAS_STARTED, SDK_LACK_PARAMETERS
}
