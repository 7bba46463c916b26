/*
 * Builds a review form for an order's goods, where each row shows a product's logo and name, a
 * five-star score and a text box. The constructor creates one request entry per goods item in the
 * same order, so position i in the goods list and position i in requestData always refer to the
 * same item. getView binds a row to that entry, with star taps and typing writing straight into
 * it. The caller reads the finished entries through getCommentList, and those entries are the only
 * state the rows share.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.OrderCommentRequestBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;

import java.util.ArrayList;
import java.util.List;

public class AddCommentActivityLvAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and as the Glide request context.
     */
    private Context mContext;
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list itself rather
     * than the empty one created here.
     */
    private List<UserOrderPagesResponseBean.OrderGoodsList> mDataList = new ArrayList<>();
    /**
     * One entry per goods item, kept index-aligned with mDataList. Star taps set the score and
     * typing sets the text.
     */
    private List<OrderCommentRequestBean.OrderGoodsCommentList> requestData = new ArrayList<>();

    /**
     * The list must not be null, since its size is read at once. Three goods give three entries
     * whose orderGoodsId values match the goods ids in the same order.
     */
    public AddCommentActivityLvAdapter(Context context,List<UserOrderPagesResponseBean.OrderGoodsList> list){
        mContext = context;
        mDataList = list;
        for(int i=0;i<mDataList.size();i++){
            OrderCommentRequestBean.OrderGoodsCommentList data = new OrderCommentRequestBean.OrderGoodsCommentList();
            data.setOrderGoodsId(mDataList.get(i).getId());
            // A score of -1 is below every star threshold in getView, so an untouched item is
            // drawn with all five stars empty.
            data.setScore(-1);
            data.setContext("");
            requestData.add(data);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so the caller sees every score and text
     * entered so far. Any change the caller makes also reaches the rows.
     */
    public List<OrderCommentRequestBean.OrderGoodsCommentList> getCommentList(){
        return requestData;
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
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view ==null){
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row's root take its layout
            // parameters from the list without being added to it twice.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_add_comment_activity,viewGroup,false);
            viewHolder.mIv = view.findViewById(R.id.iv_item_lv_addComment_activity);
            viewHolder.mTvName = view.findViewById(R.id.tv_item_lv_addComment_activity);
            viewHolder.mIvStar1 = view.findViewById(R.id.iv1_star_item_lv_addComment_activity);
            viewHolder.mIvStar2 = view.findViewById(R.id.iv2_star_item_lv_addComment_activity);
            viewHolder.mIvStar3 = view.findViewById(R.id.iv3_star_item_lv_addComment_activity);
            viewHolder.mIvStar4 = view.findViewById(R.id.iv4_star_item_lv_addComment_activity);
            viewHolder.mIvStar5 = view.findViewById(R.id.iv5_star_item_lv_addComment_activity);
            viewHolder.mEt = view.findViewById(R.id.et_item_lv_addComment_activity);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        Glide.with(mContext).load(mDataList.get(i).getLogo()).into(viewHolder.mIv);
        viewHolder.mTvName.setText(mDataList.get(i).getName());
        // A recycled row keeps its EditText, so the watcher of the item shown before is removed,
        // the box shows this item's saved text, and only then this item's watcher is added.
        viewHolder.mEt.removeTextChangedListener(viewHolder.mWatcher);
        viewHolder.mEt.setText(requestData.get(i).getContext());
        viewHolder.mEt.addTextChangedListener(viewHolder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The position i is captured when the watcher is created, so the text goes to the
                // entry bound when this watcher was added, which is the one the row shows.
                requestData.get(i).setContext(editable.toString());
            }
        });
        // The lambdas need an effectively final variable, and viewHolder is assigned in two
        // branches, so this copy is what they capture.
        ViewHolder finalViewHolder = viewHolder;
        // Each star sets the score to its own number and fills that star and every star before it,
        // so tapping star 3 gives a score of 3 with stars 1 to 3 filled. The stars are first drawn
        // from requestData, since a recycled row still shows the previous item's stars.
        viewHolder.mIvStar1.setImageResource(requestData.get(i).getScore() >= 1 ? R.mipmap.select_star_icon : R.mipmap.unselect_star_icon);
        viewHolder.mIvStar2.setImageResource(requestData.get(i).getScore() >= 2 ? R.mipmap.select_star_icon : R.mipmap.unselect_star_icon);
        viewHolder.mIvStar3.setImageResource(requestData.get(i).getScore() >= 3 ? R.mipmap.select_star_icon : R.mipmap.unselect_star_icon);
        viewHolder.mIvStar4.setImageResource(requestData.get(i).getScore() >= 4 ? R.mipmap.select_star_icon : R.mipmap.unselect_star_icon);
        viewHolder.mIvStar5.setImageResource(requestData.get(i).getScore() >= 5 ? R.mipmap.select_star_icon : R.mipmap.unselect_star_icon);
        // setOnClickListener replaces the listener from the row's previous binding, so each star
        // writes only into entry i of the current binding.
        viewHolder.mIvStar1.setOnClickListener(view1 -> {
            requestData.get(i).setScore(1);
            finalViewHolder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar2.setImageResource(R.mipmap.unselect_star_icon);
            finalViewHolder.mIvStar3.setImageResource(R.mipmap.unselect_star_icon);
            finalViewHolder.mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
            finalViewHolder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
        });
        viewHolder.mIvStar2.setOnClickListener(view1 -> {
            requestData.get(i).setScore(2);
            finalViewHolder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar2.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar3.setImageResource(R.mipmap.unselect_star_icon);
            finalViewHolder.mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
            finalViewHolder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
        });
        viewHolder.mIvStar3.setOnClickListener(view1 -> {
            requestData.get(i).setScore(3);
            finalViewHolder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar2.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar3.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
            finalViewHolder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
        });
        viewHolder.mIvStar4.setOnClickListener(view1 -> {
            requestData.get(i).setScore(4);
            finalViewHolder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar2.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar3.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar4.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
        });
        // Star 5 fills every star. Once a star is tapped the score stays between 1 and 5, and only
        // an item never tapped keeps -1.
        viewHolder.mIvStar5.setOnClickListener(view1 -> {
            requestData.get(i).setScore(5);
            finalViewHolder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar2.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar3.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar4.setImageResource(R.mipmap.select_star_icon);
            finalViewHolder.mIvStar5.setImageResource(R.mipmap.select_star_icon);
        });
        return view;
    }

    /**
     * Holds the views found once when a row is inflated and is kept as the row's tag, so recycled
     * rows skip the lookups. mWatcher remembers the watcher last attached so the next binding can
     * remove it.
     */
    class ViewHolder{
        private ImageView mIv;
        private TextView mTvName;
        private ImageView mIvStar1;
        private ImageView mIvStar2;
        private ImageView mIvStar3;
        private ImageView mIvStar4;
        private ImageView mIvStar5;
        private EditText mEt;
        private TextWatcher mWatcher;
    }
}
