/*
 * Runs one lock-opening job over BLE. start binds the BLE service, sets the BLE feature toggle as
 * the single-job guard, arms a job-wide timeout and starts a scan. The scan callback takes a key
 * from the KeyProvider, applies the job's config options and passes the device to executeConnect,
 * which retries after disconnects until retryCount runs out. Error, timeout and success endings go
 * through finishExecution, which disconnects, unbinds, clears the toggle, drops pending handler
 * callbacks and stops the scanner. Listener callbacks are posted to the main looper, and activity
 * lifecycle callbacks stop the scanner on pause and unbind on destroy.
 */
package app.ble.protocol;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

import app.ble.config.LockConfig;
import app.ble.error.BleException;
import app.ble.session.Key;
import app.ble.listener.KeyProvider;
import app.ble.listener.LockListener;
import app.ble.listener.SuccessListener;
import app.ble.listener.TimeoutListener;

/**
 * Coordinates scan → connect → open over BLE.
 */
public class LockController {

    /**
     * Seeds retryCount in start. Each disconnect decrements it, so a value of 3 allows at most
     * three connect attempts: the first attempt plus two retries.
     */
    private final int retryLimit = 3;
    private final int scanRetryLimit = 3;
    /**
     * Serves as the scan length passed to BleManager and as the delay of the job-wide timeout
     * posted in start.
     */
    private final int timeoutMs = 10_000; // 10 s end-to-end guard
    private final Logger logger = LoggerFactory.getLogger(LockController.class);
    private final ServiceConnection serviceConnection;
    private final Context context;

    /**
     * Handler for the current device, replaced on every connect attempt; notifyError calls finish
     * on it after cleanup. It stays null until the first connect.
     */
    private AdvertisementHandler finishListener;
    /**
     * Created per job in start, so notifyError and the other notify methods need start to have run
     * first.
     */
    private Handler handler;

    /**
     * Set asynchronously in onServiceConnected; it is null before binding completes and after
     * finishExecution or a service disconnect.
     */
    private JustinBleService bleService;
    /**
     * Recreated by every scan and nulled after a disconnect, after which the lifecycle callbacks
     * and finishExecution no longer stop it.
     */
    private BleManager scanner;

    private KeyProvider keyProvider;
    private LockListener listener;

    /** Retry budget used by the connect step. */
    private int retryCount;

    // ----------------------------- lifecycle -----------------------------

    protected LockController(Context context) {
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                // bleService is only set once binding completes, after start() has returned. A
                // failed initialize() is logged and ends the job with code 400.
                bleService = ((JustinBleService.LocalBinder) service).getService();
                if (!bleService.initialize()) {
                    logger.reportError("Unable to initialize Bluetooth");
                    notifyError(new BleException(400));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Cleared so that finishExecution skips the disconnect call on a service that is
                // gone.
                bleService = null;
            }
        };
        this.context = context;

        // Hook into the Application lifecycle (safe no-op if unavailable).
        if (context.getApplicationContext() instanceof Application) {
            Application app = (Application) context.getApplicationContext();
            if (app != null) {
                LifecycleRegistry.register(app, new ActivityLifecycleCallback() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        try {
                            // Unbinding when not bound throws, so the exception is caught and only
                            // logged.
                            context.unbindService(serviceConnection);
                        } catch (RuntimeException e) {
                            logger.logDebug("Service not registered");
                        }
                        bleService = null;
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (scanner != null) {
                            scanner.stop();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (scanner != null) {
                            scanner.release();
                        }
                    }
                });
            }
        }

        // Pre-flight permission & prerequisite checks.
        BleException exception = BlePermissions.checkBluetooth(context);
        // The constructor throws here, so no controller exists when the Bluetooth prerequisites
        // fail.
        if (exception != null) {
            throw exception;
        }
    }

    // ----------------------------- helpers -----------------------------

    /** Default config, used when a job is started without one. */
    protected LockConfig config = new LockConfig.Builder().setRetries(0).build();

    /**
     * The BLE toggle doubles as the job's running flag, read through isBleRunning by start,
     * executeConnect, notifyConnected and notifyOpened.
     */
    private void setBleEnabled(boolean on) {
        FeatureToggles.set(FeatureToggles.Feature.BLE, on);
    }

    /**
     * Logs at once, but the listener call and cleanup run later on the handler. The finally block
     * still cleans up when onError throws, and that cleanup cancels the pending timeout.
     */
    private void notifyError(final BleException exception) {
        logger.reportError(exception.getLocalizedMessage());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onError(exception);
                    }
                } finally {
                    finishExecution();
                    if (finishListener != null) {
                        finishListener.finish();
                    }
                }
            }
        });
    }

    /**
     * Does nothing once the job has ended, and only a TimeoutListener receives onConnected.
     */
    private void notifyConnected() {
        if (!isBleRunning()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && listener instanceof TimeoutListener) {
                    ((TimeoutListener) listener).onConnected();
                }
            }
        });
    }

    /**
     * Called when the protocol finished successfully.
     */
    private void notifyOpened(final AuditTrailParser result) {
        // Once a timeout or error has ended the job, a late success is dropped here.
        if (!isBleRunning()) {
            return;
        }
        // Must run before the post, because cancelTimeout removes every pending callback on
        // handler and would discard the success runnable if it were posted first.
        finishExecution();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (listener instanceof SuccessListener) {
                        ((SuccessListener)listener).onSuccess(result.buildResult());
                    }
                    // With listener cleared, a later notifyError still cleans up but calls no
                    // onError.
                    listener = null;
                }
            }
        });
    }

    private void cancelTimeout() {
        if (handler != null) {
            // A null token removes all callbacks and messages on handler, including the job
            // timeout and any listener posts that have not run yet.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // ----------------------------- core flow -----------------------------

    /**
     * Connects to the given device and performs the open procedure.
     */
    private void executeConnect(final Context context, final ScannedDevice device, final Key key) {
        // Stops a retry that arrives after the job has already ended.
        if (!isBleRunning()) {
            logger.logDebug("Executed executeConnectPeripheral when Running = false");
            return;
        }

        logger.logDebug("<CONNECTING> - " + device.getAddress());

        // A fresh handler is obtained for each attempt using the current bleService.
        finishListener = AdvertisementHandlerFactory.getHandler(context, bleService, device);

        finishListener.start(key, retryLimit, new ProtocolListener() {
            @Override
            public void onResponse(AuditTrailParser result) {
                // retryLimit - retryCount is the number of disconnects so far: after one
                // disconnect retryCount is 2, so this logs 1.
                logger.logDebug("Success startOpening with numberOfRetries: " + (retryLimit - retryCount));
                notifyOpened(result);
            }

            @Override
            public void onEvent(BleException exception, boolean disconnected) {
                logger.logDebug("Error startOpening onFailure numberOfRetries: " + (retryLimit - retryCount));

                // A failure without a disconnect ends the job at once, with no retry.
                if (!disconnected) {
                    notifyError(exception);
                    return;
                }

                retryCount--;
                scanner = null;

                // With a limit of 3, the first disconnect leaves 2 and the second leaves 1, each
                // leading to a retry; the third leaves 0 and ends the job with the error.
                if (retryCount > 0) {
                    logger.logNotice("Retrying connection with previous lock...");
                    executeConnect(context, device, key);
                } else {
                    notifyError(exception);
                }
            }
        });
    }

    private void executeScan(final LockConfig jobConfig) {

        logger.logDebug("<EXECUTE_SCANNING>");

        // Each scan creates a new BleManager, replacing any earlier one that the lifecycle
        // callbacks would act on.
        scanner = new BleManager(context);
        scanner.start(timeoutMs, new BleManager.ScanListener() {
            @Override
            public void onMessage(BleException exception) {
                // A scan-level error ends the whole job.
                notifyError(exception);
            }

            @Override
            public void onDevice(ScannedDevice device) {
                if (device != null) {
                    logger.logDebug(String.format("Success called with peripheral: %s - Address: %s",
                            device.getName(),
                            device.getAddress()));

                    // onConnected fires as soon as a device is found, before the key is checked.
                    notifyConnected();

                    // The key is requested only after a device has been found.
                    Key key = keyProvider.getKey();
                    // Use the job's config, or the default one when none was given
                    LockConfig src = (jobConfig == null) ? config : jobConfig;
                    // A missing or invalid key ends the job with 402 before any connection is
                    // attempted.
                    if (key == null || !key.isValid()) {
                        logger.reportError("Provided key is not valid");
                        notifyError(new BleException(402));
                        return;
                    }
                    KeyUtils.applyConfig(key, src.getOptions());
                    executeConnect(context, device, key);
                } else {
                    // A null device means the scan ended without choosing a lock.
                    logger.logDebug("Timeout reached with no locks found");
                    notifyError(new BleException(410));
                }
            }
        });
    }

    /**
     * Cleans up connection, timers and flags.
     */
    private void finishExecution() {
        logger.logDebug("finishExecutionTasks");
        if (bleService != null) {
            // Disconnects before unbinding, since unbinding can end the service that holds the
            // connection.
            bleService.disconnect();
        }
        try {
            context.unbindService(serviceConnection);
        } catch (RuntimeException e) {
            logger.logDebug("Service not registered");
        } finally {
            // Cleared even when unbindService throws.
            bleService = null;
        }

        // Clearing the guard lets the next start proceed.
        setBleEnabled(false);
        cancelTimeout();

        if (scanner != null) {
            scanner.stop();
        }
    }

    private boolean isBleRunning() {
        return FeatureToggles.isEnabled(FeatureToggles.Feature.BLE);
    }

    /**
     * Starts scanning with a per-job config. This is "one job" from caller's perspective.
     */
    protected void start(KeyProvider keys, LockListener cb, final LockConfig jobConfig) {
        logger.logDebug("<START>");

        // The toggle is the single-job guard. The 401 goes straight to cb, and the job already
        // running keeps going.
        if (isBleRunning()) {
            // Uses a fresh Handler instead of the field, so the running job's handler, timeout and
            // listener stay untouched.
            final BleException busy = new BleException(401);
            final LockListener busyListener = cb;
            logger.reportError(busy.getLocalizedMessage());
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onError(busy);
                    }
                }
            });
            return;
        }

        Intent gattServiceIntent = new Intent(context, JustinBleService.class);
        // Binding is asynchronous, so bleService stays null until onServiceConnected runs.
        context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Overwritten per job; notifyOpened later sets it back to null.
        this.listener = cb;
        this.keyProvider = keys;
        this.handler = new Handler(context.getMainLooper());

        synchronized (this) {
            setBleEnabled(true);

            // A permission failure ends the job through notifyError, which also clears the toggle
            // and unbinds.
            BleException exception = BlePermissions.checkPermissions(context);
            if (exception != null) {
                notifyError(exception);
                return;
            }

            // If no ending has run cancelTimeout by then, this ends the job with 410 through
            // notifyError.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.logDebug("Fired timeout of " + timeoutMs);
                    notifyError(new BleException(410));
                }
            }, timeoutMs);

            // The retry budget is reset for each job.
            retryCount = retryLimit;

            // BleExceptions raised while starting the scan keep their own code; any other
            // exception becomes 400.
            try {
                executeScan(jobConfig);
            } catch (BleException e) {
                notifyError(e);
            } catch (Exception e) {
                notifyError(new BleException(400));
            }
        }
    }

}
