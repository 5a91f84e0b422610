/*
 * Shows one withdrawal record passed in by the caller, read-only. createIntent stores the
 * serializable WithdrawalRecordData in the intent, and onCreate reads it back before initView.
 * initView copies the record's fields into the views, then uses its type to pick the
 * receipt-method label and to show or hide the MBEI row. The only interaction is the back button.
 */
package com.elvaro.takeawayrider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.model.WithdrawalRecordData;

import java.text.NumberFormat;

public class WithdrawalDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView price_view;
    private TextView date_1_view;
    private TextView state_view;
    private TextView date_2_view;
    private TextView hint_view;
    private TextView receipt_method_view;
    private LinearLayout mbei_number_ll;
    private TextView mbei_number_view;
    private TextView account_number_view;
    private TextView withdrawal_number_view;
    private WithdrawalRecordData mWithdrawalRecordData;

    public static Intent createIntent(Context context, WithdrawalRecordData withdrawalRecordData) {
        return new Intent(context, WithdrawalDetailActivity.class).putExtra("withdrawalRecordData", withdrawalRecordData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_detail);
        // initView reads this record on its first use, so the extra is required; start this screen
        // through createIntent.
        mWithdrawalRecordData = (WithdrawalRecordData) getIntent().getSerializableExtra("withdrawalRecordData");
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initTitle();
        price_view = findView(R.id.price);
        date_1_view = findView(R.id.date_1);
        state_view = findView(R.id.state);
        date_2_view = findView(R.id.date_2);
        hint_view = findView(R.id.hint);
        receipt_method_view = findView(R.id.receipt_method);
        mbei_number_ll = findView(R.id.mbei_number_ll);
        mbei_number_view = findView(R.id.mbei_number);
        account_number_view = findView(R.id.account_number);
        withdrawal_number_view = findView(R.id.withdrawal_number);
        // NumberFormat.getInstance follows the device locale's grouping and separators, so 1234.5
        // shows as "¥ 1,234.5" in an English locale and "¥ 1.234,5" in a German one.
        price_view.setText("¥ " + NumberFormat.getInstance().format(mWithdrawalRecordData.getAmount()));
        date_1_view.setText(mWithdrawalRecordData.getCreate_time());
        state_view.setText(mWithdrawalRecordData.getStatus_tit());
        date_2_view.setText(mWithdrawalRecordData.getOperation_time());
        hint_view.setText(mWithdrawalRecordData.getReject_remarks());
        // Type 1 shows wx and type 2 shows zfb; every other value, not only 3, falls through to
        // mbei.
        receipt_method_view.setText(mWithdrawalRecordData.getType() == 1 ? R.string.wx : mWithdrawalRecordData.getType() == 2 ? R.string.zfb : R.string.mbei);
        // The record's name fills the MBEI number row, which the check below makes visible only
        // for type 3.
        mbei_number_view.setText(mWithdrawalRecordData.getName());
        account_number_view.setText(mWithdrawalRecordData.getAccount_num());
        withdrawal_number_view.setText(mWithdrawalRecordData.getWithdraw_no());
        // Other types hide the row with GONE, so it takes no space in the layout.
        if (mWithdrawalRecordData.getType() == 3) {
            mbei_number_ll.setVisibility(View.VISIBLE);
        } else {
            mbei_number_ll.setVisibility(View.GONE);
        }

    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        mTitleView.setText(getResources().getString(R.string.withdrawal_detail));
        mBackView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

}
