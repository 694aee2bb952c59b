package app.adapter;

import com.midanor.building.model.Amenity;

import java.util.Comparator;

public class AmenityOrderComparator implements Comparator<Amenity> {

    @Override
    public int compare(Amenity lhs, Amenity o) {
        // Sorts ascending by order. Amenities without an order sort after those with one, and
        // two amenities without an order compare equal.
        return Comparator.nullsLast(Comparator.<Long>naturalOrder()).compare(lhs.getOrder(), o.getOrder());
    }

}
