/*
 * Shows goods label titles as tappable items, colouring the selected one green and the rest gray,
 * and reports each tap to a callback. The selected id is held in the adapter and can also be set
 * by the owner through setSelectGoodsLableId. A tap notifies the callback first, then records the
 * tapped id and redraws every item so the old highlight clears.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsLabelPagesResponseBean;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentSortTitleRvAdapter extends RecyclerView.Adapter<HomeFragmentSortTitleRvAdapter.ViewHolder>{

    private Context mContext;
    private List<GoodsLabelPagesResponseBean.DataList> mDataList=new ArrayList<>();
    private HomeFragmentStRvAdapterCallBack mCallBack;
    /**
     * Compared against each entry's id in every bind, so it must be set before the first bind,
     * because equals is called on this field.
     */
    private String selectGoodsLableId;


    public HomeFragmentSortTitleRvAdapter(Context context, List<GoodsLabelPagesResponseBean.DataList> dataLists, HomeFragmentStRvAdapterCallBack callBack){
        mContext=context;
        mDataList=dataLists;
        mCallBack=callBack;
    }

    public void setSelectGoodsLableId(String goodsLableId){
        selectGoodsLableId=goodsLableId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_rv_sort_title_home_fragment,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTv.setText(mDataList.get(position).getName());
        // An item turns green only when its entry's id equals the stored id; every other item is
        // reset to gray, so a recycled holder never keeps an old green.
        if (selectGoodsLableId.equals(mDataList.get(position).getId())){
            holder.mTv.setTextColor(ContextCompat.getColor(mContext, R.color.green11c855));
        }else {
            holder.mTv.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
        }
        holder.mTv.setOnClickListener(view -> {
            // The whole list is redrawn because both the previously highlighted item and the
            // tapped one need new colours.
            mCallBack.selectSortTitle(mDataList.get(position));
            selectGoodsLableId=mDataList.get(position).getId();
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTv=itemView.findViewById(R.id.tv_item_rv_sortTitle_home_fragment);
        }
    }

    /**
     * Implemented by the owner to react to a tapped title; it receives the whole label entry, not
     * only its id.
     */
    public interface HomeFragmentStRvAdapterCallBack{
        void selectSortTitle(GoodsLabelPagesResponseBean.DataList dataList);
    }
}
