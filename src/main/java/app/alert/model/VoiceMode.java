package app.alert.model;

public enum VoiceMode {
    M_VOICE_FULL(0),   // 全语音提示
    M_VOICE_SIMPLE(1), // 简语音提示
    M_TONE_SIMPLE(2),  // 简提示音
    M_TONE_ONLY_ONE(3); // 只报一次提示

    private final int value;

    VoiceMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static VoiceMode fromValue(int value) {
        for (VoiceMode mode : VoiceMode.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return M_VOICE_FULL; // 默认值
    }
}
