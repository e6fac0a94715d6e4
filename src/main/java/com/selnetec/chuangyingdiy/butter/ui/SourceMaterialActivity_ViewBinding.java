/*
 * Binds the twelve @BindView fields of SourceMaterialActivity to views found by id, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view;
 * the two-argument one searches a given root. Each lookup fails if the view is missing or has
 * another type. unbind works once; a second call throws IllegalStateException.
 */
package com.selnetec.chuangyingdiy.butter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnetec.chuangyingdiy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SourceMaterialActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SourceMaterialActivity target;

  @UiThread
  public SourceMaterialActivity_ViewBinding(SourceMaterialActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SourceMaterialActivity_ViewBinding(SourceMaterialActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the library's error message if this id cannot be found or
    // cast.
    target.materialReturnBtn = Utils.findRequiredViewAsType(source, R.id.material_return_btn, "field 'materialReturnBtn'", ImageView.class);
    target.stickerMaterialGroup = Utils.findRequiredViewAsType(source, R.id.sticker_material_group, "field 'stickerMaterialGroup'", RadioGroup.class);
    target.meterialAdministration = Utils.findRequiredViewAsType(source, R.id.meterial_administration, "field 'meterialAdministration'", ImageView.class);
    target.templateCategoryList = Utils.findRequiredViewAsType(source, R.id.template_category_list, "field 'templateCategoryList'", RecyclerView.class);
    target.templateDetailList = Utils.findRequiredViewAsType(source, R.id.template_detail_list, "field 'templateDetailList'", RecyclerView.class);
    target.templateSmartRefresh = Utils.findRequiredViewAsType(source, R.id.template_smart_refresh, "field 'templateSmartRefresh'", SmartRefreshLayout.class);
    target.materialTemplateLayout = Utils.findRequiredViewAsType(source, R.id.material_template_layout, "field 'materialTemplateLayout'", LinearLayout.class);
    target.stickerListLayout = Utils.findRequiredViewAsType(source, R.id.sticker_list_layout, "field 'stickerListLayout'", LinearLayout.class);
    target.jumpRecommendBtn = Utils.findRequiredViewAsType(source, R.id.jump_recommend_btn, "field 'jumpRecommendBtn'", TextView.class);
    target.singleRecommendList = Utils.findRequiredViewAsType(source, R.id.single_recommend_list, "field 'singleRecommendList'", RecyclerView.class);
    target.stickerAlbumList = Utils.findRequiredViewAsType(source, R.id.sticker_album_list, "field 'stickerAlbumList'", RecyclerView.class);
    target.materialTemplatePic = Utils.findRequiredViewAsType(source, R.id.material_template_pic, "field 'materialTemplatePic'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SourceMaterialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the activity's views are released and any later
    // unbind call fails at once.
    this.target = null;

    target.materialReturnBtn = null;
    target.stickerMaterialGroup = null;
    target.meterialAdministration = null;
    target.templateCategoryList = null;
    target.templateDetailList = null;
    target.templateSmartRefresh = null;
    target.materialTemplateLayout = null;
    target.stickerListLayout = null;
    target.jumpRecommendBtn = null;
    target.singleRecommendList = null;
    target.stickerAlbumList = null;
    target.materialTemplatePic = null;
  }
}
