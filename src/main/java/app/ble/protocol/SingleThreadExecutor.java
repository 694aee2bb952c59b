/*
 * Runs every submitted Runnable on one worker thread from Executors.newSingleThreadExecutor, so
 * tasks run one at a time in the order they were submitted.
 */
package app.ble.protocol;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SingleThreadExecutor implements Executor {
    private Executor executor;

    public SingleThreadExecutor() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
