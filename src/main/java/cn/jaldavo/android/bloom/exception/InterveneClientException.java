/*
 * Checked exception thrown by the link manager, the online check and the OSS code for invalid
 * input, HTTP failures and unsuccessful server replies.
 */
package cn.jaldavo.android.bloom.exception;

public class InterveneClientException extends Exception {

    public InterveneClientException() {
        super();
    }

    public InterveneClientException(String message) {
        super(message);
    }

    public InterveneClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public InterveneClientException(Throwable cause) {
        super(cause);
    }
}
