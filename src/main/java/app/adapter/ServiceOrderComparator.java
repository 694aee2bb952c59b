package app.adapter;

import com.midanor.building.model.Service;

import java.util.Comparator;

public class ServiceOrderComparator implements Comparator<Service> {

    @Override
    public int compare(Service lhs, Service o) {
        final Long lhsOrder = lhs.getOrder();
        final Long rhsOrder = o.getOrder();
        if (lhsOrder != null && rhsOrder != null) {
            // Sorts ascending by order. Services without an order sort after those with one, and
            // two services without an order compare equal.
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
