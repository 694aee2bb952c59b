package com.midanor.building.model;

import java.io.Serializable;

/**
 * Who an amenity or service is shown to. The app reads none of its members.
 */
public class Visibility implements Serializable {

    private static final long serialVersionUID = -2351108785433255928L;
}
