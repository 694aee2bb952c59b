/*
 * Lombok generates getters for all fields and setters for those that are not final; the
 * characteristics list reference is fixed once the service is built.
 */
package ble.lib;

import java.util.List;
import java.util.UUID;

/** A GATT service of the server, with its characteristics. */
@lombok.Getter
@lombok.Setter
public class BleService {
    private UUID uuid;
    private UUID parentUuid;
    /**
     * A service starts disabled until its state is set.
     */
    private ServiceState state = ServiceState.ServiceStateDisabled;
    private final List<BleCharacteristic> characteristics;

    /**
     * The constructor is package-private, so services can only be created inside ble.lib.
     */
    BleService(UUID uuid, List<BleCharacteristic> characteristics, UUID parentUuid) {
        this.uuid = uuid;
        this.characteristics = characteristics;
        this.parentUuid = parentUuid;
    }
}
