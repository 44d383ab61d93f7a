package com.lanviza.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A throwable's stack trace as text.
 */
public final class StackTraces {

    private StackTraces() {
    }

    public static String getStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String format(Throwable t) {
        return t == null ? "" : getStackTrace(t);
    }
}
