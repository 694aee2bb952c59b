package com.midanor.building.model;

import java.io.Serializable;

/**
 * A car of the user. The app reads none of its members.
 */
public class CarResponseObject implements Serializable {

    private static final long serialVersionUID = 168258970741686454L;
}
