/*
 * Nosto is a third-party recommendation service that can't be had here. This task stands in for
 * it with the store's own products: those of the collection the integration's value names, i.e.
 * products related by collection (the request is LimespotTask's).
 */
package ecommerce.plobalapps.shopify.tasks.nosto;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.tasks.limespot.LimespotTask;

/**
 * The recommendations of a Nosto integration: the products of the collection named by value.
 * The Nosto-specific arguments (parameters, slot ids, extra details) have no stand-in and are not
 * read.
 */
public class NostoTask extends LimespotTask {

    public NostoTask(Context context, Bundle params, String first, String second, String extraDetails, String value) {
        super(context, value);
    }
}
