package com.selnetec.chuangyingdiy.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * 类描述：Fragment所需方法的接口类
 * 类名：IBaseFragment
 */

public interface IBaseFragment {


	/**
	 * 从资源文件中获取字符串
	 *
	 * @param strId 资源id
	 * @return String字符串
	 */
	String getResourceString(@StringRes int strId);

	/**
	 * 获取资源文件颜色值
	 *
	 * @param colorId 颜色id
	 * @return 颜色值
	 */
	int getResourceColor(@ColorRes int colorId, Resources.Theme theme);

	/**
	 * 获取资源文件图片
	 *
	 * @param drawableId 图片id
	 * @return 图片
	 */
	Drawable getResourceDrawable(@DrawableRes int drawableId);
}
