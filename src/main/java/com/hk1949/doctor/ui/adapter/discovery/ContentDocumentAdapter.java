/*
 * Maps clinical documents onto the shared content row and adds a download action to each row.
 * Whether a row can still be downloaded is checked on every bind by looking for the document's PDF
 * in external storage. A tap then goes to the listener by position.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.DocumentItem;
import com.hk1949.doctor.utils.FileUtil;

import java.util.List;

/**
 * Clinical documents: title, author and source, and a download action (or "已下载" once the
 * document's file is on this device), which goes to the listener with the row's position.
 */
public class ContentDocumentAdapter extends ContentListAdapter<DocumentItem> {
    public interface OnDocumentEventListener {
        void onDownloadDocument(int position);
    }

    private OnDocumentEventListener mListener;

    public ContentDocumentAdapter(Context context, List<DocumentItem> datas) {
        super(context, datas);
    }

    public void setOnDocumentEventListener(OnDocumentEventListener listener) {
        mListener = listener;
    }

    @Override
    protected String getTitle(DocumentItem item) {
        return item.docTitle;
    }

    @Override
    protected String getDescription(DocumentItem item) {
        // Author and organization are joined with a space; a null part shows as "null".
        return item.author + " " + item.organization;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base class builds and binds the row first; this method only sets up the action view
        // on top.
        convertView = super.getView(position, convertView, parent);
        TextView download = (TextView) convertView.findViewById(R.id.tv_action);
        // The path is external storage, then hkdoctor/download/clinicdocument/, then the docIdNo
        // with ".pdf". The check reads the file system on each bind.
        boolean downloaded = FileUtil.isFileExist(Environment.getExternalStorageDirectory()
                + "/hkdoctor/download/clinicdocument/" + getItem(position).docIdNo + ".pdf");
        download.setVisibility(View.VISIBLE);
        download.setText(downloaded ? "已下载" : "下载");
        // Downloaded rows get a null listener, so a recycled row does not keep the click of a row
        // that still needed downloading.
        download.setOnClickListener(downloaded ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDownloadDocument(position);
                }
            }
        });
        return convertView;
    }
}
