/*
 * Declares an empty interface with no methods or constants.
 */
package com.tech.freak.worldcupalbum.ads;

public interface Ad {
}
