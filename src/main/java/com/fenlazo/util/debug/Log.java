package com.fenlazo.util.debug;

import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;

import unnamed.PrimaryLogHandler;
import unnamed.SecondaryLogHandler;

/**
 * Wrapper for Android's logging class that provides:
 * <ol>
 * <li>Centralized control of default tag</li>
 * <li>Support for easily obtaining a string with method name and line
 * number where the log is coming from: where(depth) and where(depth,T,className)</li>
 * <li>Support for conciscely reporting current http request and response states: httpRequest(),
 * httpResponse()</li>
 * <li>Support for logging Throwables to further reduce code in caller</li>
 * <li>Handling of the 4000 character limit of android.util.Log by splitting long messages</li>
 * <li>Parameterized logging using String.format arguments</li>
 * <li>Log level filtering and optional alignment of the caller location</li>
 * <li>Dispatching of messages to the registered LogHandlers</li>
 * </ol>
 */
public class Log
{
    /**
     * Stack depth, relative to the logging methods, at which the caller
     * of a logging method is found.
     */
    public static final int                 defaultWhereDepth                   = 2;

    public static final String  DEFAULT_TAG = "LL";

    private static String                   tag                                 = DEFAULT_TAG;

    /**
     * This path is not used in this class.
     */
    public static final File                NAMED_PIPE_FILE                     = new File("/data/data/com.fenlazo.qatools/files/log_fifo");

    /**
     * Controls whether extra info (the xi/xw methods) should be logged or not. The default here is false.
     */
    public static boolean extraInfo = false;

    /**
     * Messages below this android.util.Log level are dropped; the default passes DEBUG and above.
     */
    public static int                       logLevelFilter                      = android.util.Log.DEBUG;

    /**
     * Neither this flag nor componentLogLevels is consulted by logMsg; the cache is only filled by
     * fillComponentLogLevelCache.
     */
    public static boolean                   supportComponentLevels              = false;

    protected static Map<String,Integer>    componentLogLevels                  = new HashMap<String,Integer>();

    /**
     * 0 omits the caller location, 1 prepends it unpadded, and any larger value pads it to a
     * multiple of this width.
     */
    public static int                       logWhereSpacing                     = 0;

    /**
     * Multiplies the pad width passed to StrUtil.pad, so a negative value asks for padding on the
     * other side, if StrUtil.pad supports that.
     */
    public static int pad_invert = 1;

    /**
     * One per static initialization of the class.
     *
     *
     */
    protected static List<LogHandler>       logHandlers                         =
        new ArrayList<LogHandler>() {{
                // Each handler receives every dispatched chunk, in list order.
                add(PrimaryLogHandler.getInstance());
                add(SecondaryLogHandler.getInstance());
        }};

    public static Iterable<LogHandler> getLogHandlers() {
        return logHandlers;
    }

    /**
     * Indicates whether everything in this class is disabled.
     */
    private static boolean loggingDisabled = false;

    /**
     * Disable logging
     */
    public static void disableLogging() {
        loggingDisabled = true;
    }

    /**
     * Adds a LogHandler for log messages.
     *
     *
     * @param handler  the LogHandler to add.
     */
    public static synchronized void registerHandler(LogHandler handler){
        // Copy-on-write, so that logging can iterate the list without locking.
        List<LogHandler> newList = new ArrayList<LogHandler>(logHandlers);
        newList.add(handler);
        // Readers iterate whichever list they already hold, so a concurrent registration is seen
        // only by later messages.
        logHandlers =  newList;
    }

    /**
     * Removes a LogHandler from the list of handlers that are notified of log messages.
     *
     * @param handler  the LogHandler to remove.
     */
    public static synchronized void unregisterHandler(LogHandler handler){
        // Copy-on-write, so that logging can iterate the list without locking.
        if (logHandlers.contains(handler)) {
            List<LogHandler> newList = new ArrayList<LogHandler>(logHandlers);
            newList.remove(handler);
            logHandlers = newList;
        }
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Sets the tag to use for all Log-related functions
     *
     * @param newTag New tag name
     * @return Previous tag
     */
    public static String setTag(String newTag) {
        String oldTag = tag;
        // Null or an unchanged tag leaves the tag alone and writes nothing.
        if ((newTag != null) && !newTag.equals(oldTag)) {
            tag = newTag;
            // Always write a message when the tag changes
            android.util.Log.i(DEFAULT_TAG,"Tag: " + newTag);
        }
        return oldTag;
    }
    
    public static boolean isDefaultTag() {
        return DEFAULT_TAG.equals(tag);
    }

    /**
     * Shorten a component name String by replacing the individual package
     * members with just the first character.  For example,
     * com.fenlazo.ota.ti.fsm.FSMMachine is shortened to:
     *
     *   ll.o.t.f.FSMMachine
     *
     * @param longName Fully qualified class name
     * @return Shortened name
     */
    public static String shorten(String longName) {
        int start = 0;
        StringBuilder b = new StringBuilder(longName);
        // Only a prefix at index 0 is stripped, and only one of the three.
        if (b.indexOf("com.") == 0 || b.indexOf("org.") == 0 || b.indexOf("net.") == 0) {
            b.delete(0,4);
        }
        if (b.indexOf("fenlazo") == 0) {
            b.replace(0,12,"ll");
            // Starts past "ll." so the loop leaves the abbreviation whole; for example,
            // "com.fenlazo.ota.ti.Foo" becomes "ll.o.t.Foo".
            start = 3;
        } else if (b.indexOf("cydalix") == 0) {
            b.replace(0,10,"wm");
            start = 3;
        }
        for (int i = start; i < b.length(); i++) {
            // Advances past the first character of the current segment so that character is kept;
            // the loop's own increment then moves past the dot that follows it.
            i++;
            int j = b.indexOf(".",i);
            if (j < 0) {
                break; // the class name is kept whole
            }
            // Deletes the rest of the segment up to, but not including, its dot.
            b.delete(i,j); // remove the portion we don't need
        }
        return b.toString();
    }

    /**
     * @return The shortened class name, method name and line number of the stack frame
     *   at the given depth, formatted as <tt>class.method:line</tt>
     *
     * @param callerRelativeDepth control <code>depth</code>
     */
    public static String where(int callerRelativeDepth) {
        // Creating an exception here captures the current stack, so depth counts from this call.
        Throwable T = new Exception();
        return where(callerRelativeDepth, T);
    }

    public static String where(final int callerRelativeDepth,final Throwable T) {
        final StackTraceElement[] trace = T.getStackTrace();
        if (trace == null) {
            return "";
        }

        int targetDepth = callerRelativeDepth;
        // Only a depth strictly greater than the trace length is clamped; a depth equal to the
        // length still indexes out of bounds.
        if (targetDepth > trace.length) {
            targetDepth = trace.length - 1;
        }
        /*
         * The reported point in the stack trace is the {className,methodName}
         * at the target depth of the trace of T; the lineNumber is the point
         * within that method.
         */
        StackTraceElement here = trace[targetDepth];
        /*
         * strip package names.
         */
        String className = shorten(here.getClassName());
        // Passing the same T means the full overload reads the same frame again.
        return where(callerRelativeDepth,T,className);
    }
    
    public static String where(final int callerRelativeDepth,final Throwable T,String className) {
        final StackTraceElement[] trace = T.getStackTrace();
        if (trace == null) {
            return "";
        }

        int targetDepth = callerRelativeDepth;
        if (targetDepth > trace.length) {
            targetDepth = trace.length - 1;
        }
        /*
         * The reported point in the stack trace is the {className,methodName}
         * at the target depth of the trace of T; the lineNumber is the point
         * within that method.
         */
        StackTraceElement here = trace[targetDepth];
        String path = className;
        /*
         * Append methodName:lineNumber
         */
        int lineNumber = here.getLineNumber();
        path += "." + here.getMethodName() + ":" + lineNumber;
        return path;
    }

    public static Pair<String,String> component(int callerRelativeDepth,
                                                final Throwable T) {
        final StackTraceElement[] trace = T.getStackTrace();
        if (trace == null) {
            return new Pair<String,String>("","");
        }

        int targetDepth = callerRelativeDepth;
        if (targetDepth > trace.length) {
            targetDepth = trace.length - 1;
        }
        /*
         * The reported point in the stack trace is the {className,methodName}
         * at the target depth of the trace of T.
         */
        StackTraceElement here = trace[targetDepth];
        /*
         * strip package names.
         */
        String className = here.getClassName();
        className = shorten(className);
        // The first value is the full class name, the second the shortened one.
        return new Pair<String,String>(here.getClassName(),className); // full,short
    }

    /**
     * Master logging method that dispatches messages to the registered LogHandlers.
     * <ol>
     * <li>Returns without doing anything if logging is disabled or the level is below the filter</li>
     * <li>Formats message and any exception appropriately</li>
     * <li>Prepends optional where text</li>
     * <li>Handles splitting of strings that exceed length limit of underlying Log service</li>
     * </ol>
     *
     * @param level Log level as defined in android.util.Log
     * @param callerRelativeDepth How far from here to compute the 'where' text from relative to caller
     * @param T Optional throwable to append to the message
     * @param msg Message string that can be parameterized if <code>args</code> are specified which gets
     *   replaced with String.format parameter
     * @param args Argument(s) to be used for String.format parameterization of msg
     */
     private static void logMsg(int level,
                    int callerRelativeDepth,
                    Throwable T,
                    String msg,
                    Object... args) {
        if (loggingDisabled) {
            return;
        }

        if (level < Log.logLevelFilter) {
            return;
        }
        
        String message = null;
        if (msg == null) {
            message = "";
        } else if (args.length > 0) {
            // Formatting only happens when args are given, so a literal % in an argument-free
            // message is left as is.
            message = formatMessage(msg, args);
        } else {
            message = msg;
        }

        if (T != null) {
            // The full stack trace is used only when the log.stacktrace setting is true; otherwise
            // only the throwable's toString is appended.
            if (Conf.getBool("log.stacktrace",false)) {
                message += "\n" + stackTraceToString(T);
            } else {
                message += " | " + T;
            }
        }

        /*
         * Compute the caller location, which is callerRelativeDepth levels
         * up the stack from here.
         */
         if (logWhereSpacing != 0) {
                // Depth is measured from this new exception, so callerRelativeDepth must count the
                // frames of logMsg and the public wrapper; the default 2 does that for a direct
                // call to v, d, i and the like.
                Exception here = new Exception();
                Pair<String,String> component = component(callerRelativeDepth,here);
                String fn = where(callerRelativeDepth,here,component.second);
                if (logWhereSpacing != 1) {
                    // pad the location up to the next multiple of logWhereSpacing
                    int l = fn.length();
                    // For example, with spacing 16 and a 21-character location, the pad width
                    // becomes 32.
                    int r = l % logWhereSpacing;
                    if (r != 0) {
                        l += (logWhereSpacing - r);
                    }
                    fn = StrUtil.pad(fn, l * pad_invert);
                    message = fn + " | " + message;
                } else {
                    message = fn + " | " + message;
                }
            }
            // Messages of up to 4000 characters go out as a single entry.
            if (message.length() <= 4000) {
                String lt = getTag();
                dispatchToHandlers(level,lt,message);
            } else {
                // Split up the message so each sub message gets its own tag
                final String lt = getTag();
                int off = 0;
                int chunk_i = 0;
                // The first 9 chunks are sent whole; after that, only the final 4000 characters
                // are kept.
                int internals_max = 9;
                for (int end = 0; end < message.length(); ) {
                    int max = off + 4000;
                    end = -1;
                    if (chunk_i < internals_max) {
                        end = Math.min(max,message.length());
                    } else {
                        // after the first chunks, report how much is skipped and log only the last 4000 characters
                        end = message.length();
                        // The window jumps to the last 4000 characters, and everything between the
                        // current offset and that window is reported as a count. For example, with
                        // 50000 characters, the 10th chunk skips 50000-4000-36000 = 10000.
                        max = end - 4000;
                        int skippedStringLength = max - off;
                        if (skippedStringLength > 0) {
                            dispatchToHandlers(level,lt,"  TRIMMED |    ... " + skippedStringLength + " chars ...");
                        }
                        off = max;
                    }
                    String chunk= null;
                    if (chunk_i == 0) {
                        chunk = message.substring(off,end);
                    } else {
                        chunk = "CONTINUED | " + message.substring(off,end);

                    }
                    dispatchToHandlers(level,lt,chunk);
                    chunk_i++;
                    // After the tail chunk, off exceeds end-limited content, but the loop ends
                    // because end equals the length.
                    off += 4000;
                }
            }
        }

    private static String formatMessage(String msg, Object[] args) {
        // An invalid format or a type mismatch throws IllegalFormatException out of the logging
        // call.
        return (String.format(msg,args));
    }

    private static String stackTraceToString(@Nullable Throwable cee) {
        if (cee == null) {
            return "";
        }

        StringWriter stringWriter = new StringWriter(256);
        PrintWriter printWriter = new PrintWriter(stringWriter,false);
        cee.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }


    private static void dispatchToHandlers(int level, String tag, String chunk) {
        // Iterates a snapshot list that is replaced, never modified, by registerHandler and
        // unregisterHandler.
        for(LogHandler handler : logHandlers){
            handler.log(level, tag, chunk);
        }
    }


     public static void v(String message, Object... args) {
         logMsg(android.util.Log.VERBOSE, Log.defaultWhereDepth, null, message, args);
     }

    /**
     * Log at <code>info</code> extra information, prefixed with "[X] ".
     * This is only logged when {@link #extraInfo} is set.
     */
    public static void xi(String message, Object... args) {
        if (extraInfo) {
            logMsg(android.util.Log.INFO, Log.defaultWhereDepth, null, "[X] " + message, args);
        }
    }

     public static void v(Throwable T, String message, Object... args) {
         logMsg(android.util.Log.VERBOSE, Log.defaultWhereDepth, T, message, args);
     }

     @Deprecated
     public static void v(String msg, Throwable T) {
         // Passing msg with no args means msg is used as the text unformatted.
         Log.v(T, msg);
     }

     public static void v(Throwable T) {
         // The throwable's text appears twice: as the message and after " | ".
         logMsg(android.util.Log.VERBOSE, Log.defaultWhereDepth, T, String.valueOf(T));
     }

     public static void d(String message, Object... args) {
         logMsg(android.util.Log.DEBUG, Log.defaultWhereDepth, null, message, args);
     }

     public static void d(Throwable T, String message, Object... args) {
         logMsg(android.util.Log.DEBUG, Log.defaultWhereDepth, T, message, args);
     }

     @Deprecated
     public static void d(String msg, Throwable T) {
         Log.d(T, msg);
     }

     public static void d(Throwable T) {
         logMsg(android.util.Log.DEBUG, Log.defaultWhereDepth, T, String.valueOf(T));
     }


     public static void i(String message, Object... args) {
         logMsg(android.util.Log.INFO, Log.defaultWhereDepth, null, message, args);
     }

     public static void i(Throwable T, String message, Object... args) {
         logMsg(android.util.Log.INFO, Log.defaultWhereDepth, T, message, args);
     }

     @Deprecated
     public static void i(String msg, Throwable T) {
         Log.i(T, msg);
     }

     public static void i(Throwable T) {
         logMsg(android.util.Log.INFO, Log.defaultWhereDepth, T, String.valueOf(T));
     }

     public static void xi(Throwable T, String message, Object... args) {
         if (extraInfo) {
             logMsg(android.util.Log.INFO, Log.defaultWhereDepth, T, "[X] " + message, args);
         }
     }

     @Deprecated
     public static void xi(String msg, Throwable T) {
         Log.xi(T, msg);
     }

     public static void xi(Throwable T) {
         if (extraInfo) {
             logMsg(android.util.Log.INFO, Log.defaultWhereDepth, T, "[X] " + T);
         }
     }

    public static void dw(String msg, Object... args) {
        logMsg(android.util.Log.WARN, Log.defaultWhereDepth, null, msg, args);
    }

    public static void dw(Throwable T, String msg, Object... args) {
        logMsg(android.util.Log.WARN, Log.defaultWhereDepth, T, msg, args);
    }

    @Deprecated
    public static void dw(String msg, Throwable T) {
        Log.dw(T,msg);
    }

    public static void dw(Throwable T) {
        logMsg(android.util.Log.WARN, Log.defaultWhereDepth, T, String.valueOf(T));
    }

    public static void xw(String msg, Object... args) {
        if (extraInfo) {
            logMsg(android.util.Log.WARN, Log.defaultWhereDepth, null, "[X] " + msg, args);
        }
    }

    public static void xw(Throwable T, String msg, Object... args) {
        if (extraInfo) {
            logMsg(android.util.Log.WARN, Log.defaultWhereDepth, T, "[X] " + msg, args);
        }
    }

    @Deprecated
    public static void xw(String msg, Throwable T) {
        if (extraInfo) {
            Log.xw(T,msg);
        }
    }

    public static void xw(Throwable T) {
        if (extraInfo) {
            logMsg(android.util.Log.WARN, Log.defaultWhereDepth, T, "[X] " + T);
        }
    }

     /**
     * Log a warning message.
     *
     * @param msg the mesage to log
     * @param args array of arguments corresponding to a List of placeholders in the <code>msg</code>
     */
    public static void w(String msg, Object... args) {
        logMsg(android.util.Log.WARN, Log.defaultWhereDepth, null, msg, args);
    }

    /**
     * Log a warning message with the throwable appended.
     *
     * @param T  Exception to extract logging info from for appending to message.
     * @param msg the mesage to log
     * @param args array of arguments corresponding to a List of placeholders in the <code>msg</code>
     */
     public static void w(Throwable T, String msg, Object... args) {
         logMsg(android.util.Log.WARN, Log.defaultWhereDepth, T, msg, args);
     }

     @Deprecated
     public static void w(String msg, Throwable T) {
         Log.w(T,msg);
     }

     public static void w(Throwable T) {
         logMsg(android.util.Log.WARN, Log.defaultWhereDepth, T, String.valueOf(T));
     }

     public static void e(String message, Object... args) {
         logMsg(android.util.Log.ERROR, Log.defaultWhereDepth, null, message, args);
     }

     public static void e(Throwable T, String message, Object... args) {
         logMsg(android.util.Log.ERROR, Log.defaultWhereDepth, T, message, args);
     }

     @Deprecated
     public static void e(String msg, Throwable T) {
         Log.e(T, msg);
     }

     public static void e(Throwable T) {
         logMsg(android.util.Log.ERROR, Log.defaultWhereDepth, T, String.valueOf(T));
     }

     /**
     * Log an error message.
     *
     * @param message the mesage to log
     * @param args array of arguments corresponding to a List of placeholders in the <code>message</code>
     */
     public static void de(String message, Object... args) {
         logMsg(android.util.Log.ERROR, Log.defaultWhereDepth, null, message, args);
     }

     public static void de(Throwable T, String message, Object... args) {
         logMsg(android.util.Log.ERROR, Log.defaultWhereDepth, T, message, args);
     }

     @Deprecated
     public static void de(String msg, Throwable T) {
         Log.de(T,msg);
     }

     public static void de(Throwable T) {
         logMsg(android.util.Log.ERROR, Log.defaultWhereDepth, T, String.valueOf(T));
     }

     /*
      * Other Generic Log support functions
      */

    /**
     * Log HTTP request in a standard form. This simply takes the base request and pulls out the
     * usedful information in as small a log size as prossible.
     *
     * @param req request to extract data
     */
    @Deprecated
    public static void httpRequest(HttpRequestBase req) {
        RequestLine rl = req.getRequestLine();
        // The empty string fills the first %s, so the output reads "HTTP req: METHOD URI".
        logMsg(android.util.Log.INFO, Log.defaultWhereDepth, null, "HTTP req%s: %s %s", "", rl.getMethod(),
            rl.getUri());
    }
    @Deprecated
    public static void httpResponse(HttpResponse resp) {
        StatusLine st = resp.getStatusLine();
        logMsg(android.util.Log.INFO, Log.defaultWhereDepth, null, "HTTP resp%s: %s %s", "", st.getStatusCode(),
            st.getReasonPhrase());
    }

    // -------------------------------------------------- CONFIGURATION / CONTROL
    
    /**
     * Set log level above which logs will be written to Android log
     * @param newLevel New log level
     */
    public static void setLogLevel(String newLevel) {
        logLevelFilter = parseLogLevel(newLevel);
    }
    
    protected static int parseLogLevel(String s) {
        int level = android.util.Log.DEBUG; // Default
        // Only the first letter matters, case-insensitively, so "warn" and "W" both mean WARN;
        // null, empty or unknown values mean DEBUG.
        if (s != null && (!"".equals(s))) {
            s = s.toUpperCase(Locale.ENGLISH);
            switch (s.charAt(0)) {
                case 'E': {
                    level = android.util.Log.ERROR;
                    break;
                }

                case 'W': {
                    level = android.util.Log.WARN;
                    break;
                }

                case 'I': {
                    level = android.util.Log.INFO;
                    break;
                }

                case 'V': {
                    level = android.util.Log.VERBOSE;
                    break;
                }

                default: { // unknown is treated just like debug
                    break;
                }
            }
        }
        return level;
    }
    
    /**
     * Cache the filter level for the component.  The search order is:
     * <ol>
     * <li>property with literal component name</li>
     * <li>property with full component name</li>
     * <li>property using the longest available prefix of the literal, then of the full name</li>
     * <li>default</li>
     * </ol>
     * 
     * @param literal Component tag
     * @param fullName Name with fully-qualified path for property search order
     * @param deflt Default level If no property for
     */
    protected static void fillComponentLogLevelCache(String literal,String fullName,int deflt) {
        String levelStr = Conf.getStr("log.level." + literal);
        if (levelStr == null) {
            levelStr = Conf.getStr("log.level." + fullName);
        }
        if (levelStr == null) {
            levelStr = getComponentLevelByPrefix(literal);
        }
        if (levelStr == null) {
            levelStr = getComponentLevelByPrefix(fullName);
        }
        if (levelStr != null) {
            int ll = parseLogLevel(levelStr); // translate configuration string to level ref
            // The cache is keyed by the full name, whichever name supplied the level.
            componentLogLevels.put(fullName,ll);
        } else {
            componentLogLevels.put(fullName,deflt);
        }
    }

    protected static String getComponentLevelByPrefix(String fullName) {
        String prop = null;
        String partial = null;
        StringBuilder b = new StringBuilder("log.level." + fullName);
        // Stops before removing the last name segment, so the bare "log.level." key is never
        // looked up.
        int delimOrPrefixLength = 9; // index of the dot ending "log.level."
        while (prop == null) {
            int i = b.lastIndexOf(".");
            if (i <= delimOrPrefixLength) { // do not peel past prefix length
                break;
            }
            // Drops the last dotted segment, trying ever shorter prefixes; for example,
            // log.level.a.b.C tries log.level.a.b, then log.level.a.
            b.delete(i,b.length());
            partial = b.toString();
            prop = Conf.getStr(partial);
        }

        return prop;
    }

}
