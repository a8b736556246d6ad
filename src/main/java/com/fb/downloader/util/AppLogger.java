package com.fb.downloader.util;

import android.util.Log;

/**
 * AppLogger defines a custom makeshift logger to add developer messages in Logcat.
 */
public final class AppLogger
{
    /**
     * This shared instance exists because logWarning is an instance method, while logDebug and
     * logInfo are static.
     */
    public static final AppLogger INSTANCE = new AppLogger();

    /**
     * AppLogger constructor.
     */
    private AppLogger() {}

    /**
     * Triggers a debug message in Logcat.
     * @param message The message to display.
     */
    public static void logDebug(String message)
    {
        // Define the debug message.
        final String logTag = "VideoDownloader";
        // Index 0 is this method and index 1 is its caller. The method must be called directly; a
        // wrapper would be reported as the position instead.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        String position = '[' + stackTraceElements[1].getFileName() + ':' +
                stackTraceElements[1].getLineNumber() + ':' +
                stackTraceElements[1].getMethodName() + "()]";
        String logMessage = position + message;
        // Send the debug message to Logcat.
        Log.d(logTag, logMessage);
    }

    /**
     * Triggers an info message in Logcat.
     * @param message The message to display.
     */
    public static void logInfo(String message)
    {
        // Define the info message.
        final String logTag = "VideoDownloader";
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        String position = '[' + stackTraceElements[1].getFileName() + ':' +
                stackTraceElements[1].getLineNumber() + ':' +
                stackTraceElements[1].getMethodName() + "()]";
        String logMessage = position + message;
        // Send the info message to Logcat.
        Log.i(logTag, logMessage);
    }

    /**
     * Triggers a warning message in Logcat, at error level.
     * @param message The message to display.
     */
    public final void logWarning(String message)
    {
        // Define the warning message.
        final String logTag = "VideoDownloader";
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        String position = '[' + stackTraceElements[1].getFileName() + ':' +
                stackTraceElements[1].getLineNumber() + ':' +
                stackTraceElements[1].getMethodName() + "()]";
        // The marker sits between the position and the message, e.g. "[File.java:12:run()]
        // !!!WARNING text".
        String logMessage = position + " !!!WARNING ";
        // Send the warning message to Logcat.
        Log.e(logTag, logMessage + message);
    }
}
