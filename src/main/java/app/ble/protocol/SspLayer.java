/*
 * Runs the secure session layer of a byte-packet protocol. processPacket takes one decoded packet,
 * and when its header marks it encrypted it decrypts it, strips the padding and checks the CRC. It
 * then sends the packet to handleControl, which runs a two-step random-exchange handshake and key
 * update, or to handleData, which passes payloads through the crypto layer and wraps encrypted
 * ones again. A dispatcher tracks the handshake step: READY, AUTH_STEP_1, IN_SESSION. Both
 * directions share one AES-CBC key and one IV, and every encrypt or decrypt moves the IV to the
 * last ciphertext block, so packets must be processed strictly in exchange order.
 */
package app.ble.protocol;

import java.security.SecureRandom;
import java.util.Arrays;

import static app.ble.protocol.StateMachineBuilder.on;

public class SspLayer {

    private final Logger logger = LoggerFactory.getLogger(SspLayer.class);

    /**
     * Supplies the initial handshake key through getKn and transforms data payloads through
     * process, which handleData calls with true for payloads that arrived encrypted and false
     * otherwise.
     */
    public AccessProtocolLayer crypto;

    /**
     * Handshake dispatcher; it is given state as its context, and handleControl reads the current
     * step back through state.getState().
     */
    private Dispatcher<SspSessionState> machine;
    private SspSessionState state;

    /**
     * Produces the 16-byte randomB nonce chosen in step 1.
     */
    public SecureRandom random;

    /**
     * AES key for encrypt and decrypt. It is null until step 1 loads crypto.getKn(), is replaced
     * by the derived key at the end of step 2, and can be overwritten by a SetKeyValue packet.
     */
    private byte[] sessionKey;
    /**
     * CBC chaining value shared by incoming and outgoing packets; after every block operation it
     * holds the last 16 ciphertext bytes.
     */
    private byte[] iv;
    /**
     * randomA comes from the peer in step 2 and randomB is generated in step 1; both are kept so
     * the session key can be derived from them.
     */
    private byte[] randomA;
    private byte[] randomB;

    public SspLayer(AccessProtocolLayer cryptoLayer) {
        logger.logDebug("Initializing Acme Security Protocol layer");
        initMachine();
        crypto = cryptoLayer;
        // Each new layer starts its IV chain from a zeroed block.
        iv = new byte[16];
        Arrays.fill(iv, (byte)0x00);
        random = new SecureRandom();
        logger.logDebug("Acme Security Protocol layer initialized");
    }

    private void initMachine() {
        // READY is the start step. openSessStep1 moves to AUTH_STEP_1; the transitions chained
        // after it send openSessError back to READY and openSessCompleted on to IN_SESSION.
        machine = StateMachineBuilder.create(SspStep.READY)
                .<SspSessionState>build
                (
                        on(SspEvent.openSessStep1).transitionKeep(SspStep.AUTH_STEP_1)
                                .chainTo(
                                                        on(SspEvent.openSessError).transitionKeep(SspStep.READY).chainTo(),
                                                        on(SspEvent.openSessCompleted).transitionTo(SspStep.IN_SESSION)
                                )
        ).withErrorHandler(new DefaultErrorHandler());

        // The same state object is set as context here and passed to every dispatch call.
        this.state = new SspSessionState();
        machine.setContext(state);
    }

    /**
     * Bit 0 of the op byte marks a control packet. decryptPacket keeps the op byte as received, so
     * this flag always comes from the original header.
     */
    private boolean isControlPacket(byte[] packet) {
        return (packet[0] & 0x01) == 0x01;
    }

    /**
     * Used only for step-2 failures. It dispatches openSessError so the machine leaves AUTH_STEP_1
     * and a fresh step 1 can be accepted. A failed dispatch is only logged, and the exception is
     * returned so the caller can throw it.
     */
    private ProtocolException abortHandshake(String message) {
        try {
            machine.dispatch(SspEvent.openSessError, state);
        } catch(Exception e) {
            logger.logDebug("SSP layer, could not return to READY state");
        }
        return new ProtocolException(message);
    }

    /**
     * packet[0] is the op header and packet[1] the control opcode; the result is a complete
     * response packet including its own op header.
     */
    private byte[] handleControl(byte[] packet, boolean enc) {

        byte[] res;

        switch(packet[1]) {
            case 0x00:
                throw new ProtocolException("SSP Error - Received SSPError Control packet");
            case 0x01:
                // Step 1 is accepted only from READY and only in clear.
                if(state.getState() != SspStep.READY) {
                    throw new ProtocolException("SSP Error - Inconsistent machine state");
                }
                if(enc) {
                    throw new ProtocolException("SSP Error - SSPOpenSessionStep1 shouldn't have been encrypted");
                }
                // The step-1 reply is encrypted with the layer's initial key, because the session
                // key is not derived until step 2.
                sessionKey = crypto.getKn();
                randomB = new byte[16];
                random.nextBytes(randomB);
                logger.logDebug("SSP layer, Step 1, RandomB generated");

                // Sizes: 17 bytes plus 2 CRC bytes make 19, padPayload rounds that to 32, and the
                // response is 1 + 32 = 33 bytes.
                byte[] payload1 = new byte[1 + 16];            // OpCode + random_b

                payload1[0] = 0x01;

                System.arraycopy(randomB, 0, payload1, 1, randomB.length);

                byte[] crc1 = computeCrc(payload1);
                logger.logDebug("SSP layer, Step 1, crc: " + ByteUtils.bytesToHex(crc1));

                byte[] cleartext1 = new byte[2 + payload1.length];
                System.arraycopy(payload1, 0, cleartext1, 0, payload1.length);
                // The CRC goes in the last two bytes, directly after the payload.
                System.arraycopy(crc1, 0, cleartext1, cleartext1.length - 2, crc1.length);

                byte[] padded1 = padPayload(cleartext1);

                byte[] ciphertext1 = encrypt(padded1);

                // Whatever packet comes next, in either direction, is encrypted or decrypted with
                // this block as its chaining value.
                System.arraycopy(ciphertext1, ciphertext1.length - 16, iv, 0, 16);   // prepare IV for next round
                logger.logDebug("SSP layer, Step 1, IV is now: " + ByteUtils.bytesToHex(iv));

                res = new byte[33];
                // 0x03 sets both the control bit (0x01) and the encrypted bit (0x02).
                res[0] = 0x03;                                                             // OpSH

                System.arraycopy(ciphertext1, 0, res, 1, ciphertext1.length);

                try {
                    // The step changes only after the reply is fully built, so a failure above
                    // leaves the machine in READY.
                    machine.dispatch(SspEvent.openSessStep1, state);
                } catch(Exception e) {
                    throw new ProtocolException("SSP Error - SSPSetKeyValue shouldn't have been encrypted");
                }

                break;
            case 0x02:
                // Step 2 layout: packet[2..17] is randomA and packet[18..33] is randomB', so at
                // least 34 bytes are required.
                if(state.getState() != SspStep.AUTH_STEP_1) {
                    throw new ProtocolException("SSP Error - Inconsistent machine state");
                }
                if(!enc) {
                    throw abortHandshake("SSP Error - SSPOpenSessionStep2 should've been encrypted");
                }
                if(packet.length < 2 + 16 + 16) {
                    throw abortHandshake("SSP Error - Invalid SSP packet size");
                }

                randomA = new byte[16];

                System.arraycopy(packet, 2, randomA, 0, randomA.length);
                logger.logDebug("SSP layer, Step 2, RandomA received");

                byte[] randomBPrime = new byte[16];

                System.arraycopy(packet, 18, randomBPrime, 0, randomBPrime.length);
                logger.logDebug("SSP layer, Step 2, RandomB' received");

                // The peer must return randomB transformed by ByteUtils.rotate to the RIGHT; a
                // single differing byte aborts back to READY.
                byte[] randomBPrimePrime = ByteUtils.rotate(randomB, Direction.RIGHT);

                for(int i=0; i<16; i++) {
                    if(randomBPrimePrime[i] != randomBPrime[i]) {
                        throw abortHandshake("SSP Error - RandomB' mismatch");
                    }
                }

                // The reply proves the same thing back, applying the same rotation to the peer's
                // randomA.
                byte[] randomAPrime = ByteUtils.rotate(randomA, Direction.RIGHT);

                logger.logDebug("SSP layer, Step 2, built RandomA'");

                byte[] payload2 = new byte[1 + 16];            // OpCode + randomA'

                payload2[0] = 0x02;

                System.arraycopy(randomAPrime, 0, payload2, 1, randomAPrime.length);

                byte[] crc2 = computeCrc(payload2);
                logger.logDebug("SSP layer, Step 2, crc: " + ByteUtils.bytesToHex(crc2));

                byte[] cleartext2 = new byte[2 + payload2.length];
                System.arraycopy(payload2, 0, cleartext2, 0, payload2.length);
                System.arraycopy(crc2, 0, cleartext2, cleartext2.length - 2, crc2.length);

                byte[] padded2 = padPayload(cleartext2);

                // This still encrypts under the step-1 key, because sessionKey is replaced only
                // after the reply is built; moving the derivation above would break the peer's
                // decryption.
                byte[] ciphertext2 = encrypt(padded2);

                System.arraycopy(ciphertext2, ciphertext2.length - 16, iv, 0, 16);   // prepare IV for next round
                logger.logDebug("SSP layer, Step 2, IV is now: " + ByteUtils.bytesToHex(iv));

                res = new byte[33];
                res[0] = 0x03;                                                             // OpSH

                System.arraycopy(ciphertext2, 0, res, 1, ciphertext2.length);

                try {
                    machine.dispatch(SspEvent.openSessCompleted, state);
                } catch(Exception e) {
                    throw new ProtocolException("SSP Error - SSPSetKeyValue shouldn't have been encrypted");
                }

                // Key layout: randomA bytes 0-3, randomB bytes 0-3, randomA bytes 12-15, randomB
                // bytes 12-15.
                sessionKey = new byte[16];

                System.arraycopy(randomA, 0, sessionKey, 0, 4);
                System.arraycopy(randomB, 0, sessionKey, 4, 4);
                System.arraycopy(randomA, 12, sessionKey, 8, 4);
                System.arraycopy(randomB, 12, sessionKey, 12, 4);

                logger.logDebug("SSP layer, Step 2, SessionKey derived");

                break;
            case 0x03:
                // SetKeyValue is valid only inside a session and only encrypted.
                if(state.getState() != SspStep.IN_SESSION) {
                    throw new ProtocolException("SSP Error - Inconsistent machine state");
                }
                if(!enc) {
                    throw new ProtocolException("SSP Error - SSPSetKeyValue should've been encrypted");
                }
                // The new key is read from packet[3..18]; packet[2] is not used.
                if(packet.length < 3 + 16 || sessionKey == null || sessionKey.length < 16) {
                    throw new ProtocolException("SSP Error - Invalid SSP packet size");
                }
                // The key is overwritten in place before the acknowledgement is encrypted, so that
                // acknowledgement already uses the new key.
                System.arraycopy(packet, 3, sessionKey, 0, 16);
                logger.logDebug("SSP layer, SetKeyValue, key updated");

                // The acknowledgement is the opcode plus 2 CRC bytes (3 bytes), padded to 16; the
                // response is 17 bytes.
                byte[] payload3 = new byte[1];                      // OpCode

                payload3[0] = 0x03;

                byte[] crc3 = computeCrc(payload3);

                byte[] cleartext3 = new byte[2 + payload3.length];
                System.arraycopy(payload3, 0, cleartext3, 0, payload3.length);
                System.arraycopy(crc3, 0, cleartext3, cleartext3.length - 2, crc3.length);

                byte[] padded3 = padPayload(cleartext3);

                byte[] ciphertext3 = encrypt(padded3);

                System.arraycopy(ciphertext3, ciphertext3.length - 16, iv, 0, 16);   // prepare IV for next round
                logger.logDebug("SSP layer, SetKeyValue, IV is now: " + ByteUtils.bytesToHex(iv));

                res = new byte[1 + ciphertext3.length];
                res[0] = 0x03;                                                             // OpSH

                System.arraycopy(ciphertext3, 0, res, 1, ciphertext3.length);

                break;
            case 0x04:
                // Opcode 0x04 is accepted in any handshake step, but only in clear, and always
                // gets the same 4-byte control reply.
                if(enc) {
                    throw new ProtocolException("SSP Error - SSPSetKeyValue shouldn't have been encrypted");
                }
                res = new byte[4];
                res[0] = 0x01;
                res[1] = 0x04;
                res[2] = 0x01;
                res[3] = 0x02;
                break;
            default:
                throw new ProtocolException("SSP Error - Unknown Control OpCode 0x" + ByteUtils.byteToHex(packet[1]));
        }

        return res;
    }

    private boolean isUnencrypted(byte[] packet) {
        return  (packet[0] & 0x02) != 0x02;
    }

    /**
     * The op byte is kept as the reply header and the rest of the packet goes to crypto.process.
     */
    private byte[] handleData(byte[] packet, boolean enc) {

        byte[] retVal;      // With preamble!

        // Encrypted data needs IN_SESSION; clear data passes in any step.
        if(enc && (state.getState() != SspStep.IN_SESSION)) {
            throw new ProtocolException("SSP Error - Encrypted data received without a session in progress");
        }

        if(enc) {

            byte op = packet[0];
            byte[] payload = new byte[packet.length - 1];
            System.arraycopy(packet, 1, payload, 0, payload.length);

            // By this point processPacket has already decrypted the payload and stripped its CRC;
            // the result is wrapped again with a CRC, padding and encryption under sessionKey.
            byte[] decryptedPayload = crypto.process(payload, true);

            byte[] cleartext = new byte[decryptedPayload.length + 2];

            System.arraycopy(decryptedPayload, 0, cleartext, 0, decryptedPayload.length);

            // The CRC covers only the payload and not the op byte, which matches isValidCrc
            // skipping byte 0.
            byte[] crc = computeCrc(decryptedPayload);

            System.arraycopy(crc, 0, cleartext, cleartext.length - crc.length, crc.length);

            byte[] paddedPayload = padPayload(cleartext);

            byte[] ciphertext = encrypt(paddedPayload);

            System.arraycopy(ciphertext, ciphertext.length - 16, iv, 0, 16);   // prepare IV for next round

            logger.logDebug("SSP layer, encrypted data processing, IV is now: " + ByteUtils.bytesToHex(iv));

            retVal = new byte[ciphertext.length + 1];
            // Reusing the incoming op byte keeps the control and encrypted flags of the reply the
            // same as the request.
            retVal[0] = op;                                                             // OP
            System.arraycopy(ciphertext, 0, retVal, 1, ciphertext.length);
        }
        else {
            byte op = packet[0];
            byte[] payload = new byte[packet.length - 1];
            System.arraycopy(packet, 1, payload, 0, payload.length);

            // The clear path adds no CRC, no padding and no IV change.
            byte[] decryptedPayload = crypto.process(payload, false);

            retVal = new byte[decryptedPayload.length + 1];
            retVal[0] = op;                                                             // OP
            System.arraycopy(decryptedPayload, 0, retVal, 1, decryptedPayload.length);
        }

        return retVal;
    }

    /**
     * The expected layout is op, content, then 2 CRC bytes; for [op, a, b, c0, c1] the CRC is
     * computed over a and b only. Fewer than 3 bytes leaves no room for the CRC.
     */
    private boolean isValidCrc(byte[] packet) {
        // In packet, after the op header

        if(packet.length < 3) {
            return false;
        }

        byte[] crc = new byte[2];

        System.arraycopy(packet, packet.length - 2, crc, 0, crc.length);

        logger.logDebug("SSP layer, isValidCRC - receivedCRC': " + ByteUtils.bytesToHex(crc));

        byte[] cleartext = new byte[packet.length - 1 - 2];

        System.arraycopy(packet, 1, cleartext, 0, packet.length - 1 - 2);

        logger.logDebug("SSP layer, isValidCRC - receivedContent': " + ByteUtils.bytesToHex(cleartext));

        byte[] crcCheck = computeCrc(cleartext);

        logger.logDebug("SSP layer, isValidCRC - calculatedCRC': " + ByteUtils.bytesToHex(crcCheck));

        boolean validCrc = true;

        for(int i=0; i<crc.length; i++) {
            if(crc[i] != crcCheck[i]) {
                validCrc = false;
                break;
            }
        }

        return validCrc;
    }

    // CRC-16 computed a nibble at a time, seed 0x6363, result little-endian
    private byte[] computeCrc(byte[] data) {
        // Each byte is folded in two nibble steps, low nibble first. Masking with 0x0F makes the
        // byte's sign extension harmless, and since (crc >> 4) is at most 0x0FFF and 0xF * 0x1081
        // = 0xF78F, the value never exceeds 16 bits.
        int chainedcrc = 0x6363;

        for (int i = 0; i < data.length; ++i) {
            byte value = data[i];
            int partial = (chainedcrc >> 4) ^ (((chainedcrc ^ value) & 0x0F) * 0x1081);
            chainedcrc = (partial >> 4) ^ ((((value >> 4) ^ partial) & 0x0F) * 0x1081);
        }

        int finalCrc = chainedcrc & 0xFFFF;

        byte[] crc = new byte[2];

        // Low byte first.
        crc[0] = (byte)(finalCrc & 0xFF);
        crc[1] = (byte)((finalCrc >> 8) & 0xFF);

        return crc;
    }

    /**
     * Uses the current iv. With NoPadding the input must be a multiple of 16 bytes, and any
     * AesCipher failure becomes a ProtocolException.
     */
    private byte[] decrypt(byte[] payload) {
        try {
            return AesCipher.decrypt(payload, sessionKey, iv, AesCipher.CipherMode.CBC, AesCipher.CipherPadding.NoPadding);
        } catch(Exception e) {
            throw new ProtocolException("SSP Error - decrypt error");
        }
    }

    /**
     * Needs the op byte plus at least one 16-byte block. The clear packet has the same length as
     * the input, with the op byte copied unchanged.
     */
    private byte[] decryptPacket(byte[] packet) {
        // op + encryptedpayload

        if(packet.length < 1 + 16) {
            throw new ProtocolException("SSP Error - Invalid SSP packet size");
        }

        byte[] cryptedPayload = new byte[packet.length - 1];
        System.arraycopy(packet, 1, cryptedPayload, 0, cryptedPayload.length);

        byte[] cleartextPayload;
        byte[] clearPacket;

        try {
            cleartextPayload = decrypt(cryptedPayload);
            clearPacket = new byte[packet.length];
            clearPacket[0] = packet[0];
            System.arraycopy(cleartextPayload, 0, clearPacket, 1, cleartextPayload.length);
        } catch(Exception e) {
            throw new ProtocolException("SSP Error - Cannot decrypt package");
        }

        // The IV must change only after decryption, which needed the previous IV; it takes the
        // last block of the received ciphertext.
        System.arraycopy(packet, packet.length - 16, iv, 0, 16);   // prepare IV for next round

        return clearPacket;
    }

    private byte[] encrypt(byte[] clearPayload) {
        try {
            return AesCipher.encrypt(clearPayload, sessionKey, iv, AesCipher.CipherMode.CBC, AesCipher.CipherPadding.NoPadding);
        } catch(Exception e) {
            throw new ProtocolException("SSP Error - encrypt error");
        }
    }

    /**
     * Appends 0x80 and then zeros up to a 16-byte boundary. Input of 19 bytes becomes 32 (0x80 at
     * index 19). Aligned input such as 16 bytes gets a whole extra block, so the 0x80 marker is
     * always present.
     */
    private byte[] padPayload(byte[] payload) {
        byte[] paddedPayload;

        if((payload.length % 16) != 0) {
            paddedPayload = new byte[payload.length + (16 - (payload.length % 16))];
            Arrays.fill(paddedPayload, (byte)0x00);
            System.arraycopy(payload, 0, paddedPayload, 0, payload.length);
            paddedPayload[payload.length] = (byte)0x80;
        } else {
            // Append a full padding block starting with 0x80
            byte[] zeroBlock = new byte[16];
            Arrays.fill(zeroBlock, (byte)0x00);
            zeroBlock[0] = (byte)0x80;
            paddedPayload = ByteUtils.concat(payload, zeroBlock);
        }

        return paddedPayload;
    }

    /**
     * Keeps the op byte and drops the last 2 CRC bytes; the input must hold at least 2 bytes.
     */
    private byte[] stripCrc(byte[] packet) {
        // op + payload + crc
        byte[] strippedPayload = new byte[packet.length - 2];

        System.arraycopy(packet, 0, strippedPayload, 0, strippedPayload.length);

        return strippedPayload;
    }

    /**
     * Removes trailing zero bytes and then one 0x80 if it is there. If no 0x80 is found, only the
     * zeros are removed, and an all-zero input yields an empty array.
     */
    private byte[] removePadding(byte[] packet) {
        int finalIdx = packet.length - 1;
        int cursor = finalIdx;

        while((cursor >= 0) && (packet[cursor] == (byte)0x00)) {
            cursor--;
        }

        if((cursor >= 0) && (packet[cursor] == (byte)0x80)) {
            cursor--;
        }

        return Arrays.copyOf(packet, cursor + 1);
    }

    /**
     * Entry point: returns the response packet for one incoming packet and throws
     * ProtocolException on any size, CRC, state or crypto failure.
     */
    public byte[] processPacket(byte[] decodedPacket) {
        byte[] retVal;

        logger.logDebug("SSP layer, treating packet: " + ByteUtils.bytesToHex(decodedPacket));

        // The op byte and a control opcode are the least handleControl can read.
        if(decodedPacket.length < 2) {
            throw new ProtocolException("SSP Error - Invalid SSP packet size");
        }

        boolean encryptedPacket = !isUnencrypted(decodedPacket);

        if(encryptedPacket) {

            // Decrypt first
            byte[] clearPacket = decryptPacket(decodedPacket);

            // Remove padding
            byte[] strippedClearPacket = removePadding(clearPacket);

            if(!isValidCrc(strippedClearPacket)) {
                throw new ProtocolException("SSP Error - Invalid CRC");
            }

            decodedPacket = stripCrc(strippedClearPacket);

            // This is checked again because the decrypted content can be shorter, and
            // handleControl reads packet[1].
            if(decodedPacket.length < 2) {
                throw new ProtocolException("SSP Error - Invalid SSP packet size");
            }
        }

        // encryptedPacket is passed on so each handler can enforce which packets must or must not
        // arrive encrypted.
        if(isControlPacket(decodedPacket)) {
            retVal = handleControl(decodedPacket, encryptedPacket);
        } else {
            retVal = handleData(decodedPacket, encryptedPacket);
        }

        logger.logDebug("SSP layer, responding packet: " + ByteUtils.bytesToHex(retVal));

        return retVal;
    }

    /**
     * Context object the dispatcher updates and handleControl queries for the current step.
     */
    private class SspSessionState extends BleCommand {
    }

    /**
     * Events fired by handleControl and abortHandshake to move through the handshake.
     */
    private enum SspEvent implements EventId {
        openSessStep1,
        openSessCompleted,
        openSessError
    }

    /**
     * Handshake steps, from READY at the start to IN_SESSION once step 2 completes.
     */
    private enum SspStep implements NamedValue {
        READY,
        AUTH_STEP_1,
        IN_SESSION
    }
}
