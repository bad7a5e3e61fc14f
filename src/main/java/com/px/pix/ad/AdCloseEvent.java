/*
 * Empty EventBus marker posted when a reward video step ends.
 */
package com.px.pix.ad;

public class AdCloseEvent {
    public AdCloseEvent() {

    }
}
