/*
 * Helper logic for a poster editing screen. It scales the geometry of a work's first page between
 * stored and on-screen units, starts an image picker and a crop screen, finds content items by id,
 * resizes images on disk and applies font files to text views. The activity and page passed to the
 * constructor are shared state: findContentBeanById searches that page, and both launchers start
 * from that activity. initWorkBean, called through getHandledWorkBean, multiplies positions and
 * sizes by the scale factors in place. workBeanRestore, called through getWorkBean, divides by the
 * same factors on a deep copy, so equal factors map values back to within float rounding.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.model.bean.VipRechargeModelBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.presenter.base.BasePresenter;
import com.selnetec.chuangyingdiy.view.App;
import com.selnetec.chuangyingdiy.view.BaseActivity;
import com.google.gson.Gson;
import com.jhworks.library.ImageSelector;
import com.jhworks.library.bean.MediaSelectConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PosterEditNewActivityPresenter extends BasePresenter {
    private BaseActivity activity;
    /**
     * Request code that skilToCropActivity passes to startActivityForResult; the picker uses
     * request code 2, so the activity can tell the two results apart.
     */
    public static final int CROP_RESULT = 3;
    /**
     * Page searched by findContentBeanById; it is set once in the constructor and never replaced
     * here.
     */
    private WorkBean.WorkListBean workListBean;

    public PosterEditNewActivityPresenter(PosterEditNewActivity activity, WorkBean.WorkListBean workListBean) {
        this.activity = activity;
        this.workListBean = workListBean;

    }


    /**
     * Opens the media picker from the held activity with the settings below; its result comes back
     * to the activity under request code 2.
     */
    public void skipToGalltry() {
        ImageSelector selector=ImageSelector.create();
        MediaSelectConfig config = new MediaSelectConfig();
        config.setMediaType(10); //mediaType
        config.setShowCamera(true); //visible camera
        config.setImageSpanCount(3); //image span count
        config.setSelectMode(0); //select mode
        selector.setMediaConfig(config);
        selector.startImageAction(activity,2);
    }

    /**
     * Scans the held page's content in list order and returns the first item whose id equals the
     * given id, or null when none matches or the list is empty.
     */
    public WorkBean.WorkListBean.ContentBean findContentBeanById(String id) {
        List<WorkBean.WorkListBean.ContentBean> content = this.workListBean.getContent();
        for (int i = 0; i < content.size(); i++) {
            WorkBean.WorkListBean.ContentBean contentBean = content.get(i);
            if (contentBean.getId().equals(id)) {
                return contentBean;
            }
        }
        return null;
    }

    public void skilToCropActivity(WorkBean.WorkListBean.ContentBean contentBean, String path) {
        Intent intentCrop = new Intent(activity, PosterCropImageActivity.class);
        // Width and height go straight to Float.parseFloat, so the css values must already be bare
        // numbers here; a value such as "120px" would throw NumberFormatException.
        float width = Float.parseFloat(contentBean.getOut().getCss().getWidth());
        float height = Float.parseFloat(contentBean.getOut().getCss().getHeight());
        intentCrop.putExtra("width", width);
        intentCrop.putExtra("height", height);
        intentCrop.putExtra("path", path);
        intentCrop.putExtra("type", "change");
        intentCrop.putExtra("sort", "NO_CHANGE");
        // The cropped result comes back to the activity under CROP_RESULT.
        activity.startActivityForResult(intentCrop, CROP_RESULT);
    }

    /**
     * Returns a copy of the work holding only the first page, scaled back by dividing by scaleX
     * and scaleY; a Gson round trip deep-copies both the info and the page, so the passed work is
     * left unchanged.
     */
    public  WorkBean workBeanRestore(WorkBean workBean,float scaleX, float scaleY){
        WorkBean restoredBean = new WorkBean();
        WorkBean.WorkInfo workInfo = new Gson().fromJson(new Gson().toJson(workBean.getWorkinfo()),WorkBean.WorkInfo.class);
        restoredBean.setWorkinfo(workInfo);
        ArrayList<WorkBean.WorkListBean> workListBeans = new ArrayList<>();
        // Only page 0 is copied, so any later pages are not in the result, and an empty page list
        // throws IndexOutOfBoundsException.
        WorkBean.WorkListBean firstPage = (new Gson().fromJson(new Gson().toJson(workBean.getWorkListBeans().get(0)),WorkBean.WorkListBean.class));
        workListBeans.add(firstPage);
        restoredBean.setWorkListBeans(workListBeans);
        //获得content  并重新写入编号
        List<WorkBean.WorkListBean.ContentBean> contents = restoredBean.getWorkListBeans().get(0).getContent();
        for (int i = 0; i < contents.size() ; i++) {
            WorkBean.WorkListBean.ContentBean contentBean = contents.get(i);
            String width = contentBean.getOut().getCss().getWidth();
            String height = contentBean.getOut().getCss().getHeight();
            String left = contentBean.getOut().getCss().getLeft();
            String top = contentBean.getOut().getCss().getTop();
            // The "px" suffix is stripped so the value can be parsed; values without it pass
            // through as they are.
            if (width.contains("px")) {
                width = width.replaceAll("px", "");
            }
            if (height.contains("px")) {
                height = height.replaceAll("px", "");
            }
            if (left.contains("px")) {
                left = left.replaceAll("px", "");
            }
            if (top.contains("px")) {
                top = top.replaceAll("px", "");
            }
            // Horizontal values are divided by scaleX and vertical values by scaleY: a width of
            // "300.0" with scaleX 1.5 becomes "200.0". A zero factor produces "Infinity" or "NaN"
            // strings.
            contentBean.getOut().getCss().setWidth(Float.parseFloat(width)/scaleX+"");
            contentBean.getOut().getCss().setHeight(Float.parseFloat(height)/scaleY+"");
            contentBean.getOut().getCss().setLeft(Float.parseFloat(left)/scaleX+"");
            contentBean.getOut().getCss().setTop(Float.parseFloat(top)/scaleY+"");
            // Letter spacing is rescaled only for content of type "2" that has a spacing set; a
            // spacing written with "px" becomes 0 instead of being scaled.
            if (contentBean.getType().equals("2")) {
                if(contentBean.getIn().getCss().getLetterSpacing()!=null){
                    float letterSpacing=0;
                    if (contentBean.getIn().getCss().getLetterSpacing().contains("px")) {
                        letterSpacing=0;
                    }else {
                        letterSpacing=Float.parseFloat(contentBean.getIn().getCss().getLetterSpacing())/scaleY;
                    }
                    contentBean.getIn().getCss().setLetterSpacing(letterSpacing+"");
                }
            }
            // The index is appended to the item's existing id, so an item "a" at index 3 becomes
            // "a_3".
            contentBean.setId(contentBean.getId() + "_" + i);
        }
        return restoredBean;
    }

    /**
     * Scales every content item of the given page in place by multiplying, and returns the same
     * page object; for equal factors this is the inverse of workBeanRestore.
     */
    public  WorkBean.WorkListBean initWorkBean(WorkBean.WorkListBean workListBean,float scaleX,float scaleY){
        List<WorkBean.WorkListBean.ContentBean> contents = workListBean.getContent();
        for (int i = 0; i < contents.size() ; i++) {
            WorkBean.WorkListBean.ContentBean contentBean = contents.get(i);
            String width = contentBean.getOut().getCss().getWidth();
            String height = contentBean.getOut().getCss().getHeight();
            String left = contentBean.getOut().getCss().getLeft();
            String top = contentBean.getOut().getCss().getTop();
            if (width.contains("px")) {
                width = width.replaceAll("px", "");
            }
            if (height.contains("px")) {
                height = height.replaceAll("px", "");
            }
            if (left.contains("px")) {
                left = left.replaceAll("px", "");
            }
            if (top.contains("px")) {
                top = top.replaceAll("px", "");
            }
            // Example: left "100px" with scaleX 1.5 becomes "150.0"; the new string has no suffix,
            // so a later pass parses it without stripping.
            workListBean.getContent().get(i).getOut().getCss().setWidth(Float.parseFloat(width) * scaleX + "");
            workListBean.getContent().get(i).getOut().getCss().setHeight(Float.parseFloat(height) * scaleY + "");
            workListBean.getContent().get(i).getOut().getCss().setLeft(Float.parseFloat(left) * scaleX + "");
            workListBean.getContent().get(i).getOut().getCss().setTop(Float.parseFloat(top) * scaleY + "");
            // As in workBeanRestore, the letter spacing of type "2" items is multiplied by scaleY,
            // and a spacing written with "px" is set to 0.
            if (contentBean.getType().equals("2")) {
                if(workListBean.getContent().get(i).getIn().getCss().getLetterSpacing()!=null){
                    float letterSpacing=0;
                    if(contentBean.getIn().getCss().getLetterSpacing().contains("px")){
                        letterSpacing=0;
                    }else {
                        letterSpacing=Float.parseFloat(contentBean.getIn().getCss().getLetterSpacing()) * scaleY;
                    }
                    workListBean.getContent().get(i).getIn().getCss().setLetterSpacing(letterSpacing+"");
                }
            }
            // Ids are rebuilt from the page id, not from the item id: page "p1" gives "p1_0",
            // "p1_1" and so on in list order, which keeps them unique within the page for
            // findContentBeanById.
            contentBean.setId(workListBean.getId() + "_" + i);
        }
        return workListBean;
    }

    public WorkBean getWorkBean(WorkBean bean, float scaleX, float scaleY) {
        return workBeanRestore(bean, scaleX, scaleY);
    }

    /**
     * Rescales page 0 of the given work in place; initWorkBean returns the same object, so the set
     * call stores a page the work already held.
     */
    public void getHandledWorkBean(WorkBean bean, float scaleX, float scaleY) {
        WorkBean.WorkListBean workListBean = initWorkBean(bean.getWorkListBeans().get(0), scaleX, scaleY);
        bean.getWorkListBeans().set(0,workListBean);

    }

    /**
     * Collects items of type "4" or "4.0" whose src path names a file that exists on disk, in
     * content order; the page itself is not changed.
     */
    public List<WorkBean.WorkListBean.ContentBean> getNeedSaveScene(WorkBean.WorkListBean workListBean) {
        List<WorkBean.WorkListBean.ContentBean> content = workListBean.getContent();
        List<WorkBean.WorkListBean.ContentBean> needSaveScene = new ArrayList<>();
        for (int i = 0, count = content.size(); i < count; i++) {
            WorkBean.WorkListBean.ContentBean contentBean = content.get(i);
            String type = contentBean.getType();
            if (type.equals("4") || type.equals("4.0")) {
                String src = contentBean.getSrc();
                File file = new File(src);
                if (file.exists()) {
                    needSaveScene.add(contentBean);
                }
            }
        }
        return needSaveScene;
    }

    /**
     * Overwrites the image at src with a JPEG at quality 76, scaled to the given width and height.
     */
    private void saveBitmapToSD(String src, float bitMapWidth, float bitMapHeight) {
        // The image is decoded before the file at the same path is deleted below; without this
        // order there would be nothing left to read.
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        File file = new File(src);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            Bitmap bitmapZoomImg = zoomImg(bitmap, bitMapWidth, bitMapHeight);
            bitmapZoomImg.compress(Bitmap.CompressFormat.JPEG, 76, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // An I/O error is only printed, so the caller gets no sign that the write failed.
            e.printStackTrace();
        }
    }

    /** * 缩放Bitmap到指定宽高 */
    public Bitmap zoomImg(Bitmap bm, float bitMapWidth, float bitMapHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Each scale factor is the target size over the source size: 400x300 to 200x150 gives 0.5
        // and 0.5, so the new bitmap comes out at about the requested size.
        matrix.postScale(bitMapWidth / width, bitMapHeight / height);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }



    /**
     * Maps each coupon to its explanation text and keeps the list order; an empty list gives an
     * empty result.
     */
    public List<String> getData(List<VipRechargeModelBean.CouponListBean> couponList) {
        List<String> list=new ArrayList<>();
        for (int i = 0, count = couponList.size(); i < count; i++) {
            VipRechargeModelBean.CouponListBean couponListBean = couponList.get(i);
            list.add(couponListBean.getExplain());
        }

        return list;
    }

    /**
     * Looks for the font under App.fontDir with ".ttf", then ".otf", then ".TTF", and applies the
     * first file that exists. A name containing "SourceHan", or a name with no matching file,
     * leaves the view's typeface as it was. Any exception during loading is only printed.
     */
    public void setTextTypeface(TextView textView,String fontName){
        try {
            if(!fontName.contains("SourceHan")){
                String tempSrcPath=App.fontDir+fontName+".ttf";
                File tempFile = new File(tempSrcPath);
                if(tempFile.exists()){
                    Typeface typeface = Typeface.createFromFile(tempSrcPath);
                    textView. setTypeface(typeface);
                }else {
                    tempSrcPath=App.fontDir+fontName+".otf";
                    tempFile = new File(tempSrcPath);
                    if(tempFile.exists()){
                        Typeface typeface = Typeface.createFromFile(tempSrcPath);
                        textView. setTypeface(typeface);
                    }else {
                        tempSrcPath=App.fontDir+fontName+".TTF";
                        tempFile = new File(tempSrcPath);
                        if(tempFile.exists()){
                            Typeface typeface = Typeface.createFromFile(tempSrcPath);
                            textView. setTypeface(typeface);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
