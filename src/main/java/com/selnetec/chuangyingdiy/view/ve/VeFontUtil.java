/*
 * Reads a template's config.json and collects the distinct "font" values found in each asset's
 * "ui" object. It then matches these against the global font list by postscript name and returns
 * the server fonts whose expected file under App.fontDir does not exist. A separate method lists
 * the absolute paths of every entry in the font directory.
 */
package com.selnetec.chuangyingdiy.view.ve;

import com.selnetec.chuangyingdiy.model.bean.FontsNewBean;
import com.selnetec.chuangyingdiy.view.App;
import com.shixing.sxve.ui.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeFontUtil {
    private static final String CONFIG_FILE_NAME = "config.json"; //模板配置文件名

    /**
     * 获取模板json文件里用到且本地不存在的字体
     */
    public static List<FontsNewBean.ListBean.FontlistBean> getVeTemplateFont(String configDir) {
        List<String> fontName = new ArrayList<>();
        List<FontsNewBean.ListBean.FontlistBean> veTemplateFont = new ArrayList<>();
        File file = new File(configDir);
        File configFile = new File(file, CONFIG_FILE_NAME);
        // A missing config throws instead of returning an empty list, so callers must handle the
        // exception.
        if (!configFile.exists()) {
            throw new IllegalArgumentException("config file not found");
        }
        try {
            // 读取json 文件转为string
            String jsonFromFile = FileUtils.readJsonFromFile(configFile);
            JSONObject rootNode = new JSONObject(jsonFromFile);
            JSONArray assets = rootNode.getJSONArray("assets");
            for (int i = 0; i < assets.length(); i++) {
                JSONObject node = assets.getJSONObject(i);
                if (node.has("ui")) {
                    JSONObject uiNode = node.getJSONObject("ui");
                    // The contains check keeps each font name once, no matter how many assets use
                    // it.
                    if (uiNode.has("font") && !fontName.contains(uiNode.getString("font"))) {
                        fontName.add(uiNode.getString("font"));
                    }
                }
            }
            //遍历字体集合
            for (int j = 0; j < App.fonts.size(); j++) {
                FontsNewBean.ListBean.FontlistBean serviceFont = App.fonts.get(j);
                //遍历json配置使用字体
                for (int m = 0; m < fontName.size(); m++) {
                    // Server fonts without a postscript name are skipped, because the equals call
                    // on the next line would otherwise fail.
                    if (App.fonts.get(j).getPostscript() != null) {
                        if (serviceFont.getPostscript().equals(fontName.get(m))) {
                            //根据下载地址的扩展名判断字体文件类型
                            String[] urlSegments = serviceFont.getFonturl().split("/");
                            String urlFileName = urlSegments[urlSegments.length - 1];
                            String[] nameParts = urlFileName.split("\\.");
                            String pathType = nameParts[nameParts.length - 1];
                            String filePath = App.fontDir + serviceFont.getPostscript() + "." + pathType;
                            File fontFile = new File(filePath);
                            if (!fontFile.exists()) {
                                veTemplateFont.add(serviceFont);
                            }

                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return veTemplateFont;
    }

    /**
     * 获取本地字体路径
     */
    public static List<String> getFontLocatPath() {
        List<String> localFonts = new ArrayList<>();
        //获取字体文件集合
        File file = new File(App.fontDir);
        // Every entry in the directory is included, in the order listFiles returns them, with no
        // filter on file type.
        File[] files = file.listFiles();
        //遍历数组
        for (File fontFile : files) {
            localFonts.add(fontFile.getAbsolutePath());
        }
        return localFonts;
    }


}
