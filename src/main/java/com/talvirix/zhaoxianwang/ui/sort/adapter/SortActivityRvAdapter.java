/*
 * Lists category goods one per RecyclerView row, showing an image, the name, the first spec value,
 * the current price and a struck-through old price. The list is supplied at construction, swapped
 * wholesale by removeAllView or extended by addView. Each of those paths calls
 * notifyDataSetChanged so getItemCount and the bound rows follow the current list. Tapping a row
 * opens CommodityDetailActivity with the item's id as the "goodsId" extra.
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.talvirix.zhaoxianwang.bean.CategoryGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SortActivityRvAdapter extends RecyclerView.Adapter<SortActivityRvAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list object rather than a copy, so changes made through this adapter
     * reach that list.
     */
    private List<CategoryGoodsPagesResponseBean.DataList> mDataList = new ArrayList<>();

    public SortActivityRvAdapter(Context context, List<CategoryGoodsPagesResponseBean.DataList> dataLists) {
        this.mContext = context;
        mDataList = dataLists;
    }

    public void removeAllView(List<CategoryGoodsPagesResponseBean.DataList> dataLists, boolean isRemove) {
        // Empties the list held until now, then adopts the given list, without copying it, as the
        // new backing list.
        mDataList.clear();
        mDataList = dataLists;
        notifyDataSetChanged();
    }

    /**
     * 添加item
     *
     * @param categoryGoodsPagesResponseBeanDataList
     */
    public void addView(List<CategoryGoodsPagesResponseBean.DataList> categoryGoodsPagesResponseBeanDataList) {
        // Appends each item in order to the current backing list, which must be mutable;
        // notifyDataSetChanged then rebinds all rows.
        for (int i = 0; i < categoryGoodsPagesResponseBeanDataList.size(); i++) {
            mDataList.add(categoryGoodsPagesResponseBeanDataList.get(i));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_sort_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(mContext).load(mDataList.get(position).getLogo()).into(holder.mIvCommodity);
        holder.mTvCommodityName.setText(mDataList.get(position).getName());
        // All three spec fields come from the first entry of the goods spec list, so each item
        // needs at least one spec or get(0) throws.
        holder.mTvCommodityWeight.setText(mDataList.get(position).getGoodsSpecList().get(0).getSpecValue());
        holder.mTvNewPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getPrice());
        holder.mTvOldPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getUnderlinePrice());
        // ORs the strike-through flag onto the paint's existing flags so flags already set stay
        // set; every row sets it, so recycled holders keep it.
        holder.mTvOldPrice.getPaint().setFlags(holder.mTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.mLlBg.setOnClickListener(v -> {
//            跳转详情
            Intent intent = new Intent();
            // The item is looked up by the captured position when the tap happens, not when the
            // row was bound.
            intent.putExtra("goodsId", mDataList.get(position).getId());
            intent.setClass(mContext, CommodityDetailActivity.class);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Caches the row's views once per holder so that binding skips repeated findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlBg;
        private ImageView mIvCommodity, mIvAdd;
        private TextView mTvCommodityName, mTvCommodityWeight, mTvNewPrice, mTvOldPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mLlBg = itemView.findViewById(R.id.ll_bg_item_rvSort_activity);
            mIvCommodity = itemView.findViewById(R.id.iv_commodity_item_rvSort_activity);
            mTvCommodityName = itemView.findViewById(R.id.tv_commodityName_item_rvSort_activity);
            mTvCommodityWeight = itemView.findViewById(R.id.tv_commodityWeight_item_rvSort_activity);
            mTvNewPrice = itemView.findViewById(R.id.tv_newPrice_item_rvSort_activity);
            mTvOldPrice = itemView.findViewById(R.id.tv_oldPrice_item_rvSort_activity);
            mIvAdd = itemView.findViewById(R.id.iv_add_item_rvSort_activity);
        }
    }
}
