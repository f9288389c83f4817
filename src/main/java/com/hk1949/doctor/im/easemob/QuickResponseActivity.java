/*
 * Shows the doctor's quick replies, read from a text file in the app's files directory, and
 * returns the tapped one to the caller as the "message" result. onCreate runs initView, initValue,
 * initEvent and initRequest in that order. initValue writes the default replies to the file on
 * first use, creates the adapter and loads the lines. The add button passes the file's path to
 * AddResponseMessage, and a RESULT_OK from that screen reloads the list from the file.
 */
package com.hk1949.doctor.im.easemob;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's quick replies, one a line in a file of the app; a tapped reply goes back to the
 * chat ("message"), and the title's right button adds one (AddResponseMessage appends it).
 */
public class QuickResponseActivity extends NewBaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the add screen's reply.
     */
    private static final int REQUEST_ADD = 1;
    private static final String[] DEFAULT_RESPONSES = {"您好，请问有什么可以帮您？", "请按时服药，注意休息。",
            "请上传您最近的检查报告。", "如有不适请及时就医。"};

    private CommonTitle ctTitle;
    private ListView lvResponses;
    /**
     * The adapter shows this list itself, so readResponses refills it in place.
     */
    private final List<String> responses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private File responseFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_response);
        // initView must come first: initValue sets the adapter on lvResponses, which would still
        // be null otherwise.
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        lvResponses = (ListView) findViewById(R.id.lv_responses);
    }

    @Override
    protected void initValue() {
        responseFile = new File(getFilesDir(), "quick_response.txt");
        // Defaults are written only when the file is missing; a file that exists, even an empty
        // one, is left as it is. Lines end in \r\n, which readLine splits on.
        if (!responseFile.exists()) {
            try (FileOutputStream out = new FileOutputStream(responseFile)) {
                for (String response : DEFAULT_RESPONSES) {
                    out.write((response + "\r\n").getBytes("UTF-8"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, responses);
        lvResponses.setAdapter(adapter);
        // Called after the adapter exists, since readResponses ends with
        // adapter.notifyDataSetChanged.
        readResponses();
    }

    private void readResponses() {
        // Clearing first keeps a reload from doubling the list.
        responses.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(responseFile), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank or whitespace-only lines are skipped; other lines keep their spaces.
                if (!line.trim().isEmpty()) {
                    responses.add(line);
                }
            }
        } catch (IOException e) {
            // On a read error, the lines read so far stay shown.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(getActivity(), AddResponseMessage.class);
                // The same file path, so the added reply lands where readResponses reads.
                intent.putExtra("responsePath", responseFile.getAbsolutePath());
                startActivityForResult(intent, REQUEST_ADD);
            }
        });
        lvResponses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("message", responses.get(position)));
                finish();
            }
        });
    }

    @Override
    protected void initRequest() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add leaves the list as it was.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            readResponses();
        }
    }
}
