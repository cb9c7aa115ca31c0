/*
 * Adapts a List to the wheel widget's WheelAdapter interface. The count, the item by index and the
 * index by item all read the stored list directly.
 */
package com.dorritro.topkey.modules.login.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Wheel adapter over a list: the wheel shows the list's items in order.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    /**
     * The reference passed to the constructor is stored as it is, not copied.
     */
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    /**
     * An index outside the list gives null.
     */
    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T o) {
        // Matches with equals and returns -1 when the item is not in the list.
        return items.indexOf(o);
    }
}
