/* Stand-in for the LeCloud player SDK (not served by any registry): the cover settings of a
 * LeCloud activity (background picture and water marks), carried by MediaInfo. */
package com.lecloud.entity;

import java.io.Serializable;

public class CoverConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public String background;
    public String left_water_mark;
    public String right_water_mark;
}
