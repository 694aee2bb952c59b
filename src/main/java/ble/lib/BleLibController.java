/*
 * Bridges a BleGattServer to a LibCallback: it turns numeric identifiers and id modes into service
 * UUIDs, forwards service and data calls to the server, and turns server events into callback
 * calls tagged with the BLE source. start must run first, because the service methods act only
 * while started is true; the server then reports progress through onBleStateChanged and
 * onModeChanged. The mode field supplies the master or slave digits of every UUID, so
 * onModeChanged rebuilds all service UUIDs once the requested mode arrives. Adding, starting,
 * stopping and removing services and resetting the server are synchronized on the controller.
 */
package ble.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

import core.LibCallback;
import transport.AppIdMode;
import core.LibSource;
import core.LibState;

public final class BleLibController implements BleLibListener {

    /**
     * Passed as the first argument of every callback the controller makes.
     */
    private static final LibSource source;

    static {

        // Runs once at class initialization, before any controller is constructed.
        NativeLoader.load();
        source = LibSource.LibSourceBle;

    }

    private final Context context;
    private boolean started = false;
    private BleLibMode mode;
    /**
     * Mode asked for in start; onModeChanged acts only when the server reports this value.
     */
    private BleLibMode requestedMode;
    private BleGattServer bleServer;
    /**
     * Fixed groups of each generated service UUID, joined by buildServiceUuid as
     * identifier-0001-<mode digits><id digits>-8000-node.
     */
    private String uuidSecondPart = "0001";
    private UUID projectServiceUuid;
    private UUID mobileAppServiceUuid;
    private String projectPrefix = "11";
    private String slavePrefix = "10";
    private String projectSuffix = "00";
    private String mobileSuffix = "10";
    /**
     * buildServiceUuid overwrites this field before using it, so this initial value never appears
     * in a generated UUID.
     */
    private String uuidSuffix = slavePrefix + projectSuffix;
    private String uuidFourthPart = "8000";
    private String uuidNode = "E83935499F35";
    private final UUID writeCharacteristicUuid;
    private final UUID readCharacteristicUuid;
    /**
     * Records whether LibStateEnabled was the last radio notice, so enable and disable notices go
     * out only on a change.
     */
    private boolean radioEnabled = false;

    private LibCallback callback = null;

    public BleLibController(Context context){
        this.context = context;
        // Master is the starting mode, so UUIDs built before onModeChanged use the master digits.
        mode = BleLibMode.BleLibModeMaster;
        writeCharacteristicUuid = UUID.fromString("6B489E0E-97DE-4D4D-9C06-2505E7BC66BF");
        readCharacteristicUuid = UUID.fromString("B0F8EDAA-60EB-4EE8-A543-E235A0B6CC52");
        BleState state = BleState.BleStateReset;
    }

    private AppIdMode modeOf(final UUID serviceUuid){

        // bits 4..7 of the most significant half select the id mode
        int serviceType = (int) ((serviceUuid.getMostSignificantBits() >> 4) & 0xF);
        // Bits 4..7 hold the id-mode digit of the third group: ...-1110-... gives 1, mobile, and
        // ...-1100-... gives 0, project. Any value other than 1 counts as project.
        return serviceType == 1 ? AppIdMode.MobileAppIdMode : AppIdMode.ProjectIdMode;
    }

    private void notifyLibState(LibState state){

        // Callback exceptions are swallowed, so a failing listener does not break the state
        // handling that called this.
        try {
            if (callback != null) {
                callback.onLibStateChanged(source, state);
            }
        }catch (Exception e) {
            // exceptions thrown by the callback are ignored
        }

    }

    private long extractHighBits(final UUID uuid ){

        // The unsigned shift returns the leading 32-bit group, the part buildServiceUuid fills
        // from the identifier, without sign extension.
        long msb = uuid.getMostSignificantBits();
        return msb >>> 32;
    }

    private UUID buildServiceUuid(long newIdentifier, AppIdMode mode) throws BleLibException{

        UUID generatedUUid;

        try{

            // Any exception while building, including from UUID.fromString, is rethrown wrapped in
            // BleLibException.
            String firstPart = HexUtil.toHex(HexUtil.toBytes(newIdentifier));

            String prefix ;
            // The prefix depends on the controller field mode, not on the parameter of the same
            // name, which is the id mode used in the switch below.
            if(this.mode == BleLibMode.BleLibModeMaster){
                prefix = projectPrefix;
            } else if (this.mode == BleLibMode.BleLibModeSlave){
                prefix = slavePrefix;
            } else {
                throw new BleLibException("Wrong Mode");
            }
            uuidSuffix = prefix ;
            // Example: master with MobileAppIdMode gives third group 1110; slave with
            // ProjectIdMode gives 1000.
            switch (mode) {
                case MobileAppIdMode:
                    uuidSuffix += mobileSuffix;
                    break;
                case ProjectIdMode:
                    uuidSuffix += projectSuffix;
                    break;
                default:
                    throw new BleLibException("Wrong Mode");
            }

            generatedUUid = UUID.fromString(firstPart + "-" + uuidSecondPart + "-" + uuidSuffix + "-" + uuidFourthPart + "-" + uuidNode);
        } catch (Exception e){
            throw new BleLibException(e);
        }

        return generatedUUid;
    }

    @Override
    public boolean onWriteRequest(BleService service, BleCharacteristic characteristic, UUID writeRequestId, int offset) {
        // With no callback set, every write request is refused.
        boolean ok = false;
        if (callback != null) {
            ok = callback.onWriteRequest(source,
                    extractHighBits(service.getUuid()),
                    modeOf(service.getUuid()),
                    writeRequestId);
        }
        return ok;
    }

    @Override
    public void onWriteComplete(BleService service, BleCharacteristic characteristic, UUID writeRequestId, int offset) {

        if (callback != null) {
            // Passes the characteristic's committed bytes along with the service's identifier and
            // id mode, both recovered from its UUID.
            callback.onDataWritten(source,
                    extractHighBits(service.getUuid()),
                    modeOf(service.getUuid()),
                    characteristic.getReadValue(),
                    writeRequestId);
        }
    }

    @Override
    public void onReadComplete(BleService service, BleCharacteristic characteristic, UUID readRequestId, int offset) {
        if (callback != null) {
            callback.onDataRead(source,
                    extractHighBits(service.getUuid()),
                    modeOf(service.getUuid()),
                    characteristic.getReadValue(),
                    readRequestId);
        }
    }

    @Override
    public void onServiceEnabled(BleService service) {
        if(callback != null) {
            callback.onServiceEnabled(source,
                    extractHighBits(service.getUuid()),
                    modeOf(service.getUuid()));
        }
    }

    @Override
    public void onServiceDisabled(BleService service) {
        if(callback != null) {
            callback.onServiceDisabled(source,
                    extractHighBits(service.getUuid()),
                    modeOf(service.getUuid()));
        }
    }

    @Override
    public void onBleStateChanged(BleState state) {

        switch (state) {

            case BleStateReset:
                break;
            case BleStateBleAdapterReady:
                break;
            case BleStateIdle:
                break;
            case BleStateInitDone:
                notifyLibState(LibState.LibStateInitDone);
                // Init completion is reported before the server is started; if the start fails,
                // LibStateErrorGeneral follows.
                try {
                    bleServer.start();
                } catch (BleGattException e) {
                    notifyLibState(LibState.LibStateErrorGeneral);
                }
                break;
            case BleStateScanning:
            case BleStateAdvertising:
                // Scanning and advertising both count as enabled, and only the first of them after
                // a disabled state is reported.
                if(!radioEnabled) {
                    notifyLibState(LibState.LibStateEnabled);
                    radioEnabled = true;
                }
                break;
            case BleStateWaitForRadio:
                if(radioEnabled) {
                    notifyLibState(LibState.LibStateDisabled);
                    radioEnabled = false;
                }
                break;
            case BleStateConnecting:
                break;
            case BleStateConnected:
                break;
            case BleStateDisconnected:
                if(callback != null) {
                    // Reports the server's last disconnected value; nothing is sent when no
                    // callback is set.
                    callback.onDisconnected(source, bleServer.getLastDisconnected());
                }
                break;
            case BleStateDisconnecting:
                break;
            case BleStateErrorNotActivated:
                notifyLibState(LibState.LibStateErrorNotActivated);
                break;
            case BleStateErrorNotSupported:
                notifyLibState(LibState.LibStateErrorNotSupported);
                break;
            case BleStateDisabled:
                if(radioEnabled) {
                    notifyLibState(LibState.LibStateDisabled);
                    radioEnabled = false;
                }
                break;
            default:
                // Any state without its own case is reported as a general error.
                notifyLibState(LibState.LibStateErrorGeneral);
        }
    }

    @Override
    public void onModeChanged(BleLibMode mode) {

        // Ignores any mode the server reports other than the one requested in start.
        if(mode != requestedMode){
            return;
        }

        // Must be set before the rebuilds below, since buildServiceUuid takes its prefix digits
        // from this field.
        this.mode = mode;

        try {

            projectServiceUuid = buildServiceUuid(0, AppIdMode.ProjectIdMode);
            mobileAppServiceUuid = buildServiceUuid(0, AppIdMode.MobileAppIdMode);

            bleServer.setBaseServiceUuid(projectServiceUuid);

            for (BleService service : bleServer.getServices()) {

                // Identifier and id mode are read from the old UUID; the id-mode digit sits apart
                // from the mode digits, so it carries over to the new UUID.
                long libId = extractHighBits(service.getUuid());
                AppIdMode idmode = modeOf(service.getUuid());

                // Enabled services are disabled before their UUID changes; they are not re-enabled
                // here.
                if(service.getState() == ServiceState.ServiceStateEnabled){
                    bleServer.disableService(service.getUuid());
                }

                UUID newUuid = buildServiceUuid(libId, idmode);

                service.setUuid(newUuid);

                UUID parentService;

                switch (idmode) {

                    case MobileAppIdMode:
                        parentService = mobileAppServiceUuid;
                        break;
                    default:
                        parentService = projectServiceUuid;
                        break;
                }
                service.setParentUuid(parentService);
            }
        }catch (BleLibException | BleGattException e){
            // A failure ends the loop, so later services keep their old UUIDs.
            notifyLibState(LibState.LibStateErrorGeneral);
        }
    }

    public BleLibMode getMode(){
        if(bleServer == null) {
            // With no server, the mode reads as slave whatever mode was requested.
            return BleLibMode.BleLibModeSlave;
        }
        return bleServer.getMode();
    }

    public void setRssi(int rssi) throws BleLibException {

        // Accepts the signed byte range -128 to 127; a valid value is dropped silently when no
        // server exists.
        if(rssi > 127 || rssi < -128){
            throw new BleLibException("RSSI value out of range");
        }

        if (bleServer != null) {
            bleServer.setRssi(rssi);
        }

    }

    public synchronized boolean addService(long newIdentifier, AppIdMode mode) throws BleLibException{

        try{

            // The UUID is built, and can fail, even before start.
            UUID serviceUuid = buildServiceUuid(newIdentifier, mode);

            // Before start nothing is registered and the method returns false.
            if(started) {

                // Each service gets a 250-byte write-only characteristic for incoming data and a
                // 250-byte read-only one that writeData fills.
                BleCharacteristic writeChar = new BleCharacteristic(250, writeCharacteristicUuid, serviceUuid, CharAccess.BleAccessWriteOnly);
                BleCharacteristic readChar = new BleCharacteristic(250, readCharacteristicUuid, serviceUuid, CharAccess.BleAccessReadOnly);
                ArrayList<BleCharacteristic> characteristics = new ArrayList<>(2);
                characteristics.add(writeChar);
                characteristics.add(readChar);

                // Mobile services go under the mobile base UUID and all others under the project
                // base UUID.
                switch (mode) {
                    case MobileAppIdMode:
                        bleServer.addService(serviceUuid, characteristics, mobileAppServiceUuid);
                        break;
                    default:
                        bleServer.addService(serviceUuid, characteristics, projectServiceUuid);
                        break;
                }
            }
        } catch (DuplicateServiceException e) {
            // A duplicate UUID surfaces as BleAlreadyExistsException instead of the generic error.
            throw new BleAlreadyExistsException("Service already exists", e);
        } catch (BleGattException e) {
            throw new BleLibException("Failed to add service", e);
        } catch (BleServiceException e) {
            throw new BleLibException("Failed to add service", e);
        }

        return started;
    }

    public boolean writeData(long identifier, AppIdMode mode, byte[] data, int offset) throws BleLibException{
        // Built outside the try, so a UUID failure propagates as its own BleLibException and is
        // not wrapped as a set-data failure.
        UUID serviceUuid = buildServiceUuid(identifier, mode);
        try {
            if (started){
                // Data goes into the read-only characteristic, the one peers read; the server's
                // result is returned as is.
                return bleServer.setData(serviceUuid, readCharacteristicUuid, data, offset);
            }
        }catch (Exception e){
            throw new BleLibException("Failed to set Data", e);
        }
        return false;
    }


    public boolean setPowerLevel(BlePowerLevel blePowerLevel) {
        try {
            // Returns true only when a server exists and the call did not throw; errors are
            // swallowed.
            if(bleServer != null) {
                bleServer.setPowerLevel(blePowerLevel);
                return true;
            }
        } catch (Exception ignore){
        }
        return false;
    }

    public boolean setCallback(LibCallback callback){
        // A null callback is rejected and the previous one stays in place.
        if(callback == null){
            return false;
        }
        this.callback = callback;
        return true;
    }

    public int getRssi() {
        if(bleServer == null) {
            // Fixed value reported while no server exists.
            return -70;
        } else {
            return bleServer.getRssi();
        }
    }

    public void start(BleLibMode mode) throws BleLibException{

        // Only recorded here; the mode field changes when the server confirms the mode through
        // onModeChanged.
        requestedMode = mode;
        BleState currentState = BleState.BleStateReset;

        try {
            // Base UUIDs use the current mode digits (master on a first start) and are rebuilt
            // once the mode change is confirmed.
            projectServiceUuid = buildServiceUuid(0, AppIdMode.ProjectIdMode);
            mobileAppServiceUuid = buildServiceUuid(0, AppIdMode.MobileAppIdMode);
            bleServer = new BleGattServer(this.context, this);
            bleServer.setBaseServiceUuid(projectServiceUuid);
            bleServer.setMode(requestedMode);
            started = true;
        }
        catch(BleGattException e) {
            // A server failure leaves the controller unstarted without throwing; callers see it
            // only through isReady and the service methods returning false.
            started = false;
        }
    }

    public synchronized boolean startService(long serviceIdentifier, AppIdMode mode) throws BleLibException{

        try {
            if (started) {
                // Unlike stopService, the UUID is built only once started.
                UUID serviceUuid = buildServiceUuid(serviceIdentifier, mode);
                return bleServer.enableService(serviceUuid);
            }
        } catch (GattNotFoundException e) {
            // Server exceptions map one to one onto library exceptions: not found, wrong state,
            // then any other GATT error.
            throw new BleServiceNotFoundException("Service not found", e);
        } catch (GattStateException e) {
            throw new BleServiceStateException("Service has wrong state", e);
        } catch (BleGattException e) {
            throw new BleLibException("Error", e);
        }
        return false;
    }

    public synchronized boolean stopService(long serviceIdentifer, AppIdMode mode) throws BleLibException {
        UUID serviceUuid = buildServiceUuid(serviceIdentifer, mode);
        try {
            if (started) {
                return bleServer.disableService(serviceUuid);
            }
        } catch (GattNotFoundException e) {
            throw new BleServiceNotFoundException("Service not found", e);
        } catch (GattStateException e) {
            throw new BleServiceStateException("Service has wrong state", e);
        } catch (BleGattException e) {
            throw new BleLibException("Error", e);
        }
        return false;
    }

    public boolean isReady() {
        if (bleServer == null) {
            return false;
        }

        // Being ready takes both the server's own readiness and a successful start.
        return bleServer.isReady() && started;
    }

    public void release() throws BleLibException{
        try {
            // Before start or after an earlier release the server is null, and the resulting
            // NullPointerException is rethrown as BleLibException.
            bleServer.release();
            bleServer = null;
            started = false;
        } catch (Exception e) {
            throw new BleLibException("Error during Ble Lib release", e);
        }
    }

    public synchronized  boolean removeService(long serviceIdentifier, AppIdMode mode) throws BleLibException{

        try {
            if (started) {
                UUID serviceUuid = buildServiceUuid(serviceIdentifier, mode);
                // The server call's result is not used; the method returns whether the controller
                // is started.
                bleServer.removeService(serviceUuid);
            }
        } catch (GattNotFoundException e) {
            throw new BleServiceNotFoundException("Service not found", e);
        } catch (GattStateException e) {
            throw new BleServiceStateException("Service has wrong state", e);
        } catch (BleGattException e) {
            throw new BleLibException("Error", e);
        }
        return started;
    }

    public synchronized void resetServer() {
        // Does nothing before start.
        if (bleServer != null){
            bleServer.reset();
        }
    }
}
