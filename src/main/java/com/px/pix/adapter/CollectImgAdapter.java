/*
 * Binds each ImgBean to an item_img_collect row by loading its url with Glide into the iv view,
 * showing a placeholder while loading and drawing the image center-cropped with rounded corners
 * through RoundCornerTransform.
 */
package com.px.pix.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.px.pix.R;
import com.px.pix.entity.ImgBean;
import com.px.pix.util.RoundCornerTransform;

public class CollectImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder>
{

  public CollectImgAdapter() {

    super(R.layout.item_img_collect);
  }

  @Override
  protected void convert(BaseViewHolder helper, ImgBean imgBean) {

    // A new transform is made for every bind; its 5 dp radius becomes pixels from the system
    // density, e.g. 15 px at density 3.
    RoundCornerTransform roundCornerTransform = new RoundCornerTransform(getContext(), 5);
    Glide.with(getContext())
        .load(imgBean.url)
        .placeholder(R.mipmap.img_default)
        .apply(new RequestOptions().transform(roundCornerTransform))
        .into((ImageView) helper.findView(R.id.iv));
  }
}
