/*
 * Works out which fonts a project still needs to download before its text can be drawn. The public
 * entry passes the project to a private walk. That walk first collects every distinct font name
 * other than "normal" from the text elements of whichever of the four project types it gets. It
 * then keeps the catalogue entries for those names whose expected file under App.fontDir does not
 * exist yet. Template projects are matched against SourceMaterialActivity.butterFonts and all
 * other types against App.fonts, so that static list must be filled before the call or the result
 * is empty.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;

import com.selnetec.chuangyingdiy.butter.domain.TemplateDetail;
import com.selnetec.chuangyingdiy.butter.domain.TemplateDetailInfo;
import com.selnetec.chuangyingdiy.butter.ui.SourceMaterialActivity;
import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.model.bean.H5VideoEditBean1;
import com.selnetec.chuangyingdiy.model.bean.LocalVideoEditBean;
import com.selnetec.chuangyingdiy.model.bean.WorkBean;
import com.selnetec.chuangyingdiy.view.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter only lets callers pass any project object; the handling is chosen at run time
 * by instanceof, and one shared raw instance serves all callers.
 */
public class DownloadFontsUtils<T> {

    private static  DownloadFontsUtils instance;

    /**
     * Creates the shared instance on first use; the second null check inside the class lock keeps
     * two racing first calls from building two objects.
     */
    public static DownloadFontsUtils getInstance() {
        if(instance == null) {
            synchronized (DownloadFontsUtils.class) {
                if(instance == null) {
                    instance = new DownloadFontsUtils();
                }
            }
        }
        return instance;
    }




    /**
     * Returns a new list on every call; an object of an unsupported type, or one with no text
     * elements, yields an empty list.
     */
    public List<FontsNewBean.ListBean.FontlistBean> getNeedFonts(Context context, T work){
        return traverseAllBean(context,work);
    }

    /**
     * 遍历作品中用到的字体，返回本地尚未下载的字体
     */
    private List<FontsNewBean.ListBean.FontlistBean> traverseAllBean(Context context, T t) {
        // The contains checks below keep this list free of duplicates, so each font name appears
        // once however many elements use it.
        List<String> needFonts = new ArrayList<>();
        // For H5VideoEditBean1, text sits in elements of type "2" on each page of each work entry,
        // with the font under in.css.fontFamily; work entries whose pages are null are skipped.
        if (t instanceof H5VideoEditBean1) {
            H5VideoEditBean1 h5VideoEditBean = (H5VideoEditBean1) t;
            for (int i = 0; i < h5VideoEditBean.getWorklist().size(); i++) {
                if (h5VideoEditBean.getWorklist().get(i).getPages() != null) {
                    for (int j = 0; j < h5VideoEditBean.getWorklist().get(i).getPages().size(); j++) {
                        for (int k = 0; k < h5VideoEditBean.getWorklist().get(i).getPages().get(j).getElements().size(); k++) {
                            H5VideoEditBean1.WorklistBean.PagesBean.ElementsBean elementsBean = h5VideoEditBean.getWorklist().get(i).getPages().get(j).getElements().get(k);
                            //只找type为2的元素
                            if (elementsBean.getType().equals("2")) {
                                String fontName = elementsBean.getIn().getCss().getFontFamily();
                                if (fontName != null && !fontName.equals("normal")) {
                                    //字体名称
                                    if (!needFonts.contains(fontName)) {
                                        needFonts.add(fontName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (t instanceof WorkBean) {
            // WorkBean keeps type "2" items directly in each entry's content list, and an item
            // whose in part is null is skipped.
            WorkBean workSpaceListBean = (WorkBean) t;
            for (int i = 0; i < workSpaceListBean.getWorkListBeans().size(); i++) {
                if (workSpaceListBean.getWorkListBeans().get(i).getContent() != null) {
                    for (int j = 0; j < workSpaceListBean.getWorkListBeans().get(i).getContent().size(); j++) {
                        //只找type为2的元素
                        if (workSpaceListBean.getWorkListBeans().get(i).getContent().get(j).getType().equals("2")) {
                            WorkBean.WorkListBean.ContentBean.InBean inBean = workSpaceListBean.getWorkListBeans().get(i).
                                    getContent().get(j).getIn();
                            if (inBean != null) {
                                String fontName = inBean.getCss().getFontFamily();
                                if (fontName != null && !fontName.equals("normal")) { //字体名称
                                    if (!needFonts.contains(fontName)) {
                                        needFonts.add(fontName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if(t instanceof LocalVideoEditBean) {
            // LocalVideoEditBean marks text scenes with type "text" and stores the font name on
            // the scene itself.
            LocalVideoEditBean bean = (LocalVideoEditBean) t;
            for (int i = 0; i < bean.getWorklist().size(); i++) {
                if (bean.getWorklist().get(i).getScene() != null) {
                    List<LocalVideoEditBean.WorklistBean.SceneBean>scene = bean.getWorklist().get(i).getScene();
                    for (int j = 0; j < scene.size() ; j++) {
                        LocalVideoEditBean.WorklistBean.SceneBean elementsBean = scene.get(j);
                        if (elementsBean.getType().equals("text")) {
                            String fontName = elementsBean.getFontname();
                            if (fontName != null && !fontName.equals("normal")) { //字体名称
                                if (!needFonts.contains(fontName)) {
                                    needFonts.add(fontName);
                                }
                            }
                        }
                    }
                }
            }
        } else if (t instanceof TemplateDetail) {
            // For TemplateDetail both the type and the "normal" marker are compared ignoring case,
            // so "Text" and "NORMAL" count the same as lower case.
            TemplateDetail template = (TemplateDetail) t;
            for (TemplateDetailInfo templateDetailInfo : template.getScenes()) {
                if (templateDetailInfo.getType().equalsIgnoreCase("text")) {
                    String fontName = templateDetailInfo.getStyle().getFontFamily();
                    if (fontName != null && !fontName.equalsIgnoreCase("normal")) {
                        if (!needFonts.contains(fontName)) {
                            needFonts.add(fontName);
                        }
                    }
                }
            }
        }
        // Second phase: every catalogue entry is compared with every collected name; since each
        // name was collected once, an entry can match at most one name per pass.
        List<FontsNewBean.ListBean.FontlistBean> needDownFont = new ArrayList<>();
        if (t instanceof TemplateDetail) {
            for (int i = 0; i < SourceMaterialActivity.butterFonts.size(); i++) {
                FontsNewBean.ListBean.FontlistBean fontBeans = SourceMaterialActivity.butterFonts.get(i);
                for (int j = 0; j < needFonts.size(); j++) {
                    if (SourceMaterialActivity.butterFonts.get(i).getName() != null && fontBeans.getName().equals(needFonts.get(j))) {
                        // The local file name is the catalogue name plus the extension of the
                        // URL's last path segment: a URL ending in /abc.ttf for a font named Kai
                        // gives App.fontDir + "Kai.ttf". If that segment has no dot, the whole
                        // segment becomes the extension, e.g. ".abc".
                        String[] splits = fontBeans.getFonturl().split("/");
                        String fontname = splits[splits.length - 1];
                        String nameParts[] = fontname.split("\\.");
                        String extension = "." + nameParts[nameParts.length - 1];
                        String fontPath = App.fontDir + fontBeans.getName() + extension;
                        File fontFile = new File(fontPath);
                        // Only a missing file puts the entry in the result; the extra contains
                        // check keeps the same catalogue object from being listed twice.
                        if (!fontFile.exists() && !needDownFont.contains(fontBeans)) {    //没有此字体则添加到集合
                            needDownFont.add(fontBeans);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < App.fonts.size(); i++) {
                FontsNewBean.ListBean.FontlistBean fontBeans = App.fonts.get(i);
                for (int j = 0; j < needFonts.size(); j++) {
                    if (App.fonts.get(i).getName() != null && fontBeans.getName().equals(needFonts.get(j))) {
                        String[] splits = fontBeans.getFonturl().split("/");
                        String fontname = splits[splits.length - 1];
                        String nameParts[] = fontname.split("\\.");
                        String extension = "." + nameParts[nameParts.length - 1];
                        String fontPath = App.fontDir + fontBeans.getName() + extension;
                        File fontFile = new File(fontPath);
                        // A file that already exists at the derived path counts as downloaded; its
                        // content is not checked.
                        if (!fontFile.exists()) {    //没有此字体则添加到集合
                            needDownFont.add(fontBeans);
                        }
                    }
                }
            }
        }
        return needDownFont;
    }



}
