/*
 * Static calls delegate to one DefaultPrinter built when the class loads, so every tag's settings
 * and every log call go through that single object. defaultLogger and logger return the
 * LogSettings kept under a tag for the caller to adjust, while tagged, withMethodCount and
 * withTagAndCount return a Printer for one-off output.
 */
package com.base.logger;

/**
 * Static entry point that forwards all logging calls to a shared {@link Printer}.
 */
public final class PrettyLogger {

    private static final String TAG = "PRETTYLOGGER";

    /**
     * Created once, so all callers share whatever settings state this printer holds.
     */
    private static final Printer printer = new DefaultPrinter();

    private PrettyLogger() {
    }

    public static LogSettings defaultLogger() {
        return printer.settings(TAG);
    }

    public static LogSettings logger(String tag) {
        return printer.settings(tag);
    }

    public static Printer tagged(String tag) {
        // Takes the method count from the printer's default settings, so only the tag differs from
        // the default output.
        return printer.withTagAndCount(tag, printer.defaultSettings().getMethodCount());
    }

    public static Printer withMethodCount(int methodCount) {
        return printer.withTagAndCount(null, methodCount);
    }

    public static Printer withTagAndCount(String tag, int methodCount) {
        return printer.withTagAndCount(tag, methodCount);
    }

    public static void debug(String message, Object... args) {
        printer.debug(message, args);
    }

    public static void log(String message, Object... args) {
        printer.exception(null, message, args);
    }

    public static void exception(Throwable throwable, String message, Object... args) {
        printer.exception(throwable, message, args);
    }

    public static void error(String message, Object... args) {
        printer.error(message, args);
    }

    public static void verbose(String message, Object... args) {
        printer.verbose(message, args);
    }

    public static void warn(String message, Object... args) {
        printer.warn(message, args);
    }

    public static void wtf(String message, Object... args) {
        printer.wtf(message, args);
    }

    public static void json(String json) {
        printer.json(json);
    }

    public static void xml(String xml) {
        printer.xml(xml);
    }
}
