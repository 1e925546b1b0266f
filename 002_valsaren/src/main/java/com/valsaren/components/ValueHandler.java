package com.valsaren.components;

/**
 * Receives events reported by a progress task.
 */
public interface ValueHandler {
    /** Event kind 1. */
    public final static int FIRST_KIND = 1;

    /** Event kind 2. */
    public final static int SECOND_KIND = 2;

    /** Event kind 3. */
    public final static int THIRD_KIND = 3;

    /**
     * Consume an event reported by a progress task.
     *
     * @param progressTask - task reporting the event
     * @param kind         - kind of the event
     */
    public void handleEvent(ProgressTask progressTask, int kind);
}
