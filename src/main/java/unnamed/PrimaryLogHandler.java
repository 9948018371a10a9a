/*
 * Routes each log chunk straight to android.util.Log with the given level and tag, through one
 * shared instance that holds no state.
 */
package unnamed;

import com.fenlazo.util.debug.LogHandler;

/**
 * Writes every log chunk to the Android log.
 */
public class PrimaryLogHandler implements LogHandler {

    private static final PrimaryLogHandler instance = new PrimaryLogHandler();

    public static PrimaryLogHandler getInstance() {
        return instance;
    }

    @Override
    public void log(int level, String tag, String chunk) {
        android.util.Log.println(level, tag, chunk);
    }
}
