/*
 * Shows one hospital health-record entry for a patient. A header holds the person's photo, name,
 * sex and age, the hospital and the exam date, and below it the record's attachments are split
 * into a picture grid and a file list. onCreate reads the record and the person from the intent,
 * binds the views and builds both adapters in initViews, and only then sorts the attachments in
 * dividePicsAndFile into the pics and files lists that the adapters read. Tapping a picture opens
 * PictureViewer with its URL. Tapping a file row calls downloadFile, which opens a local copy kept
 * in a per-person, per-visit folder, or downloads the file first while a progress dialog is shown.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk1949.doctor.base.AppConfig;
import com.hk1949.doctor.PictureViewer;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.ArchivePhysicalUrl;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.OpenFileUtil;
import com.hk1949.doctor.widget.MaterialLoadingProgressDialog;
import com.hk1949.doctor.widget.MyGridView;
import com.hk1949.doctor.widget.MyListView;

import dev.mars.filedownloader.DownloadUtil;

import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HospitalFileReportActivity extends BaseActivity {

    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPicCount)
    TextView tvPicCount;
    @BindView(R.id.tvHospitalName)
    TextView tvHospitalName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivGender)
    ImageView ivGender;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.layPic)
    LinearLayout layPic;
    @BindView(R.id.tvFileCount)
    TextView tvFileCount;
    @BindView(R.id.layFile)
    LinearLayout layFile;
    @BindView(R.id.lvFiles)
    MyListView lvFiles;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    /**
     * The record supplied as the "bean" extra. Its file list, title, hospital, date and visit id
     * drive the whole screen.
     */
    HealthRecordBean mEditBean;
    /**
     * Progress dialog for the current download. It is created in onStart and set back to null when
     * the download finishes or fails.
     */
    MaterialLoadingProgressDialog mMaterialLoadingProgressDialog;
    /**
     * Attachments of file type 3. PicAdapter reads this list directly for its count and items.
     */
    ArrayList<HealthRecordBean.FileInfoBean> pics = new ArrayList<>();
    /**
     * Attachments of types 1, 2 and 4, which OtherFileLayAdatper reads directly in the same way.
     */
    ArrayList<HealthRecordBean.FileInfoBean> files = new ArrayList<>();
    PicAdapter picAdapter;
    OtherFileLayAdatper fileAdapter;

    /**
     * The patient supplied as the "personInfo" extra. Its id number names the download folder.
     */
    Person person;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before any view work. initViews and dividePicsAndFile dereference
        // mEditBean, and initViews and downloadFile dereference person, so the caller must supply
        // both.
        mEditBean = (HealthRecordBean) getIntent().getSerializableExtra("bean");
        person = (Person) getIntent().getSerializableExtra("personInfo");
        setContentView(R.layout.activity_hospital_file_report);
        // This bind must come before initViews, because initViews works on the bound fields at
        // once.
        ButterKnife.bind(this);
        // initViews creates picAdapter, which dividePicsAndFile then notifies, so these two calls
        // must stay in this order.
        initViews();
        dividePicsAndFile();
    }

    /**
     * Rebuilds pics and files from the record, and clearing both lists first keeps a repeated call
     * from adding duplicates. Type 3 goes to pics; types 1, 2 and 4 go to files; any other type is
     * left out of both. For example, types 3, 1, 3 and 5 give two pictures and one file, and the 5
     * is skipped.
     */
    private void dividePicsAndFile() {
        pics.clear();
        files.clear();
        for (HealthRecordBean.FileInfoBean bean : mEditBean.getFileInfos()) {
            if (bean.getFileType() == 3) {
                pics.add(bean);
            } else if (bean.getFileType() == 4 || bean.getFileType() == 1 || bean.getFileType() == 2) {
                files.add(bean);
            }
        }
        // An empty group hides both its header layout and its view. A group with items shows its
        // count followed by a unit character, so the example above shows 2 pictures and 1 file.
        if (pics.size() == 0) {
            gridView.setVisibility(View.GONE);
            layPic.setVisibility(View.GONE);
        } else {
            layPic.setVisibility(View.VISIBLE);
            tvPicCount.setText(pics.size() + "张");
        }
        if (files.size() == 0) {
            layFile.setVisibility(View.GONE);
            lvFiles.setVisibility(View.GONE);
        } else {
            tvFileCount.setText(files.size() + "份");
        }
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header from person and mEditBean, then installs both adapters and the file-row
     * click handler. It reads both objects without null checks.
     */
    private void initViews() {
        // Uses a fixed report title when physicalPackage is empty, as StringUtil.isNull judges it.
        setTitle(StringUtil.isNull(mEditBean.getPhysicalPackage()) ? "体检报告" : mEditBean.getPhysicalPackage());
        setLeftImageButtonListener(finishActivity);
        ImageLoader.displayImage(person.getPicPath(), ivHead, ImageLoader.getCircle(R.drawable.default_touxiang));
        tvName.setText(StringUtil.isNull(person.getPersonName()) ? "" : person.getPersonName());
        if (StringUtil.isNull(person.getSex())) {
            tvSex.setText("");
        } else {
            tvSex.setText(person.getSex());
        }
        // AgeUtil works out the age from the stored birth date, and the text is followed by a
        // years unit.
        tvAge.setText(AgeUtil.getAge(person.getDateOfBirth()) + "岁");
        tvHospitalName.setText(mEditBean.getHospitalName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // physicalDateTime is read as epoch milliseconds, which is what new Date(long)
            // expects; a missing or non-numeric one leaves the date blank.
            long date = Long.parseLong(mEditBean.physicalDateTime);
            tvDate.setText("日期:" + sdf.format(new Date(date)));
        } catch (Exception e) {

        }
        // Both adapters keep no copy of the data; they index straight into pics and files, which
        // is why those lists can be filled after this point.
        picAdapter = new PicAdapter(getActivity());
        gridView.setAdapter(picAdapter);
        fileAdapter = new OtherFileLayAdatper(getActivity());
        lvFiles.setAdapter(fileAdapter);
        // Only the file list gets an item listener here. Picture taps are handled per cell inside
        // PicAdapter.getView.
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly to an index in files.
                HealthRecordBean.FileInfoBean bean = fileAdapter.getItem(position);
                downloadFile(bean);
            }
        });
    }


    /**
     * Opens one attachment, downloading it only when no local copy exists. The local path is the
     * app root, then report/files, the person's id number, the record's visit id, and finally the
     * file id plus a suffix chosen by type. So file id 57 of type 1 for person P and visit V is
     * stored at root/report/files/P/V/57.pdf, and a second tap opens that copy directly.
     */
    private void downloadFile(final HealthRecordBean.FileInfoBean bean) {
        Logger.e("bean.getFileType() " + bean.getFileType());
        final File pdfFolder;
        pdfFolder = new File(AppConfig.getRootPath() +
                "/report/files/" +
                person.getPersonIdNo() + "/" +
                mEditBean.getVisitIdNo() + "/");
        Logger.e("文件夹 " + pdfFolder.getAbsolutePath());
        // Creates the whole per-person, per-visit folder chain in one call before the download
        // writes into it.
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }
        // ArchivePhysicalUrl builds the download URL from the user's token and the file id as a
        // string.
        String url = ArchivePhysicalUrl.downloadPhysicalFile(mUserManager.getToken(), String.valueOf(bean.getFileIdNo()));
        String POST_FIX = null;
        // Types 1, 2, 3 and 4 map to fixed suffixes. Any other type takes its suffix from the
        // original file name, from the last dot to the end, in lower case, so "Scan.PNG" gives
        // ".png".
        switch (bean.getFileType()) {
            case 1://pdf
                POST_FIX = ".pdf";
                break;
            case 2://doc
                POST_FIX = ".doc";
                break;
            case 3://jpg
                POST_FIX = ".jpg";
                break;
            case 4://xlsx,xls
                POST_FIX = ".xls";
                break;
            default:
                POST_FIX = bean.getFileName().substring(bean.getFileName().lastIndexOf("."), (bean.getFileName().length())).toLowerCase();
                break;
        }
        Logger.e("POST_FIX " + POST_FIX);

        final String destFilePath = pdfFolder.getAbsolutePath() + "/" + bean.getFileIdNo() + POST_FIX;

        Logger.e("目标路径 " + destFilePath);
        File destFile = new File(destFilePath);
        // A file already at destFilePath counts as downloaded and goes to OpenFileUtil with no
        // network call.
        if (destFile.exists()) {
            startActivity(OpenFileUtil.openFile(destFilePath));
        } else {
            // Each callback below posts its UI work through mHandler, so the dialog and the toasts
            // are only touched on the handler's thread, whatever thread DownloadUtil reports on.
            DownloadUtil.download(url, destFilePath,
                    true, new DownloadUtil.DownloadCallBack() {
                        @Override
                        public void onUpdateProgress(final int progress) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress is shown only while the dialog is up, so an update
                                    // that arrives after dismissal does nothing; a value of 40
                                    // shows as "40 %".
                                    if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing()) {
                                        mMaterialLoadingProgressDialog.setProgressDialogJint(progress + " %");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onStart() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A dialog still showing from an earlier download is dismissed
                                    // before a new one is made, so only one is on screen at a
                                    // time.
                                    if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing()) {
                                        mMaterialLoadingProgressDialog.dismiss();
                                        mMaterialLoadingProgressDialog = null;
                                    }
                                    mMaterialLoadingProgressDialog = DialogFactory.createDialog(getActivity(), "Material");
                                    // The dialog cannot be cancelled, so it stays until onFinished
                                    // or onError closes it.
                                    mMaterialLoadingProgressDialog.setCancelable(false);
                                    mMaterialLoadingProgressDialog.show();
                                }

                            });
                        }

                        @Override
                        public void onFinished() {

                            Logger.e("已下载到 " + destFilePath);
                            final File pdfFile = new File(destFilePath);
                            // A finished download is opened only if the file really exists at
                            // destFilePath. Otherwise the dialog closes and a file-missing toast
                            // appears.
                            if (pdfFile.exists()) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing()) {
                                            mMaterialLoadingProgressDialog.dismiss();
                                        }
                                        // The reference is cleared even when the dialog was not
                                        // showing, so the next onStart begins from null.
                                        mMaterialLoadingProgressDialog = null;
                                        startActivity(OpenFileUtil.openFile(destFilePath));
                                    }
                                });

                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing()) {
                                            mMaterialLoadingProgressDialog.dismiss();
                                        }
                                        mMaterialLoadingProgressDialog = null;
                                        ToastFactory.showToast(getActivity(), "文件不存在");
                                    }
                                });

                            }
                        }

                        @Override
                        public void onError(final Exception e) {
                            Logger.e("下载失败 ");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMaterialLoadingProgressDialog != null && mMaterialLoadingProgressDialog.isShowing()) {
                                        mMaterialLoadingProgressDialog.dismiss();
                                    }
                                    mMaterialLoadingProgressDialog = null;
                                    // An UnknownHostException gets a network-problem message, and
                                    // every other failure gets a generic retry message.
                                    if (e instanceof UnknownHostException) {
                                        ToastFactory.showToast(getActivity(), "网络异常,请稍后重试");
                                    } else {
                                        ToastFactory.showToast(getActivity(), "下载失败,请稍后重试");
                                    }
                                }
                            });


                        }
                    });
        }
    }

    /**
     * Grid adapter over pics; an item's id is its position.
     */
    public class PicAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;

        public PicAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public HealthRecordBean.FileInfoBean getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HealthRecordBean.FileInfoBean bean = getItem(position);
            ViewHolder holder;
            // A recycled view without a tag is inflated again, so only views that carry a
            // ViewHolder are reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.upload_file_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String urlPath = bean.getFileURL();
            // The placeholder drawable shows until ImageLoader has loaded the picture from its
            // URL.
            ImageLoader.displayImage(urlPath, holder.ivPic, ImageLoader.getCommon(R.drawable.default_baogao_tupian));
            // A new listener is set on each call and replaces the one from the cell's previous
            // position, so a recycled cell opens the picture it now shows.
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PictureViewer receives the picture through the "url" extra.
                    Intent intent = new Intent(getActivity(), PictureViewer.class);
                    intent.putExtra("url", urlPath);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Holds a cell's two image views so that rebinding a recycled cell needs no new lookup.
         */
        class ViewHolder {
            @BindView(R.id.iv_pic)
            ImageView ivPic;
            @BindView(R.id.iv_delete)
            ImageView ivDelete;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * List adapter over files. Each row shows the attachment's renamed file name and an icon
     * chosen by type.
     */
    public class OtherFileLayAdatper extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;

        public OtherFileLayAdatper(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public HealthRecordBean.FileInfoBean getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mHolder;
            // A recycled row is expected to carry the ViewHolder set when it was first inflated
            // here.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.report_otherfile_item, null);
                mHolder = new ViewHolder(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.tvName.setText(getItem(position).getFileRename());
            // The icons follow the same type codes as downloadFile, and a type outside 1 to 4 gets
            // the generic file icon.
            switch (getItem(position).getFileType()) {
                case 1://pdf
                    mHolder.imageview.setImageResource(R.drawable.icon_pdf);
                    break;
                case 2://doc
                    mHolder.imageview.setImageResource(R.drawable.icon_doc);
                    break;
                case 3://jpg
                    mHolder.imageview.setImageResource(R.drawable.icon_jpg);
                    break;
                case 4://xlsx,xls
                    mHolder.imageview.setImageResource(R.drawable.icon_xls);
                    break;
                default:
                    mHolder.imageview.setImageResource(R.drawable.icon_file);
                    break;
            }

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.imageview)
            ImageView imageview;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
