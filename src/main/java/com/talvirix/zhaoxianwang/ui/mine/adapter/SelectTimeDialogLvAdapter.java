/*
 * Shows a list of time strings in a dialog and reports a tapped row's index and text through the
 * callback. It keeps no selection state, so what a tap leads to is decided entirely by the
 * callback.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialogLvAdapter extends BaseAdapter
{
    private Context mContext;
    private List<String> mDataList = new ArrayList<>();
    private SelectTimeDialogCallBack callBack;

    public interface SelectTimeDialogCallBack
    {
        public void selectIndex(int index, String time);
    }

    public SelectTimeDialogLvAdapter(Context mContext, List<String> mDataList, SelectTimeDialogCallBack callBack)
    {
        this.mDataList = mDataList;
        this.mContext = mContext;
        this.callBack = callBack;
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means a new row, so its views are found once and cached on the tag;
        // recycled rows reuse that holder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_select_time_dialog, parent, false);
            holder.mLlBg = convertView.findViewById(R.id.ll_bg_item_timeSelect);
            holder.mTvTime = convertView.findViewById(R.id.tv_orderTime_item_timeSelect);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvTime.setText(mDataList.get(position));
        // The listener is replaced on every bind so a recycled row reports its current position
        // and text, not those of the row it last showed.
        holder.mLlBg.setOnClickListener(v ->
        {
            callBack.selectIndex(position, mDataList.get(position));
        });
        return convertView;
    }

    class ViewHolder
    {
        private LinearLayout mLlBg;
        private TextView mTvTime;
    }
}
