/*
 * An empty class declaring no fields, methods or constructors at all.
 */
package com.brividor.event;

public class SpareMarkerI {
}
