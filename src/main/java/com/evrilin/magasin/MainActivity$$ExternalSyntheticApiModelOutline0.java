/*
 * Static helpers that take one of three activity types, MainActivity, CheckoutActivity or
 * MesCommandesActivity, and return the color for a resource id by calling that activity's own
 * getColor with the same id.
 */
package com.evrilin.magasin;

import com.evrilin.magasin.ui.checkout.CheckoutActivity;
import com.evrilin.magasin.ui.commandes.MesCommandesActivity;

public final /* synthetic */ class MainActivity$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ int getColor(MainActivity mainActivity, int resId) {
        return mainActivity.getColor(resId);
    }

    public static /* synthetic */ int getColor(CheckoutActivity checkoutActivity, int resId) {
        return checkoutActivity.getColor(resId);
    }

    public static /* synthetic */ int getColor(MesCommandesActivity mesCommandesActivity, int resId) {
        return mesCommandesActivity.getColor(resId);
    }
}
