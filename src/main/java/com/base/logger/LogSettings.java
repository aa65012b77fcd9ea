/*
 * Mutable per-logger options whose setters return this so calls can be chained; a new object shows
 * thread info, prints 2 methods, has stack offset 0 and level FULL.
 */
package com.base.logger;

public final class LogSettings {

    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int stackOffset = 0;
    private LogLevel logLevel = LogLevel.FULL;

    public LogSettings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public LogSettings setMethodCount(int count) {
        // Negative counts clamp to 0, so -3 becomes 0; the stack offset gets no such check.
        methodCount = count < 0 ? 0 : count;
        return this;
    }

    public LogSettings setLogLevel(LogLevel value) {
        logLevel = value;
        return this;
    }

    public LogSettings setStackOffset(int value) {
        stackOffset = value;
        return this;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getStackOffset() {
        return stackOffset;
    }
}
