package com.hk1949.doctor.im.easemob;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;

import java.io.File;
import java.io.RandomAccessFile;

public class AddResponseMessage extends NewBaseActivity {
    private CommonTitle ctTitle;
    private EditText etMyResponse;
    private Button btnSaveMessage;
    private String responsePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_response_message);
        initView();
        initValue();
        initEvent();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        etMyResponse = (EditText) findViewById(R.id.et_my_response);
        btnSaveMessage = (Button) findViewById(R.id.btn_save_message);
    }

    @Override
    protected void initValue() {
        responsePath  = getIntent().getStringExtra("responsePath");
    }

    @Override
    protected void initEvent() {
        btnSaveMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(etMyResponse.getText())){
                    ToastFactory.showToast(getActivity(),"保存信息不能为空，请输入！");
                }else{
                    String message = etMyResponse.getText().toString();
                    try {
                        File file = new File(responsePath);
                        if (!file.exists()) {
                            file.createNewFile();

                        }
                        RandomAccessFile raf =new RandomAccessFile(file,"rw");
                        try {
                            raf.seek(file.length());
                            raf.write(message.getBytes());
                            raf.writeBytes("\r\n");
                        } finally {
                            raf.close();
                        }
                    } catch (Exception e) {
                        Log.e("TestFile", "Error on write File.");
                        return;
                    }
                    Intent data = new Intent();
                    setResult(RESULT_OK,data);
                    AddResponseMessage.this.finish();
                }
            }
        });
        etMyResponse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME actions from the soft keyboard arrive without a key event
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                AddResponseMessage.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    @Override
    protected void initRequest() {

    }

}
