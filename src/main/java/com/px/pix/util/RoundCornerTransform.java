/*
 * Glide bitmap transformation that center-crops the image to the target size, then redraws it
 * through a BitmapShader as a rounded rectangle onto an ARGB_8888 bitmap taken from Glide's pool.
 * The corner radius is set once in the constructor, in pixels, from the system display density.
 */
package com.px.pix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundCornerTransform extends BitmapTransformation
{

  private float radius = 0f;

  public RoundCornerTransform(Context context, int dp) {

    // The radius is dp times the system density, e.g. 10 dp at density 3 gives 30 px.
    this.radius = Resources.getSystem()
        .getDisplayMetrics().density * dp;
  }

  @Override
  //裁切并复用Bitmap
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

    // After the crop the bitmap already has the output size, so the shader maps it one to one onto
    // the result.
    Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    //2.重写实现圆角
    return roundBitmap(pool, bitmap);
  }

  private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
    //参数bitmap就是已经裁切好的大小
    if (bitmap == null) return null;
    //从Bitmap池中获得一个Bitmap
    Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    if (result == null) {//3.池中没有就创建一个Bitmap
      result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }
    //4.创建一个Canvas
    Canvas canvas = new Canvas(result);
    //5.新建一个画笔，设置Shader着色
    Paint paint = new Paint();
    // The rect drawn below is exactly the bitmap's size, so CLAMP never has to extend pixels
    // beyond the edge.
    BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
    //上面两个图片模式拉伸，重复，镜像，由于图片大小是根据控件设置的，所以这里直接拉伸
    paint.setShader(shader);
    paint.setAntiAlias(true);//抗锯齿
    //6.画圆角矩形
    RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

    // The shader fills the rounded rectangle with the cropped pixels, and the areas outside the
    // corner arcs are left undrawn.
    canvas.drawRoundRect(rect, radius, radius, paint);
    return result;
  }


  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
  }
}
