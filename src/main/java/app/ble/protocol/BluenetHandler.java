/*
 * Drives the first steps of a lock connection over GATT, then hands over to a version-specific
 * protocol handler. BaseBleHandler.start builds the state machine, sets up its state actions and
 * connects. After that, JustinBleService broadcasts arrive in handleIntent, which turns them into
 * events. The chain runs from service discovery, through writing the app protocol tag and reading
 * the lock's protocol info, to checking that version and creating the protocol handler through
 * BleProtocolFactory. Any failure dispatches the disconnect event, whose action picks the error
 * code and whether the job may retry. The version string passes between steps in state.sessionKey.
 */
package app.ble.protocol;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import app.ble.error.BleException;

import static app.ble.protocol.StateMachineBuilder.on;

/**
 * This class handles BLE transactions between a mobile device and the lock using services
 * and characteristics
 */
public class BluenetHandler extends BaseBleHandler {

    private final Logger logger = LoggerFactory.getLogger(BluenetHandler.class);

    public BluenetHandler(Context context, JustinBleService bleService, ScannedDevice advertisement) {
        super(context, bleService, advertisement);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Broadcasts with no action are dropped, and unknown actions are ignored. Every case
        // except the connected one first checks the current state or the connection flags, so a
        // broadcast that arrives out of step does not move the machine.
        final String action = intent.getAction();
        if(action != null) {
            switch (action) {
                case "com.saltosystems.bluetooth.ACTION_GATT_CONNECTED":
                    // timeoutHandler is the same main-looper Handler as handler, so this cancels
                    // the connect timeout that start posted, along with anything else queued on
                    // it.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    connection.setConnected(true);
                    break;
                case "com.saltosystems.bluetooth.ACTION_GATT_DISCONNECTED":
                    connection.setConnected(false);
                    // A disconnect while the machine is still IDLE is ignored here. Otherwise it
                    // becomes error 406 followed by the disconnect event.
                    if(state.getState() != ConnectionState.IDLE) {
                        logger.logDebug("ACTION_GATT_DISCONNECTED received");
                        state.error = new BleException(406);
                        state.dispatch(ConnectionEvent.disconnect);
                    }
                    break;
                case "com.saltosystems.bluetooth.ACTION_GATT_SERVICES_DISCOVERED":
                    // start sets running and the connected case sets connected, while finish
                    // clears both. Service discovery after a finished job, or before the connect
                    // broadcast, is therefore only logged.
                    if(connection.isRunning() && connection.isConnected()) {
                        logger.logDebug("Triggering connectedWithServices when: " + state.getState().name());
                        state.dispatch(ConnectionEvent.connectedWithServices);
                    }
                    else {
                        logger.logNotice("Triggered connectedWithServices when running: " + connection.isRunning() + " and connected: " + connection.isConnected());
                    }
                    break;
                case "com.saltosystems.bluetooth.ACTION_DATA_AVAILABLE":
                    final String data = intent.getStringExtra("com.saltosystems.bluetooth.EXTRA_DATA");
                    logger.logDebug("Received data: " + data);
                    // Data counts as protocol info only while the machine waits for it. For data
                    // 01ABCD, tlv0Length is 01 and version is ABCD. Anything shorter than six
                    // characters, or with another first pair, is an unexpected response.
                    if(state.getState() == ConnectionState.READ_PROTOCOL_INFO) {
                        if(data != null && data.length() >= 6) {
                            String tlv0Length = data.substring(0, 2);
                            String version = data.substring(2, 6);

                            if(tlv0Length.compareTo("01") == 0) {
                                byte[] verBytes = HexUtils.decode(version);
                                ResponseBuffer.store(verBytes);
                                // The version bytes are turned back into a hex string and kept in
                                // sessionKey, which HANDLE_PROTOCOL_VERSION reads.
                                state.sessionKey = ByteUtils.bytesToHex(verBytes);
                                state.dispatch(ConnectionEvent.receivedProtocolInfo);
                            }
                            else {
                                state.dispatch(ConnectionEvent.unexpectedResponse);
                            }
                        }
                        else {
                            state.dispatch(ConnectionEvent.unexpectedResponse);
                        }
                    }
                    break;
                case "com.saltosystems.bluetooth.ACTION_DATA_WRITE_FINISHED":
                    // The write of the app protocol tag has completed, so the machine moves on to
                    // read the protocol info.
                    if(state.getState() == ConnectionState.WRITE_APP_PROTOCOL) {
                        state.dispatch(ConnectionEvent.readProtocolInfo);
                    }
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    protected void configureTransitions() {
        stateMachine.
                when(ConnectionState.IDLE, new Opener<ResettableState>() {
                    @Override
                    public void open(ResettableState s) {

                    }
                }).onEvent(ConnectionEvent.disconnect, new Opener<BleCommand>() {
            @Override
            public void open(BleCommand s) {
                // The GATT link is always dropped. 409, and 406 while the protocol handler is
                // active, are passed on as recoverable so the job may connect again; any other
                // code is final. With no error set, 400 is reported instead, also as final.
                if(state.error != null) {
                    boolean disconnect = false;
                    switch(state.error.getCode()) {
                        case 409:
                            disconnect = true;
                            break;
                        case 406:
                            if(protocol != null && protocol.isActive()) {
                                disconnect = true;
                            }
                            break;
                    }
                    closeWithError(state.error, true, disconnect);
                }
                else {
                    fail(new BleException(400), true);
                }
            }
        }).
                whenIn(ConnectionState.CONNECTING, new Opener<ResettableState>() {
                    @Override
                    public void open(ResettableState s) {

                    }
                }).
                when(ConnectionState.CONNECTED_WITH_SERVICES, new Opener<ResettableState>() {
                    @Override
                    public void open(ResettableState s) throws TransitionException {
                        logger.logDebug("CONNECTED AND GOT SERVICES");
                        // No GATT work is needed in this state, so the machine is sent straight on
                        // to WRITE_APP_PROTOCOL.
                        s.send(ConnectionEvent.writeAppProtocol);
                    }
                }).
                when(ConnectionState.WRITE_APP_PROTOCOL, new Opener<ResettableState>() {
                    @Override
                    public void open(ResettableState s) {

                        // getMatchingServices may return null, hence the Optional. Exactly one
                        // matching service is required, and the key must answer the tag request
                        // through protocolLayer; otherwise the job ends through the disconnect
                        // event.
                        Optional<List<BluetoothGattService>> optRusAuthService = Optional.ofNullable(bleService.getMatchingServices());

                        ApduCommand apdu = new ApduCommand(ApduCommand.ONE);
                        TagData tagData = protocolLayer.transceive(apdu);

                        if (optRusAuthService.isPresent() && optRusAuthService.get().size() == 1 && tagData != null) {
                            // there should be just one matching service

                            UUID writeCharacteristicUUID = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17");
                            BluetoothGattCharacteristic blePell = optRusAuthService.get().get(0).getCharacteristic(writeCharacteristicUUID);

                            // The value written is the BER encoding of a single record with tag 0
                            // and the one byte 0x01. Completion arrives as the
                            // ACTION_DATA_WRITE_FINISHED broadcast handled above.
                            TagRecord tagRecord = new TagRecord(0L, new byte[]{0x01});
                            byte[] encodedDataTag = new BerCodec().encode(Collections.singletonList(tagRecord));

                            blePell.setValue(encodedDataTag);
                            // A write that cannot be queued ends the job through the disconnect
                            // event.
                            if (!bleService.writeCharacteristic(blePell)) {
                                s.dispatch(ConnectionEvent.disconnect);
                            }
                            logger.logDebug("WRITE_APP_PROTOCOL");
                        }
                        else {
                            s.dispatch(ConnectionEvent.disconnect);
                        }
                    }
                }).
                when(ConnectionState.READ_PROTOCOL_INFO, new Opener<ResettableState>() {
                    @Override
                    public void open(ResettableState s) {

                        // The protocol info is read from a second characteristic of the same
                        // single service, and the value comes back as ACTION_DATA_AVAILABLE.
                        Optional<List<BluetoothGattService>> optRusAuthService = Optional.ofNullable(bleService.getMatchingServices());

                        if (optRusAuthService.isPresent() && optRusAuthService.get().size() == 1) {
                            // there should be just one matching service

                            BluetoothGattCharacteristic protocolInfo = optRusAuthService.get().get(0).getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));

                            if(!bleService.readCharacteristic(protocolInfo)) {
                                s.dispatch(ConnectionEvent.disconnect);
                            }
                            else {
                                logger.logDebug("VERSION INFO SUCCESSFULLY READ");
                            }
                        }
                        else {
                            // A service count other than one at this step is error 409, which the
                            // disconnect action treats as recoverable.
                            s.error = new BleException(409);
                            s.dispatch(ConnectionEvent.disconnect);
                        }
                    }
                }).
                when(ConnectionState.HANDLE_PROTOCOL_VERSION, new Opener<ResettableState>() {
                    @Override
                    public void open(ResettableState s) {
                        logger.logDebug("HANDLE_PROTOCOL_VERSION");

                        boolean error = true;

                        logger.logDebug("Lock version: " + state.sessionKey);

                        // The version must be non-empty and accepted by
                        // BleProtocolFactory.isSupportedVersion. Otherwise the error is 412, which
                        // the disconnect action reports as final.
                        if(!TextUtils.isEmpty(state.sessionKey) && BleProtocolFactory.isSupportedVersion(state.sessionKey)) {
                            error = false;
                        }
                        else {
                            logger.logDebug("Error managing received version");
                        }

                        // Removes every callback still queued on the shared handler, on both the
                        // error and the success path.
                        clearTimeout();

                        if(error) {
                            s.error = new BleException(412);
                            logger.logNotice(s.error.getMessage());
                            s.dispatch(ConnectionEvent.disconnect);
                        }
                        else {
                            // The protocol handler reports through settings, so its outcome first
                            // finishes this handler and then reaches the job's listener.
                            // initialize hands it the same AccessProtocolLayer the earlier steps
                            // used, and a null handler ends the job through the disconnect event.
                            protocol = BleProtocolFactory.createProtocolHandler(state.sessionKey, context, bleService, settings, connection);
                            if(protocol == null) {
                                s.dispatch(ConnectionEvent.disconnect);
                            }
                            else {
                                protocol.initialize(protocolLayer);
                            }
                        }
                    }
                });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void buildStateMachine() {
        // start calls this for every job. The early return keeps the first machine and its error
        // handler, while configureTransitions still runs each time.
        if(stateMachine != null) {
            return;
        }

        // The machine starts in IDLE and follows one chain: connectedWithServices,
        // writeAppProtocol, readProtocolInfo and receivedProtocolInfo each lead one step on,
        // ending in HANDLE_PROTOCOL_VERSION. As nested here, disconnect returns to IDLE from
        // WRITE_APP_PROTOCOL, READ_PROTOCOL_INFO and HANDLE_PROTOCOL_VERSION only.
        stateMachine = StateMachineBuilder.create(ConnectionState.IDLE).
                build(


                        on(ConnectionEvent.connectedWithServices).
                                transitionKeep(ConnectionState.CONNECTED_WITH_SERVICES).
                                chainTo(
                                        on(ConnectionEvent.writeAppProtocol).
                                                transitionKeep(ConnectionState.WRITE_APP_PROTOCOL).
                                                chainTo(
                                                        on(ConnectionEvent.readProtocolInfo).
                                                                transitionKeep(ConnectionState.READ_PROTOCOL_INFO).
                                                                chainTo(
                                                                        on(ConnectionEvent.receivedProtocolInfo).
                                                                                transitionKeep(ConnectionState.HANDLE_PROTOCOL_VERSION).
                                                                                chainTo(
                                                                                        on(ConnectionEvent.disconnect).
                                                                                                transitionKeep(ConnectionState.IDLE)
                                                                                ),
                                                                        on(ConnectionEvent.disconnect).
                                                                                transitionKeep(ConnectionState.IDLE)
                                                                ),
                                                        on(ConnectionEvent.disconnect).
                                                                transitionKeep(ConnectionState.IDLE)
                                                )
                                )

                ).
                withErrorHandler(new DefaultErrorHandler());
    }
}
