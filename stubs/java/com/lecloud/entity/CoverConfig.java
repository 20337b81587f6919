/* Stand-in for the LeCloud player SDK (not served by any registry): the cover settings of a
 * LeCloud activity, carried by MediaInfo (only the LeCloud service, which cannot be reached
 * here, would fill them in). */
package com.lecloud.entity;

import java.io.Serializable;

public class CoverConfig implements Serializable {

    private static final long serialVersionUID = 1L;
}
