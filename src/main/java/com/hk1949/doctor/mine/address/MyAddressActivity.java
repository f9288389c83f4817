/*
 * Lists the doctor's saved receipt addresses and lets the user add, edit or delete one. When
 * started with the "choose" extra, it also lets the user pick one and return it to the caller.
 * onCreate registers with EventBus, builds the query and delete proxies, and loads the whole list.
 * Each RefreshAddress event, whether posted here after a delete or by the add/edit screen after
 * saving, triggers another full query rather than a local change to the list. The inner MyAdapter
 * shares the activity's addressDatas list and the choose flag; its row buttons start the edit
 * screen or call rqDelete.
 */
package com.hk1949.doctor.mine.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.AddressEntity;
import com.hk1949.doctor.event.RefreshAddress;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.AddressRecordUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.NormalDialog;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的地址
 * 
 */
public class MyAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listview;
	private Button btnAddress;
	private MyAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so the query refills it in place instead of
	 * replacing it.
	 */
	private ArrayList<AddressEntity> addressDatas = new ArrayList<AddressEntity>();

	private UserManager userManager;

	private JsonRequestProxy rq_all, rq_delete;

	/**
	 * Written by onActivityResult and again by getView for every row it binds.
	 */
	private boolean bool;

	/**
	 * Read from the intent; when true, tapping a row returns that address to the caller.
	 */
	boolean choose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		choose = getIntent().getBooleanExtra("choose", false);

		// Paired with unregister in onDestroy; while registered, onEventMainThread receives
		// RefreshAddress events.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_my_address);
		userManager = UserManager.getInstance(getActivity());

		initView();

		initRQs();
		setListeners();

		rqQuery();
	}

	private void initView() {

		setLeftImageButtonListener(finishActivity);
		setTitle("我的地址");

		btnAddress = (Button) findViewById(R.id.btn_add_address);

		btnAddress.setBackgroundDrawable(DrawableFactory.makeReserveBackground(
				Color.WHITE, getResources().getColor(R.color.text_green)));
		btnAddress.setTextColor(DrawableFactory.makeColorStateList(
				getResources().getColor(R.color.text_green), Color.WHITE));

		listview = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter(getActivity(), addressDatas);
		listview.setAdapter(adapter);

	}

	private void setListeners() {

		btnAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add_address:
			// Started without a request code; the list reloads through RefreshAddress once the new
			// address is saved.
			Intent intent = new Intent(getActivity(),
					AddReceiptAddressActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the one used when a row's edit button starts the edit screen.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			bool = data.getBooleanExtra("flag", false);
			Logger.e("onActivityResult", "onActivityResult flag " + bool);
		}

	}

	/**
	 * The body is empty because the token and doctor id are already part of the URL built in
	 * initRQs.
	 */
	private void rqQuery() {
		showProgressDialog();
		rq_all.cancel();

		HashMap<String, String> maps = new HashMap<String, String>();
		rq_all.post(maps);
	}

	/**
	 * The URL is rebuilt for each delete from the current token and the given record id.
	 */
	private void rqDelete(String id) {
		showProgressDialog();

		rq_delete.setURL(AddressRecordUrl.deleteAddress(UserManager.getInstance(
				getActivity()).getToken(), id));

		HashMap<String, String> maps = new HashMap<String, String>();

		rq_delete.post(maps);
	}

	private void initRQs() {
		// The URL is fixed at creation with the token and doctor id as they were when onCreate
		// ran.
		rq_all = new JsonRequestProxy(AddressRecordUrl.queryAllAddress(UserManager
 .getInstance(getActivity())
				.getToken(), UserManager.getInstance(getActivity()).getDoctorIdNo()));
		rq_all.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String json) {
				hideProgressDialog();
				JSONObject jo = JsonUtil.getSuccess(getActivity(), json);
				if (jo != null) {
					try {
						// Entries are parsed into a separate list first. A missing or wrongly typed field
						// throws JSONException and ends the loop at that entry.
						ArrayList<AddressEntity> parsed = new ArrayList<AddressEntity>();
						JSONArray array = jo.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);

							// The numeric id is stored as a string, for example 42 becomes "42",
							// which is the form rqDelete and the edit screen receive.
							String id = String.valueOf(jsonObject
									.getInt("addressIdNo"));
							String name = jsonObject.getString("consignee");
							String province = jsonObject.getString("province");
							String city = jsonObject.getString("city");
							String zone = jsonObject.getString("county");
							String address = jsonObject
									.getString("streetAddress");
							String postalCode = jsonObject
									.getString("zipCode");
							String phone = jsonObject.getString("mobilePhone");
							Boolean b = jsonObject.getBoolean("defaultSign");

							AddressEntity assEntity = new AddressEntity();
							assEntity.address = address;
							assEntity.phone = phone;
							assEntity.province = province;
							assEntity.city = city;
							assEntity.county = zone;
							assEntity.zipcode = postalCode;
							assEntity.name = name;
							assEntity.id = id;
							assEntity.defaultSign = b;
							parsed.add(assEntity);
						}
						// The shown list changes only after the whole array has parsed, so a parse
						// error leaves the previous rows on screen.
						addressDatas.clear();
						addressDatas.addAll(parsed);
						adapter.notifyDataSetChanged();

					} catch (JSONException e) {
						ToastFactory.showToast(getActivity(), "请求失败！");
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onResponseSuccess(String json) {
			}

			@Override
			public void onResponseLocal(String json) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), erroMessage, "请求失败!");

			}
		});

		// the real URL is set per request in rqDelete
		rq_delete = new JsonRequestProxy(AddressRecordUrl.deleteAddress("", ""));
		rq_delete.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String json) {
				hideProgressDialog();

				JSONObject jsonObject = JsonUtil.getSuccess(getActivity(), json);
				if (jsonObject != null) {
					ToastFactory.showToast(getActivity(), "删除成功！");
					// The deleted row is not removed here; this activity receives its own
					// RefreshAddress event and queries the list again.
					EventBus.getDefault().post(new RefreshAddress());

				}

			}

			@Override
			public void onResponseSuccess(String json) {
			}

			@Override
			public void onResponseLocal(String json) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), "删除失败！");

			}
		});
	}

	/**
	 * EventBus delivers to methods with this name on the main thread, so the query starts from the
	 * UI thread.
	 */
	public void onEventMainThread(RefreshAddress address) {
		rqQuery();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public class MyAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private ArrayList<AddressEntity> addressDatas;

		public MyAdapter(Context context,
				ArrayList<AddressEntity> addressDatas) {
			super();
			this.context = context;
			this.addressDatas = addressDatas;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return addressDatas.size();
		}

		@Override
		public AddressEntity getItem(int position) {
			return addressDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids follow the current order of the list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;

			// Rows are recycled through convertView with the holder stored as its tag, so every
			// listener below is set again on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_address_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.initView(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The "default" label is shown only on the row whose address has defaultSign set.
			bool = getItem(position).defaultSign;
			if (bool) {
				viewHolder.tvDefault.setVisibility(View.VISIBLE);
				viewHolder.tvAddress.setText(getItem(position).getName());
			} else {
				viewHolder.tvDefault.setVisibility(View.GONE);
				viewHolder.tvAddress.setText(getItem(position).getName());
			}
			// The click handlers read getItem(position) when they run, so they act on whatever
			// address is at that position at click time.
			viewHolder.layoutEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(),
							AddReceiptAddressActivity.class);
					intent.putExtra("AddressEntity", getItem(position));
					Logger.e(
							"AddressEdit",
							" defaultSign== " + getItem(position).defaultSign
									+ " id= " + getItem(position).id);
					intent.putExtra("defaultSign",
							getItem(position).defaultSign);
					// Request code 1 is what onActivityResult checks for.
					startActivityForResult(intent, 1);
				}
			});

			viewHolder.layoutDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final NormalDialog dialog = DialogFactory
							.showNormalDialog(getActivity(), "确定删除？");
					// Only the confirming choice gets a handler here; it closes the dialog before
					// sending the delete.
					dialog.setChoiceTwoListener("是", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							rqDelete(getItem(position).id);
						}
					});
				}
			});

			// This runs after the default branch above, so tvAddress ends up showing the joined
			// address text.
			viewHolder.setData(position, getItem(position));

			// in choose mode a tap returns the address to the caller
			if (choose) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("addressEntity", getItem(position));
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}

			return convertView;
		}

		public class ViewHolder {
			private TextView tvName, tvPhone, tvAddress, tvDefault;
			private RelativeLayout layoutEdit, layoutDelete;

			private void initView(View view) {
				tvName = (TextView) view.findViewById(R.id.tv_name);
				tvPhone = (TextView) view.findViewById(R.id.tv_phone);
				tvAddress = (TextView) view.findViewById(R.id.tv_address);
				tvDefault = (TextView) view.findViewById(R.id.tv_default);
				layoutEdit = (RelativeLayout) view
						.findViewById(R.id.layout_edit);
				layoutDelete = (RelativeLayout) view
						.findViewById(R.id.layout_delete);
			}

			public void setData(int position, AddressEntity entity) {
				// The parts are joined with no separators: province "A", city "B", county "C" and
				// street "D" give "ABCD".
				String address = entity.getProvince() + entity.getCity()
						+ entity.getCounty() + entity.getAddress();
				tvName.setText(entity.getName());
				tvPhone.setText(entity.getPhone());
				tvAddress.setText(address);
			}
		}

	}

}
