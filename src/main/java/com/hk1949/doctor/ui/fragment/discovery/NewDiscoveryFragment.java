/*
 * Builds a discovery screen that pages through seven kinds of content (documents, cases, lessons,
 * drug entries, diseases, education material and item classes), showing each kind as a section of
 * one list and a chip in a horizontal strip above it. onCreateView wires views, adapters and
 * request proxies in a fixed order and then fires the first page request for every kind. Each
 * proxy's listener replaces the contents of a list that the content adapter also holds, so a
 * redraw is enough to show new data. Section taps either cycle to the next page, open a detail
 * screen, or download and open a document as a PDF.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.bean.BodyItemBean;
import com.hk1949.doctor.bean.DrugBean;
import com.hk1949.doctor.bean.LessonBean;
import com.hk1949.doctor.bean.ProjectInterpreteBean;
import com.hk1949.doctor.discovery.activity.SharedWebViewer;
import com.hk1949.doctor.discovery.activity.VideoPlayerListActivity;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.CaseBean;
import com.hk1949.doctor.model.DiscoveryContentType;
import com.hk1949.doctor.model.DocumentItem;
import com.hk1949.doctor.model.HealthEducation;
import com.hk1949.doctor.network.http.url.ClinicCaseUrl;
import com.hk1949.doctor.network.http.url.ClinicDocUrl;
import com.hk1949.doctor.network.http.url.DoctorEducationUrl;
import com.hk1949.doctor.network.http.url.DrugUrl;
import com.hk1949.doctor.network.http.url.IdBodyPartDictUrl;
import com.hk1949.doctor.network.http.url.LessonContentUrl;
import com.hk1949.doctor.network.http.url.PhyItemClassUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.ui.activity.DiseaseDetailInfoActivity;
import com.hk1949.doctor.ui.activity.ProjectListsActivity;
import com.hk1949.doctor.ui.activity.discovery.DiscoveryActivity;
import com.hk1949.doctor.ui.adapter.discovery.ContentAdapter;
import com.hk1949.doctor.ui.adapter.discovery.QuickLocationAdapter;
import com.hk1949.doctor.ui.fragment.NewBaseFragment;
import com.hk1949.doctor.url.URL;
import com.hk1949.doctor.utils.FileUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.MaterialLoadingProgressDialog;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import dev.mars.filedownloader.DownloadUtil;

import java.io.File;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDiscoveryFragment extends NewBaseFragment {

    // region Field - 常量

    private static final int FIRST_PAGE_NO = 1;

    /**
     * Page sizes per content kind: each is sent as "pageCount" in its request and is also the
     * divisor when the listener turns "totalRecord" into a maximum page number, so the two uses
     * must stay equal.
     */
    private static final int PAGE_COUNT_DOCUMENT = 4;
    private static final int PAGE_COUNT_CASE = 4;
    private static final int PAGE_COUNT_LESSON = 4;
    private static final int PAGE_COUNT_DRUG_DICT = 6;
    private static final int PAGE_COUNT_DISEASE = 6;
    private static final int PAGE_COUNT_HEALTH_EDUCATE = 4;
    private static final int PAGE_COUNT_PROJECT_READ = 6;
    // END - 常量

    // region Field - 组件

    private RecyclerView mRvQuickLocation;
    private ListView mLvContent;
    // END - 组件

    // region Field - 内容适配器

    private List<DiscoveryContentType> mContentTypes;
    /**
     * Adapter for the horizontal chip strip; it and the content adapter share the same
     * mContentTypes list, so chip position and section position name the same content kind.
     */
    private QuickLocationAdapter mQuickLocationAdapter;

    /**
     * Maps each content type object to the live list for that kind; the adapter reads these same
     * list objects, which is why listeners clear and refill them instead of assigning new lists.
     */
    private Map<DiscoveryContentType, List> mContentDataMap;

    private ContentAdapter mContentAdapter;
    // END - 内容适配器

    // endregion

    // region Field - 请求
    private Handler mHandler = new Handler();

    /**
     * Each content kind has one request proxy, built once in initRequest and reused for every
     * page, plus one list that its listener refills on each successful response.
     */
    private JsonRequestProxy mRqDocuments;
    private ArrayList<DocumentItem> mDocuments = new ArrayList<>();

    private JsonRequestProxy mRqCases;
    private ArrayList<CaseBean> mCases = new ArrayList<>();

    private JsonRequestProxy mRqLessons;
    private ArrayList<LessonBean> mLessons = new ArrayList<>();

    private JsonRequestProxy mRqDrugDict;
    private ArrayList<DrugBean> mDrugDicts = new ArrayList<>();

    private JsonRequestProxy mRqDisease;
    private ArrayList<BodyItemBean> mDiseases = new ArrayList<>();

    private JsonRequestProxy mRqHealthEducate;
    private ArrayList<HealthEducation> mHealthEducate = new ArrayList<>();

    private JsonRequestProxy mRqProjectRead;
    private ArrayList<ProjectInterpreteBean> mProjectRead = new ArrayList<>();

    /**
     * Maximum page numbers stay 0 until a successful response sets them; current page numbers
     * start at FIRST_PAGE_NO and are advanced or reset by the change methods.
     */
    private int mMaxPageNoDocument;
    private int mPageNoDocument = FIRST_PAGE_NO;

    private int mMaxPageNoCase;
    private int mPageNoCase = FIRST_PAGE_NO;

    private int mMaxPageNoLesson;
    private int mPageNoLesson = FIRST_PAGE_NO;

    private int mMaxPageNoDrugDict;
    private int mPageNoDrugDict = FIRST_PAGE_NO;

    private int mMaxPageNoDisease;
    private int mPageNoDisease = FIRST_PAGE_NO;

    private int mMaxPageNoHealthEducate;
    private int mPageNoHealthEducate = FIRST_PAGE_NO;

    private int mMaxPageNoProjectRead;
    private int mPageNoProjectRead = FIRST_PAGE_NO;

    /**
     * At most one progress dialog is referenced at a time; download callbacks create, update and
     * dismiss it and set it back to null when done.
     */
    private MaterialLoadingProgressDialog mMaterialLoadingProgressDialog;

    // END - 请求

    // endregion

    // region Override - Fragment
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base implementation runs first; its returned view is discarded because this fragment
        // inflates its own layout below.
        super.onCreateView(inflater, container, savedInstanceState);
        // onCreateView can run again on the same fragment instance when its view is rebuilt, and
        // EventBus refuses a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View rootView = inflater.inflate(R.layout.fragment_new_discovery, container, false);

        // Order matters: initValue needs the views found by initView, initEvent needs the adapters
        // made in initValue, and the rq calls below need the proxies made by initRequest.
        initView(rootView);
        initValue();
        initEvent();

        initRequest();

        // Each kind requests its current page, which is FIRST_PAGE_NO on a new instance but keeps
        // the last page reached if the view is rebuilt.
        rqDocuments(mPageNoDocument);

        rqCases(mPageNoCase);

        rqLessons(mPageNoLesson);

        rqDrugDict(mPageNoDrugDict);

        rqDisease(mPageNoDisease);

        rqHealthEducation(mPageNoHealthEducate);

        rqProjectRead(mPageNoProjectRead);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; after this no refresh events reach
        // onEventMainThread.
        EventBus.getDefault().unregister(this);
    }

    // END - Fragment

    // region Override - Base

    @Override
    protected void initView(View rootView) {
        // Only looks up the two views; adapters and layout managers are attached in initValue.
        mRvQuickLocation = (RecyclerView) rootView.findViewById(R.id.rv_quick_location);

        mLvContent = (ListView) rootView.findViewById(R.id.lv_content);


    }

    @Override
    protected void initValue() {
        // 快速定位数据
        mContentTypes = new ArrayList<>();

        // The name and value arrays are read in parallel, so both resources must have the same
        // length; index i in each becomes the i-th content type with position i.
        String[] contentTypeNames = getResources().getStringArray(R.array.array_content_type_name);
        String[] contentTypeValues = getResources().getStringArray(R.array.array_content_type_value);

        // The map filling below and both switch statements in initEvent use positions 0 to 6, so
        // the name array needs at least seven entries or get throws IndexOutOfBoundsException.
        for (int i = 0; i < contentTypeNames.length; i++) {
            mContentTypes.add(new DiscoveryContentType(contentTypeNames[i], contentTypeValues[i],i));
        }

        mQuickLocationAdapter = new QuickLocationAdapter(getActivity(), mContentTypes);
        // Horizontal, non-reversed layout so the chips scroll sideways in array order.
        mRvQuickLocation.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvQuickLocation.setAdapter(mQuickLocationAdapter);

        // 内容数据
        mContentDataMap = new HashMap<>();
        // Position 0 maps to documents, 1 cases, 2 lessons, 3 drug entries, 4 diseases, 5
        // education material, 6 item classes; the switch cases in initEvent follow the same order.
        mContentDataMap.put(mContentTypes.get(0), mDocuments);
        mContentDataMap.put(mContentTypes.get(1), mCases);
        mContentDataMap.put(mContentTypes.get(2), mLessons);
        mContentDataMap.put(mContentTypes.get(3), mDrugDicts);
        mContentDataMap.put(mContentTypes.get(4), mDiseases);
        mContentDataMap.put(mContentTypes.get(5), mHealthEducate);
        mContentDataMap.put(mContentTypes.get(6), mProjectRead);

        // The adapter receives the type list and the map, not copies of the data, so later clear
        // and addAll calls on the mapped lists plus notifyDataSetChanged are enough to refresh it.
        mContentAdapter = new ContentAdapter(getActivity(), mContentTypes, mContentDataMap);
        mLvContent.setAdapter(mContentAdapter);
    }

    @Override
    protected void initEvent() {
        // Tapping a chip scrolls the content list so that the row with the same position as the
        // chip is shown.
        mQuickLocationAdapter.setOnItemClickListener(new QuickLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mLvContent.setSelection(position);
            }
        });

        // Routes section events by type position; each switch sends position 0 to the document
        // handler through position 6 to the item-class handler, and any other position does
        // nothing.
        mContentAdapter.setOnContentEventListener(new ContentAdapter.OnContentEventListener() {
            @Override
            public void onChange(int typePosition) {
                switch (typePosition) {
                    case 0:
                        changeDocument();
                        break;
                    case 1:
                        changeCase();
                        break;
                    case 2:
                        changeHealthLesson();
                        break;
                    case 3:
                        changeDrugDict();
                        break;
                    case 4:
                        changeDisease();
                        break;
                    case 5:
                        changeHealthEducation();
                        break;
                    case 6:
                        changeProjectRead();
                        break;

                }

            }

            @Override
            public void onMore(int typePosition) {
                // The chosen content type object is passed under "key_type" so the full-page
                // screen knows which kind to list; the cast needs the type to be Serializable at
                // run time.
                Intent intent = new Intent(getActivity(), DiscoveryActivity.class);
                intent.putExtra("key_type", (Serializable) mContentTypes.get(typePosition));
                startActivity(intent);
            }

            @Override
            public void onContentClick(int typePosition, int contentPosition) {
                switch (typePosition) {
                    case 0:
                        clickDocument(contentPosition);
                        break;
                    case 1:
                        clickCase(contentPosition);
                        break;
                    case 2:
                        clickHealthLesson(contentPosition);
                        break;
                    case 3:
                        clickDrugDict(contentPosition);
                        break;
                    case 4:
                        clickDisease(contentPosition);
                        break;
                    case 5:
                        clickHealthEducation(contentPosition);
                        break;
                    case 6:
                        clickProjectRead(contentPosition);
                        break;

                }
            }

            /**
             * 点击下载诊疗文档
             * @param documentPosition
             */
            @Override
            public void onDownloadDocument(int documentPosition) {


                // The download source is the resource host joined with the item's docPath, and the
                // target is a PDF named by docIdNo under the external storage directory;
                // clickDocument builds the same target path, so the two must stay identical.
                final DocumentItem documentItem = mDocuments.get(documentPosition);

                //下载文项具体路径
                final String fileURL = URL.getResHostAddress() + "/" +documentItem.docPath;
                //手机存储下载项路径
                final String destFilePath = Environment.getExternalStorageDirectory()+"/hkdoctor/download/clinicdocument/"+documentItem.docIdNo +".pdf";

                //开启下载
                DownloadUtil.download(fileURL,
                        destFilePath,
                        true,
                        new DownloadUtil.DownloadCallBack() {
                            // Download callbacks may arrive off the main thread, so every UI
                            // action is posted through mHandler, which uses the looper of the
                            // thread that created this fragment.
                            @Override
                            public void onUpdateProgress(final int progress) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Progress is shown only while a dialog exists and is
                                        // visible, so progress that arrives before onStart's
                                        // posted work has run is dropped.
                                        if (null != mMaterialLoadingProgressDialog && mMaterialLoadingProgressDialog.isShowing()) {
                                            mMaterialLoadingProgressDialog.setProgressDialogJint(progress+" %");
                                        }
                                    }
                                });


                            }

                            @Override
                            public void onStart() {
                                // A dialog left from an earlier download is dismissed and dropped
                                // first, so mMaterialLoadingProgressDialog always refers to the
                                // one now on screen.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (null != mMaterialLoadingProgressDialog && mMaterialLoadingProgressDialog.isShowing()) {
                                            mMaterialLoadingProgressDialog.dismiss();
                                            mMaterialLoadingProgressDialog=null;
                                        }
                                        mMaterialLoadingProgressDialog = DialogFactory.createDialog(getActivity(), "Material");
                                        // Not cancelable so the user cannot dismiss the dialog
                                        // while a download is in progress.
                                        mMaterialLoadingProgressDialog.setCancelable(false);
                                        mMaterialLoadingProgressDialog.show();
                                    }
                                });
                            }

                            @Override
                            public void onFinished() {
                                // Finishing alone does not prove success; the target file is
                                // checked on disk before it is opened, and a toast is shown
                                // instead when it is absent.
                                File pdfFile = new File(destFilePath);
                                if (pdfFile.exists()) {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            openPDF(documentItem.docTitle, destFilePath);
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
                                // Posted after the open or toast work, so on that looper the
                                // dialog is dismissed after the viewer intent is started.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (null != mMaterialLoadingProgressDialog && mMaterialLoadingProgressDialog.isShowing()) {
                                            mMaterialLoadingProgressDialog.dismiss();
                                        }
                                        // Cleared even when the dialog was not showing, so the
                                        // next onStart begins from no dialog.
                                        mMaterialLoadingProgressDialog=null;
                                        // Redraws the rows so anything drawn from the downloaded
                                        // file's state can update.
                                        mContentAdapter.notifyDataSetChanged();
                                    }
                                });

                            }

                            @Override
                            public void onError(final Exception e) {
                                // Error handling mirrors onFinished: dismiss and clear the dialog,
                                // then toast and redraw on the main looper.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (null != mMaterialLoadingProgressDialog && mMaterialLoadingProgressDialog.isShowing()) {
                                            mMaterialLoadingProgressDialog.dismiss();
                                        }
                                        mMaterialLoadingProgressDialog=null;

                                        // UnknownHostException means the host name could not be
                                        // resolved, so it gets the network message; any other
                                        // exception gets the general download failure message.
                                        if(e instanceof UnknownHostException){
                                            ToastFactory.showToast(getActivity(), "网络异常,请稍后重试");
                                        }else{
                                            ToastFactory.showToast(getActivity(), "下载失败,请稍后重试");
                                        }
                                        mContentAdapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        });

            }
        });

    }

    // region Type Change - 刷新方法

    private void changeDocument() {
        // Cycles pages: with a known maximum of 3 the sequence is 1, 2, 3, then back to 1. While
        // the maximum is still 0, because no success response has arrived or the total was 0, the
        // page number only grows.
        if ((mMaxPageNoDocument == 0) || (mPageNoDocument < mMaxPageNoDocument)) {
            mPageNoDocument++;
        } else {
            mPageNoDocument = 1;
        }

        rqDocuments(mPageNoDocument);
    }

    private void changeCase() {
        // Same page cycling as changeDocument, using the case page fields and PAGE_COUNT_CASE.
        if ((mMaxPageNoCase == 0) || (mPageNoCase < mMaxPageNoCase)) {
            mPageNoCase++;
        } else {
            mPageNoCase = 1;
        }

        rqCases(mPageNoCase);
    }

    private void changeHealthLesson() {
        // Same page cycling as changeDocument, using the lesson page fields.
        if ((mMaxPageNoLesson == 0) || (mPageNoLesson < mMaxPageNoLesson)) {
            mPageNoLesson++;
        } else {
            mPageNoLesson = 1;
        }

        rqLessons(mPageNoLesson);

    }

    private void changeDrugDict() {
        // Same page cycling as changeDocument, using the drug-entry page fields; with 6 per page
        // and 13 records the maximum is 3.
        if ((mMaxPageNoDrugDict == 0) || (mPageNoDrugDict < mMaxPageNoDrugDict)) {
            mPageNoDrugDict++;
        } else {
            mPageNoDrugDict = 1;
        }

        rqDrugDict(mPageNoDrugDict);
    }

    private void changeDisease() {
        // Same page cycling as changeDocument, using the disease page fields.
        if ((mMaxPageNoDisease == 0) || (mPageNoDisease < mMaxPageNoDisease)) {
            mPageNoDisease++;
        } else {
            mPageNoDisease = 1;
        }
        rqDisease(mPageNoDisease);
    }

    private void changeHealthEducation() {
        // Same page cycling as changeDocument, using the education page fields.
        if ((mMaxPageNoHealthEducate == 0) || (mPageNoHealthEducate < mMaxPageNoHealthEducate)) {
            mPageNoHealthEducate++;
        } else {
            mPageNoHealthEducate = 1;
        }

        rqHealthEducation(mPageNoHealthEducate);
    }

    private void changeProjectRead() {
        // Same page cycling as changeDocument, using the item-class page fields.
        if ((mMaxPageNoProjectRead == 0) || (mPageNoProjectRead < mMaxPageNoProjectRead)) {
            mPageNoProjectRead++;
        } else {
            mPageNoProjectRead = 1;
        }

        rqProjectRead(mPageNoProjectRead);
    }

    // END - 刷新方法

    // region Item Click - Item点击方法
    private void clickProjectRead(int contentPosition) {
        // contentPosition indexes the current page's list, so it is only valid for the page last
        // loaded into mProjectRead.
        ProjectInterpreteBean projectRead = mProjectRead.get(contentPosition);

        Intent intent = new Intent(getActivity(), ProjectListsActivity.class);
        intent.putExtra("physicalItemClass", projectRead.getClassCode());
        intent.putExtra("physicalClassName", projectRead.getClassName());
        startActivity(intent);
    }

    private void clickHealthEducation(int contentPosition) {
        // Builds a share page URL on the resource host whose only query parameter is the material
        // id, and opens it in WebViewer with the title.
        HealthEducation healthEducation = mHealthEducate.get(contentPosition);

        String fileURL = URL.getResHostAddress()
                + "/assistantweb/detail/docMaterialShare.html?"
                + "doctorEduMaterialId=" + healthEducation.getId();

        Intent intent = new Intent(getActivity(), WebViewer.class);
        intent.putExtra("title", healthEducation.getEduTitle());
        intent.putExtra("URL", fileURL);
        startActivity(intent);
    }

    private void clickDisease(int contentPosition) {
        // The literal keys below equal KEY_PART_CODE and KEY_PART_NAME, so the detail screen can
        // read them with those constants.
        BodyItemBean diseaseBean = mDiseases.get(contentPosition);
        Intent intent = new Intent(getActivity(), DiseaseDetailInfoActivity.class);
        intent.putExtra("key_part_code", diseaseBean.getPartCode());
        Logger.e("gjj getPartName", " getPartName value " + diseaseBean.getPartName());
        intent.putExtra("key_part_name", diseaseBean.getPartName());
        startActivity(intent);
    }

    /**
     * Public extra keys for the disease detail screen; their values must match the literals used
     * in clickDisease.
     */
    public static final String KEY_PART_CODE = "key_part_code";
    public static final String KEY_PART_NAME = "key_part_name";

    private void clickDrugDict(int contentPosition) {
        DrugBean drugBean = mDrugDicts.get(contentPosition);

        // Drug and case detail both open SharedWebViewer with the same four extras: the collect
        // type from URL, the item id, the title and the detail page URL.
        Intent intent = new Intent(getActivity(), SharedWebViewer.class);
        intent.putExtra("type", URL.getEnumValue(URL.CollectEnum.Drug));
        intent.putExtra("id", drugBean.getDrugIdNo());
        intent.putExtra("title", drugBean.getDrugName());
        intent.putExtra("URL", RawResourcesUrl.getDrugDetailURL(drugBean.getDrugIdNo()));
        startActivity(intent);
    }

    private void clickHealthLesson(int contentPosition) {
        // Only the lesson's ContentIdNo is passed; the video list screen receives nothing else
        // from this bean.
        LessonBean lessonBean = mLessons.get(contentPosition);
        Intent intent = new Intent(getActivity(), VideoPlayerListActivity.class);
        intent.putExtra("ContentIdNo", lessonBean.getContentIdNo());
        startActivity(intent);
    }

    /**
     * 点击查看病例详情
     *
     * @param contentPosition
     */
    private void clickCase(int contentPosition) {
        // The case id is turned into a string by concatenation with an empty string before
        // building the detail URL, while the raw id goes in the "id" extra.
        CaseBean caseBean = mCases.get(contentPosition);

        Intent intent = new Intent(getActivity(), SharedWebViewer.class);
        intent.putExtra("type", URL.getEnumValue(URL.CollectEnum.ClinicCase));
        intent.putExtra("id", caseBean.caseIdNo);
        intent.putExtra("title", caseBean.caseTitle);
        intent.putExtra("URL", RawResourcesUrl.getClinicCaseDetail("" + caseBean.caseIdNo));
        startActivity(intent);
    }

    /**
     * Opens a document only if it was already downloaded to the same path onDownloadDocument
     * writes to; if the file is absent the tap does nothing here.
     */
    private void clickDocument(int contentPosition) {
        DocumentItem documentItem = mDocuments.get(contentPosition);
        //手机存储下载项路径
        String destFilePath = Environment.getExternalStorageDirectory()+"/hkdoctor/download/clinicdocument/"+documentItem.docIdNo +".pdf";

        if(FileUtil.isFileExist(destFilePath)){
            openPDF(documentItem.docTitle,destFilePath);
        }
    }

    // END - Item点击方法

    // endregion

    @Override
    protected void initRequest() {
        // Each proxy gets a URL and a listener once; the rq methods later post page parameters to
        // the same proxy many times.
        mRqDocuments = new JsonRequestProxy(ClinicDocUrl.getClinicDoc());
        mRqDocuments.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                // A response counts only when "result" equals "success"; for any other value the
                // list, maximum page and view are left as they were.
                String status = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(status)) {
                    // Rounded up, so a part page counts: totalRecord 10 with 4 per page gives a
                    // maximum of 3, and totalRecord 3 gives 1.
                    mMaxPageNoDocument = (mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "totalRecord", Integer.class) + PAGE_COUNT_DOCUMENT - 1) / PAGE_COUNT_DOCUMENT;

                    String arrStr = mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "objectList", String.class);
                    // Clearing and refilling the same list object keeps the adapter's map entry
                    // valid; assigning a new list would leave the adapter showing the old one.
                    mDocuments.clear();
                    mDocuments.addAll(mDataParser.parseList(arrStr, DocumentItem.class));

                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // The second argument gives a default message, presumably used when erroMessage is
                // empty.
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }
        });

        mRqCases = new JsonRequestProxy(ClinicCaseUrl.queryCases());
        mRqCases.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                String status = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(status)) {
                    // Same parsing as the document listener, with the case page size; for example
                    // 8 records at 4 per page give (8 + 3) / 4 = 2 pages.
                    mMaxPageNoCase = (mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "totalRecord", Integer.class) + PAGE_COUNT_CASE - 1) / PAGE_COUNT_CASE;

                    String arrStr = mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "objectList", String.class);
                    mCases.clear();
                    mCases.addAll(mDataParser.parseList(arrStr, CaseBean.class));

                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }
        });

        // Lesson listener parses the same data, totalRecord and objectList shape as the document
        // listener.
        mRqLessons = new JsonRequestProxy(LessonContentUrl.queryLessonList());
        mRqLessons.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                String status = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(status)) {
                    mMaxPageNoLesson = (mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "totalRecord", Integer.class) + PAGE_COUNT_LESSON - 1) / PAGE_COUNT_LESSON;

                    String arrStr = mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "objectList", String.class);
                    mLessons.clear();
                    mLessons.addAll(mDataParser.parseList(arrStr, LessonBean.class));
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }
        });

        // Unlike the other listeners, this one parses the drug page in onResponseSuccess and
        // leaves onResult empty.
        mRqDrugDict = new JsonRequestProxy(DrugUrl.searchDrug());
        mRqDrugDict.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {

            }

            @Override
            public void onResponseSuccess(String response) {
                // onResponse is a local helper with an empty body, so this call and the one in
                // onResponseLocal have no effect.
                onResponse(response);
                String status = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(status)) {
                    mMaxPageNoDrugDict = (mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "totalRecord", Integer.class) + PAGE_COUNT_DRUG_DICT - 1) / PAGE_COUNT_DRUG_DICT;

                    String arrStr = mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "objectList", String.class);
                    mDrugDicts.clear();
                    mDrugDicts.addAll(mDataParser.parseList(arrStr, DrugBean.class));
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseLocal(String response) {
                onResponse(response);
            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }

            private void onResponse(String response) {

            }
        });

        mRqDisease = new JsonRequestProxy(IdBodyPartDictUrl.queryBodyByCond());
        // The disease request is the only one here with caching turned on.
        mRqDisease.setCache(true);
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000, which is seven days when read as milliseconds.
        mRqDisease.setCacheTime(7 * 24 * 60 * 60 * 1000);
        mRqDisease.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                String status = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(status)) {
                    mMaxPageNoDisease = (mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "totalRecord", Integer.class) + PAGE_COUNT_DISEASE - 1) / PAGE_COUNT_DISEASE;

                    String arrStr = mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "objectList", String.class);
                    mDiseases.clear();
                    mDiseases.addAll(mDataParser.parseList(arrStr, BodyItemBean.class));
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // No default message is passed here, unlike the other error handlers.
                ToastFactory.showToast(getActivity(), erroMessage);
            }
        });

        // The user token is read once, when the proxy is built, and is built into the request URL;
        // a later token change does not reach this proxy.
        mRqHealthEducate = new JsonRequestProxy(DoctorEducationUrl.queryDoctorEducation(mUserManager.getToken()));
        mRqHealthEducate.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                String status = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(status)) {
                    mMaxPageNoHealthEducate = (mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "totalRecord", Integer.class) + PAGE_COUNT_HEALTH_EDUCATE - 1) / PAGE_COUNT_HEALTH_EDUCATE;

                    String arrStr = mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "objectList", String.class);
                    mHealthEducate.clear();
                    mHealthEducate.addAll(mDataParser.parseList(arrStr, HealthEducation.class));
                    mContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                ToastFactory.showToast(getActivity(), erroMessage, "获取失败");
            }
        });

        // Listener methods are declared in a different order here, but the parsing in onResult
        // follows the same pattern as the others.
        mRqProjectRead = new JsonRequestProxy(PhyItemClassUrl.queryPhyItemClass());
        mRqProjectRead.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                // An empty or null error message is replaced by a fixed retry prompt before the
                // toast.
                ToastFactory.showToast(getActivity(),
                        StringUtil.isNull(erroMessage) ? "网络不好，请重试！" : erroMessage);
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                String status = mDataParser.getValue(response, "result", String.class);
                if ("success".equals(status)) {
                    mMaxPageNoProjectRead = (mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "totalRecord", Integer.class) + PAGE_COUNT_PROJECT_READ - 1) / PAGE_COUNT_PROJECT_READ;

                    String arrStr = mDataParser.getValue(mDataParser.getValue(response, "data", String.class), "objectList", String.class);
                    mProjectRead.clear();
                    mProjectRead.addAll(mDataParser.parseList(arrStr, ProjectInterpreteBean.class));
                    mContentAdapter.notifyDataSetChanged();
                }
            }
        });

    }
    // endregion

    // region Request - 请求服务器方法

    private void rqProjectRead(int pageNo) {
        // Any pending request on this proxy is cancelled before the new page is posted, so
        // repeated change taps do not leave several page requests pending on one proxy.
        mRqProjectRead.cancel();

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCount", PAGE_COUNT_PROJECT_READ);
        params.put("pageNo", pageNo);
        // Besides paging, item classes are requested with codeLevel "2".
        params.put("codeLevel", "2");

        mRqProjectRead.post(mDataParser.toDataStr(params));
    }

    private void rqDocuments(int pageNo) {
        // The parameter map is turned into the request body by the inherited data parser and
        // posted to the URL fixed in initRequest.
        mRqDocuments.cancel();

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCount", PAGE_COUNT_DOCUMENT);
        params.put("pageNo", pageNo);

        mRqDocuments.post(mDataParser.toDataStr(params));
    }

    private void rqCases(int pageNo) {
        mRqCases.cancel();

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCount", PAGE_COUNT_CASE);
        params.put("pageNo", pageNo);

        mRqCases.post(mDataParser.toDataStr(params));
    }

    private void rqLessons(int pageNo) {
        mRqLessons.cancel();

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCount", PAGE_COUNT_LESSON);
        params.put("pageNo", pageNo);

        mRqLessons.post(mDataParser.toDataStr(params));
    }

    private void rqDrugDict(int pageNo) {
        // The drug request also sends an empty drugName along with the paging fields.
        mRqDrugDict.cancel();

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCount", PAGE_COUNT_DRUG_DICT);
        params.put("pageNo", pageNo);
        params.put("drugName", "");

        mRqDrugDict.post(mDataParser.toDataStr(params));
    }

    protected void rqDisease(int pageNo) {
        // Disease paging uses the cached proxy, so a repeated page may be answered from the cache
        // set up in initRequest.
        mRqDisease.cancel();

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCount", PAGE_COUNT_DISEASE);
        params.put("pageNo", pageNo);

        mRqDisease.post(mDataParser.toDataStr(params));
    }

    protected void rqHealthEducation(int pageNo) {
        // Education paging posts only page size and number; the token already sits in the proxy
        // URL.
        mRqHealthEducate.cancel();

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageCount", PAGE_COUNT_HEALTH_EDUCATE);
        params.put("pageNo", pageNo);

        mRqHealthEducate.post(mDataParser.toDataStr(params));
    }


    private void openPDF(String pdfName, String pdfLocalPath) {
        // The file becomes a file URI and is offered to any app that handles the application/pdf
        // type.
        Uri path = Uri.fromFile(new File(pdfLocalPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        // FLAG_ACTIVITY_CLEAR_TOP is set on the viewer intent, replacing any other flags on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Logger.e("打开pdf ");
        // If no installed app can handle PDFs, startActivity throws ActivityNotFoundException and
        // a toast asks the user to install a PDF viewer.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {//弹出框提示用户安装
            ToastFactory.showToast(getActivity(),"请安装pdf浏览器");
        }
    }

    // END - 请求服务器方法

    public void onEventMainThread(DiscoveryDocumentFragment.RefreshDocumentEvent obj) {

        // EventBus calls methods named onEventMainThread on the main thread, so the content list
        // can be redrawn directly when a document refresh event is posted.
        mContentAdapter.notifyDataSetChanged();

    }
}
