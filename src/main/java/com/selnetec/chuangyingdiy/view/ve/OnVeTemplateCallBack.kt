/*
 * Listener the presenter notifies with the template path after a template loads successfully.
 */
package com.selnetec.chuangyingdiy.view.ve

interface OnVeTemplateCallBack {
    fun pickMultiImage(path: String)
}
