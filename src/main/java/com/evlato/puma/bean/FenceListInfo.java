/*
 * Wraps a list of FenceBean entries under the key content.
 */
package com.evlato.puma.bean;

import java.util.List;

public class FenceListInfo{

    public List<FenceBean> content;

}
