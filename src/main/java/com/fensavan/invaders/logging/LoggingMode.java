/*
 * Modes that switch console and file logging on or off, singly or both.
 */
package com.fensavan.invaders.logging;

public enum LoggingMode {
    NO_LOGGING,
    LOG_TO_FILE,
    LOG_TO_CONSOLE,
    NO_LOG_TO_FILE,
    NO_LOG_TO_CONSOLE
}
