package com.selnetec.chuangyingdiy.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.view.BaseActivity;

/**
 * Edits the text of one template slot. Takes "content" and "size_content" (the most characters
 * the slot holds, as a string) and returns result 1 with "new_content".
 */
public class TextEditActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView_left_jiantou_back;
    private TextView textView_title;
    private EditText editText_content;
    private TextView textView_count;
    private Button button_confirm;
    private int maxLength;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_text_edit);
        imageView_left_jiantou_back = findViewById(R.id.imageView_left_jiantou_back);
        textView_title = findViewById(R.id.textView_title);
        editText_content = findViewById(R.id.editText_content);
        textView_count = findViewById(R.id.textView_count);
        button_confirm = findViewById(R.id.button_confirm);
    }

    @Override
    protected void obtainData() {
        textView_title.setText("编辑文字");
        String sizeContent = getIntent().getStringExtra("size_content");
        maxLength = sizeContent == null ? 0 : Integer.parseInt(sizeContent.trim());
        if (maxLength > 0) {
            editText_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String content = getIntent().getStringExtra("content");
        editText_content.setText(content == null ? "" : content);
        editText_content.setSelection(editText_content.getText().length());
        showCount();
    }

    @Override
    protected void initEvent() {
        imageView_left_jiantou_back.setOnClickListener(this);
        button_confirm.setOnClickListener(this);
        editText_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
    }

    private void showCount() {
        int length = editText_content.getText().length();
        textView_count.setText(maxLength > 0 ? length + "/" + maxLength : String.valueOf(length));
    }

    @Override
    public void onRequestData(int reqCode, String... args) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_confirm:
                Intent intent = new Intent();
                intent.putExtra("new_content", editText_content.getText().toString());
                setResult(1, intent);
                finish();
                break;
            case R.id.imageView_left_jiantou_back:
                finish();
                break;
            default:
                break;
        }
    }
}
