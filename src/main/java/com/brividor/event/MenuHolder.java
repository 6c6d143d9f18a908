/*
 * Carries one DBHeadMenu in a public field that callers can reassign.
 */
package com.brividor.event;

import com.brividor.model.db.DBHeadMenu;

// 头部菜单
public class MenuHolder {
    public DBHeadMenu menu;
    public MenuHolder(DBHeadMenu menu) {
        this.menu = menu;
    }
}
