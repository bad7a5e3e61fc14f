/*
 * Builds the dialog body in code as a vertical column with one padded text row per filter word.
 * Each row reports its word to the listener, then dismisses the dialog.
 */
package com.px.pix.ad;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

/**
 * The app's dislike dialog for an express ad: lists the ad's filter words, reports the one chosen
 * and closes.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Optional; with none set, a tap still dismisses the dialog.
     */
    private OnDislikeItemClickListener listener;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        setTitle("不感兴趣");
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // An empty word list gives a titled dialog with no rows.
        for (FilterWord word : words) {
            TextView item = new TextView(context);
            item.setText(word.getName());
            // The padding values are raw pixels, left and right 48, top and bottom 32.
            item.setPadding(48, 32, 48, 32);
            // The listener field is read at tap time, so one set after construction still gets the
            // click.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(word);
                }
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClickListener(OnDislikeItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnDislikeItemClickListener {
        void onItemClick(FilterWord filterWord);
    }
}
