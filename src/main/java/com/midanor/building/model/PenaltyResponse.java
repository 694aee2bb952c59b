package com.midanor.building.model;

import java.io.Serializable;

/**
 * A penalty given to the user. The app reads none of its members.
 */
public class PenaltyResponse implements Serializable {

    private static final long serialVersionUID = -2228395456186205709L;
}
