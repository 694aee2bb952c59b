package com.midanor.building.model;

import java.io.Serializable;

/**
 * A vehicle in a user import. The app reads none of its members.
 */
public class VehicleImportRequestObject implements Serializable {

    private static final long serialVersionUID = 3208495899349023161L;
}
