package app.adapter;

import com.midanor.building.model.Amenity;

import java.util.Comparator;

public class AmenityOrderComparator implements Comparator<Amenity> {

    @Override
    public int compare(Amenity lhs, Amenity o) {
        final Long lhsOrder = lhs.getOrder();
        if (lhsOrder != null) {
            // Sorts ascending by order. When the left amenity has no order, the pair compares
            // equal.
            return lhsOrder.compareTo(o.getOrder());
        }
        return 0;
    }

}
