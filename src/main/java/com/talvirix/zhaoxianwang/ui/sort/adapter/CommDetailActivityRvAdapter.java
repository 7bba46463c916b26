/*
 * Lists recommended goods in a RecyclerView, one row per item from the list given at construction.
 * Each row loads the item's logo with Glide and shows its name with the first spec's value in
 * parentheses. It also shows that spec's price after "¥". Tapping a row opens
 * CommodityDetailActivity with the item's id as "goodsId".
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.RecommendGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CommDetailActivityRvAdapter extends RecyclerView.Adapter<CommDetailActivityRvAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, which is stored by reference
     * rather than copied.
     */
    private List<RecommendGoodsPagesResponseBean> mDataList = new ArrayList<>();

    public CommDetailActivityRvAdapter(Context mContext, List<RecommendGoodsPagesResponseBean> datas) {
        this.mContext = mContext;
        this.mDataList = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only for its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_comm_detail_activity, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext).load(mDataList.get(position).getLogo()).into(holder.mIv);
        // Each item needs at least one entry in getGoodsSpecList. For example, name "Rice" with
        // spec value "5kg" shows "Rice(5kg)", and a spec price of 12.5 shows "¥12.5".
        holder.mTvCommName.setText(mDataList.get(position).getName() + "(" + mDataList.get(position).getGoodsSpecList().get(0).getSpecValue() + ")");
        holder.mTvPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getPrice());
        // The listener captures the position from this bind, so the id it sends is that of the
        // item bound here.
        holder.mLlBg.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, CommodityDetailActivity.class);
            intent.putExtra("goodsId", mDataList.get(position).getId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the stored list, so it matches whatever that list holds when
        // RecyclerView asks.
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlBg;
        private ImageView mIv;
        private TextView mTvCommName;
        private TextView mTvPrice;
        private ImageView mIvAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlBg = itemView.findViewById(R.id.ll_bg_item_rvCommDetail_activity);
            mIv = itemView.findViewById(R.id.iv_item_rvCommDetail_activity);
            mTvCommName = itemView.findViewById(R.id.tv_name_item_rvCommDetail_activity);
            mTvPrice = itemView.findViewById(R.id.tv_price_item_rvCommDetail_activity);
            mIvAdd = itemView.findViewById(R.id.iv_add_item_rvCommDetail_activity);
        }

    }
}
