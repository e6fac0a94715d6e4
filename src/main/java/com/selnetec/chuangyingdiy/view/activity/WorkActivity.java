/*
 * Hosts WorksFragment in rl_fragment and passes the launching intent's extras to it as its
 * arguments. If there are no extras, the arguments default to position 0. The back key is caught:
 * instead of closing, it starts MainActivity with flag 2.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.selnetec.chuangyingdiy.view.MainActivity;
import com.selnetec.chuangyingdiy.view.fragment.WorksFragment;

public class WorkActivity extends BaseActivity {
    @BindView(R.id.rl_fragment)
    RelativeLayout ll_fragment;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_work);
        ButterKnife.bind(this);
    }

    @Override
    protected void obtainData() {
        Bundle bundle=getIntent().getExtras();
        WorksFragment worksFragment = new WorksFragment();
        // Only missing extras get the default; extras that are present are passed on as they are,
        // even without a "position" key.
        if (bundle==null){
            bundle=new Bundle();
            bundle.putInt("position",0);
        }
        worksFragment.setArguments(bundle);
        addFragment(worksFragment);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onRequestData(int action, String... extra) {

    }
    /**
     * 添加tabfragment
     */
    private void addFragment(WorksFragment worksFragment) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.rl_fragment,worksFragment);
        // Added rather than replaced, so each call to obtainData adds another WorksFragment to the
        // container.
        beginTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true uses up the back press; this activity is not finished here, only
        // MainActivity is started.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            skipToMainActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void skipToMainActivity() {
        Intent intent=new Intent(this, MainActivity.class);
        Bundle bundle=new Bundle();
        // MainActivity reads flag 2 from these extras.
        bundle.putInt("flag",2);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
