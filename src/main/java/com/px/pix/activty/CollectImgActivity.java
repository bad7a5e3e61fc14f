package com.px.pix.activty;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.px.pix.R;
import com.px.pix.adapter.CollectImgAdapter;
import com.px.pix.base.BaseActivity;
import com.px.pix.decoration.GridSpacingItemDecoration;
import com.px.pix.entity.ImgBean;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.litepal.LitePal;

/**
 * The collected images in a two-column grid; a tap opens the detail screen. The list is read
 * again on each resume, so an image un-collected there is gone on return.
 */
public class CollectImgActivity extends BaseActivity {

    /**
     * A single adapter is shared by the click listener and onResume.
     */
    private final CollectImgAdapter adapter = new CollectImgAdapter();

    @Override
    protected void initData() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("图片壁纸");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.addItemDecoration(new GridSpacingItemDecoration(2, 10, 10));
        // The tapped item is read back from the adapter, so it matches the list as last loaded in
        // onResume.
        adapter.setOnItemClickListener((a, view, position) -> ImgDetailActivity.start(this, adapter.getItem(position)));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This replaces the whole list. An empty table gives an empty grid.
        adapter.setList(LitePal.findAll(ImgBean.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adapter_test_ui;
    }
}
