package app.ble.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

import app.ble.error.BleException;
import app.ble.session.Key;

/**
 * GATT client side of one lock: connects through JustinBleService, feeds its broadcasts to the
 * subclass's state machine and reports the protocol handler's outcome. It is also the link and
 * key provider of the key's AccessProtocolLayer. The subclasses spell some members two ways; both
 * spellings name the same thing here.
 */
public abstract class BaseBleHandler implements AdvertisementHandler, SessionProvider, LinkLayer {
    /** Time allowed for the GATT connection to come up. */
    private static final long CONNECT_TIMEOUT_MS = 5000;

    private final Logger log = LoggerFactory.getLogger(BaseBleHandler.class);
    protected final Context context;
    protected final JustinBleService bleService;
    protected ScannedDevice device;
    protected final ResettableState state = new ResettableState();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final Handler timeoutHandler = handler;
    protected final ConnectionFlags connection = new ConnectionFlags();
    protected Dispatcher<ResettableState> machine;
    protected Dispatcher<ResettableState> stateMachine;
    protected BleProtocolHandler protocolHandler;
    protected BleProtocolHandler protocol;
    protected AccessProtocolLayer protocolLayer;
    protected ProtocolListener listener;
    private Key key;

    /** What the protocol handler reports to: the handler finishes, then tells the job's listener. */
    protected final ProtocolListener settings = new ProtocolListener() {
        @Override
        public void onResponse(AuditTrailParser audit) {
            finish();
            listener.onResponse(audit);
        }

        @Override
        public void onEvent(BleException ex, boolean fatal) {
            finish();
            listener.onEvent(ex, fatal);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            log.logNotice("Connection timed out");
            handleDisconnect(new BleException(406), true, true);
        }
    };

    protected BaseBleHandler(Context context, JustinBleService bleService, ScannedDevice device) {
        this.context = context;
        this.bleService = bleService;
        this.device = device;
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract void configureTransitions();

    protected abstract void buildStateMachine();

    /** Receives the app's own broadcasts only. */
    static void registerReceiver(Context context, BroadcastReceiver receiver) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, BleProtocolFactory.createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, BleProtocolFactory.createIntentFilter());
        }
    }

    @Override
    public void bind(ScannedDevice device) {
        this.device = device;
    }

    @Override
    public void start(Key key, int retries, ProtocolListener listener) {
        this.key = key;
        this.listener = listener;
        buildStateMachine();
        configureTransitions();
        state.reset();
        (machine != null ? machine : stateMachine).register(state);
        protocolLayer = new AccessProtocolLayer(this, this);
        registerReceiver(context, receiver);
        connection.setRunning(true);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        if (bleService == null || !bleService.connect(device.getAddress())) {
            reportError(new BleException(400), false);
        }
    }

    /** Stops listening and timing, and ends the protocol handler; the GATT link stays to the caller. */
    @Override
    public void finish() {
        handler.removeCallbacksAndMessages(null);
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            log.logDebug("Receiver not registered");
        }
        BleProtocolHandler active = protocolHandler != null ? protocolHandler : protocol;
        if (active != null) {
            active.disconnect();
        }
        protocolHandler = null;
        protocol = null;
        connection.setRunning(false);
        connection.setConnected(false);
    }

    /**
     * Ends the attempt with error; disconnect also drops the GATT link, and recoverable tells the
     * job it may connect again.
     */
    protected void handleDisconnect(BleException error, boolean disconnect, boolean recoverable) {
        finish();
        if (disconnect && bleService != null) {
            bleService.disconnect();
        }
        listener.onEvent(error, recoverable);
    }

    protected void closeWithError(BleException error, boolean disconnect, boolean recoverable) {
        handleDisconnect(error, disconnect, recoverable);
    }

    protected void reportError(BleException error, boolean disconnect) {
        handleDisconnect(error, disconnect, false);
    }

    protected void fail(BleException error, boolean disconnect) {
        reportError(error, disconnect);
    }

    protected void resetTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    protected void clearTimeout() {
        resetTimeout();
    }

    @Override
    public Key getSession() {
        return key;
    }

    @Override
    public Pair<Key, Boolean> findSessionAndState(String keyId) {
        return new Pair<>(key, true);
    }
}
