/*
 * One geofence: its centre as longitude and latitude, a radius and the owning uid.
 */
package com.evlato.puma.bean;

/**
 *  电子围栏Bean
 */
public class FenceBean {
    public long id;
    public double target_lon;
    public double target_lat;
    public int radius;
    public long uid;
}
