/*
 * Loads a list of entries from the bundled index.json asset when created, and opens the poster
 * editor whenever a row of the list view is tapped.
 */
package com.selnetec.chuangyingdiy.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.IndexBean;
import com.selnetec.chuangyingdiy.view.adapter.IndexAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class IndexActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView list_item;
    private ImageView imgs;
    private List<IndexBean.ListBean> list;
    private IndexAdapter adapter;
    private TextView txtDym;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        list_item = findViewById(R.id.list_item);
        txtDym = findViewById(R.id.txtDym);
        imgs = findViewById(R.id.imgs);
        list_item.setOnItemClickListener(this);

        // Runs once during onCreate; list stays null if reading fails.
        readJson();


    }

    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as UTF-8 and lets
     * Gson map it onto IndexBean; an IOException is printed and leaves list unchanged.
     */
    public void readJson() {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("index.json");
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            String jsonStr = new String(buffer, "utf-8");
            Gson gson = new Gson();
            IndexBean indexBean = gson.fromJson(jsonStr, new TypeToken<IndexBean>() {
            }.getType());
            list = indexBean.getList();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on both success and failure; an error while
            // closing is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, so the rows must line up one to one with the parsed
        // entries.
        IndexBean.ListBean listBean = list.get(position);
        // The intent carries no extras.
        Intent intent = new Intent(this, PosterEditActivity.class);
        startActivity(intent);
    }
}
