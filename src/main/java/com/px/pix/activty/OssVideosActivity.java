/*
 * Shows the objects listed under one storage prefix as a two-column grid and plays the one that is
 * tapped. initData builds the grid, the adapter and the loading dialog, then calls loadVideos,
 * which shows the dialog and asks OssClient for the listing. The callback dismisses the dialog on
 * the UI thread, sorts the entries by their leading number and appends them to the adapter. A tap
 * presigns the entry's key and passes the file name and the resulting URL to SimplePlayer.
 * videoAdapter and loadingDialog must exist before loadVideos runs, and initData creates them
 * first.
 */
package com.px.pix.activty;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.px.pix.R;
import com.px.pix.adapter.SectionContentAdapter;
import com.px.pix.base.BaseActivity;
import com.px.pix.decoration.GridSpacingItemDecoration;
import com.px.pix.oss.ObjectEntry;
import com.px.pix.oss.OssClient;
import com.px.pix.oss.ResultCallback;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OssVideosActivity extends BaseActivity{

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.list)
    RecyclerView list;

    private SectionContentAdapter videoAdapter;
    private QMUITipDialog loadingDialog;

    private void loadVideos(){
        loadingDialog.show();
        OssClient.getInstance().listObjects("video/3d演示", new ResultCallback() {
            @Override
            public void onResult(final Object result) {

                // The dialog and adapter are touched only inside runOnUiThread, which runs the
                // block at once on the main thread and otherwise posts it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // A null result leaves the grid as it was, but the dialog has already been
                        // dismissed.
                        if(result != null){
                            //noinspection unchecked
                            List<ObjectEntry> objectEntries = (List<ObjectEntry>) result;
                            sortVideosByNumber(objectEntries);
                            // addData appends, so loading a second time would add the same listing
                            // again.
                            videoAdapter.addData(objectEntries);
                        }
                    }
                });
            }
        });
    }

    private void initTopBar(){
        topBar.setTitle("Oss视频");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



    /**
     * Sorts in place by the integer before the first dot, so "10.mp4" follows "9.mp4" rather than
     * "1.mp4". Names whose prefix is not an integer come last, in the order they were listed.
     */
    private void sortVideosByNumber(List<ObjectEntry> list){
        Collections.sort(list, new Comparator<ObjectEntry>() {
            @Override
            public int compare(ObjectEntry o1, ObjectEntry o2) {
                String name1 = o1.getFileName();
                String name2 = o2.getFileName();
                // Only the text before the first dot counts, so "12.part.mp4" gives "12". A name
                // with no dot uses the whole name.
                String numberStr1 = name1.split("\\.")[0];
                String numberStr2 = name2.split("\\.")[0];
                // The values are compared rather than subtracted, so a side equal to
                // Integer.MAX_VALUE cannot overflow. For example, "9" against "10" gives -1.
                if(number(numberStr1) > number(numberStr2)){
                    return 1;
                }
                else if(number(numberStr1) < number(numberStr2)){
                    return -1;
                }

                return 0;
            }
        });
    }

    /**
     * Any prefix that is not an int, including one beyond int range, maps to Integer.MAX_VALUE. It
     * ties with a real 2147483647 and sorts after every smaller number.
     */
    private static int number(String numberStr) {
        try {
            return Integer.parseInt(numberStr);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adapter_test_ui;
    }

    @Override
    protected void initData() {
       initTopBar();
       // The decoration is given the same column count of two as the layout manager.
       list.setLayoutManager(new GridLayoutManager(this,2));
       list.addItemDecoration(new GridSpacingItemDecoration(2,10,10));
       videoAdapter = new SectionContentAdapter();
       videoAdapter.setOnItemClickListener(new OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the adapter's sorted data, so the entry matches the tapped
                // cell.
                ObjectEntry entry = videoAdapter.getItem(position);
                String url = OssClient.getInstance().presignUrl(entry.getKey());
                SimplePlayer.start(OssVideosActivity.this,entry.getFileName(), url);
           }
       });
       list.setAdapter(videoAdapter);
       QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
       builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
       builder.setTipWord("正在加载");
       // The dialog must be built before loadVideos, because loadVideos shows it immediately.
       loadingDialog = builder.create();
       loadVideos();
    }
}
