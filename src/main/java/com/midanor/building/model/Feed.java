package com.midanor.building.model;

import java.io.Serializable;

/**
 * Marker of the feed held in the session store's memory cache; it carries no data.
 */
public class Feed implements Serializable {

    private static final long serialVersionUID = -3179271404224029037L;
}
