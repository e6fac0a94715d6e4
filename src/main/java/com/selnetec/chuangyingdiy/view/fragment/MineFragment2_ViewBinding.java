/*
 * Binds the views of MineFragment2's layout to its fields and releases them again. The constructor
 * looks up each view by resource ID inside the given source view and assigns it, with its expected
 * type, straight into the fragment's fields. unbind later sets the same fields to null. The target
 * reference is the only state, and it marks whether the bindings are live, so unbind may run once
 * per binding.
 */
package com.selnetec.chuangyingdiy.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.butter.weight.RTextView;

public class MineFragment2_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set in the constructor and cleared to null by
   * unbind, which uses that null to detect a second call.
   */
  private MineFragment2 target;

  @UiThread
  public MineFragment2_ViewBinding(MineFragment2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the ID
    // is not found under source or the view is not of the given class. A layout missing any of
    // these views therefore fails here instead of leaving a null field.
    target.tv_work_num = Utils.findRequiredViewAsType(source, R.id.tv_work_num, "field 'tv_work_num'", TextView.class);
    target.tv_hori_num = Utils.findRequiredViewAsType(source, R.id.tv_hori_num, "field 'tv_hori_num'", TextView.class);
    target.tv_veri_num = Utils.findRequiredViewAsType(source, R.id.tv_veri_num, "field 'tv_veri_num'", TextView.class);
    target.tv_mv_num = Utils.findRequiredViewAsType(source, R.id.tv_mv_num, "field 'tv_mv_num'", TextView.class);
    target.tv_poster_num = Utils.findRequiredViewAsType(source, R.id.tv_poster_num, "field 'tv_poster_num'", TextView.class);
    target.tv_play_graph_num = Utils.findRequiredViewAsType(source, R.id.tv_play_graph_num, "field 'tv_play_graph_num'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.rl_myWork_all = Utils.findRequiredViewAsType(source, R.id.rl_myWork_all, "field 'rl_myWork_all'", RelativeLayout.class);
    target.ll_hori = Utils.findRequiredViewAsType(source, R.id.ll_hori, "field 'll_hori'", LinearLayout.class);
    target.ll_veri = Utils.findRequiredViewAsType(source, R.id.ll_veri, "field 'll_veri'", LinearLayout.class);
    target.ll_mv = Utils.findRequiredViewAsType(source, R.id.ll_mv, "field 'll_mv'", LinearLayout.class);
    target.ll_poster = Utils.findRequiredViewAsType(source, R.id.ll_poster, "field 'll_poster'", LinearLayout.class);
    target.ll_play_graph = Utils.findRequiredViewAsType(source, R.id.ll_play_graph, "field 'll_play_graph'", LinearLayout.class);
    target.rl_collect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rl_collect'", RelativeLayout.class);
    target.rl_coupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rl_coupon'", RelativeLayout.class);
    target.rl_help_center = Utils.findRequiredViewAsType(source, R.id.rl_help_center, "field 'rl_help_center'", RelativeLayout.class);
    target.rl_set = Utils.findRequiredViewAsType(source, R.id.rl_set, "field 'rl_set'", RelativeLayout.class);
    target.imageView_version_new_set = Utils.findRequiredViewAsType(source, R.id.imageView_version_new_set, "field 'imageView_version_new_set'", ImageView.class);
    target.imageView_header_flag_vip = Utils.findRequiredViewAsType(source, R.id.imageView_header_flag_vip, "field 'imageView_header_flag_vip'", ImageView.class);
    // The field name differs from the ID name here. The quoted string names the field, so an error
    // points at fragmentMineMessageText rather than the ID.
    target.fragmentMineMessageText = Utils.findRequiredViewAsType(source, R.id.fragment_mine_message_text, "field 'fragmentMineMessageText'", RTextView.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    target.rl_vip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rl_vip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment2 target = this.target;
    // A second unbind on the same binding fails fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call fails even though the local
    // copy is still used below.
    this.target = null;

    // Dropping each view reference keeps the fragment from holding its old view hierarchy. These
    // fields must not be read after this point.
    target.tv_work_num = null;
    target.tv_hori_num = null;
    target.tv_veri_num = null;
    target.tv_mv_num = null;
    target.tv_poster_num = null;
    target.tv_play_graph_num = null;
    target.iv_header = null;
    target.tv_user_name = null;
    target.rl_myWork_all = null;
    target.ll_hori = null;
    target.ll_veri = null;
    target.ll_mv = null;
    target.ll_poster = null;
    target.ll_play_graph = null;
    target.rl_collect = null;
    target.rl_coupon = null;
    target.rl_help_center = null;
    target.rl_set = null;
    target.imageView_version_new_set = null;
    target.imageView_header_flag_vip = null;
    target.fragmentMineMessageText = null;
    target.rlMessage = null;
    target.rl_vip = null;
  }
}
