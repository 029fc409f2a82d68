package cn.jaldavo.android.base.event;

/**
 * EventBus message: a request code and an optional payload.
 */
public class MessageEvent<T> {
    public int requestCode;
    public T data;

    public MessageEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public MessageEvent(int requestCode, T data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
