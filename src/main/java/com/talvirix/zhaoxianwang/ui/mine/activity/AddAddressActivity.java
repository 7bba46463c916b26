/*
 * Form for creating a shipping address or editing one, chosen by the initType extra; type 2 fills
 * the fields from a serialized address and keeps its id so the save request targets it. While the
 * form is shown, a worker thread parses province.json into three aligned lists for a province,
 * city and area picker. It reports back through a main-thread Handler, which sets isLoaded so the
 * city field opens the picker only once the lists are built. Saving needs every text field filled
 * and a sex chosen, sends one request, and closes the screen on success.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.AddressJsonBean;
import com.talvirix.zhaoxianwang.bean.SaveUserAddressRequestBean;
import com.talvirix.zhaoxianwang.bean.SaveUserAddressResponseBean;
import com.talvirix.zhaoxianwang.bean.UserAddressPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;
import com.talvirix.zhaoxianwang.util.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddAddressActivity extends BaseActivity {
    /**
     * Only 2 switches to edit mode; any other value, including a missing extra that reads as 0,
     * opens an empty form.
     */
    private int initType;

    private EditText mEtConsigneeName;
    private RadioGroup mRgSex;
    private RadioButton mRbMan;
    private RadioButton mRbWoman;
    private EditText mEtPhoneNum;
    private EditText mEtCity; // 所在城市
    private EditText mEtAddress;
    private EditText mEtHouseNum;
    private LinearLayout mLlAddAddressBtn;
    private TitleBar titleBar;

    /**
     * 3 means no choice yet; 1 is man and 2 is woman. Saving is refused while it is 3.
     */
    private int sex = 3;
    /**
     * Empty for a new address. In edit mode it holds the existing id, which is sent with the save
     * request.
     */
    private String addressId = "";

    /**
     * Index-aligned picker data: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) the areas of city c in that province.
     */
    private List<AddressJsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private String province;
    private String city;
    private String area;

    private final int MSG_LOAD_DATA = 1;
    private final int MSG_LOAD_SUCCESS = 2;
    private final int MSG_LOAD_FAILED = 3;
    private Thread thread;
    /**
     * Set on the main thread by MSG_LOAD_SUCCESS. Until then, taps on the city field do nothing.
     */
    private boolean isLoaded = false;

    private UserAddressPagesResponseBean.DataList updateAddressData;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();

        initType = intent.getIntExtra("initType", 0); // 2:编辑已有地址

        titleBar = new TitleBar(this);
        titleBar.setLeftIcoListener(view -> finish());

        mEtConsigneeName = findViewById(R.id.et_consigneeName_addAddress_activity);
        mRgSex = findViewById(R.id.rg_sex_addAddress_activity);
        mRbMan = findViewById(R.id.rb_man_addAddress_activity);
        mRbWoman = findViewById(R.id.rb_woman_addAddress_activity);
        mEtPhoneNum = findViewById(R.id.et_phoneNum_addAddress_activity);
        mEtCity = findViewById(R.id.et_city_addAddress_activity);
        mEtAddress = findViewById(R.id.et_address_addAddress_activity);
        mEtHouseNum = findViewById(R.id.et_houseNum_addAddress_activity);
        mLlAddAddressBtn = findViewById(R.id.ll_addAddressBtn_addAddress_activity);

        if (initType == 2) {
            // In edit mode the "updateAddressData" extra must be a DataList, since it is cast and
            // read straight away.
            updateAddressData = (UserAddressPagesResponseBean.DataList) intent.getSerializableExtra("updateAddressData");

            addressId = updateAddressData.getId();

            mEtConsigneeName.setText(updateAddressData.getUserName());
            // A stored sex other than 1 or 2 leaves sex at 3 and neither button checked, so the
            // user must pick one before saving.
            if (updateAddressData.getSex() == 1) {
                mRbMan.setChecked(true);
                sex = 1;
            } else if (updateAddressData.getSex() == 2) {
                mRbWoman.setChecked(true);
                sex = 2;
            }
            mEtPhoneNum.setText(updateAddressData.getPhoneNumber());

            province = updateAddressData.getProvince();
            city = updateAddressData.getCity();
            area = updateAddressData.getArea();
            // In edit mode the city field shows only the city, whereas after a pick it holds the
            // joined province, city and area.
            mEtCity.setText(updateAddressData.getCity());
            mEtAddress.setText(updateAddressData.getDetailAddress());
            mEtHouseNum.setText(updateAddressData.getRoomNumber());

            titleBar.setTitleText("修改收货地址");
        } else {
            titleBar.setTitleText("新增收货地址");
        }

        mRgSex.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_man_addAddress_activity:
                    sex = 1;
                    break;
                case R.id.rb_woman_addAddress_activity:
                    sex = 2;
                    break;
            }
        });

        mEtCity.setOnClickListener(view -> {
            // Taps made before parsing finishes are ignored without any message.
            if (isLoaded) showAddressPickerView();
        });

        mLlAddAddressBtn.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(mEtConsigneeName.getText().toString())
                    && sex != 3
                    && !TextUtils.isEmpty(mEtPhoneNum.getText().toString())
                    && !TextUtils.isEmpty(mEtCity.getText().toString())
                    && !TextUtils.isEmpty(mEtAddress.getText().toString())
                    && !TextUtils.isEmpty(mEtHouseNum.getText().toString())) {
                // The city argument is the whole city field text, so after a pick it carries the
                // joined province, city and area. Province and area are sent empty.
                addAddress(addressId, mEtConsigneeName.getText().toString(), sex,
                        "", mEtCity.getText().toString(), "", // 省份和地区留空
                        mEtAddress.getText().toString(), mEtHouseNum.getText().toString(),
                        mEtPhoneNum.getText().toString());
            } else {
                Toast.makeText(AddAddressActivity.this, "您有信息未填写！", Toast.LENGTH_SHORT).show();
            }
        });

        // Starts the picker data load through the handler; the message is handled on the main
        // looper after initView returns.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    private void addAddress(String id, String userName, int sex, String province, String city,
                            String area, String detailAddress, String roomNumber, String phoneNumber) {
        SaveUserAddressRequestBean bean = new SaveUserAddressRequestBean();
        bean.setId(id);
        bean.setUserName(userName);
        bean.setSex(sex);
        bean.setProvince(province);
        bean.setCity(city);
        bean.setArea(area);
        bean.setDetailAddress(detailAddress);
        bean.setRoomNumber(roomNumber);
        bean.setPhoneNumber(phoneNumber);
        // Every address saved from this screen is marked as the default.
        bean.setDefault(true);

        ConvertIntoRequestBody<SaveUserAddressRequestBean> body = new ConvertIntoRequestBody<>(bean);

        HttpMethods.getHttpMethodsWithToken().addAddress(body.getRequestBody(), this, new BaseObserver<SaveUserAddressResponseBean>(this) {
            @Override
            protected void onHandleSuccess(SaveUserAddressResponseBean o) {
                Toast.makeText(AddAddressActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                // The screen closes only on success; request errors show nothing here, so the form
                // stays open.
                finish();
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Creates at most one parsing thread, even if MSG_LOAD_DATA arrives again.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //子线程中解析省市区数据
                                initAddressPickerViewData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(AddAddressActivity.this, "地区选择器初始化失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void showAddressPickerView() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                city = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2) : "";

                area = options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3) : "";

                // The three names are joined with no separator and shown in the city field.
                String address = province + city + area;

                mEtCity.setText(address);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The three lists must keep matching indices for the picker's linked columns to line up.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initAddressPickerViewData() {
        // Runs on the worker thread and reads province.json through GetJsonDataUtil.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//读取 province.json 数据
        ArrayList<AddressJsonBean> bean = parseData(JsonData);//用Gson 转成实体

        // The province list is replaced, and the city and area lists are appended once per
        // province, so index i refers to the same province in all three lists.
        options1Items = bean;

        for (int i=0; i<bean.size(); i++){//遍历省份

            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c=0; c<bean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = bean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // Each city gets its own copy of its area names, added in the same order as the
                // city names.
                City_AreaList.addAll(bean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses the JSON array one element at a time with Gson. On any exception it prints the trace,
     * posts MSG_LOAD_FAILED and returns the entries parsed so far; if element 3 fails, elements 0
     * to 2 are kept.
     */
    public ArrayList<AddressJsonBean> parseData(String result) {//Gson 解析
        ArrayList<AddressJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AddressJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    protected void loadData() {

    }
}
