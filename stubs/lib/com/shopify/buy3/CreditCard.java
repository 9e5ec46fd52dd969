/*
 * Stand-in for the Shopify Mobile Buy SDK's card (com.shopify.mobilebuysdk:buy3), which the
 * registry here does not serve. It holds only what the app uses: the card's six fields, which the
 * card forms hand to Gson under the SDK's names.
 */
package com.shopify.buy3;

public final class CreditCard {
    final String number;
    final String firstName;
    final String lastName;
    final String expireMonth;
    final String expireYear;
    final String verificationCode;

    public CreditCard(String number, String firstName, String lastName, String expireMonth, String expireYear,
            String verificationCode) {
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.verificationCode = verificationCode;
    }
}
