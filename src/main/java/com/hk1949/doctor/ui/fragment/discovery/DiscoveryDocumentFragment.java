/*
 * Shows a searchable, paged list of clinic documents fetched from the server. It downloads a
 * chosen document as a PDF to external storage and opens a downloaded PDF when its row is tapped.
 * onCreateView sets up views, adapter, listeners and the request proxy before asking for page one.
 * Pull-down and search reset to page one and set mNeedClear so the next good result replaces the
 * list, while pull-up requests the next page and appends it. mPageNo, mNeedClear and mDocuments
 * are shared between the listeners and the response callback, which reads them to decide whether
 * to clear the list or roll the page number back.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.DocumentItem;
import com.hk1949.doctor.network.http.url.ClinicDocUrl;
import com.hk1949.doctor.ui.adapter.discovery.ContentDocumentAdapter;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.FileUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.widget.MaterialLoadingProgressDialog;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import dev.mars.filedownloader.DownloadUtil;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public class DiscoveryDocumentFragment extends DiscoveryDataFragment {

    /**
     * Page size sent as pageCount, so each request asks for at most 20 documents.
     */
    private static final int PAGE_COUNT = 20;
    private static final int FIRST_PAGE_NO = 1;

    private PullToRefreshListView mLvDocuments;
    private EditText mEtSearchContent;
    private ImageView mIvSearch;
    private LinearLayout mLlEmpty;

    private ContentDocumentAdapter mContentDocumentAdapter;

    private JsonRequestProxy mRqDocuments;

    /**
     * Backing list handed to the adapter; it is cleared and appended in place, so the adapter sees
     * changes once notifyDataSetChanged is called.
     */
    private ArrayList<DocumentItem> mDocuments = new ArrayList<>();

    /**
     * Download progress dialog, created in onStart of a download and set to null on finish or
     * error.
     */
    private MaterialLoadingProgressDialog mMaterialLoadingProgressDialog;
    /**
     * Handler bound to the looper of the thread that builds the fragment; download callbacks post
     * their UI work through it.
     */
    private Handler mHandler = new Handler();
    /**
     * One-based page last requested; advanced before a pull-up request and stepped back when that
     * request fails.
     */
    private int mPageNo = FIRST_PAGE_NO;
    /**
     * True when the pending request should replace mDocuments (page one from pull-down or search),
     * false when its rows are appended (pull-up).
     */
    private boolean mNeedClear = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_discovery_document, container, false);
        // Order matters: initValue needs mLvDocuments from initView, initEvent needs the adapter
        // from initValue, and rqDocuments needs mRqDocuments from initRequest.
        initView(rootView);
        initValue();
        initEvent();
        initRequest();
        // Initial load of page one; mNeedClear is still false, so the rows are appended to the
        // empty list.
        rqDocuments(mPageNo);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        mLvDocuments = (PullToRefreshListView) rootView.findViewById(R.id.lv_documents);
        mEtSearchContent = (EditText) rootView.findViewById(R.id.et_search_content);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mLlEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        // The empty layout is attached to the inner ListView so it shows whenever the adapter has
        // no rows.
        mLvDocuments.getRefreshableView().setEmptyView(mLlEmpty);
    }

    @Override
    protected void initValue() {
        mContentDocumentAdapter = new ContentDocumentAdapter(getActivity(), mDocuments);
        mLvDocuments.setAdapter(mContentDocumentAdapter);
    }

    @Override
    protected void initEvent() {
        mContentDocumentAdapter.setOnDocumentEventListener(new ContentDocumentAdapter.OnDocumentEventListener() {
            @Override
            public void onDownloadDocument(final int position) {
                // Here position is the adapter's own index, so it maps straight into mDocuments
                // without the offset used by the row click handler.
                final DocumentItem documentItem = mDocuments.get(position);
                // The download URL joins the resource host and the item's docPath with a single
                // slash.
                final String fileURL = URL.getResHostAddress() + "/" + documentItem.docPath;
                // The target file is named after docIdNo in a fixed folder on external storage;
                // the row click handler builds the same path to find the downloaded file.
                final String destFilePath = Environment.getExternalStorageDirectory() + "/hkdoctor/download/clinicdocument/" + documentItem.docIdNo + ".pdf";
                DownloadUtil.download(fileURL, destFilePath, true, new DownloadUtil.DownloadCallBack() {

                    @Override
                    public void onUpdateProgress(final int progress) {
                        // Called off the main thread, so the dialog update is posted to the handler
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing())
                                    mMaterialLoadingProgressDialog.setProgressDialogJint(progress + " %");
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A dialog still showing from an earlier download is dismissed
                                // before a new one replaces it, so only one progress dialog is on
                                // screen at a time.
                                if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing()) {
                                    mMaterialLoadingProgressDialog.dismiss();
                                    mMaterialLoadingProgressDialog = null;
                                }
                                mMaterialLoadingProgressDialog = DialogFactory.createDialog(getActivity(), "Material");
                                mMaterialLoadingProgressDialog.setCancelable(false);
                                mMaterialLoadingProgressDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onFinished() {
                        // Success is judged by whether the destination file exists; the check runs
                        // directly in the callback and only the toasts are posted to the handler.
                        File pdfFile = new File(destFilePath);
                        if (pdfFile.exists()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastFactory.showToast(getActivity(), "文件下载完成");
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastFactory.showToast(getActivity(), "文件不存在");
                                }
                            });
                        }

                        // Posted after the toast; the adapter rebinds its rows and a
                        // RefreshDocumentEvent goes out on the default EventBus for other
                        // subscribers.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing())
                                    mMaterialLoadingProgressDialog.dismiss();
                                mMaterialLoadingProgressDialog = null;
                                mContentDocumentAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new RefreshDocumentEvent());
                            }
                        });

                    }

                    @Override
                    public void onError(final Exception e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing())
                                    mMaterialLoadingProgressDialog.dismiss();
                                // The field is cleared even when the dialog is no longer showing,
                                // so the next onStart always builds a fresh one.
                                mMaterialLoadingProgressDialog = null;
                                // UnknownHostException, raised when the host name cannot be
                                // resolved, gets a network message; any other exception gets a
                                // generic download-failed message.
                                if (e instanceof UnknownHostException)
                                    ToastFactory.showToast(DiscoveryDocumentFragment.this.getActivity(), "网络异常,请稍后重试");
                                else
                                    ToastFactory.showToast(DiscoveryDocumentFragment.this.getActivity(), "下载失败,请稍后重试");
                                mContentDocumentAdapter.notifyDataSetChanged();
                            }
                        });
                        // The refresh event here is posted straight from the callback's thread
                        // rather than through mHandler.
                        EventBus.getDefault().post(new RefreshDocumentEvent());
                    }
                });
            }
        });

        mLvDocuments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from this listener run one ahead of mDocuments indices, so position 1
                // maps to the first document.
                DocumentItem documentItem = mDocuments.get(position - 1);
                String destFilePath = Environment.getExternalStorageDirectory() + "/hkdoctor/download/clinicdocument/" + documentItem.docIdNo + ".pdf";
                // Only a PDF already on disk is opened; tapping a row whose file is not there does
                // nothing.
                if (FileUtil.isFileExist(destFilePath)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ReportPDFReadActivity.class);
                    // The reader activity receives the absolute file path under the key pdfPath.
                    intent.putExtra("pdfPath", destFilePath);
                    startActivity(intent);
                }
            }
        });

        mLvDocuments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page one and marks the coming result to replace the
                // current rows.
                mNeedClear = true;
                mLvDocuments.setRefreshing();
                mPageNo = FIRST_PAGE_NO;
                rqDocuments(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mNeedClear = false;
                mLvDocuments.setRefreshing();
                // The page is advanced before the request and a failed response undoes it: from
                // page 3, mPageNo becomes 4, then drops back to 3 on error, so the next pull-up
                // asks for page 4 again.
                ++mPageNo;
                rqDocuments(mPageNo);
            }
        });

        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search hides the keyboard, shows a blocking dialog and reloads page one with the
                // box's text, replacing the list.
                KeyBoardUtil.hideKeyboard(getActivity());
                showProgressDialog("加载中...");
                mPageNo = FIRST_PAGE_NO;
                mNeedClear = true;
                rqDocuments(mPageNo);
            }
        });
    }

    @Override
    protected void initRequest() {
        mRqDocuments = new JsonRequestProxy(ClinicDocUrl.getClinicDoc());
        mRqDocuments.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                // The dialog and the pull-to-refresh spinner are both stopped first, whatever the
                // outcome.
                hideProgressDialog();
                if (mLvDocuments.isRefreshing())
                    mLvDocuments.onRefreshComplete();

                // A response counts as good only when its result field equals success; the rows
                // are then read from data.objectList.
                String resultValue = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(resultValue)) {
                    String dataValue = mDataParser.getValue(response, "data", String.class);
                    dataValue = mDataParser.getValue(dataValue, "objectList", String.class);
                    // The list is cleared only once a good response arrives, so a failed refresh
                    // keeps the old rows visible.
                    if (mNeedClear)
                        mDocuments.clear();
                    mDocuments.addAll(mDataParser.parseList(dataValue, DocumentItem.class));
                    mContentDocumentAdapter.notifyDataSetChanged();
                } else if (!mNeedClear && mPageNo > FIRST_PAGE_NO) {
                    --mPageNo;
                }
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                // Same rollback as for a non-success result: only a failed pull-up moves the page
                // back.
                if (!mNeedClear && mPageNo > FIRST_PAGE_NO)
                    --mPageNo;
                if (mLvDocuments.isRefreshing())
                    mLvDocuments.onRefreshComplete();
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }
        });
    }

    @Override
    public String getTitle() {
        return "临床指南";
    }

    private void rqDocuments(int pageNo) {
        // Any request still pending is cancelled before the new one is posted, so the mPageNo and
        // mNeedClear set by the caller belong to this request.
        mRqDocuments.cancel();
        HashMap<String, Object> params = new HashMap<>();
        // The search text is read from the box on every call, including pull-up, so editing the
        // box without pressing search changes the filter for the next page.
        params.put("search", mEtSearchContent.getText().toString());
        params.put("pageCount", PAGE_COUNT);
        params.put("pageNo", pageNo);
        // Parameters are serialized by mDataParser and posted as the request body.
        mRqDocuments.post(mDataParser.toDataStr(params));
    }

    /**
     * Empty marker event posted on the default EventBus after a download finishes or fails.
     */
    public static class RefreshDocumentEvent {
    }
}
