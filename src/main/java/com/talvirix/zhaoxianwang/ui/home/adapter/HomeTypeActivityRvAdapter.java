/*
 * Lays out category goods two to a row by turning a flat list into rows, binding entries 2p and
 * 2p+1 into row p. The row count is recomputed from the list length whenever the list changes, and
 * an odd length leaves a last row with only its left cell visible. addView appends further entries
 * and redraws everything. Tapping a cell opens the detail screen with that entry's goods id.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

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
import com.talvirix.zhaoxianwang.bean.CategoryGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeTypeActivityRvAdapter extends RecyclerView.Adapter<HomeTypeActivityRvAdapter.ViewHolder>{

    private Context mContext;
    private List<CategoryGoodsPagesResponseBean.DataList> mDataList=new ArrayList<>();


    // number of rows, each row shows two items
    private int size=0;
    /**
     * Set to 1 when the list length is odd and 0 when it is even; it marks that the final row
     * holds a single entry.
     */
    private int lastIndex=0;

    public HomeTypeActivityRvAdapter(Context context, List<CategoryGoodsPagesResponseBean.DataList> dataLists){
        mContext=context;
        mDataList=dataLists;

        // Example: 5 entries give 5/2 = 2 full rows plus lastIndex 1, so 3 rows; 4 entries give 2
        // rows with lastIndex 0.
        size=mDataList.size()/2;
        lastIndex=mDataList.size()%2;
        size+=lastIndex;
    }

    /**
     * Appends to the same list object the constructor received, so the caller's list grows too;
     * the row count is then recomputed the same way as in the constructor.
     */
    public void addView(List<CategoryGoodsPagesResponseBean.DataList> dataLists){
        for (int i=0;i<dataLists.size();i++){
            mDataList.add(dataLists.get(i));
        }
        size=mDataList.size()/2;
        lastIndex=mDataList.size()%2;
        size+=lastIndex;
        // A full redraw is needed because appending to an odd-length list turns the old half row
        // into a full one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_rv_seek_result_activity,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // True only for the last row when the length is odd. Example: with 5 entries, position 2
        // is row 3 of 3, so it shows entry 4 alone.
        if ((position+1)==size && lastIndex>0){
            holder.mLlBg1.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the right cell's space in the row's layout, so the
            // left cell keeps its place.
            holder.mLlBg2.setVisibility(View.INVISIBLE);

            Glide.with(mContext).load(mDataList.get(position*2).getLogo()).into(holder.mIvItem1);
            holder.mTvItem1.setText(mDataList.get(position*2).getName());
            holder.mTvMsgItem1.setText(mDataList.get(position*2).getIntroduction());
            // The price comes from the first spec, so each entry needs at least one spec.
            holder.mTvPriceItem1.setText("¥" + mDataList.get(position * 2).getGoodsSpecList().get(0).getPrice());


            holder.mLlBg1.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("goodsId",mDataList.get(position*2).getId());
                mContext.startActivity(intent);
            });
            // This replaces any listener the recycled holder kept from an earlier bind, so it
            // holds nothing tied to another position.
            holder.mLlBg2.setOnClickListener(view -> {

            });
        }else {
            // Both cells are made visible again because a recycled holder may come from the
            // half-filled last row.
            holder.mLlBg1.setVisibility(View.VISIBLE);
            holder.mLlBg2.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(mDataList.get(position*2).getLogo()).into(holder.mIvItem1);
            holder.mTvItem1.setText(mDataList.get(position*2).getName());
            holder.mTvMsgItem1.setText(mDataList.get(position*2).getIntroduction());
            holder.mTvPriceItem1.setText("¥" + mDataList.get(position * 2).getGoodsSpecList().get(0).getPrice());

            Glide.with(mContext).load(mDataList.get(position*2+1).getLogo()).into(holder.mIvItem2);
            holder.mTvItem2.setText(mDataList.get(position*2+1).getName());
            holder.mTvMsgItem2.setText(mDataList.get(position*2+1).getIntroduction());
            holder.mTvPriceItem2.setText("¥" + mDataList.get(position * 2 + 1).getGoodsSpecList().get(0).getPrice());

            holder.mLlBg1.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("goodsId",mDataList.get(position*2).getId());
                mContext.startActivity(intent);
            });
            holder.mLlBg2.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("goodsId",mDataList.get(position*2+1).getId());
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // This counts rows, not entries, and must stay in step with mDataList or the 2p+1 index
        // reads past the end.
        return size;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlBg1;
        private ImageView mIvItem1;
        private TextView mTvItem1;
        private TextView mTvMsgItem1;
        private TextView mTvPriceItem1;
        private LinearLayout mLlBg2;
        private ImageView mIvItem2;
        private TextView mTvItem2;
        private TextView mTvMsgItem2;
        private TextView mTvPriceItem2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlBg1=itemView.findViewById(R.id.ll1_item_rv_seekResult_fragment);
            mIvItem1=itemView.findViewById(R.id.iv1_item_rv_seekResult_fragment);
            mTvItem1=itemView.findViewById(R.id.tv1_item_rv_seekResult_fragment);
            mTvMsgItem1=itemView.findViewById(R.id.tv1_msg_item_rv_seekResult_fragment);
            mTvPriceItem1=itemView.findViewById(R.id.tv1_price_item_rv_seekResult_fragment);

            mLlBg2=itemView.findViewById(R.id.ll2_item_rv_seekResult_fragment);
            mIvItem2=itemView.findViewById(R.id.iv2_item_rv_seekResult_fragment);
            mTvItem2=itemView.findViewById(R.id.tv2_item_rv_seekResult_fragment);
            mTvMsgItem2=itemView.findViewById(R.id.tv2_msg_item_rv_seekResult_fragment);
            mTvPriceItem2=itemView.findViewById(R.id.tv2_price_item_rv_seekResult_fragment);
        }
    }
}
