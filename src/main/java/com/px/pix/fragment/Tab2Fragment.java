/*
 * Shows a two-column staggered grid of wallpapers read from a bundled JSON asset. initData builds
 * the adapter and calls startLoad, which reads and parses the asset on a new thread into imgBeans.
 * It then signals handler, whose callback gives the list to the adapter and dismisses the loading
 * dialog. Tapping a cell opens ImgDetailActivity for that item.
 */
package com.px.pix.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.px.pix.R;
import com.px.pix.activty.ImgDetailActivity;
import com.px.pix.adapter.StaggeredImgAdapter;
import com.px.pix.base.BaseFragment;
import com.px.pix.entity.ImgBean;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class Tab2Fragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Filled by the loading thread before it sends the message, and read by the handler callback
     * once that message is handled.
     */
    private ArrayList<ImgBean> imgBeans = new ArrayList<>();
    private StaggeredImgAdapter adapter;

    // 在主线程刷新列表
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on the looper of the thread that constructed the fragment, not on the loading
            // thread. The message's what value is never checked.
            adapter.setList(imgBeans);
            dismissLoadingDialog();
            return false;
        }
    });

    private void loadAssetImgs() {
        try {
            InputStream open = getActivity().getAssets().open("26.json");
            // available() sets the buffer size, and a single read fills it before the bytes are
            // decoded as UTF-8 and parsed by Gson into an ImgBean list.
            int length = open.available();
            byte[] buffer = new byte[length];
            open.read(buffer);
            open.close();
            String json = new String(buffer, Charset.forName("UTF-8"));
            Type type = new TypeToken<ArrayList<ImgBean>>() {
            }.getType();
            imgBeans.addAll(new Gson().fromJson(json, type));
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoad() {
        showLoading("");
        new Thread(() -> {
            loadAssetImgs();
        }).start();
    }

    @Override
    protected void initData() {
        topBar.setTitle("壁纸");
        startLoad();
        adapter = new StaggeredImgAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int i) {
                ImgBean imgBean = adapter.getItem(i);
                ImgDetailActivity.start(getActivity(), imgBean);
            }
        });
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        dismissLoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }
}
