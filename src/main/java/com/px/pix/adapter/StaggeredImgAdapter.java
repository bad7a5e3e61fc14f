/*
 * Shows ImgBean images in a staggered grid, giving each cell one of three heights chosen from its
 * position so that columns do not line up. onBindViewHolder lets the base class bind first, which
 * runs convert's plain load. It then resizes both the image view and the cell and starts a second
 * Glide load at that size with 10 dp rounded corners.
 */
package com.px.pix.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.px.pix.R;
import com.px.pix.entity.ImgBean;
import com.px.pix.util.DensityUtil;
import com.px.pix.util.RoundCornerTransform;

public class StaggeredImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder>
{

  public StaggeredImgAdapter() {

    super(R.layout.tab2_img_item);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {

    super.onBindViewHolder(holder, position);

    ImageView iv = holder.findView(R.id.iv);
    ViewGroup.LayoutParams lp = iv.getLayoutParams();
    // The cast holds only if the RecyclerView uses a StaggeredGridLayoutManager; any other manager
    // makes it throw ClassCastException.
    StaggeredGridLayoutManager.LayoutParams item_lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
    // Heights by position: even gives 320 dp; odd with position % 3 == 1 (1, 7, 13) gives 360 dp;
    // other odd positions (3, 5, 9) give 290 dp. The cell and the image view get the same height
    // so the image fills the cell.
    if (position % 2 == 0)
    {
      lp.height = DensityUtil.dp2px(getContext(), 320f);
      item_lp.height = DensityUtil.dp2px(getContext(), 320f);
    }
    else
    {
      if (position % 3 == 1)
      {
        lp.height = DensityUtil.dp2px(getContext(), 360f);
        item_lp.height = DensityUtil.dp2px(getContext(), 360f);
      }
      else
      {
        lp.height = DensityUtil.dp2px(getContext(), 290f);
        item_lp.height = DensityUtil.dp2px(getContext(), 290f);
      }
    }
    iv.setLayoutParams(lp);
    holder.itemView.setLayoutParams(item_lp);
    RoundCornerTransform roundCornerTransform = new RoundCornerTransform(getContext(), 10);
    // override passes the view's layout width and the height just set, so the center crop in
    // RoundCornerTransform works at the cell's size.
    Glide.with(getContext())
        .load(getItem(position).url)
        .placeholder(R.mipmap.img_default)
        .override(lp.width, lp.height)
        .apply(new RequestOptions().transform(roundCornerTransform))
        .into(iv);
  }

  /**
   * This load runs from the superclass bind call above and is then replaced by the sized, rounded
   * load in onBindViewHolder.
   */
  @Override
  protected void convert(BaseViewHolder holder, ImgBean imgBean) {

    Glide.with(getContext())
        .load(imgBean.url)
        .into((ImageView) holder.findView(R.id.iv));
  }
}
