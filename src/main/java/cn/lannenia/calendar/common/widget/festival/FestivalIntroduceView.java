/*
 * Vertical container that renders festival tags as rows. setDataToView replaces the rows with one
 * inflated item per tag, showing the tag's title followed by a colon and then its value. A null or
 * empty list leaves the existing rows untouched.
 */
package cn.lannenia.calendar.common.widget.festival;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.module.calendar.model.bean.FesDataBean;

import java.util.List;

/**
 * 节日介绍view
 * 用于展示节日介绍信息
 */

public class FestivalIntroduceView extends LinearLayout implements View.OnClickListener {

    private Context context;

    public FestivalIntroduceView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FestivalIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The view fills its parent's width, wraps its height and stacks rows top to bottom.
     */
    private void init() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setOrientation(VERTICAL);

    }

    public void setDataToView(List<FesDataBean.FesCards.FesTag> tags) {
        if (tags != null && tags.size() > 0) {
            // Rows are cleared only when new data arrives, so an empty update keeps the old rows.
            removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                // The item is inflated with no parent, so the root layout params from the item XML
                // are dropped and addView applies default LinearLayout params.
                View view = LayoutInflater.from(context).inflate(R.layout.view_festival_introduce_second_item, null);
                TextView tv_title = view.findViewById(R.id.id_fes_second_item_title);
                TextView tv_desc = view.findViewById(R.id.id_fes_second_item_desc);
                FesDataBean.FesCards.FesTag tagBean = tags.get(i);
                // A title such as "Origin" is shown as "Origin:".
                tv_title.setText(tagBean.title + ":");
                tv_desc.setText(tagBean.value);
                addView(view);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
}
