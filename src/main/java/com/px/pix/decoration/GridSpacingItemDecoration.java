/*
 * Splits spacing evenly between grid columns and adds topSpacing above every item after the first
 * row.
 */
package com.px.pix.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{

  private int spanCount;
  private int topSpacing;
  private int spacing;

  public GridSpacingItemDecoration(int spanCount, int topSpacing, int spacing) {

    this.spanCount = spanCount;
    this.topSpacing = topSpacing;
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    int position = parent.getChildAdapterPosition(view); // item position

    int column = position % spanCount; // item column

    // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right insets 0/20,
    // 10/10 and 20/0, so each gap between columns is 30.
    outRect.left = column * spacing / spanCount;
    outRect.right = spacing - (column + 1) * spacing / spanCount;
    if (position >= spanCount) {
      outRect.top = topSpacing;
    }
  }
}
