/*
 * Implements a byte-packet command protocol over a link: process reads the first byte to choose
 * OPEN, CLOSE, READ TAG or WRITE TAG, and a two-state machine (READY, CONNECTED) decides which of
 * them is handled. OPEN derives a key id from an 8-byte session id and asks the SessionProvider
 * for the matching Key and write permission. READ TAG and WRITE TAG then act on that Key's TagData
 * entries, gated by lock state, tag attributes, writeEnabled and the caller's lastSucceed flag.
 * CLOSE records an op-result byte in the ELEVEN tag and returns the machine to READY. The key,
 * writeEnabled and the listener's state persist between calls, so packets must arrive as OPEN,
 * then reads and writes, then CLOSE; every reply starts with a one-byte ProtocolStatus code.
 */
package app.ble.protocol;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.ble.session.Key;

public class AccessProtocolLayer {
    private final Logger log = LoggerFactory.getLogger(AccessProtocolLayer.class);

    private LinkLayer transport;
    private SessionProvider keyProvider;
    /**
     * Session key that every tag read and write goes through; it is null until an OPEN succeeds or
     * the constructor's fetch succeeds, and it is set back to null by any OPEN that does not
     * return SUCCESS.
     */
    private Key key;
    private Dispatcher<SessionListener> stateMachine;
    /**
     * Holds the current SessionState that process reads at the start of each call; the state
     * machine moves it on onOpen and onClose.
     */
    private SessionListener sessionListener;
    /**
     * Permission to overwrite ordinary tags; the TEN and ELEVEN audit tags are written without it.
     * It comes from the provider on OPEN, or is set to true when the constructor fetches the key
     * directly.
     */
    private boolean writeEnabled;

    /**
     * The state machine is built here, so process can be called as soon as construction finishes;
     * for a transport other than HceStackCoordinator the session is already open at that point.
     */
    public AccessProtocolLayer(LinkLayer transport, SessionProvider keyProvider) {
        log.logDebug("Initializing Doorlink Protocol layer");
        this.transport = transport;
        this.keyProvider = keyProvider;
        initStateMachine();
        log.logDebug("Doorlink Protocol layer initialized");
    }

    /**
     * The checks run in a fixed order: a missing tag gives NOT_FOUND; a locked tag is returned
     * before its attributes are looked at; a tag without READABLE gives NOT_FOUND; otherwise the
     * content is returned only when lastSucceed is true or the tag has READ_WITHOUT_SECURITY.
     * Example: a READABLE tag without READ_WITHOUT_SECURITY gives GENERIC_ERROR when lastSucceed
     * is false and SUCCESS with its content when it is true.
     */
    private Pair<ProtocolStatus, byte[]> getTagData(ByteArrayKey tagNum, boolean lastSucceed) {
        if (key == null) {
            throw new ProtocolException("Key wasn't initialized");
        }
        log.logDebug("Doorlink Protocol layer (getTagData)");
        TagData tagData = key.getTag(tagNum);

        if (tagData == null) {
            log.logDebug("Doorlink Protocol layer (getTagData): Tag doesn't exist in key");
            return new Pair<>(ProtocolStatus.NOT_FOUND, null);
        } else if (tagData.isLocked()) {
            log.logDebug("Doorlink Protocol layer (getTagData - " + ByteUtils.bytesToHex(tagData.getTagNumber().bytes) + "): Sending " + tagData.getContentHex());
            return new Pair<>(ProtocolStatus.SUCCESS, tagData.getContent());
        } else if (!tagData.getAttributes().contains(TagData.TagAttribute.READABLE)) {
            log.logDebug("Doorlink Protocol layer (getTagData - " + ByteUtils.bytesToHex(tagData.getTagNumber().bytes) + "): Tag not readable");
            return new Pair<>(ProtocolStatus.NOT_FOUND, null);
        } else if (lastSucceed || tagData.getAttributes().contains(TagData.TagAttribute.READ_WITHOUT_SECURITY)) {
            log.logDebug("Doorlink Protocol layer (getTagData - " + ByteUtils.bytesToHex(tagData.getTagNumber().bytes) + "): Sending " + tagData.getContentHex());
            return new Pair<>(ProtocolStatus.SUCCESS, tagData.getContent());
        } else {
            log.logDebug("Doorlink Protocol layer (getTagData - " + ByteUtils.bytesToHex(tagData.getTagNumber().bytes) + "): READ_WITHOUT_SECURITY flag missing while not in a session");
            return new Pair<>(ProtocolStatus.GENERIC_ERROR, null);
        }
    }

    private Pair<ProtocolStatus, byte[]> readTag(byte[] packet, boolean lastSucceed) {
        if (key == null) {
            throw new ProtocolException("No key is present or requested tag is not valid");
        }
        // packet[1] becomes a one-byte ByteArrayKey naming the tag; validateReadTag has already
        // required exactly two bytes.
        byte[] tagSize = {packet[1]};

        ByteArrayKey tagNumKey = new ByteArrayKey(tagSize);
        return getTagData(tagNumKey, lastSucceed);
    }

    /**
     * Runs before the state switch and outside its try, so a null, empty or unknown command throws
     * ProtocolException straight to the caller.
     */
    private CommandType parseCommand(byte[] packet) {
        // Only the first byte is inspected here; packet length and layout are checked afterwards
        // by the validate methods for the command that was picked.
        if (packet == null || packet.length < 1) {
            throw new ProtocolException("Invalid Doorlink Protocol Command size");
        } else if (packet[0]==0x00) {
            log.logDebug("Doorlink Protocol layer, identified command OPEN for packet: "+ ByteUtils.bytesToHex(packet));
            return CommandType.Open;
        } else if (packet[0]==0x01) {
            log.logDebug("Doorlink Protocol layer, identified command CLOSE for packet: "+ ByteUtils.bytesToHex(packet));
            return CommandType.Close;
        } else if (packet[0]==0x02) {
            log.logDebug("Doorlink Protocol layer, identified command READ TAG for packet: "+ ByteUtils.bytesToHex(packet));
            return CommandType.ReadTag;
        } else if (packet[0]==0x03) {
            log.logDebug("Doorlink Protocol layer, identified command WRITE TAG for packet: "+ ByteUtils.bytesToHex(packet));
            return CommandType.WriteTag;
        } else {
            throw new ProtocolException("Invalid Doorlink Protocol Command Tag");
        }

    }

    /**
     * A missing tag gives NOT_FOUND and a locked tag gives GENERIC_ERROR. A tag without WRITABLE
     * gives NOT_FOUND, and outside a session (lastSucceed false) the tag also needs
     * WRITE_WITHOUT_SECURITY. Past those checks, the ELEVEN and TEN tags are accepted whatever
     * writeEnabled is, while any other tag needs writeEnabled. Example: a WRITABLE, unlocked tag
     * other than TEN or ELEVEN returns NOT_FOUND while writeEnabled is false.
     */
    private ProtocolStatus writeTagData(ByteArrayKey tagNum, byte[] tagData, boolean lastSucceed) {

        if (key == null) {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }
        log.logDebug("Doorlink Protocol layer (writeTagData)");

        TagData tagObj = key.getTag(tagNum);

        if (tagObj == null) {
            log.logDebug("Doorlink Protocol layer (writeTagData): Invalid tagNum code");
            return ProtocolStatus.NOT_FOUND;
        } else if (tagObj.isLocked()) {
            log.logDebug("Doorlink Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tagObj.getTagNumber().bytes) + "): Forbidden");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (!tagObj.getAttributes().contains(TagData.TagAttribute.WRITABLE)) {
            log.logDebug("Doorlink Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tagObj.getTagNumber().bytes) + "): Tag not writable");
            return ProtocolStatus.NOT_FOUND;
        } else if (!lastSucceed && !tagObj.getAttributes().contains(TagData.TagAttribute.WRITE_WITHOUT_SECURITY)) {
            log.logDebug("Doorlink Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tagObj.getTagNumber().bytes) + "): WRITE_WITHOUT_SECURITY flag missing while not in a session");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (tagObj.getTagNumber().equals(new ByteArrayKey(ByteArrayKey.ELEVEN))) {
            updateAudit(tagData);
            return ProtocolStatus.SUCCESS;
        } else if (writeEnabled || tagNum.equals(new ByteArrayKey(ByteArrayKey.TEN))) {
            log.logDebug("Doorlink Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tagObj.getTagNumber().bytes) + "): Got " + ByteUtils.bytesToHex(tagData));

            // Data written to TEN is converted and stored in the ELEVEN tag; any other tag stores
            // the bytes as sent, with the same array reference kept in the TagData.
            if (tagObj.getTagNumber().equals(new ByteArrayKey(ByteArrayKey.TEN))) {
                updateLegacyAudit(tagData);
            } else if (tagObj.getTagNumber().equals(new ByteArrayKey(ByteArrayKey.ELEVEN))) {
                updateAudit(tagData);
            } else {
                tagObj.setContent(tagData);
                key.updateTag(tagObj);
            }
            return ProtocolStatus.SUCCESS;
        } else {
            log.logDebug("Doorlink Protocol layer (writeTagData - " + ByteUtils.bytesToHex(tagObj.getTagNumber().bytes) + "): R/W operation not enabled");
            return ProtocolStatus.NOT_FOUND;
        }
    }

    /**
     * Always answers SUCCESS once a key exists; failures inside updateOpResult are logged, not
     * reported. validateClose requires two bytes, so on the path from process packet[1] is always
     * present.
     */
    private ProtocolStatus applyOpResult(byte[] packet) {
        if (key == null) {
            throw new ProtocolException("No key is present");
        }
        if (packet.length > 1) {
            byte opResult = packet[1];
            updateOpResult(opResult);
        }
        return ProtocolStatus.SUCCESS;
    }

    private ProtocolStatus writeTag(byte[] packet, boolean lastSucceed) {
        if (key == null) {
            throw new ProtocolException("No key is present or requested tag is not valid");
        }

        // Layout is command, tag number, then data. Example: {03, 05, AA, BB} gives tag {05} and
        // data {AA, BB}; a two-byte packet gives zero-length data.
        byte[] tagSize = {packet[1]};
        ByteArrayKey tagNum = new ByteArrayKey(tagSize);
        byte[] tagData = new byte[packet.length - 2]; // WRITE_TAG + tag number + tagData
        System.arraycopy(packet, 2, tagData, 0, packet.length - 2);
        return writeTagData(tagNum, tagData, lastSucceed);
    }

    private void initStateMachine() {
        // Starts in READY. Calling openTransition.chainTo(closeTransition) sets the CLOSE
        // transition's source state to CONNECTED, the state that OPEN leads to.
        StateMachineBuilder builder = StateMachineBuilder.create(SessionState.READY);
        Transition openTransition = StateMachineBuilder.on(SessionEvent.onOpen).to(SessionState.CONNECTED);
        Transition closeTransition = StateMachineBuilder.on(SessionEvent.onClose).to(SessionState.READY).chainTo();
        stateMachine = builder.withTransitions(openTransition.chainTo(closeTransition))
                .build(new DefaultErrorHandler());

        sessionListener = new SessionListener();

        stateMachine.register(sessionListener);

        // For any transport other than HceStackCoordinator, the session is moved to CONNECTED and
        // the key is taken from getSession without any OPEN packet, with writes enabled. If that
        // fetch fails, the state is still CONNECTED but the key is null, so tag commands throw
        // ProtocolException.
        if (!(transport instanceof HceStackCoordinator)) {
            stateMachine.forceEvent(SessionEvent.onOpen, sessionListener);

            // fetch the key from the provider right away
            try {
                key = keyProvider.getSession();
                writeEnabled = true;
            } catch (Exception e) {
                log.logDebug("Failed retrieving Key: " + e.getLocalizedMessage());
                key = null;
            }
        }
    }

    /**
     * Byte 0 of the ELEVEN tag's content holds the op result. Empty or null content is replaced by
     * that single byte; otherwise only the first byte is overwritten in the returned array and the
     * rest is kept. Errors such as a missing ELEVEN tag are logged and not thrown.
     */
    private void updateOpResult(byte opResultByte) {
        if (key == null) {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }
        try {
            TagData auditTag = key.getTag(new ByteArrayKey(ByteArrayKey.ELEVEN));

            byte[] audit = auditTag.getContent();
            if (audit == null || audit.length == 0) {
                auditTag.setContent(new byte[] {opResultByte});
            } else {
                audit[0] = opResultByte;
                auditTag.setContent(audit);
            }
            key.updateTag(auditTag);
            log.logDebug("Doorlink Protocol layer, updateOpResult set as " + opResultByte);
        } catch (Exception ex) {
            log.reportError("Doorlink Protocol layer,updateOpResult: " + ex.getLocalizedMessage());
        }
    }


    private void updateLegacyAudit(byte[] audit) {
        if (key == null) {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }

        // The size check is outside the try block, so a payload that is not exactly 29 bytes
        // throws ProtocolException out of process, while later failures are only logged.
        if (audit == null || audit.length != 29) {
            throw new ProtocolException("Invalid legacy audit size");
        }

        try {
            TagData auditTag = key.getTag(new ByteArrayKey(ByteArrayKey.ELEVEN));
            byte[] currentAudit = auditTag.getContent();
            // The 29 bytes are split into record 2 (bytes 0–12, 13 bytes) and record 1 (bytes
            // 13–28, 16 bytes). These are BER-encoded, prefixed with the current op-result byte,
            // and stored through AuditTrailParser as the new ELEVEN content.
            byte[] firstData = new byte[13];
            System.arraycopy(audit, 0, firstData, 0, 13);

            TagRecord first = new TagRecord(2L, firstData);

            byte[] secondData = new byte[16];
            System.arraycopy(audit, 13, secondData, 0, 16);
            TagRecord second = new TagRecord(1L, secondData);
            List<TagRecord> records = new ArrayList<>();
            records.add(first);
            records.add(second);
            // The current op-result byte is kept as the first byte of the rebuilt audit, or 0 when
            // the ELEVEN content is empty.
            Byte opResult = ((currentAudit.length > 0) ? currentAudit[0] : 0);
            AuditTrailParser auditTrailParser = new AuditTrailParser(ByteUtils.prepend(opResult, new BerCodec().encode(records)));
            auditTag.setContent(auditTrailParser.getRawData());
            key.updateTag(auditTag);
        } catch (Exception ex) {
            log.reportError("Doorlink Protocol layer, updateAudit: " + ex.getLocalizedMessage());
        }
    }

    /**
     * A non-SUCCESS status gives only its code byte. SUCCESS gives 0x00 followed by the payload,
     * which must be non-null. Example: SUCCESS with {AA, BB} gives {00, AA, BB}.
     */
    private byte[] buildResponse(Pair<ProtocolStatus, byte[]> rawResponse) {
        byte[] statusByte = {rawResponse.first.getCode()};
        if (rawResponse.first != ProtocolStatus.SUCCESS) {
            return statusByte;
        } else {
            byte[] response = new byte[rawResponse.second.length + 1];
            System.arraycopy(statusByte, 0, response, 0, statusByte.length);
            System.arraycopy(rawResponse.second, 0, response, statusByte.length, rawResponse.second.length);
            return response;
        }
    }

    private byte[] encodeStatusClose(ProtocolStatus status) {
        return new byte[]{status.getCode()};
    }

    private ProtocolStatus handleOpen(byte[] packet) {

        //packet[0]=0x00 (open command)
        byte[] openSessionId = new byte[8];
        // validateOpen has already required 9 bytes, so bytes 1–8 are the session id.
        System.arraycopy(packet, 1, openSessionId, 0, 8);

        byte[] aesCheckMac = KeyDerivation.derive(openSessionId);

        // The key id is 10 bytes: the 8 session-id bytes followed by the first and last byte of
        // the derived value, then formatted into the string that is used to look up the provider.
        byte[] fullKeyId = new byte[10];
        System.arraycopy(openSessionId, 0, fullKeyId, 0, 8);
        fullKeyId[8] = aesCheckMac[0];
        fullKeyId[9] = aesCheckMac[aesCheckMac.length - 1];

        String keyId = KeyIdFormatter.format(fullKeyId);

        try {
            Pair<Key, Boolean> sessionData = keyProvider.findSessionAndState(keyId);

            // Key and writeEnabled change only when the provider returns both parts; a result with
            // either part null answers NOT_FOUND, and process then drops the previous key.
            if (sessionData.first != null && sessionData.second != null) {

                key = sessionData.first;
                writeEnabled = sessionData.second;

                return ProtocolStatus.SUCCESS;
            } else {
                log.reportError("Failed processing OPEN Command: Invalid key retrieved");
                return ProtocolStatus.NOT_FOUND;
            }
        } catch (Exception e) {
            // A provider exception also answers NOT_FOUND, and it clears the key here instead of
            // in process.
            log.logDebug("Failed processing OPEN Command: " + e.getLocalizedMessage());
            key = null;
            return ProtocolStatus.NOT_FOUND;
        }
    }

    private void updateAudit(byte[] audit) {
        if (key == null) {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }

        // This throws ProtocolException to process's caller on empty data. Failures in parsing or
        // in the ELEVEN lookup are only logged, and in that case the tag keeps its old content.
        if (audit == null || audit.length < 1) {
            throw new ProtocolException("Invalid audit and opResult size");
        }

        try {
            TagData auditTag = key.getTag(new ByteArrayKey(ByteArrayKey.ELEVEN));

            // The whole payload, with the op-result byte first, is handed to AuditTrailParser, and
            // its raw data replaces the ELEVEN tag's content.
            AuditTrailParser auditTrailParser = new AuditTrailParser(audit);

            auditTag.setContent(auditTrailParser.getRawData());
            key.updateTag(auditTag);
        } catch (Exception ex) {
            log.reportError("Doorlink Protocol layer, updateAudit: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Returns the content array of the TWO tag, not a copy, and throws when there is no key or no
     * such tag.
     */
    private byte[] readKn() {
        ByteArrayKey tkn = new ByteArrayKey(ByteArrayKey.TWO);
        if (key == null || key.getTag(tkn) == null) {
            throw new ProtocolException("Key wasn't initialized");
        }
        return key.getTag(tkn).getContent();
    }

    private byte[] encodeStatusOpen(ProtocolStatus status) {
        return new byte[]{status.getCode()};
    }

    /**
     * This and the other validate methods check for null, then length, then the command byte, and
     * they report problems as GENERIC_ERROR without throwing. CLOSE must be exactly two bytes.
     */
    private ProtocolStatus validateClose(byte[] packet) {
        if (packet == null) {
            log.logDebug("Invalid CLOSE is null");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (packet.length != 2) { // close command + 1 byte arg (op result)
            log.logDebug("Invalid CLOSE size");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (packet[0] != 1) {
            log.logDebug("Invalid CLOSE Command value");
            return ProtocolStatus.GENERIC_ERROR;
        } else {
            return ProtocolStatus.SUCCESS;
        }
    }

    private byte[] encodeStatusWrite(ProtocolStatus status) {
        return new byte[]{status.getCode()};
    }

    private ProtocolStatus validateOpen(byte[] packet) {
        if (packet == null) {
            log.logDebug("Invalid OPEN is null");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (packet.length != 9 ) { // open command + 8 bytes arg (sessionId)
            log.logDebug("Invalid OPEN size");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (packet[0] != 0 ) {
            log.logDebug("Invalid OPEN Command value");
            return ProtocolStatus.GENERIC_ERROR;
        } else {
            return ProtocolStatus.SUCCESS;
        }
    }

    private ProtocolStatus validateReadTag(byte[] packet) {
        if (packet == null) {
            log.logDebug("Invalid READ TAG is null");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (packet.length != 2 ) { // read_tag command + 1 byte arg (tag number)
            log.logDebug("Invalid READ TAG size");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (packet[0] != 2 ) {
            log.logDebug("Invalid READ TAG Command value");
            return ProtocolStatus.GENERIC_ERROR;
        } else {
            return ProtocolStatus.SUCCESS;
        }
    }

    /**
     * Unlike the other commands, WRITE TAG sets only a minimum length of two, so an empty data
     * part passes.
     */
    private ProtocolStatus validateWriteTag(byte[] packet) {
        if (packet == null) {
            log.logDebug("Invalid WRITE TAG is null");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (packet.length < 2 ) { // write_tag command + 1 byte arg (tag number) + data
            log.logDebug("Invalid WRITE TAG size");
            return ProtocolStatus.GENERIC_ERROR;
        } else if (packet[0] != 3 ) {
            log.logDebug("Invalid WRITE TAG Command value");
            return ProtocolStatus.GENERIC_ERROR;
        } else {
            return ProtocolStatus.SUCCESS;
        }
    }

    /**
     * The key's tag that the command names, or null without a key; the BLE handlers read the key
     * through this.
     */
    public TagData transceive(ApduCommand command) {
        return key == null ? null : key.getTag(command);
    }

    /**
     * Throws ProtocolException when no key is selected; otherwise it returns the TWO tag's content
     * through readKn.
     */
    protected byte[] getKn() {
        if (key == null) {
            throw new ProtocolException("No key selected, cannot provide kN");
        }
        return readKn();
    }

    /**
     * ProtocolException thrown by parseCommand or by the key checks reaches the caller unchanged,
     * and TransitionException is rethrown as ProtocolException. lastSucceed is only passed on to
     * the read and write permission checks.
     */
    public byte[] process(byte[] packet, boolean lastSucceed) {
        log.logDebug("Doorlink Protocol layer, identifying command for packet: " + ByteUtils.bytesToHex(packet));
        CommandType command = parseCommand(packet);

        // The state is read before handling, so each packet is judged by the state it arrived in,
        // even when it causes a transition.
        SessionState lastState = (SessionState) sessionListener.getState();

        try {

            switch (lastState) {
                case READY:
                    byte[] openResponse;

                    if (command == CommandType.Open) {
                        log.logDebug("Doorlink Protocol layer, treating OPEN command: " + ByteUtils.bytesToHex(packet));
                        ProtocolStatus openPacketStatus = validateOpen(packet);
                        if (openPacketStatus == ProtocolStatus.SUCCESS) {
                            openPacketStatus = handleOpen(packet);
                            openResponse = encodeStatusOpen(openPacketStatus);
                        } else {
                            // With a non-SUCCESS status this produces only the status byte, the
                            // same as encodeStatusOpen.
                            openResponse = buildResponse(new Pair<>(openPacketStatus, new byte[0]));
                        }
                        log.logDebug("Doorlink Protocol layer, responding to OPEN command: " + ByteUtils.bytesToHex(openResponse));
                        // onOpen fires whatever OPEN returned, so a rejected OPEN still moves to
                        // CONNECTED, but without a key; only a CLOSE returns to READY.
                        if (openPacketStatus != ProtocolStatus.SUCCESS) {
                            key = null;
                        }
                        stateMachine.fire(SessionEvent.onOpen, sessionListener);
                    } else {
                        openResponse = encodeStatusOpen(ProtocolStatus.GENERIC_ERROR);
                        log.logDebug("Doorlink Protocol layer, received something aside from OPEN when READY");
                    }

                    return openResponse;
                case CONNECTED:
                    byte[] closeResponse;
                    switch (command) {
                        case Open:
                            // A second OPEN while CONNECTED is rejected, and the key and state
                            // stay as they were.
                            closeResponse = encodeStatusOpen(ProtocolStatus.GENERIC_ERROR);
                            break;
                        case ReadTag:
                            log.logDebug("Doorlink Protocol layer, treating READ TAG command: " + ByteUtils.bytesToHex(packet));
                            ProtocolStatus readTagPacketStatus = validateReadTag(packet);
                            // The validation status is the default answer, so a malformed READ TAG
                            // gives only its error code.
                            Pair<ProtocolStatus, byte[]> response = new Pair<>(readTagPacketStatus, new byte[0]);
                            if (readTagPacketStatus == ProtocolStatus.SUCCESS) {
                                response = readTag(packet, lastSucceed);
                            }

                            closeResponse = buildResponse(response);
                            log.logDebug("Doorlink Protocol layer, responding to READ TAG command: " + ByteUtils.bytesToHex(closeResponse));
                            break;
                        case WriteTag:
                            log.logDebug("Doorlink Protocol layer, treating WRITE TAG command: " + ByteUtils.bytesToHex(packet));
                            ProtocolStatus writeTagPacketStatus = validateWriteTag(packet);
                            if (writeTagPacketStatus == ProtocolStatus.SUCCESS) {
                                closeResponse = encodeStatusWrite(writeTag(packet, lastSucceed));
                            } else {
                                closeResponse = encodeStatusWrite(writeTagPacketStatus);
                            }
                            log.logDebug("Doorlink Protocol layer, responding to WRITE TAG command: " + ByteUtils.bytesToHex(closeResponse));
                            break;
                        case Close:
                            log.logDebug("Doorlink Protocol layer, treating CLOSE command: " + ByteUtils.bytesToHex(packet));
                            ProtocolStatus closePacketStatus = validateClose(packet);
                            if (closePacketStatus == ProtocolStatus.SUCCESS) {
                                closeResponse = encodeStatusClose(applyOpResult(packet));
                            } else {
                                closeResponse = encodeStatusClose(closePacketStatus);
                            }
                            log.logDebug("Doorlink Protocol layer, responding to CLOSE command: " + ByteUtils.bytesToHex(closeResponse));
                            // onClose fires after the reply is built, even for a malformed CLOSE,
                            // so every CLOSE ends the session. The key itself is kept until the
                            // next OPEN replaces or clears it.
                            stateMachine.fire(SessionEvent.onClose, sessionListener);
                            break;
                        default:
                            throw new ProtocolException("Unrecognized Doorlink Protocol Stack status");
                    }
                    return closeResponse;
                default:
                    throw new ProtocolException("Unrecognized Doorlink Protocol Stack status");
            }
        } catch (TransitionException ex) {
            log.reportError("Invalid event, logic violation: " + ex.getLocalizedMessage());
            throw new ProtocolException(ex.getLocalizedMessage());
        }
    }

    /**
     * The object whose state process reads; it is registered with the dispatcher in
     * initStateMachine and passed to every fire call.
     */
    private class SessionListener extends BleCommand {}

    private enum CommandType {
        Open,
        Close,
        ReadTag,
        WriteTag
    }

    /**
     * Enum representing the status of a processed protocol command
     */
    private enum ProtocolStatus  {
        /**
         * The code is the first byte of every reply that process returns.
         */
        SUCCESS((byte) 0x00),
        GENERIC_ERROR((byte) 0x01),
        NOT_FOUND((byte) 0x02);

        private byte code;

        ProtocolStatus(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return this.code;
        }
    }

    private enum SessionEvent implements EventId {
        onOpen,
        onClose
    }

    private enum SessionState implements NamedValue {
        READY, CONNECTED
    }
}
