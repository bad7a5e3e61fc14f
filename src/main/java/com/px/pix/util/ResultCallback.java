/*
 * Result callback: onSuccess passes a unZipDir string, while onFail carries no data.
 */
package com.px.pix.util;

public interface ResultCallback
{

  void onSuccess(String unZipDir);

  void onFail();
}
