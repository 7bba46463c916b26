/*
 * Lists wallet records one per row, showing each record's type text, creation time and a signed
 * amount. The list passed in is kept by reference, read on each bind and never changed here, so
 * getCount follows its current size.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.WalletRecordPagesResponseBean;

import java.util.ArrayList;
import java.util.List;

public class TopUpDetailsActivityLvAdapter extends BaseAdapter
{
    private Context mContext;
    private List<WalletRecordPagesResponseBean.DataList> mDataList = new ArrayList<>();

    public TopUpDetailsActivityLvAdapter(Context mContext, List<WalletRecordPagesResponseBean.DataList> dataListBeans)
    {
        this.mContext = mContext;
        this.mDataList = dataListBeans;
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
        // A null convertView means a new row, so its three text views are found once and cached on
        // the tag; recycled rows reuse that holder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_top_up_details_activity, null);
            holder.mTvOrderType = convertView.findViewById(R.id.tv_orderType_item_lv_topUpDetails_activity);
            holder.mTvOrderAmount = convertView.findViewById(R.id.tv_orderAmount_item_lv_topUpDetails_activity);
            holder.mTvOrderTime = convertView.findViewById(R.id.tv_orderTime_item_lv_topUpDetails_activity);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvOrderType.setText(mDataList.get(position).getTypeString());
        holder.mTvOrderTime.setText(mDataList.get(position).getCreateTimeString());
        // Refunds (type 2) and top-ups (type 3) add to the balance ("+¥"), every other record
        // takes from it ("-¥"); the sign is the prefix's alone, so the amount is shown without its own.
        int type = mDataList.get(position).getType();
        // A changeAmount of -50 with type 3 and a changeAmount of 50 with type 1 show the same
        // number, prefixed by "+¥" and "-¥" respectively.
        holder.mTvOrderAmount.setText((type == 2 || type == 3 ? "+¥" : "-¥") + Math.abs(mDataList.get(position).getChangeAmount()));

        return convertView;
    }

    class ViewHolder
    {
        private TextView mTvOrderType;
        private TextView mTvOrderAmount;
        private TextView mTvOrderTime;
    }
}
