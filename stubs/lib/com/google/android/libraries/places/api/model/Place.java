/*
 * Stand-in for the Google Places SDK's Place (com.google.android.libraries.places:places), a Google
 * service that no registry here serves: a picked place's coordinates and address components, built
 * as the SDK builds them. Only the members the app calls.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    private final LatLng latLng;
    private final AddressComponents addressComponents;

    private Place(Builder builder) {
        this.latLng = builder.latLng;
        this.addressComponents = builder.addressComponents;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LatLng latLng;
        private AddressComponents addressComponents;

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setAddressComponents(AddressComponents addressComponents) {
            this.addressComponents = addressComponents;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
