package com.px.pix.entity;

/**
 * Posted when the main pager selects a page; true when the home page is the one selected.
 */
public class FragmentChangeEvent {
    public final boolean isHome;

    /**
     * The event is immutable. HomeFrament plays only while isHome is true.
     */
    public FragmentChangeEvent(boolean isHome) {
        this.isHome = isHome;
    }
}
