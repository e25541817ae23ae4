/*
 * Checks that Inventory finds a purchase by sku and lists sku values by item type.
 */
package com.ixtebex.voicecalculatorfree.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    @Test
    public void purchasesAreFoundBySkuAndListedByType() throws Exception {
        Inventory inventory = new Inventory();
        inventory.addPurchase(new Purchase("inapp", "{\"productId\":\"remove_ads\",\"developerPayload\":\"a\"}"));
        inventory.addPurchase(new Purchase("subs", "{\"productId\":\"monthly\"}"));
        // A second remove_ads purchase replaces the first: the lookup returns payload b, and the
        // sku is listed once.
        inventory.addPurchase(new Purchase("inapp", "{\"productId\":\"remove_ads\",\"developerPayload\":\"b\"}"));

        assertEquals("b", inventory.getPurchase("remove_ads").getDeveloperPayload());
        // An sku never added gives null, not an error.
        assertNull(inventory.getPurchase("unlock_edit_info"));
        assertEquals(Arrays.asList("remove_ads"), inventory.getPurchaseIds("inapp"));
        assertEquals(Arrays.asList("monthly"), inventory.getPurchaseIds("subs"));
    }
}
