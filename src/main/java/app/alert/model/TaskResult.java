package app.alert.model;

public class TaskResult {
    public SoundSource status;
    public String message;

    public TaskResult(SoundSource status, String message) {
        this.status = status;
        this.message = message;
    }
}
