/*
 * Holds one public constant Date built from a fixed epoch-millisecond value.
 */
package com.appodeal.sdk;

import java.util.Date;

public final class a {
    
    public static final Date a = new Date(1596029006165L);
}
