/*
 * Shows the user's saved addresses and, when opened with "initType" 1, returns the tapped address
 * to the caller. The title bar's right button opens AddAddressActivity. Because onResume reloads
 * the list, an address added there appears on return. userAddressPages fetches page 1 with up to
 * 100 entries and builds a new adapter from each response. The adapter's callback sends the picked
 * address back and finishes only in pick mode; for any other initType a tap does nothing here.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserAddressPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.UserAddressPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.AddressActivityLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {
    ListView mLv;
    private TitleBar titleBar;
    AddressActivityLvAdapter lvAdapter;
    /**
     * 1 puts the screen in pick mode; 0, the default, and any other value leave it as a plain
     * list.
     */
    int initType=0;
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        initType=getIntent().getIntExtra("initType",0);
        mLv=findViewById(R.id.lv_address_activity);
        List<UserAddressPagesResponseBean.DataList> dataLists=new ArrayList<>();
        titleBar=new TitleBar(this);
        titleBar.setTitleText("选择收货地址");
        titleBar.setTitleRight("新增地址");
        titleBar.setTitleRightColor(R.color.green11c855);
        titleBar.setTitleRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(AddressActivity.this,AddAddressActivity.class);
                startActivity(intent);
            }
        });
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Both onResume and loadData request the list, and each response replaces the adapter, so
        // the last response to arrive decides what is shown.
        super.onResume();
        //加载我的地址
        userAddressPages();

    }
    @Override
    protected void loadData() {
        //加载我的地址
        userAddressPages();
    }

    private void userAddressPages() {
        UserAddressPagesRequestBean requestBean=new UserAddressPagesRequestBean();
        // One fixed page: page 1 with size 100, so any addresses after the first 100 are never
        // fetched.
        requestBean.setPageIndex(1);
        requestBean.setPageSize(100);
        ConvertIntoRequestBody convertIntoRequestBody=new ConvertIntoRequestBody(requestBean);
        HttpMethods.getHttpMethodsWithToken().userAddressPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<UserAddressPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(UserAddressPagesResponseBean bean) {
                    // The list passed in is used as the server returned it, with no null or empty
                    // check here.
                    lvAdapter=new AddressActivityLvAdapter(AddressActivity.this, bean.getList(), new AddressActivityLvAdapter.AddressActivityLvAdapterCallBack() {
                        @Override
                        public void selectAddressData(UserAddressPagesResponseBean.DataList addressBean) {
                            // initType is read when the tap happens, so the value from the
                            // launching intent applies to every list built later.
                            if (initType==1){
                                Intent intent=new Intent();
                                intent.putExtra("addressData",addressBean);
                                // The caller must read result code 1 and the "addressData" extra
                                // to get the chosen address.
                                setResult(1,intent);
                                finish();
                            }
                        }
                    });
                    mLv.setAdapter(lvAdapter);


            }

            @Override
            protected void onRequestError(Throwable throwable) {

            }
        });

    }


}
