/*
 * Callback through which picker dialogs hand picked values to their host activity.
 */
package com.ixtebex.voicecalculatorfree.dt;

public interface DateTimeListener  {
    void onTimeSet(int hour, int minute);

    void onDateSet(int year, int month, int day);
}
