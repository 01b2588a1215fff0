/*
 * Keeps two flags, console logging and file logging, stored as strings in libGDX Preferences under
 * "invaders_logging_level", plus one log file in external storage. The constructor deletes any old
 * log file, then loads the flags and writes them straight back. setLoggingMode changes one or both
 * flags and saves after every call. log sends a message to each output whose flag is on.
 */
package com.fensavan.invaders.logging;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class LoggingSettings {

    private com.badlogic.gdx.files.FileHandle logFile;
    private boolean logToFile;
    private boolean logToConsole;

    public LoggingSettings(LoggingMode loggingMode) {
        logFile = Gdx.files.external("/Invaders From Dimension X/Logging/invaders_log.txt");

        // Deleting here gives each run an empty file, because log only ever appends to it.
        if (logFile.exists())
            logFile.delete();

        loadSettings();
    }

    private void loadSettings() {
        Preferences settings = Gdx.app.getPreferences("invaders_logging_level");

        // A missing key gives console on and file off; a stored string other than "true" (case
        // ignored) parses as false.
        logToConsole = Boolean.valueOf(settings.getString("log_to_console","true"));
        logToFile = Boolean.valueOf(settings.getString("log_to_file","false"));

        // Saving right after loading writes the defaults to the store on a first run.
        saveSettings();
    }

    private void saveSettings() {
        Preferences settings = Gdx.app.getPreferences("invaders_logging_level");
        settings.putString("log_to_console", Boolean.toString(logToConsole));
        settings.putString("log_to_file", Boolean.toString(logToFile));
        settings.flush();
    }

    public void setLoggingMode(LoggingMode mode) {
        switch (mode) {
            case NO_LOGGING:
                logToConsole = false;
                logToFile = false;
                break;
            case LOG_TO_FILE:
                logToFile = true;
                // The flag is set first, so this message reaches the file, and also the console if
                // that is on.
                log("Logging to file enabled");
                break;
            case LOG_TO_CONSOLE:
                logToConsole = true;
                break;
            case NO_LOG_TO_FILE:
                logToFile = false;
                break;
            case NO_LOG_TO_CONSOLE:
                logToConsole = false;
                break;
        }


        // Flushing on every change keeps the choice across restarts.
        saveSettings();

    }

    public void log(String message) {
        if (logToFile) {
            // The second argument, true, appends instead of overwriting.
            logFile.writeString(message + "\n", true);
        }

        if (logToConsole)
            Gdx.app.log("", message);
    }

    public boolean isLogToConsole() {
        return logToConsole;
    }

    public boolean isLogToFile() {
        return logToFile;
    }
}
