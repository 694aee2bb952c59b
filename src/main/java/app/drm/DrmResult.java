package app.drm;

import common.DrmSessionData;

/** A file the plugin holds: its name, content and whether it was deleted. */
@lombok.Data
public class DrmResult {
    private final DrmSessionData name;
    private final byte[] content;
    private boolean deleted;
}
