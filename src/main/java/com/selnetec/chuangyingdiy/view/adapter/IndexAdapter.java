/*
 * Supplies rows for an AdapterView from a list of PosterListBean. Each row shows the poster name
 * and a thumbnail that Fresco's SimpleDraweeView loads from the thumb_list string. Item ids are
 * simply list positions.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.PosterListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class IndexAdapter extends BaseAdapter {

    private Context context;
    private List<PosterListBean> listBeans;

    public IndexAdapter(Context context, List<PosterListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @Override
    public int getCount() {
        // listBeans must be non-null; there is no null check here.
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so convertView is never reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_index, parent, false);

        TextView titleName = (TextView) convertView.findViewById(R.id.titleName);
        SimpleDraweeView imgs = (SimpleDraweeView) convertView.findViewById(R.id.imgs);
        ImageView svgImg = (ImageView) convertView.findViewById(R.id.svgImg);

        File httpCacheDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "http");
        try {
            // Installs an HTTP response cache in the app's external Pictures directory, under
            // "http", with a cap of 128 * 1024 * 1024 = 134,217,728 bytes. An IOException is only
            // printed, and the row is still built.
            HttpResponseCache.install(httpCacheDir, 128 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }

        PosterListBean listBean = listBeans.get(position);

        titleName.setText(listBean.getName());
        // thumb_list is parsed as a URI and handed to Fresco, which loads the image
        // asynchronously.
        Uri uri = Uri.parse(listBean.getThumb_list());
        imgs.setImageURI(uri);
        return convertView;
    }
}
