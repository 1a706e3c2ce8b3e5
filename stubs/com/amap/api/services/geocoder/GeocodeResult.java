// Stand-in for AMap's forward-geocode result (com.amap.api.services.geocoder.GeocodeResult); only its type is used.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
