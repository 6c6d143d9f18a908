/*
 * Its one method always throws a NullPointerException by throwing null.
 */
package com.brividor.util;

public class UnsupportedHelper {
    public void fail(){
        throw null;
    }

}
