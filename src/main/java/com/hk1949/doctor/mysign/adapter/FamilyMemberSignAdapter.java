/*
 * Shows family members for signing. Each row holds an avatar, the name with the relation in
 * brackets, the name and description of the first attached service order, and a delete button.
 * initValue fills the views from a SignPerson and decides whether the delete button is visible.
 * initEvent forwards delete clicks and whole-row clicks by position to the ItemListener, which
 * handles removal and navigation. isShow is a field shared across bindings and recomputed on each
 * bind.
 */
package com.hk1949.doctor.mysign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.mysign.data.model.SignPerson;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.List;

public class FamilyMemberSignAdapter extends BaseListAdapter<SignPerson> {
    private boolean isShow = true;
    public ItemListener itemListener;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * deleteMemberSign and jumpTo receive only the row position, so the listener looks up the
     * member in its own copy of the list.
     */
    public interface ItemListener {
        void deleteMemberSign(int position);

        void jumpTo(int position);
    }

    public FamilyMemberSignAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (viewHolder == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.family_member_sign_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initValue(viewHolder, position);
        initEvent(viewHolder, position);
        return convertView;


    }

    private void initValue(ViewHolder mViewHolder, int position) {
        SignPerson familyMember = mDatas.get(position);
        // The avatar uses default_wode_touxiang as the common placeholder image.
        ImageLoader.displayImage(familyMember.getPicPath(), mViewHolder.ivIcon, ImageLoader.getCommon(R.drawable.default_wode_touxiang));
        mViewHolder.tvName.setText(familyMember.getPersonName() + "(" + familyMember.getRelation() + ")");
        // Only the first order in the list is shown, and its element is cast to
        // PrivateDoctorOrderBean. A null or empty list shows a prompt to add a package instead.
        if (familyMember.getServicePrivateOrders() != null && familyMember.getServicePrivateOrders().size() != 0) {
            mViewHolder.tvPackage.setText("服务包：" + ((PrivateDoctorOrderBean) familyMember.getServicePrivateOrders().get(0)).getDoctorService().getServiceName());
            mViewHolder.tvServiceInfo.setText("服务描述：" + ((PrivateDoctorOrderBean) familyMember.getServicePrivateOrders().get(0)).getDoctorService().getServiceDescribe());
        } else {
            mViewHolder.tvPackage.setText("服务包：无，请点击进行添加");
            mViewHolder.tvServiceInfo.setText("服务描述：无");
        }

        //从网络加载且未新增套餐的家人不显示删除按钮
        if (familyMember.isFromNet() && familyMember.isHavePackage() && !familyMember.isAddPackage()) {
            isShow = false;
        } else if (familyMember.isFromNet() && !familyMember.isHavePackage() && !familyMember.isAddPackage()) {
            isShow = false;
        } else {
            isShow = true;
        }

        // The two hiding branches differ only in isHavePackage, so the button is hidden whenever
        // the member came from the network and has no added package. Otherwise it is shown, for
        // example for a member added locally.
        mViewHolder.btnDelete.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    private void initEvent(ViewHolder mViewHolder, final int position) {
        mViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so clicks are ignored until setItemListener is called.
                if (itemListener != null) {
                    itemListener.deleteMemberSign(position);
                }
            }
        });
        // A click anywhere on the root layout goes to jumpTo, while the delete button reports
        // separately through deleteMemberSign.
        mViewHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.jumpTo(position);
                }
            }
        });
    }

    public class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvPackage;
        private TextView tvServiceInfo;
        private Button btnDelete;
        private RelativeLayout layoutRoot;

        public ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_Icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPackage = (TextView) view.findViewById(R.id.tv_package);
            tvServiceInfo = (TextView) view.findViewById(R.id.tv_service_info);
            btnDelete = (Button) view.findViewById(R.id.btn_delete);
            layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);
        }
    }
}
