/*
 * Shows a header image followed by one row for each hot-sale goods entry, and each row opens the
 * detail screen when tapped. Item 0 is the header and item p maps to entry p-1, so once data has
 * been given the count is the number of entries plus one. removeAllView swaps in a new list, while
 * addView appends to the current one; both recompute the count and redraw. The header URL is set
 * separately and is loaded the next time item 0 is bound.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.talvirix.zhaoxianwang.bean.ActiveGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HotSaleRvAdapter extends RecyclerView.Adapter<HotSaleRvAdapter.ViewHolder>{

    private Context mContext;
    /**
     * Starts as an internal empty list; after removeAllView it is the caller's list, and addView
     * then appends to that caller's list.
     */
    private List<ActiveGoodsPagesResponseBean.DataList> mDataList=new ArrayList<>();
    private String headerImgUrl;

    // item count: the header image plus one row per goods entry
    private int size;

    public void setHeaderImgUrl(String imgUrl) {
        headerImgUrl=imgUrl;
    }

    /**
     * Until removeAllView or addView runs, size stays 0, so not even the header is shown.
     */
    public HotSaleRvAdapter(Context context){
        mContext=context;
    }


    /**
     * Empties the current list before replacing it, then sets the count to the new length plus
     * one, e.g. 10 entries give 11 items.
     */
    public void removeAllView(List<ActiveGoodsPagesResponseBean.DataList> dataLists){
        mDataList.clear();
        mDataList=dataLists;
        size=mDataList.size()+1;
        notifyDataSetChanged();
    }


    /**
     * Entries are added one at a time to whatever list is current, and the count is recomputed
     * including the header.
     */
    public void addView(List<ActiveGoodsPagesResponseBean.DataList> dataLists) {
        for (int i=0;i<dataLists.size();i++){
            mDataList.add(dataLists.get(i));
        }
        size=mDataList.size()+1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_rv_hot_sale_activity,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every item uses the same layout, so the header and goods rows are told apart by
        // visibility, and both branches set both views to undo a recycled holder's earlier state.
        if (position==0){
            holder.mIvHead.setVisibility(View.VISIBLE);
            holder.mLl.setVisibility(View.GONE);
            Glide.with(mContext).load(headerImgUrl).into(holder.mIvHead);
        }else {
            holder.mIvHead.setVisibility(View.GONE);
            holder.mLl.setVisibility(View.VISIBLE);
            // With no logo the image view is cleared, so a reused row shows no picture from
            // another entry.
            if (!TextUtils.isEmpty(mDataList.get(position-1).getLogo())){
                Glide.with(mContext).load(mDataList.get(position-1).getLogo()).into(holder.mIv);
            }else {
                Glide.with(mContext).clear(holder.mIv);
                holder.mIv.setImageDrawable(null);
            }
            holder.mTvName.setText(mDataList.get(position-1).getName());
            holder.mTvWeight.setText(mDataList.get(position-1).getIntroduction());
            // Prices come from the first spec only, so each entry needs at least one spec.
            holder.mTvNewPrice.setText("¥" + mDataList.get(position-1).getGoodsSpecList().get(0).getPrice());
            holder.mTvOldPrice.setText("¥" + mDataList.get(position-1).getGoodsSpecList().get(0).getUnderlinePrice());
            // The add button is hidden on every goods row.
            holder.mIvAdd.setVisibility(View.GONE);
            // Subtracting 1 maps the item back to its entry because item 0 is the header.
            holder.mLl.setOnClickListener(view -> {
                Intent intent=new Intent();
                intent.putExtra("goodsId",mDataList.get(position-1).getId());
                intent.setClass(mContext, CommodityDetailActivity.class);
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvHead;
        private LinearLayout mLl;
        private ImageView mIv;
        private TextView mTvName;
        private TextView mTvWeight;
        private TextView mTvNewPrice;
        private TextView mTvOldPrice;
        private ImageView mIvAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mIvHead=itemView.findViewById(R.id.iv_top_item_rvHotSale_activity);

            mLl=itemView.findViewById(R.id.ll_bg_item_rvHotSale_activity);
            mIv=itemView.findViewById(R.id.iv_item_rvHotSale_activity);
            mTvName=itemView.findViewById(R.id.tv_name_item_rvHotSale_activity);
            mTvWeight=itemView.findViewById(R.id.tv_weight_item_rvHotSale_activity);
            mTvNewPrice=itemView.findViewById(R.id.tv_newPrice_item_rvHotSale_activity);
            mTvOldPrice=itemView.findViewById(R.id.tv_oldPrice_item_rvHotSale_activity);
            mIvAdd=itemView.findViewById(R.id.iv_add_item_rvHotSale_activity);
        }
    }
}
