/*
 * Lists nearby stores in a pop-up with logo, name and distance, and highlights the store saved as
 * selected. The selection is kept both in the adapter and in shared preferences under
 * "selectStore" as JSON, so it outlives the adapter. Tapping a row saves that store, moves the
 * highlight, reports the name through the callback and redraws the list. Rows reuse views through
 * the holder stored in each view's tag.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GetNearStoreListResponseBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StoreSelectPopLvAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetNearStoreListResponseBean> mDataList = new ArrayList<>();
    /**
     * Compared by id with each row's store to choose that row's background.
     */
    private GetNearStoreListResponseBean selectData;
    private StoreSelectPopLvAdapterCallBack callBack;

    public StoreSelectPopLvAdapter(Context context, List<GetNearStoreListResponseBean> dataLists, StoreSelectPopLvAdapterCallBack callBack) {
        mContext = context;
        mDataList = dataLists;
        this.callBack = callBack;
        // The saved store is read once here; with nothing saved, selectData is null and no row is
        // marked.
        selectData = JSON.parseObject(SharedPreferenceUtils.getInstance().getString("selectStore"),GetNearStoreListResponseBean.class);
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The layout is inflated and the four views cached only for a new row; a recycled view
        // already carries its holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_pop_store_select, viewGroup, false);
            holder = new ViewHolder();
            holder.mLlBg = view.findViewById(R.id.ll_bg_item_lv_popStoreSelect);
            holder.mIv = view.findViewById(R.id.iv_item_lv_popStoreSelect);
            holder.mTvStoreName = view.findViewById(R.id.tv_storeName_item_lv_popStoreSelect);
            holder.mTvDistance = view.findViewById(R.id.tv_distance_item_lv_popStoreSelect);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTvStoreName.setText(mDataList.get(position).getName());
        if (!TextUtils.isEmpty(mDataList.get(position).getLogo())){
            Glide.with(mContext).load(mDataList.get(position).getLogo()).into(holder.mIv);
        }else {
            // Falls back to the app icon when a store has no logo, which also replaces any image
            // left over from a recycled row.
            holder.mIv.setImageResource(R.mipmap.icon);
        }

        // The distance is divided by 1000 and shown with two decimals and at least one integer
        // digit, e.g. 1234 becomes "1.23 km" and 50 becomes "0.05 km".
        DecimalFormat df = new DecimalFormat("######0.00");
        holder.mTvDistance.setText("距离："+df.format(mDataList.get(position).getDistance()/1000.00)+" km");


        // The null check covers the case where nothing was saved; the saved store's id must be
        // non-null for the equals call.
        if (selectData != null && selectData.getId().equals(mDataList.get(position).getId())){
            holder.mLlBg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.pop_store_select_bg));
        }else {
            holder.mLlBg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.pop_store_unselect_bg));
        }

        holder.mLlBg.setOnClickListener(view1 -> {
            // The preference is written before the callback runs, so anything that reads
            // "selectStore" inside the callback gets the tapped store.
            String storeSelectJson = JSON.toJSONString(mDataList.get(position));
            SharedPreferenceUtils.getInstance().putString("selectStore",storeSelectJson);
            selectData=mDataList.get(position);
            callBack.selectStoreName(mDataList.get(position).getName());
            // The redraw moves the highlight from the old row to the tapped one.
            notifyDataSetChanged();
        });
        return view;
    }

    class ViewHolder {
        private LinearLayout mLlBg;
        private ImageView mIv;
        private TextView mTvStoreName;
        private TextView mTvDistance;
    }

    /**
     * Implemented by the owner to receive the tapped store's name.
     */
    public interface StoreSelectPopLvAdapterCallBack{
        void selectStoreName(String name);
    }
}
