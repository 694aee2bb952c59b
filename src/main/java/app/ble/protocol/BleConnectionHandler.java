/*
 * Runs the legacy GATT connection by turning broadcast intents from the BLE service into events on
 * a state machine. The machine goes from discovered services, to reading a protocol-info
 * characteristic, to creating a protocol handler for the reported version. handleIntent updates
 * the connection flags and dispatches events, configureTransitions attaches an action to each
 * state, and buildStateMachine defines the chain. The version read is stored in state.sessionKey
 * before receivedProtocolInfo is dispatched, and HANDLE_PROTOCOL_VERSION reads it back. Errors are
 * written to state.error before each disconnect, so the IDLE disconnect action can decide whether
 * recovery is possible.
 */
package app.ble.protocol;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import app.ble.error.BleException;

public class BleConnectionHandler extends BaseBleHandler {
    private final Logger log;

    public BleConnectionHandler(Context context, JustinBleService service, ScannedDevice device) {
        super(context, service, device);
        this.log = LoggerFactory.getLogger(BleConnectionHandler.class);
    }

    @Override
    protected void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            this.log.logDebug("Action: " + action + " State: " + this.state.getState());
            String data;
            byte[] versionBytes;
            switch(action) {
                case "com.saltosystems.bluetooth.ACTION_GATT_CONNECTED":
                    this.handler.removeCallbacksAndMessages(null);
                    this.connection.setConnected(true);
                    break;
                case "com.saltosystems.bluetooth.ACTION_GATT_DISCONNECTED":
                    this.connection.setConnected(false);
                    // A disconnect in IDLE is ignored, so the disconnect action cannot run twice.
                    // Code 406 is set first so that action can check whether a protocol handler is
                    // still active.
                    if (this.state.getState() != ConnectionState.IDLE) {
                        this.log.logDebug("ACTION_GATT_DISCONNECTED received");
                        this.state.error = new BleException(406);
                        this.state.dispatch(ConnectionEvent.disconnect);
                    }
                    break;
                case "com.saltosystems.bluetooth.ACTION_GATT_SERVICES_DISCOVERED":
                    // Service discovery is acted on only while the connection is both running and
                    // connected; otherwise the event is only logged.
                    if (this.connection.isRunning() && this.connection.isConnected()) {
                        this.log.logDebug("Triggering connectedWithServices when: " + this.state.getState().name());
                        this.state.dispatch(ConnectionEvent.connectedWithServices);
                    } else {
                        this.log.logNotice(String.format("Triggered connectedWithServices when running: %s and connected: %s", this.connection.isRunning(), this.connection.isConnected()));
                    }
                    break;
                case "com.saltosystems.bluetooth.ACTION_DATA_AVAILABLE":
                    data = intent.getStringExtra("com.saltosystems.bluetooth.EXTRA_DATA");
                    this.log.logDebug("Received data: " + data + " " + BleConnectionHandler.class.getName());
                    if (this.state.getState() == ConnectionState.READ_PROTOCOL_INFO) {
                        // Expects six hex characters: "010203" splits into protocol info "01" and
                        // version "0203". That version decodes to bytes {0x02, 0x03}, and
                        // sessionKey holds their hex form.
                        if (data.length() != 6) {
                            this.state.dispatch(ConnectionEvent.unexpectedResponse);
                        } else {
                            String protInfo = data.substring(0, 2);
                            String version = data.substring(2);

                            // Protocol info other than "01" is an unexpected response.
                            if (protInfo.compareTo("01") == 0) {
                                versionBytes = HexUtils.decode(version);
                                ResponseBuffer.store(versionBytes);
                                this.state.sessionKey = ByteUtils.bytesToHex(versionBytes);
                                this.log.logDebug("trigger receivedProtocolInfo");
                                this.state.dispatch(ConnectionEvent.receivedProtocolInfo);
                            } else {
                                this.state.dispatch(ConnectionEvent.unexpectedResponse);
                            }
                        }
                    } else {
                        // Data arriving in any other state is logged and dropped.
                        this.log.logDebug("New data and not in READ_PROTOCOL_INFO");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void configureTransitions() {
        this.machine.whenInState(ConnectionState.IDLE, new Opener<ResettableState>() {
            @Override
            public void open(ResettableState state) {
            }
        }).onEvent(ConnectionEvent.disconnect, new Opener<BleCommand>() {
            @Override
            public void open(BleCommand command) {
                // Recovery rule: 406 is recoverable only while a protocol handler exists and is
                // active, 409 always is, and any other code never is. A disconnect with no error
                // reports 400.
                if (BleConnectionHandler.this.state.error != null) {
                    boolean recoverable = false;
                    int code = BleConnectionHandler.this.state.error.getCode();
                    switch(code) {
                        case 406:
                            if (BleConnectionHandler.this.protocolHandler != null && BleConnectionHandler.this.protocolHandler.isActive()) {
                                recoverable = true;
                            }
                            break;
                        case 409:
                            recoverable = true;
                            break;
                        default:
                            break;
                    }

                    BleConnectionHandler.this.handleDisconnect(BleConnectionHandler.this.state.error, true, recoverable);
                } else {
                    BleConnectionHandler.this.reportError(new BleException(400), true);
                }

            }
        }).whenEnteringState(ConnectionState.CONNECTING, new Opener<ResettableState>() {
            @Override
            public void open(ResettableState state) {
            }
        }).whenInState(ConnectionState.CONNECTED_WITH_SERVICES, new Opener<ResettableState>() {
            @Override
            public void open(ResettableState state) throws TransitionException {
                BleConnectionHandler.this.log.logDebug("CONNECTED AND GOT SERVICES");
                // Moves straight on to READ_PROTOCOL_INFO, whose action starts the characteristic
                // read.
                state.send(ConnectionEvent.readProtocolInfo);
            }
        }).whenInState(ConnectionState.READ_PROTOCOL_INFO, new Opener<ResettableState>() {
            @Override
            public void open(ResettableState state) {
                BleConnectionHandler.this.log.logDebug("READ_PROTOCOL_INFO");
                Optional services = Optional.of(BleConnectionHandler.this.bleService.getServices());
                // Exactly one GATT service is required; zero or several services give 409, which
                // the disconnect action treats as recoverable.
                if (services.isPresent() && ((List)services.get()).size() == 1) {
                    BluetoothGattService service = (BluetoothGattService)((List)services.get()).get(0);
                    final BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));
                    // A failed read request disconnects without setting an error here.
                    if (!BleConnectionHandler.this.bleService.readCharacteristic(characteristic)) {
                        state.dispatch(ConnectionEvent.disconnect);
                    } else {
                        // Only the request succeeded here; the value arrives later as
                        // ACTION_DATA_AVAILABLE, which handleIntent checks against
                        // READ_PROTOCOL_INFO.
                        BleConnectionHandler.this.log.logDebug("VERSION INFO SUCCESSFULLY READ");
                    }
                } else {
                    BleConnectionHandler.this.log.logDebug("NO_SERVICES_FOUND_ERROR");
                    state.error = new BleException(409);
                    state.dispatch(ConnectionEvent.disconnect);
                }

            }
        }).whenInState(ConnectionState.HANDLE_PROTOCOL_VERSION, new Opener<ResettableState>() {
            @Override
            public void open(ResettableState state) {
                BleConnectionHandler.this.log.logDebug("HANDLE_PROTOCOL_VERSION");
                boolean versionInvalid = false;
                String message = null;
                BleConnectionHandler.this.log.logDebug("lock version: " + BleConnectionHandler.this.state.sessionKey);
                // The version must be non-empty and accepted by
                // BleProtocolFactory.isSupportedVersion.
                if (!TextUtils.isEmpty(BleConnectionHandler.this.state.sessionKey) && BleProtocolFactory.isSupportedVersion(BleConnectionHandler.this.state.sessionKey)) {
                    versionInvalid = false;
                } else {
                    versionInvalid = true;
                    message = "Error managing received version";
                    BleConnectionHandler.this.log.logDebug(message);
                }

                // The timeout is reset on both branches, before either disconnecting or starting
                // the protocol handler.
                BleConnectionHandler.this.resetTimeout();
                if (versionInvalid) {
                    // 412 is not among the recoverable codes, so an unsupported version ends the
                    // connection.
                    state.error = new BleException(412);
                    BleConnectionHandler.this.log.logNotice(state.error.getMessage());
                    state.dispatch(ConnectionEvent.disconnect);
                } else {
                    BleConnectionHandler.this.protocolHandler = BleProtocolFactory.createProtocolHandler(BleConnectionHandler.this.state.sessionKey, BleConnectionHandler.this.context, BleConnectionHandler.this.bleService, BleConnectionHandler.this.settings, BleConnectionHandler.this.connection);
                    // When the factory returns no handler for the version, the code disconnects
                    // without setting an error.
                    if (BleConnectionHandler.this.protocolHandler == null) {
                        state.dispatch(ConnectionEvent.disconnect);
                    } else {
                        BleConnectionHandler.this.protocolHandler.start(BleConnectionHandler.this.listener);
                    }
                }

            }
        });
    }

    @Override
    protected void buildStateMachine() {
        // The machine is built only once; later calls keep the existing machine and its current
        // state.
        if (this.machine == null) {
            // IDLE -> CONNECTED_WITH_SERVICES -> READ_PROTOCOL_INFO -> HANDLE_PROTOCOL_VERSION, each step falling back to IDLE on disconnect
            this.machine = StateMachineBuilder.create(ConnectionState.IDLE).withTransitions(new Transition[]{
                    StateMachineBuilder.on(ConnectionEvent.connectedWithServices).to(ConnectionState.CONNECTED_WITH_SERVICES).chainTo(new Transition[]{
                            StateMachineBuilder.on(ConnectionEvent.readProtocolInfo).to(ConnectionState.READ_PROTOCOL_INFO).chainTo(new Transition[]{
                                    StateMachineBuilder.on(ConnectionEvent.receivedProtocolInfo).to(ConnectionState.HANDLE_PROTOCOL_VERSION).chainTo(new Transition[]{
                                            StateMachineBuilder.on(ConnectionEvent.disconnect).to(ConnectionState.IDLE)}),
                                    StateMachineBuilder.on(ConnectionEvent.disconnect).to(ConnectionState.IDLE)}),
                            StateMachineBuilder.on(ConnectionEvent.disconnect).to(ConnectionState.IDLE)})}).withDefault(new DefaultStateHandler());
        }
    }
}
