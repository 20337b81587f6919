/*
 * Reads a PNG's size with get_image_para, which decodes bounds only, and its pixels with
 * get_image_data, which decodes the full bitmap into the array given to set_buffer. set_buffer
 * must be called first with an array of at least width × height ints, because getPixels writes
 * rows of width ints starting at index 0.
 */
package com.le.video.camcorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PngDecoder
{
    private int height;
    private int width;
    private int[] pixels = null;

    public int get_height()
    {
      return this.height;
    }

    public void get_image_data(String path)
    {
      Bitmap bmp = BitmapFactory.decodeFile(path, null);
      this.width = bmp.getWidth();
      this.height = bmp.getHeight();

      new StringBuilder("width1 ").append(this.width).append("height1 ").append(this.height);
      bmp.getPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);
    }

    public void get_image_para(String path)
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      this.width = options.outWidth;
      this.height = options.outHeight;

      new StringBuilder("width ").append(this.width).append("height ").append(this.height);
    }

    public int get_width()
    {
      return this.width;
    }

  public void set_buffer(int[] buf)
  {
    new StringBuilder("buf ").append(buf);
    this.pixels = buf;
  }
}
