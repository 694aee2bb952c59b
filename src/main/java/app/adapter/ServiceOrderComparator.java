package app.adapter;

import com.midanor.building.model.Service;

import java.util.Comparator;

public class ServiceOrderComparator implements Comparator<Service> {

    @Override
    public int compare(Service lhs, Service o) {
        // Sorts ascending by order. Services without an order sort after those with one, and
        // two services without an order compare equal.
        return Comparator.nullsLast(Comparator.<Long>naturalOrder()).compare(lhs.getOrder(), o.getOrder());
    }
}
