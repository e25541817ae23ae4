/*
 * Builds one DatabaseHelper for the whole process when the app starts, and lets any context reach
 * it by asking for a named system service.
 */
package com.ixtebex.voicecalculatorfree;

import android.app.Application;

import com.ixtebex.voicecalculatorfree.storage.DatabaseHelper;

/**
 * Creates the database helper, hands it out as the "database_helper_service" system service that
 * DatabaseHelper.from looks up, and opens it.
 */
public class CalculatorApplication extends Application {

    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        databaseHelper = new DatabaseHelper(this);
        // Opened here, before any activity is created, so screens that fetch the helper find it
        // ready.
        databaseHelper.open();
    }

    @Override
    public Object getSystemService(String name) {
        if ("database_helper_service".equals(name)) {
            return databaseHelper;
        }
        // Every other name goes to the normal lookup.
        return super.getSystemService(name);
    }
}
