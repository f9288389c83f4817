/*
 * Opens a local PDF whose path arrives in the pdfPath intent extra and shows it in a PDFView with
 * swiping, starting on the first page. The activity registers itself as the view's load and
 * page-change listener. On each page change it writes the page number, counted from one, and the
 * total into the title bar. If the file is missing, a toast is shown and the activity ends before
 * anything is loaded.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;

import java.io.File;

public class ReportPDFReadActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener {
    private LinearLayout back;
    private PDFView pdfView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_pdf_read);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        title = (TextView) findViewById(R.id.tx_top_title);
        back = (LinearLayout) findViewById(R.id.iv_top_left_layout);
        title.setText("临床指南");
        // The launching intent must carry extras holding a pdfPath string.
        String path = getIntent().getExtras().getString("pdfPath");
        Log.e("WR pdfPath", path);
        File file = new File(path);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            // Returning after finish keeps displayFromFile from running on a file that does not
            // exist.
            return;
        }
        displayFromFile(file);
    }

    private void displayFromFile(File file) {
        pdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange(this)
                .onLoad(this)
                .enableSwipe(true)
                .enableAntialiasing(true)
                .load();
    }

    @Override
    public void loadComplete(int nbPages) {
        Log.e("WR loadComplete", "nbPages:" + nbPages);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        Log.e("WR onPageChanged", "page:" + page + " pageCount:" + pageCount);
        // The viewer counts pages from zero, so the first page of a 12-page file shows as (1/12).
        int realPage = page + 1;
        title.setText("临床指南" + "(" + realPage + "/" + pageCount + ")");
    }
}
