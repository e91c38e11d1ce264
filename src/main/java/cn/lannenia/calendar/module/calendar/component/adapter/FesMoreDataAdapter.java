/*
 * Fills a RecyclerView list of festival info cards, each showing a title and a multi-line
 * description in an expandable text view. onCreateViewHolder inflates a row, and its holder binds
 * the views and sets the app typeface on the title. onBindViewHolder takes the card at that
 * position from the adapter's data list, and bindCards writes its text, falling back to default
 * title and description strings when the card's fields are blank. No item click listener is handed
 * to these rows.
 */
package cn.lannenia.calendar.module.calendar.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.calendar.R;
import cn.lannenia.calendar.base.AppRecyclerAdapter;
import cn.lannenia.calendar.base.AppViewHolder;
import cn.lannenia.calendar.common.helper.FontHelper;
import cn.lannenia.calendar.common.widget.festival.ExpandableTextView;
import cn.lannenia.calendar.util.StringUtils;
import cn.lannenia.calendar.module.calendar.model.bean.FesDataBean;

/**
 * 节日更多资料适配器
 */
public class FesMoreDataAdapter extends AppRecyclerAdapter<FesDataBean.FesCards> {

    public FesMoreDataAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FesDataHolder(mLayoutInflater.inflate(R.layout.item_festival_more_data, parent, false), null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCards((FesDataHolder) holder, getDataList().get(position));
    }

    /**
     * Quietly skips a null holder or card, so that row keeps whatever text it showed before.
     */
    private void bindCards(FesDataHolder holder, FesDataBean.FesCards cards) {
        if (holder == null || cards == null) {
            return;
        }
        holder.mFesTitleTxt.setText(
                StringUtils.isNull(cards.title)
                        ? mContext.getString(R.string.appwidget_str_default_fes) : cards.title
        );
        if (cards.detail != null) {
            StringBuilder builder = new StringBuilder();
            // Each detail line is trimmed, and the lines are joined with a newline between them
            // but none after the last. For example, [" A ", "B "] becomes "A\nB".
            for (int i = 0; i < cards.detail.size(); i++) {
                builder.append(cards.detail.get(i).trim());
                if (i != cards.detail.size() - 1) {
                    builder.append("\n");
                }
            }
            // The check runs on the trimmed join, so lines that are all blank, such as a result of
            // "\n", are judged like empty text and take the default description.
            if (!StringUtils.isNull(builder.toString().trim())) {
                holder.mFesIntroView.setContent(builder.toString());
            } else {
                holder.mFesIntroView.setContent(mContext.getString(R.string.appwidget_str_default_description));
            }
        } else {
            holder.mFesIntroView.setContent(mContext.getString(R.string.appwidget_str_default_description));
        }
    }

    class FesDataHolder extends AppViewHolder {

        @BindView(R.id.tv_fes_title)
        TextView mFesTitleTxt;
        @BindView(R.id.tv_fes_intro)
        ExpandableTextView mFesIntroView;

        public FesDataHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            // Binding must come before the next line, which dereferences mFesTitleTxt.
            ButterKnife.bind(this, itemView);
            mFesTitleTxt.setTypeface(FontHelper.getTypeface(mContext));
        }
    }
}
