package com.midanor.building.model;

import java.io.Serializable;

/**
 * A penalty of an amenity or service. The app reads none of its members.
 */
public class Penalty implements Serializable {

    private static final long serialVersionUID = -3239770127846243359L;
}
