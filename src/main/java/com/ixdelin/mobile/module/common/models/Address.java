/*
 * Holds an address record with an id, a zone address and a street, which can be read but not set.
 */
package com.ixdelin.mobile.module.common.models;

public class Address {

    private String id;
    private String zoneAddress;
    private String street;

    public String getId() {
        return id;
    }

    public String getZoneAddress() {
        return zoneAddress;
    }

    public String getStreet() {
        return street;
    }
}
