/*
 * An empty class with no fields, methods or declared constructor.
 */
package com.brividor.event;

public class SpareMarkerG {
}
