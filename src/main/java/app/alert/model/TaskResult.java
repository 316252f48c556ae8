package app.alert.model;

public class TaskResult {
    public SoundSource source;
    public String message;

    public TaskResult(SoundSource source, String message) {
        this.source = source;
        this.message = message;
    }
}
