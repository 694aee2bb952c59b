package app.adapter;

import com.midanor.building.model.Amenity;

import java.util.Comparator;

public class AmenityOrderComparator implements Comparator<Amenity> {

    @Override
    public int compare(Amenity lhs, Amenity o) {
        final Long lhsOrder = lhs.getOrder();
        final Long rhsOrder = o.getOrder();
        if (lhsOrder != null && rhsOrder != null) {
            // Sorts ascending by order. Amenities without an order sort after those with one,
            // and two amenities without an order compare equal.
            return lhsOrder.compareTo(rhsOrder);
        }
        if (lhsOrder != null) {
            return -1;
        }
        if (rhsOrder != null) {
            return 1;
        }
        return 0;
    }

}
