/*
 * Search entry screen that keeps a search history in SharedPreferences under "seekHistoryList" and
 * shows it as tappable tags in a TagFlowLayout. A search starts in one of two ways: the keyboard's
 * search action with non-empty text, or a tap on a history tag. Either way, SeekResultActivity is
 * opened with the text as "seekCondition" and request code 1. When that screen returns result code
 * 1, the text field is set to the condition it hands back and the tags are rebuilt from storage,
 * which also picks up entries added there. Clearing the history empties both the list and the
 * stored key, then hides the tag layout.
 */
package com.talvirix.zhaoxianwang.ui.sort.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SeekActivity extends BaseActivity {
    private EditText mEtSearchCriteria;
    private TextView mTv;
    private TagFlowLayout mTFl;
    private ImageView mIvDeleteHis;
    /**
     * This starts empty, but initHistoryFlowLayout replaces it with the list loaded from storage,
     * so it mirrors the saved history.
     */
    private List<String> seekHistoryList= new ArrayList<>();

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_seek;
    }

    @Override
    protected void initView() {
        mEtSearchCriteria= findViewById(R.id.et_searchCriteria_seek_activity);
        mTv= findViewById(R.id.tv_seek_activity);
        mIvDeleteHis= findViewById(R.id.iv_deleteHistory_seek_activity);
        mTFl = findViewById(R.id.tfl_seek_activity);

        // This view only clears the typed text and does not start a search.
        mTv.setOnClickListener((v) -> {
            mEtSearchCriteria.setText("");
        });

        mEtSearchCriteria.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是搜索键
                    if (!TextUtils.isEmpty(mEtSearchCriteria.getText().toString())){
                        boolean isHave= false;
                        // The duplicate check is an exact, case-sensitive string match, so "Tea"
                        // and "tea" become two separate entries.
                        for (int i = 0; i < seekHistoryList.size(); i++) {
                            if (seekHistoryList.get(i).equals(mEtSearchCriteria.getText().toString())){
                                isHave= true;
                                break;
                            }
                        }
                        if (!isHave){
                            // New terms are appended at the end, so the history runs from oldest
                            // to newest and the tags appear in that order.
                            seekHistoryList.add(mEtSearchCriteria.getText().toString());
                            SharedPreferenceUtils.getInstance().putList("seekHistoryList",seekHistoryList);
                        }
                        Intent intent= new Intent(SeekActivity.this,SeekResultActivity.class);
                        intent.putExtra("seekCondition",mEtSearchCriteria.getText().toString());
                        // Request code 1 is the value onActivityResult checks for before it
                        // updates the field and history.
                        startActivityForResult(intent,1);
                    }else {
                        Toast.makeText(SeekActivity.this, "请输入搜索条件！", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true consumes the search action, including when the field is empty
                    // and only the toast is shown.
                    return true;
                }
                return false;
            }

        });

        // The stored key is removed rather than overwritten, and initHistoryFlowLayout then gets
        // an empty list back and hides the tags.
        mIvDeleteHis.setOnClickListener((v) -> {
            seekHistoryList.clear();
            SharedPreferenceUtils.getInstance().remove("seekHistoryList");
            initHistoryFlowLayout();
        });

        initHistoryFlowLayout();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SeekResultActivity sets result code 1 on both of its exit paths, and other result codes
        // leave this screen unchanged.
        if (requestCode==1&&resultCode==1){
            String seekCondition=data.getStringExtra("seekCondition");
            if (TextUtils.isEmpty(seekCondition)){
                mEtSearchCriteria.setText("");
            }else {
                mEtSearchCriteria.setText(seekCondition);
            }
            // The history is reloaded because the result screen may have saved new searches to the
            // same key.
            initHistoryFlowLayout();
        }
    }

    private void initHistoryFlowLayout(){
        // The list in storage is the source of truth, and the in-memory list is replaced each time
        // the tags are rebuilt.
        seekHistoryList= SharedPreferenceUtils.getInstance().getList("seekHistoryList",String.class);
        if (seekHistoryList.size()>0){
            final LayoutInflater layoutInflater = LayoutInflater.from(SeekActivity.this);
            mTFl.setAdapter(new TagAdapter(seekHistoryList) {
                @Override
                public View getView(FlowLayout parent, int position, Object o) {
                    View view = layoutInflater.inflate(R.layout.item_fl_seek_activity, mTFl, false);
                    TextView textView = view.findViewById(R.id.tv_item_fl_seek_activity);
                    textView.setText(o.toString());
                    return view;
                }
            });

            mTFl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent= new Intent(SeekActivity.this,SeekResultActivity.class);
                    // The tapped term is read from the current list, which holds the same entries
                    // the adapter was built from.
                    intent.putExtra("seekCondition",seekHistoryList.get(position));
                    startActivityForResult(intent,1);

                    // Returning false lets the layout carry on with its normal tag-click handling
                    // after the result screen is started.
                    return false;
                }
            });

            mTFl.setVisibility(View.VISIBLE);
        }else {
            // With no saved history the tag area is removed from the layout rather than shown
            // empty.
            mTFl.setVisibility(View.GONE);
        }
    }
}
