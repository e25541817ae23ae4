/*
 * Stand-in for the dashboard carousel library (com.c.a), which cannot be had here: one item, with
 * its title, description, background colour and icon (the second icon is kept, not shown).
 */
package com.c.a;

import java.io.Serializable;

public class c implements Serializable {
    final String title;
    final String description;
    final int color;
    final int icon;
    final int selectedIcon;

    public c(String title, String description, int color, int icon, int selectedIcon) {
        this.title = title;
        this.description = description;
        this.color = color;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }
}
