/* Stand-in for the Alipay scan engine (qrengine) exception: a native error code and its name. */
package com.alipay.streammedia.qr;

public class QrNativeException extends Exception {

    public enum NativeExceptionCode {
        RUNTIME_ERROR(-1), PARAM_ERROR(-2), UNKNOWN_ERROR(-1000);

        private final int code;

        NativeExceptionCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final int code;
    private final String name;

    public QrNativeException(int code) {
        super("qrengine error " + code);
        this.code = code;
        this.name = "NATIVE_ERROR";
    }

    public QrNativeException(NativeExceptionCode code) {
        super(code.name());
        this.code = code.getCode();
        this.name = code.name();
    }

    public QrNativeException(NativeExceptionCode code, Throwable cause) {
        super(code.name() + ": " + cause, cause);
        this.code = code.getCode();
        this.name = code.name();
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
