/*
 * Binds a list of collected goods to ListView rows, giving each row one of three sections from the
 * same inflated item layout: a top section for the first item, a bottom section for the last, and
 * a middle section for the rest. getView inflates a fresh item view on every call, looks up the
 * views of all three sections, shows only the one chosen by position, and fills it from the item's
 * logo, name and first spec. Tapping the visible section opens CommodityDetailActivity with the
 * item's id under "goodsId". The adapter reads the caller's list directly rather than a copy.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CollectGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 * @Description : 收藏ListView适配器
 ***********************************************************/
public class MyCollectionActivityLvAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument and only the reference is kept, so a
     * null argument makes getCount throw.
     */
    private List<CollectGoodsPagesResponseBean.DataList> mDataList = new ArrayList<>();

    public MyCollectionActivityLvAdapter(Context context, List<CollectGoodsPagesResponseBean.DataList> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }


    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids only match items while the list order stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call builds a new holder and inflates a new view instead of reusing convertView, so
        // no visibility or background set for an earlier row carries over into this one.
        ViewHolder viewHolder = new ViewHolder();
        View view = null;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_collection_activity, parent, false);

        viewHolder.mLlTopBg = view.findViewById(R.id.ll_topBg_item_lv_myCollection_activity);
        viewHolder.mIvTopComm = view.findViewById(R.id.iv_topCommImg_item_lv_myCollection_activity);
        viewHolder.mTvTopCommName = view.findViewById(R.id.tv_topCommName_item_lv_myCollection_activity);
        viewHolder.mTvTopWeight = view.findViewById(R.id.tv_topWeight_item_lv_myCollection_activity);
        viewHolder.mTvTopNewPrice = view.findViewById(R.id.tv_topNewPrice_item_lv_myCollection_activity);
        viewHolder.mTvTopOldPrice = view.findViewById(R.id.tv_topOldPrice_item_lv_myCollection_activity);
        viewHolder.mIvTopAdd = view.findViewById(R.id.iv_topAddBtn_item_lv_myCollection_activity);

        viewHolder.mLlItemBg = view.findViewById(R.id.ll_itemBg_item_lv_myCollection_activity);
        viewHolder.mIvItemComm = view.findViewById(R.id.iv_itemCommImg_item_lv_myCollection_activity);
        viewHolder.mTvItemCommName = view.findViewById(R.id.tv_itemCommName_item_lv_myCollection_activity);
        viewHolder.mTvItemWeight = view.findViewById(R.id.tv_itemWeight_item_lv_myCollection_activity);
        viewHolder.mTvItemNewPrice = view.findViewById(R.id.tv_itemNewPrice_item_lv_myCollection_activity);
        viewHolder.mTvItemOldPrice = view.findViewById(R.id.tv_itemOldPrice_item_lv_myCollection_activity);
        viewHolder.mIvItemAdd = view.findViewById(R.id.iv_itemAddBtn_item_lv_myCollection_activity);

        viewHolder.mLlBottomBg = view.findViewById(R.id.ll_bottomBg_item_lv_myCollection_activity);
        viewHolder.mIvBottomComm = view.findViewById(R.id.iv_bottomCommImg_item_lv_myCollection_activity);
        viewHolder.mTvBottomCommName = view.findViewById(R.id.tv_bottomCommName_item_lv_myCollection_activity);
        viewHolder.mTvBottomWeight = view.findViewById(R.id.tv_bottomWeight_item_lv_myCollection_activity);
        viewHolder.mTvBottomNewPrice = view.findViewById(R.id.tv_bottomNewPrice_item_lv_myCollection_activity);
        viewHolder.mTvBottomOldPrice = view.findViewById(R.id.tv_bottomOldPrice_item_lv_myCollection_activity);
        viewHolder.mIvBottomAdd = view.findViewById(R.id.iv_bottomAddBtn_item_lv_myCollection_activity);


        view.setTag(viewHolder);

        // The section is chosen by position. With three items, row 0 uses the top section, row 1
        // the middle and row 2 the bottom. With two items, row 0 uses the top and row 1 the
        // bottom. With one item, row 0 takes this branch even though it is also the last.
        if (position == 0) {
            // 第一个
            viewHolder.mLlTopBg.setVisibility(View.VISIBLE);
            viewHolder.mLlItemBg.setVisibility(View.GONE);
            viewHolder.mLlBottomBg.setVisibility(View.GONE);

            // 数据
            Glide.with(mContext).load(mDataList.get(position).getLogo()).into(viewHolder.mIvTopComm);
            viewHolder.mTvTopCommName.setText(mDataList.get(position).getName());

            // Weight and both prices come from the first entry of getGoodsSpecList, so each item
            // needs at least one spec or get(0) throws.
            viewHolder.mTvTopWeight.setText(mDataList.get(position).getGoodsSpecList().get(0).getSpecValue());
            viewHolder.mTvTopNewPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getPrice());
            viewHolder.mTvTopOldPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getUnderlinePrice());
            // 添加删除线
            viewHolder.mTvTopOldPrice.getPaint().setFlags(viewHolder.mTvTopOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // 判断角标
            if (position == mDataList.size() - 1) {
                // A lone item is both first and last, so only then does the top section switch to
                // the rounded_rectangle_white_bg drawable. In every other case it keeps the
                // layout's own background.
                viewHolder.mLlTopBg.setBackground(mContext.getDrawable(R.drawable.rounded_rectangle_white_bg));
            }

            // 设置点击事件
            viewHolder.mLlTopBg.setOnClickListener(v -> {
                // 打开商品详情
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                // The lambda captures the final position and reads the list only when tapped, so
                // the id sent is that of whatever item sits at that position at tap time.
                intent.putExtra("goodsId", mDataList.get(position).getId());
                mContext.startActivity(intent);
            });

        } else if (position == mDataList.size() - 1) {
            // 最后一个
            viewHolder.mLlTopBg.setVisibility(View.GONE);
            // This branch is reached only when the list has at least two items, because position 0
            // is always handled by the first branch.
            viewHolder.mLlItemBg.setVisibility(View.GONE);
            viewHolder.mLlBottomBg.setVisibility(View.VISIBLE);

            // 数据
            Glide.with(mContext).load(mDataList.get(position).getLogo()).into(viewHolder.mIvBottomComm);
            viewHolder.mTvBottomCommName.setText(mDataList.get(position).getName());

            viewHolder.mTvBottomWeight.setText(mDataList.get(position).getGoodsSpecList().get(0).getSpecValue());
            viewHolder.mTvBottomNewPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getPrice());
            viewHolder.mTvBottomOldPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getUnderlinePrice());
            // 添加删除线
            viewHolder.mTvBottomOldPrice.getPaint().setFlags(viewHolder.mTvBottomOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // 设置点击事件
            viewHolder.mLlBottomBg.setOnClickListener(v -> {
                // 打开商品详情
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                // The bottom section opens the same detail screen as the other sections, keyed by
                // the item's id.
                intent.putExtra("goodsId", mDataList.get(position).getId());
                mContext.startActivity(intent);
            });

        } else {
            // 中间的
            viewHolder.mLlTopBg.setVisibility(View.GONE);
            // Middle rows appear only in lists of three or more items, at positions 1 through size
            // minus 2. For example, a five-item list uses this branch for rows 1, 2 and 3.
            viewHolder.mLlItemBg.setVisibility(View.VISIBLE);
            viewHolder.mLlBottomBg.setVisibility(View.GONE);

            // 数据
            Glide.with(mContext).load(mDataList.get(position).getLogo()).into(viewHolder.mIvItemComm);
            viewHolder.mTvItemCommName.setText(mDataList.get(position).getName());

            viewHolder.mTvItemWeight.setText(mDataList.get(position).getGoodsSpecList().get(0).getSpecValue());
            viewHolder.mTvItemNewPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getPrice());
            viewHolder.mTvItemOldPrice.setText("¥" + mDataList.get(position).getGoodsSpecList().get(0).getUnderlinePrice());
            // 添加删除线
            viewHolder.mTvItemOldPrice.getPaint().setFlags(viewHolder.mTvItemOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // 设置点击事件
            viewHolder.mLlItemBg.setOnClickListener(v -> {
                // 打开商品详情
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                // The extra key "goodsId" is the same in all three branches, so the detail screen
                // receives the id the same way whichever section was tapped.
                intent.putExtra("goodsId", mDataList.get(position).getId());
                mContext.startActivity(intent);
            });

        }

        return view;
    }

    /**
     * Holds the looked-up views for the top, middle and bottom sections of one row. The three
     * groups mirror each other, so each branch of getView fills the same kinds of views in its own
     * section.
     */
    class ViewHolder {

        private LinearLayout mLlTopBg;
        private ImageView mIvTopComm;
        private TextView mTvTopCommName;
        private TextView mTvTopWeight;
        private TextView mTvTopNewPrice;
        private TextView mTvTopOldPrice;
        private ImageView mIvTopAdd;

        private LinearLayout mLlItemBg;
        private ImageView mIvItemComm;
        private TextView mTvItemCommName;
        private TextView mTvItemWeight;
        private TextView mTvItemNewPrice;
        private TextView mTvItemOldPrice;
        private ImageView mIvItemAdd;

        private LinearLayout mLlBottomBg;
        private ImageView mIvBottomComm;
        private TextView mTvBottomCommName;
        private TextView mTvBottomWeight;
        private TextView mTvBottomNewPrice;
        private TextView mTvBottomOldPrice;
        private ImageView mIvBottomAdd;


    }
}
