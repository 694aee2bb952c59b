package com.midanor.building.model;

import java.io.Serializable;

/**
 * Currency of an amenity or service price. The app reads none of its members.
 */
public class Currency implements Serializable {

    private static final long serialVersionUID = 841149444252863025L;
}
