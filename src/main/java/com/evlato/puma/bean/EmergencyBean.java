/*
 * Holds a single phone number, defaulting to an empty string.
 */
package com.evlato.puma.bean;

public class EmergencyBean {
    public String phone = "";
}
