/*
 * Stand-in for the dashboard carousel library (com.c.a), which cannot be had here: the host
 * activity's callback, called when the user chooses the item that is already current.
 */
package com.c.a.a;

public interface b {
    void k();
}
