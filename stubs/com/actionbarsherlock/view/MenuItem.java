/*
 * Stand-in for ActionBarSherlock's menu item (it cannot be linked beside appcompat-v7): the one
 * member the app reads.
 */
package com.actionbarsherlock.view;

public interface MenuItem {

    int getItemId();
}
