/*
 * Pairs an AMap PoiItem with a selected flag for list display.
 */
package com.evlato.puma.bean;

import com.amap.api.services.core.PoiItem;

/**
 *   兴趣点信息
 */
public class PoiItemBean {
    public PoiItem poiItem;
    public boolean isSelected = false;

    public PoiItemBean(PoiItem poiItem, boolean isSelected) {
        this.poiItem = poiItem;
        this.isSelected = isSelected;
    }
}
