/*
 * An empty class with no members beyond the default constructor.
 */
package com.brividor.event;

public class SpareMarkerK {
}
