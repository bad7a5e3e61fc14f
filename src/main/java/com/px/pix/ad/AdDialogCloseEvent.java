/*
 * Empty EventBus marker posted when the native insert ad is skipped.
 */
package com.px.pix.ad;

public class AdDialogCloseEvent {
    public AdDialogCloseEvent(){

    }
}
