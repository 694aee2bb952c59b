package app.adapter;

import com.midanor.building.model.Service;

import java.util.Comparator;

public class ServiceOrderComparator implements Comparator<Service> {

    @Override
    public int compare(Service lhs, Service o) {
        final Long lhsOrder = lhs.getOrder();
        if (lhsOrder != null) {
            // Sorts ascending by order. When the left service has no order, the pair compares
            // equal.
            return lhsOrder.compareTo(o.getOrder());
        }
        return 0;
    }
}
