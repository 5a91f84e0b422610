package zuo.biao.library.model;

/**
 * EventBus event posted (sticky) by the HTTP layer when the login is no longer valid.
 */
public class InvalidEvent {
    private String message;

    public InvalidEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
