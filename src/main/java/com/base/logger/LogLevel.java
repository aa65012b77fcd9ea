/*
 * Two log levels held in LogSettings, where FULL is the default.
 */
package com.base.logger;

public enum LogLevel {
    FULL,
    NONE
}
