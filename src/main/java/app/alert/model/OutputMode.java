package app.alert.model;

public enum OutputMode {
    O_VOICE_FULL(0),    // 全语音提示
    O_VOICE_SIMPLE(1),  // 简语音提示
    O_TONE(2);         // 提示音

    private final int value;

    OutputMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static OutputMode fromValue(int value) {
        for (OutputMode mode : OutputMode.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return O_VOICE_FULL; // 默认值
    }
}
