/*
 * Makes an image file show up in the system gallery. The file is scanned as a PNG, a media-scanner
 * intent is broadcast for its file Uri, and the image is inserted into MediaStore under fileName,
 * where a missing file is only logged. A second scan follows: on API 19 and above its completion
 * broadcasts the scanned content Uri; below 19 a MEDIA_MOUNTED broadcast is sent for the parent
 * directory.
 */
package com.px.pix.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaSaver
{

  public static void saveImage(Context context, File file, String fileName) {

    //1.扫描文件
    // The helper connects, scans once connected, then disconnects.
    MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, new String[] {"image/png"}, null);

    //2.广播文件的Uri，再把文件插入到系统图库
    Uri localUri = Uri.fromFile(file);
    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
    context.sendBroadcast(localIntent);
    try {
      MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }


    //3.刷新相册，4.4之前的版本改为发送MEDIA_MOUNTED广播
    if (Build.VERSION.SDK_INT >= 19) {
      // The listener keeps a reference to context and uses it when the scan completes, so context
      // must still be usable at that point.
      MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

        @Override
        public void onScanCompleted(String path, Uri uri) {

          Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
          scanIntent.setData(uri);
          context.sendBroadcast(scanIntent);
        }
      });
    } else {
      String relationDir = file.getParent();
      File file1 = new File(relationDir);
      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
    }
  }
}
