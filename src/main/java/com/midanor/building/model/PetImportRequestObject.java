package com.midanor.building.model;

import java.io.Serializable;

/**
 * A pet in a user import. The app reads none of its members.
 */
public class PetImportRequestObject implements Serializable {

    private static final long serialVersionUID = 3372395230156494110L;
}
