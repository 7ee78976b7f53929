/*
 * Static facade that passes log calls to an EventLogger sink, which it fetches once when the class
 * loads. The tagged variants add a "tag: " prefix, so errorWithTag("Net", "timeout", t) logs "Net:
 * timeout".
 */
package com.accenture.base.util;

import logging.EventLogger;
import logging.EventLoggerSetup;

public final class Logger2
{
    private static EventLogger.Sink logger;

    static
    {
        EventLoggerSetup.register(Logger2.class);
        logger = EventLogger.getLogger();
    }

    private Logger2() {}

    public static void info(String message)
    {
        logger.info(message);
    }

    public static void debug(String message)
    {
        logger.debug(message, new Object[]{null});
    }

    public static void debugWithTag(String tag, String message)
    {
        logger.debug(tag + ": " + message);
    }

    public static void errorWithTag(String tag, String message, Throwable t)
    {
        logger.error(t, tag + ": " + message);
    }

    public static void error(String message, Throwable t)
    {
        logger.error(t, message);
    }

    public static void logException(Throwable e)
    {
        logger.logException(e);
    }

    public static void warn(String message)
    {
        logger.warn(message);
    }

    public static void warnWithTag(String tag, String message)
    {
        logger.warn(tag + ": " + message);
    }

    public static boolean isDebugEnabled()
    {
        // Always false, so any caller that checks it skips debug-only work.
        return false;
    }

    public static void logStackTrace(String message)
    {
        // Throwing and catching captures the caller's current stack for the sink without any real
        // error.
        try { throw new Exception(); } catch (Exception e) { logger.logStackTrace(e, message); }
    }

    public static void reportException(String message, Exception e)
    {
        logger.report(e, message);
    }
}
