/*
 * Lists the user's saved addresses, with each row showing the detail address, the name and the
 * phone number. Tapping the edit icon opens AddAddressActivity with initType 2 and that row's
 * address data. Tapping the row body passes the row's data to the callback supplied at
 * construction. The adapter keeps no selection itself and leaves it to the callback's owner.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserAddressPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.mine.activity.AddAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressActivityLvAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserAddressPagesResponseBean.DataList> mDataList = new ArrayList<>();
    /**
     * Receives the address the user tapped and must be non-null, since a row tap calls it
     * directly.
     */
    private AddressActivityLvAdapterCallBack callBack;

    public AddressActivityLvAdapter(Context context, List<UserAddressPagesResponseBean.DataList> list,AddressActivityLvAdapterCallBack addressActivityLvAdapterCallBack){
        mContext = context;
        mDataList = list;
        callBack = addressActivityLvAdapterCallBack;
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
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view ==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_address_activity,null);
            viewHolder.mLlBg = view.findViewById(R.id.ll_bg_item_lvAddress_activity);
            viewHolder.mTvAddress = view.findViewById(R.id.tv_address_item_lvAddress_activity);
            viewHolder.mTvUserName = view.findViewById(R.id.tv_userName_item_lvAddress_activity);
            viewHolder.mTvPhoneNum = view.findViewById(R.id.tv_phoneNum_item_lvAddress_activity);
            viewHolder.mIvUpdateAddress = view.findViewById(R.id.iv_updateAddress_item_lvAddress_activity);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.mTvAddress.setText(mDataList.get(i).getDetailAddress());
        viewHolder.mTvUserName.setText(mDataList.get(i).getUserName());
        viewHolder.mTvPhoneNum.setText(mDataList.get(i).getPhoneNumber());
        // Both listeners are set again on every binding and capture position i, so a recycled row
        // acts on the address it now shows.
        viewHolder.mIvUpdateAddress.setOnClickListener(view1 -> {
            Intent intent = new Intent();
            intent.putExtra("initType", 2);
            // The address object itself goes into the Intent, which compiles only because its type
            // is Serializable or Parcelable.
            intent.putExtra("updateAddressData", mDataList.get(i));
            intent.setClass(mContext, AddAddressActivity.class);
            mContext.startActivity(intent);
        });
        // The row body forwards its own data item, letting the callback's owner decide what
        // selecting an address does.
        viewHolder.mLlBg.setOnClickListener(view1 -> callBack.selectAddressData(mDataList.get(i)));
        return view;
    }

    class ViewHolder {
        private LinearLayout mLlBg;
        private TextView mTvAddress;
        private TextView mTvUserName;
        private TextView mTvPhoneNum;
        private ImageView mIvUpdateAddress;
    }

    /**
     * Implemented by the screen that owns the list to learn which address was picked.
     */
    public interface AddressActivityLvAdapterCallBack{
        void selectAddressData(UserAddressPagesResponseBean.DataList data);
    }
}
