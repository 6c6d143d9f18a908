package com.brividor.util;

import java.util.ArrayList;

public class MessageListHolder {
    public MessageListHolder() {
        new ArrayList<>();
    }
}
