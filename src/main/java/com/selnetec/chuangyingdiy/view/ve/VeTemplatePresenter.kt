/*
 * Builds a TemplateModel from a template path on a background AsyncTask, passing the current font
 * path list and a delegate that forwards media and text edit requests to
 * TemplateEditActivity.instance. Back on the main thread, a loaded model goes into
 * SingletonTemplateModel and onVeTemplateCallBack receives the path. Both entry methods store the
 * path in a field that the task reads when it finishes, so the callback should be set before
 * loading starts.
 */
package com.selnetec.chuangyingdiy.view.ve

import android.app.Activity
import android.os.AsyncTask

import com.shixing.sxve.ui.AssetDelegate
import com.shixing.sxve.ui.model.MediaUiModel
import com.shixing.sxve.ui.model.SingletonTemplateModel
import com.shixing.sxve.ui.model.TemplateModel
import com.shixing.sxve.ui.model.TextUiModel

import java.io.IOException

import org.json.JSONException

class VeTemplatePresenter(activity: Activity) {
    /**
     * Stays null unless setVeFontPathList was called; after that, later loads reuse the last list
     * given.
     */
    private var veFontPathList: List<String>? = null
    var onVeTemplateCallBack: OnVeTemplateCallBack? = null
    private var path: String? = null
    var activity = activity

    fun setVeFontPathList(path: String?, veFontPathList: List<String>) {
        this.veFontPathList = veFontPathList
        this.path = path
        LoadTemplateTask().execute(path)
    }

    fun getTemplateAsynctask(path: String?) {
        this.path = path
        LoadTemplateTask().execute(path)
    }

    inner class LoadTemplateTask : AsyncTask<String, Void, TemplateModel>() {

        /**
         * Returns null when reading or parsing the template throws, so onPostExecute skips both
         * the singleton and the callback.
         */
        override fun doInBackground(vararg params: String): TemplateModel? {
            var templateModel: TemplateModel? = null
            try {
                templateModel = TemplateModel(activity,
                    params[0],
                    object : AssetDelegate {
                        // Edit requests are dropped silently when no TemplateEditActivity instance
                        // exists.
                        override fun pickMedia(mediaModel: MediaUiModel) {
                            if (TemplateEditActivity.instance != null) {
                                TemplateEditActivity.instance.pickMedia(mediaModel)
                            }
                        }

                        override fun editText(textModel: TextUiModel) {
                            if (TemplateEditActivity.instance != null) {
                                TemplateEditActivity.instance.editText(textModel)
                            }
                        }
                    }, veFontPathList
                )
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return templateModel
        }

        override fun onPostExecute(templateModel: TemplateModel?) {
            if (templateModel != null) {
                val templateModelSingleton = SingletonTemplateModel.getInstance()
                templateModelSingleton.setModel(templateModel)
                if (onVeTemplateCallBack != null) {
                    onVeTemplateCallBack?.pickMultiImage(path!!)
                }
            }
        }
    }
}
