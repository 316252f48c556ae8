package app.alert.model;

public enum AudioFormat {
    TTS(0),
    MP4(1),
    OGG(2);

    private final int value;

    AudioFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AudioFormat fromValue(int value) {
        for (AudioFormat format : AudioFormat.values()) {
            if (format.getValue() == value) {
                return format;
            }
        }
        return TTS; // 默认值
    }
}
