/*
 * Logging contract: per-tag LogSettings lookup, a way to get a Printer bound to a tag and method
 * count, and one method per severity, plus methods that take a JSON or XML string. Each severity
 * method takes a message with extra arguments.
 */
package com.base.logger;

public interface Printer {

    Printer withTagAndCount(String tag, int methodCount);

    LogSettings defaultSettings();

    LogSettings settings(String tag);

    void debug(String message, Object... args);

    void exception(Throwable throwable, String message, Object... args);

    void json(String json);

    void info(String message, Object... args);

    void xml(String xml);

    void warn(String message, Object... args);

    void error(String message, Object... args);

    void verbose(String message, Object... args);

    void wtf(String message, Object... args);
}
