package unnamed;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.LogHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Forwards log chunks to the QA companion app through its named pipe (Log.NAMED_PIPE_FILE). It
 * does nothing until enabled. The writes run on a thread of their own, because opening a pipe
 * waits for its reader. When the pipe cannot be opened or written, forwarding stops.
 */
public class SecondaryLogHandler implements LogHandler {

    private static final SecondaryLogHandler instance = new SecondaryLogHandler();

    /**
     * A single thread keeps lines in the order log was called, and only this thread ever touches
     * pipe.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Cleared on the writer thread and read on the logging threads.
     */
    private volatile boolean enabled = false;
    private Writer pipe = null;

    public static SecondaryLogHandler getInstance() {
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    @Override
    public void log(final int level, final String tag, final String chunk) {
        if (enabled) {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    write(level + "/" + tag + ": " + chunk + "\n");
                }
            });
        }
    }

    private void write(String line) {
        // Checked again here so that tasks queued before a failure are dropped once forwarding is
        // off.
        if (!enabled) {
            return;
        }
        try {
            if (pipe == null) {
                // Opening blocks until the reader opens the pipe. Until then, lines wait in the
                // executor's queue.
                pipe = new OutputStreamWriter(new FileOutputStream(Log.NAMED_PIPE_FILE), "UTF-8");
            }
            pipe.write(line);
            pipe.flush();
        } catch (IOException e) {
            // Forwarding stays off until enable() is called again. pipe is left as it is.
            enabled = false;
        }
    }
}
