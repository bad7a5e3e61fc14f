package com.px.pix.adapter;

import android.widget.ImageView;

import com.bumptech.glide.q.f_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.px.pix.R;
import com.px.pix.entity.ImgBean;
import com.px.pix.util.RoundCornerTransform;

/**
 * Adapter for a list of saved images, each drawn with small rounded corners.
 */
public class CollectImgAdapter extends g.b.a.a.a.a<ImgBean, BaseViewHolder>
{

  public CollectImgAdapter() {

    super(R.layout.item_img_collect);
  }

  @Override
  protected void D(BaseViewHolder helper, ImgBean ImgBean) {

    // Radius is 5 dp, turned into pixels by the transform from screen density.
    RoundCornerTransform roundCornerTransform = new RoundCornerTransform(K(), 5);
    com.bumptech.glide.b.u(K())
        .s(ImgBean.url)
        .R(R.mipmap.img_default)
        .a(new f_2().a0(roundCornerTransform))
        .q0((ImageView) helper.findView(R.id.iv));
  }
}
