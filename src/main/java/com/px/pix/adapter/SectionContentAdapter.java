/*
 * Binds each ObjectEntry to an item_section_content row: its file name goes into the tv text view,
 * and Glide loads one fixed remote picture into iv, with a placeholder while loading.
 */
package com.px.pix.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.px.pix.R;
import com.px.pix.oss.ObjectEntry;

public class SectionContentAdapter extends BaseQuickAdapter<ObjectEntry, BaseViewHolder>
{

  public SectionContentAdapter() {

    super(R.layout.item_section_content);
  }

  @Override
  protected void convert(BaseViewHolder helper, ObjectEntry entry) {

    helper.setText(R.id.tv, entry.getFileName());
    // The image address does not depend on entry, so every row shows the same picture and only the
    // text varies.
    Glide.with(helper.itemView)
        .load("https://timgsa" +
            ".baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606209495339&di=b5a5870abda0213f754c19ad6601fc05&imgtype=0&src=http%3A%2F%2Fpic1.win4000.com%2Fpic%2F1%2F5d%2Fa051316271.jpg")
        .placeholder(R.mipmap.animation_img1)
        .into((ImageView) helper.getView(R.id.iv));
  }
}
