// Stand-in for WheelView (com.contrarywind, not served by Maven Central): told the index the wheel
// settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
