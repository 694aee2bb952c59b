package com.midanor.building.model;

import java.io.Serializable;

/**
 * A rule of an amenity or service. The app reads none of its members.
 */
public class Rule implements Serializable {

    private static final long serialVersionUID = 602910903103864147L;
}
