/*
 * Names the shared-preference keys under which the dashboard records whether each purchasable
 * unlock is owned, and holds the key handed to the billing helper.
 */
package com.ixtebex.voicecalculatorfree;

public class AppKeys {

    public static class PrefKeys {
        public static final String UNLOCK_EDIT_INFO = "unlock_edit_info";
        public static final String UNLOCK_REMOVE_ADS = "unlock_remove_ads";
        /**
         * The store's licence key for this app is not part of these sources, so none is set.
         */
        public static final String PUBLIC_KEY = "";
    }
}
