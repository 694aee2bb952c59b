package com.midanor.building.model;

import java.io.Serializable;

/**
 * A pet of the user. The app reads none of its members.
 */
public class Pet implements Serializable {

    private static final long serialVersionUID = -3161372877445271427L;
}
