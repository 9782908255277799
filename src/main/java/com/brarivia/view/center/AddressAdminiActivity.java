/*
 * Hosts AddressAdminiFragment for the "type" intent extra, under a fragment tag equal to that
 * type. A fragment already registered with the tag is reused; otherwise a new one is created with
 * the type in its arguments. Type 1 gives the title change_address and any other value
 * personal_address. The add-address view opens ChooseCommunityActivity, and the left title view
 * stored by initTiltle finishes the activity.
 */
package com.brarivia.view.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brarivia.owner.base.BaseActivity;
import com.brarivia.view.business.ChooseCommunityActivity;
import com.guomao.cwtc.R;

/**
 * desc：收货地址管理界面，可以用来设置默认小区、设置默认收获地址、添加小区并填写收获地址、删除收获地址
 */
public class AddressAdminiActivity extends BaseActivity {

    private View addAddress;

    private int type;

    private TextView left;

    @Override
    public void initTiltle(TextView left, TextView title, TextView right) {
        title.setText(type == 1 ? R.string.change_address : R.string.personal_address);
        title.setTextColor(getResources().getColor(R.color.white));
        right.setVisibility(View.GONE);
        left.setVisibility(View.VISIBLE);
        this.left = left;
    }

    /**
     * The back listener is attached here, and only once initTiltle has stored the left view; until
     * then left is null and nothing is wired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which selects the non-type-1 title and fragment mode.
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_address_list);
        addAddress = findViewById(R.id.add_address);
        FragmentManager manger = getSupportFragmentManager();
        FragmentTransaction transaction = manger.beginTransaction();
        // The fragment reads the type from its arguments to choose its list adapter.
        Fragment f = manger.findFragmentByTag(type + "");
        if (f == null) {
            Bundle b = new Bundle();
            b.putInt("type", type);
            f = new AddressAdminiFragment();
            f.setArguments(b);
        }
        transaction.replace(R.id.addressAdminiFragment, f, type + "").commit();
        initListener();
        showHierarchyView(this);
    }

    private void initListener() {
        addAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressAdminiActivity.this, ChooseCommunityActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the showHierarchyView call made in onCreate.
        removeHierarchyView(this);
    }
}
