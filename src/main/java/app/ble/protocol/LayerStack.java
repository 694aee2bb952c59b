/*
 * Builds a two-layer protocol stack over a link and a session provider and sends outgoing messages
 * through its top layer.
 */
package app.ble.protocol;

public class LayerStack {

    private final Logger logger = LoggerFactory.getLogger(LayerStack.class);

    private final AccessProtocolLayer lowerLayer;
    private final SspLayer upperLayer;

    public LayerStack(LinkLayer link, SessionProvider sessionProvider) {
        logger.logDebug("Initializing JustinStack0100 layer");
        // The lower layer is built first because the upper layer's constructor takes it.
        lowerLayer = new AccessProtocolLayer(link, sessionProvider);
        upperLayer = new SspLayer(lowerLayer);
        logger.logDebug("JustinStack0100 layer initialized");
    }

    public byte[] encode(byte[] message) {
        return upperLayer.processPacket(message);
    }

}
