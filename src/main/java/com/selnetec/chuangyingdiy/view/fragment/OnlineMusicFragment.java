/*
 * Loads the list of music categories, then builds one radio button and one MusicOrderFragment per
 * category, matched by list index. onSuccess fills the category list, builds the buttons and
 * fragments, checks the first button and shows its fragment. After that, onCheckedChanged maps a
 * button's ID back to its index, gives that fragment its category ID as the "id" argument and
 * swaps it in. switchFragment hides the visible child and adds or shows the chosen one through the
 * child fragment manager, recording it in currentFragmentIndex.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.MusicCatrgory;
import com.selnetec.chuangyingdiy.presenter.PosterPresenter;
import com.selnetec.chuangyingdiy.view.BaseFragment;
import com.cykjlibrary.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线音乐界面（展示在线音乐分类）
 */

public class OnlineMusicFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

  private PosterPresenter posterPresenter;

  /**
   * Index i here pairs with list index i and with the radio button whose ID is i.
   */
  private List<Fragment> list_fragment;
  private List<MusicCatrgory.ListBean> list;

  @BindView(R.id.linearLayout_online_music)
  LinearLayout linearLayout_online_music;

  @BindView(R.id.radioGroup_online_music)
  RadioGroup radioGroup_online_music;

  private FragmentManager fragmentManager;

  /**
   * Index of the child fragment now shown. switchFragment hides this one before showing the next.
   */
  private int currentFragmentIndex = 0;

  @Override
  protected void initAction() {

  }


  @Override
  public void onRequestData(int requestType, String... params) {
    if (requestType == 1) {
      // Asks for the category list; the result arrives in onSuccess.
      posterPresenter.getMusicCateGoryData(requestType, 4, 16);
    }
  }


  @Override
  public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_online_music, null);
  }

  @Override
  protected void obtainData() {
    list = new ArrayList<>();
    list_fragment = new ArrayList<>();
    posterPresenter = new PosterPresenter(this);
    // The child fragment manager makes the category fragments live inside this fragment.
    fragmentManager = getChildFragmentManager();
    requestTask(1);
  }

  @Override
  protected void initEvent() {

  }

  /**
   * Fragments are created without arguments. Each gets its "id" bundle only when it is about to be
   * shown.
   */
  private void initFragment() {
    for (int i = 0; i < list.size(); i++) {
      MusicOrderFragment musicOrderFragment = new MusicOrderFragment();
      list_fragment.add(musicOrderFragment);
    }
  }

  @Override
  public void onSuccess(int requestType, Object object, int type) {
    super.onSuccess(requestType, object, type);
    MusicCatrgory musicCatrgory = (MusicCatrgory) object;
    list.addAll(musicCatrgory.getList());
    initRadioGroup();
    initFragment();
    // The first button is checked before the listener is attached, so this does not trigger
    // onCheckedChanged. Fragment 0 gets its arguments and is shown directly below.
    RadioButton firstButton = (RadioButton) radioGroup_online_music.getChildAt(0);
    firstButton.setChecked(true);
    Bundle bundle = new Bundle();
    bundle.putInt("id", list.get(0).getId());
    list_fragment.get(0).setArguments(bundle);
    radioGroup_online_music.setOnCheckedChangeListener(this);
    switchFragment(0);
  }

  private void initRadioGroup() {
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    for (int i = 0; i < list.size(); i++) {
      RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.radiobutton_music, null);
      radioButton.setText(list.get(i).getName());
      radioButton.setTextColor(Color.BLACK);
      // The tag holds the category ID. setId(i) holds the list index that onCheckedChanged
      // compares with checkedId.
      radioButton.setTag(list.get(i).getId());
      radioButton.setId(i);
      int height = DensityUtil.dp2px(getContext(), 20);
      int width = DensityUtil.dp2px(getContext(), 60);
      RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width, height);
      // The margins are raw pixels, unlike the width and height, which are converted from 60 and
      // 20 dp.
      params.setMargins(30, 30, 30, 30);
      radioGroup_online_music.addView(radioButton, params);
    }
  }

  @Override
  public void onError(int requestType, int errorCode, String errorMsg, int type) {
    super.onError(requestType, errorCode, errorMsg, type);
  }

  //切换fragment
  private void switchFragment(int index) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    Fragment to = list_fragment.get(index);// toFragment 要显示的fragment
    transaction.hide(list_fragment.get(currentFragmentIndex));// 隐藏当前的fragment，add下一个到Activity中
    // Each fragment is added once and afterwards only hidden or shown, so its loaded list survives
    // switching.
    if (!to.isAdded()) { // 先判断是否被add过
      transaction.add(R.id.linearLayout_online_music, list_fragment.get(index));
      transaction.show(list_fragment.get(index));
    } else {
      transaction.show(to); // 隐藏当前的fragment，显示下一个
    }
    transaction.commit();
    currentFragmentIndex = index;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    for (int i = 0; i < list.size(); i++) {
      if (i == checkedId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", list.get(i).getId());
        list_fragment.get(i).setArguments(bundle);
        switchFragment(i);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
