/* Stand-in for the Baidu Location SDK (not served by any registry): the street part of
 * a reported location (null fields when the setting gives no street). */
package com.baidu.location;

public final class Address {

    public final String street;
    public final String streetNumber;

    Address(String street, String streetNumber) {
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
