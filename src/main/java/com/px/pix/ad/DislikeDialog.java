package com.px.pix.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    private OnDislikeItemClickListener listener;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
    }

    public void setOnDislikeItemClickListener(OnDislikeItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnDislikeItemClickListener {
        void onItemClick(FilterWord filterWord);
    }
}
