/*
 * Single-method listener interface that receives a path string through pickMultiImage.
 */
package com.selnetec.chuangyingdiy.callback

interface OnVeTemplateCallBack {
    fun pickMultiImage(path: String)
}
