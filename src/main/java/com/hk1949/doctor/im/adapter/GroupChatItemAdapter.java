package com.hk1949.doctor.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.im.data.model.ChatPerson;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.List;

public class GroupChatItemAdapter extends BaseListAdapter<ChatPerson> {
	
	public GroupChatItemAdapter(Context context, List datas) {
        super(context, datas);
        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adpter_group_chat_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initValue(viewHolder, position);

        return convertView;
    }

    private void initValue(ViewHolder viewHolder, int position) {
        ChatPerson doctor = mDatas.get(position);
        ImageLoader.displayImage(doctor.getAvatar(), viewHolder.ivIcon,
                ImageLoader.getCircle(R.drawable.default_faxian_pingjia));
        viewHolder.tvDoctorName.setText(doctor.getNickname());
        viewHolder.tvTechnical.setText(doctor.getTechinalName());
        viewHolder.tvHospitalName.setText(doctor.getHospitalName());
        viewHolder.tvDep.setText(doctor.getDeptName());
        viewHolder.tvIntroduce.setText(doctor.getDescribe());    
        
    }
    
    private class ViewHolder{
    	
    	private ImageView ivIcon;
        private TextView tvDoctorName;
        private TextView tvTechnical;
        private TextView tvHospitalName;
        private TextView tvDep;
        private TextView tvIntroduce;
        
        public ViewHolder(View view) {
        	
        	ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        	tvDoctorName = (TextView) view.findViewById(R.id.tv_doctorname);
    		tvTechnical = (TextView) view.findViewById(R.id.tv_technical);
    		tvHospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
    		tvDep = (TextView) view.findViewById(R.id.tv_dep);
    		tvIntroduce = (TextView) view.findViewById(R.id.tv_introduce);
        }
    }
}
