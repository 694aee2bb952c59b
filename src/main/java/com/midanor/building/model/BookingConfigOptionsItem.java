package com.midanor.building.model;

import java.io.Serializable;

/**
 * An option of a booking form field. The app reads none of its members.
 */
public class BookingConfigOptionsItem implements Serializable {

    private static final long serialVersionUID = 1178764885706273878L;
}
