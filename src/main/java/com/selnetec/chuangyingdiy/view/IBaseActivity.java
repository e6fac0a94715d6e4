package com.selnetec.chuangyingdiy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * 类描述：Activity所需方法的接口类
 */

public interface IBaseActivity {


	/**
	 * 获取上下文，Context
	 * @return Context上下文
	 */
	Context getContext();



	/**
	 * 从资源文件中获取字符串
	 * @param strId 资源id
	 * @return String字符串
	 */
	String getResourceString(@StringRes int strId);

	/**
	 * 从资源文件中获取需要格式化的字符串
	 * @param strId 资源id
	 * @return String字符串
	 */
	String getResourceString(@StringRes int strId,Object ... obj);

	/**
	 * 获取资源文件颜色值
	 * @param colorId 颜色id
	 * @return 颜色值
	 */
	int getResourceColor(@ColorRes int colorId);

	/**
	 * 获取资源文件图片
	 * @param drawableId 图片id
	 * @return 图片
	 */
	Drawable getResourceDrawable(@DrawableRes int drawableId);
}
