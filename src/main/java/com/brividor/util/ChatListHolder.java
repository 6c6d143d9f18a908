/*
 * Keeps no state; the constructor builds an ArrayList and stores nothing.
 */
package com.brividor.util;

import java.util.ArrayList;

public class ChatListHolder {
    public ChatListHolder() {
        new ArrayList<>();
    }
}
