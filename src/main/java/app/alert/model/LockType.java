package app.alert.model;

public enum LockType {
    NONE,
    LOCK_ENTRY,
    LOCK_PATH
}
