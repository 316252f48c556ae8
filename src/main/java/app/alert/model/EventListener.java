package app.alert.model;

public interface EventListener {
    void onEvent(int eventType, Object data);
}
