/*
 * Binds a list of goods comments to RecyclerView rows, each showing the commenter's avatar,
 * nickname, a date string, the comment text and a five-star score. onCreateViewHolder inflates a
 * row and its ViewHolder looks up the views once. onBindViewHolder then sets every one of those
 * views from the entry at that position, so nothing from a recycled row stays visible. The list is
 * the one passed to the constructor, and getItemCount reads its size on each call.
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsCommentPagesResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CommentActivityRvAdapter extends RecyclerView.Adapter<CommentActivityRvAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list rather than a copy; the empty list is replaced in the constructor,
     * and a null argument would make getItemCount throw.
     */
    private List<GoodsCommentPagesResponseBean.DataList> mDataList = new ArrayList<>();

    public CommentActivityRvAdapter(Context context, List<GoodsCommentPagesResponseBean.DataList> returnedData) {
        this.mContext = context;
        this.mDataList = returnedData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent so the row's layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_comment_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Scores from 1 to 5 fill that many stars from the left. Any other score, such as 0,
        // shows five empty stars.
        switch (mDataList.get(position).getScore()) {
            // Each case sets all five stars, not only the filled ones, so a recycled row that
            // showed more stars is fully overwritten; a score of 3 gives filled, filled, filled,
            // empty, empty.
            case 1:
                holder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar2.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar3.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                break;
            case 2:
                holder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar2.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar3.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                break;
            case 3:
                holder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar2.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar3.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                break;
            case 4:
                holder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar2.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar3.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar4.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                break;
            case 5:
                holder.mIvStar1.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar2.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar3.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar4.setImageResource(R.mipmap.select_star_icon);
                holder.mIvStar5.setImageResource(R.mipmap.select_star_icon);
                break;
            default:
                holder.mIvStar1.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar2.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar3.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar4.setImageResource(R.mipmap.unselect_star_icon);
                holder.mIvStar5.setImageResource(R.mipmap.unselect_star_icon);
                break;
        }
        // An empty or missing avatar URL shows the default picture, not the one a recycled holder
        // had before.
        if (!TextUtils.isEmpty(mDataList.get(position).getAvatar())) {
            // Glide loads the image asynchronously; starting a new request into the same view
            // replaces any load still pending from the row it showed before.
            Glide.with(mContext).load(mDataList.get(position).getAvatar()).into(holder.mRiv);
        } else {
            // Clearing first cancels a load still running for the previous row, which could
            // otherwise finish after the default icon is set and replace it.
            Glide.with(mContext).clear(holder.mRiv);
            holder.mRiv.setImageResource(R.mipmap.icon);
        }
        holder.mTvCommUserName.setText(mDataList.get(position).getNickName());
        // The date is shown exactly as the bean's string, with no formatting done here.
        holder.mTvCommDate.setText(mDataList.get(position).getCreateTimeString());
        holder.mTvCommMsg.setText(mDataList.get(position).getContext());
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the caller's list, so entries added there appear once the caller
        // notifies the adapter.
        return mDataList.size();
    }

    /**
     * Looks up the avatar, the three text views and the five star images once per inflated row, so
     * binding only sets their content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mRiv;
        private TextView mTvCommUserName, mTvCommDate, mTvCommMsg;
        private ImageView mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRiv = itemView.findViewById(R.id.riv_item_rvComment_activity);
            mTvCommUserName = itemView.findViewById(R.id.tv_userName_rvComment_activity);
            mTvCommDate = itemView.findViewById(R.id.tv_commentDate_rvComment_activity);
            mTvCommMsg = itemView.findViewById(R.id.tv_commentMsg_rvComment_activity);
            mIvStar1 = itemView.findViewById(R.id.iv1_star_item_rvComment_activity);
            mIvStar2 = itemView.findViewById(R.id.iv2_star_item_rvComment_activity);
            mIvStar3 = itemView.findViewById(R.id.iv3_star_item_rvComment_activity);
            mIvStar4 = itemView.findViewById(R.id.iv4_star_item_rvComment_activity);
            mIvStar5 = itemView.findViewById(R.id.iv5_star_item_rvComment_activity);
        }
    }
}
