/*
 * Replays a stored ECG recording as a moving waveform, with a running timer and the latest heart
 * rate and interval readouts. onCreate reads the record, and initViews sets up the drawer and
 * three lead-label views for the record's measure mode. The first play press starts a background
 * thread that cuts the raw bytes into 256-byte chunks and turns each into draw data, which it
 * posts to the main thread through mHandler. At each 40000-byte boundary it sends the preceding
 * window to the native analyser to refresh the readouts. The pause, reset and destroy flags are
 * shared between the UI and that thread; when the loop exits, handletReset restores the idle
 * state.
 */
package com.hk1949.doctor.device.electrocardio.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.anycare.device.electrocardio.data.ECGJNIData;
import com.hk1949.anycare.device.electrocardio.jni.EcgJniNew;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.device.electrocardio.ECGDataHelper;
import com.hk1949.doctor.device.electrocardio.MeasuringActivity;
import com.hk1949.doctor.device.electrocardio.business.process.EcgDataProcessor;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.data.model.EcgSectionData;
import com.hk1949.doctor.device.electrocardio.widget.ECGConst;
import com.hk1949.doctor.device.electrocardio.widget.ECGDrawer;
import com.hk1949.doctor.device.electrocardio.widget.ECGStandardView;
import com.hk1949.doctor.event.ECGOnCaculateHeightFinish;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.utils.DecimalUtil;
import com.hk1949.doctor.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 波形Fragment
 */
public class ECGWaveFragment extends BaseFragment implements
		View.OnClickListener {

	ImageView ivQiehuan;
	ImageView ivStop;
	ImageView ivPlay;

	ECGDrawer mECGDrawer;
	EcgMeasureRecord mData;
	EcgJniNew mECGJNI;

	Thread readThread;

	ECGStandardView ecgStandardView1;
	ECGStandardView ecgStandardView2;
	ECGStandardView ecgStandardView3;

	TextView tvTimer;// 时长显示

	TextView tvHeartRate;// 心率
	TextView tvQRS;// QRS波双侧时限
	TextView tvPR;// PR间期
	TextView tvQT;// QT间期
	TextView tvST;// ST高值
	TextView tvSituation;// 情况

	View vTopSpace;
	View ECGBackgroudView;

	/**
	 * Placeholder only; onCreate overwrites it from the record before initViews reads it.
	 */
	int measureMode = 3;

	/**
	 * Read by the reader thread on every chunk and written from the UI thread; it starts true, so
	 * a freshly started thread waits until playOrPause clears it.
	 */
	AtomicBoolean pause = new AtomicBoolean(true);// 是否暂停状态
	boolean isStart = false;// 是否开始过
	boolean destroy = false;
	boolean reset = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// The "data" argument must hold an EcgMeasureRecord, because initViews and the reader
		// thread read mData without a null check.
		mData = (EcgMeasureRecord) getArguments().getSerializable("data");
		measureMode = mData.getMeasureMode();
	}

	/**
	 * 按钮
	 */
	public void playOrPause() {
		Logger.e("playOrPause");
		// The first press starts a replay; later presses only toggle pause, which the reader
		// thread polls.
		if (isStart) {
			if (pause.get()) {
				pause.set(false);
				ivPlay.setImageResource(R.drawable.btn_zanting);
			} else {
				ivPlay.setImageResource(R.drawable.btn_bofang);
				pause.set(true);
			}

		} else {
			isStart = true;
			// Reset is cleared before the thread starts, because a leftover true value would make
			// the loop break on its first chunk.
			reset = false;
			ivPlay.setImageResource(R.drawable.btn_zanting);
			startReadBytes();
			mECGDrawer.reset();
			// Until this runs, the new thread may already sit in its 100 ms pause poll after the
			// first chunk.
			pause.set(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Non-null only while a replay is active, because handletReset nulls it when a replay
		// ends.
		if (mECGJNI != null) {
			mECGJNI.stop();
		}
		EventBus.getDefault().unregister(this);
	}

	public void onBackPressed() {
		// The reader thread checks this flag to leave its loop, and posted draw tasks check it to
		// skip drawing.
		destroy = true;
		if (mECGDrawer != null) {
			mECGDrawer.destroy();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 更新时间
	 * 
	 * @param spend
	 *            已花费时间 单位秒
	 * @param total
	 *            测量总时长 单位秒
	 */
	private void updateTime(long spend, long total) {
		// 总时长
		long hourTotal = total / 3600;
		long minTotal = total / 60;

		String hourTotalStr = "";
		if (hourTotal >= 99) {
			hourTotalStr = "99";
		} else if (hourTotal < 10) {
			hourTotalStr = "0" + hourTotal;
		} else {
			hourTotalStr = hourTotal + "";
		}

		String minTotalStr = "";
		if (minTotal % 60 < 10) {
			minTotalStr = "0" + minTotal % 60;
		} else {
			minTotalStr = "" + minTotal % 60;
		}
		String secTotalStr = "";
		if (total % 60 < 10) {
			secTotalStr = "0" + total % 60;
		} else {
			secTotalStr = "" + total % 60;
		}

		// 花费时长
		long hourSpend = spend / 3600;
		long minSpend = spend / 60;

		String hourSpendStr = "";
		if (hourSpend >= 99) {
			hourSpendStr = "99";
		} else if (hourSpend < 10) {
			hourSpendStr = "0" + hourSpend;
		} else {
			hourSpendStr = hourSpend + "";
		}
		String minSpendStr = "";
		if (minSpend % 60 < 10) {
			minSpendStr = "0" + minSpend % 60;
		} else {
			minSpendStr = "" + minSpend % 60;
		}
		String secSpendStr = "";
		if (spend % 60 < 10) {
			secSpendStr = "0" + spend % 60;
		} else {
			secSpendStr = "" + spend % 60;
		}

		tvTimer.setText(hourSpendStr + ":" + minSpendStr + ":" + secSpendStr
				+ "/" + hourTotalStr + ":" + minTotalStr + ":" + secTotalStr);
	}

	@Override
	public void initViews() {
		setRootView(R.layout.fragment_ecg_wave);
		mECGDrawer = (ECGDrawer) findViewById(R.id.ecgDrawer);
		// The mode is applied before any data is drawn; changeStandardView later toggles it.
		mECGDrawer.setMode(measureMode);
		mECGDrawer.setTopGridNum(4);

		ecgStandardView1 = (ECGStandardView) findViewById(R.id.ecgStandardView1);
		ecgStandardView2 = (ECGStandardView) findViewById(R.id.ecgStandardView2);
		ecgStandardView3 = (ECGStandardView) findViewById(R.id.ecgStandardView3);

		tvTimer = (TextView) findViewById(R.id.tvTimer);

		tvHeartRate = (TextView) findViewById(R.id.tvHeartRate);
		tvQRS = (TextView) findViewById(R.id.tvQRS);
		tvPR = (TextView) findViewById(R.id.tvPR);
		tvQT = (TextView) findViewById(R.id.tvQT);
		tvST = (TextView) findViewById(R.id.tvST);
		tvSituation = (TextView) findViewById(R.id.tvSituations);

		long recordTime;
		// The duration is stored in milliseconds, and the timer works in whole seconds.
		recordTime = mData.getMeasureDuration() / 1000;
		updateTime(0, recordTime);

		ivQiehuan = (ImageView) findViewById(R.id.ivQiehuan);// 切换
		ivStop = (ImageView) findViewById(R.id.ivStop);// 停止
		ivPlay = (ImageView) findViewById(R.id.ivPlayOrPause);// 播放
		vTopSpace = findViewById(R.id.vTopSpace);

		ivQiehuan.setOnClickListener(this);
		ivStop.setOnClickListener(this);
		ivPlay.setOnClickListener(this);

		ECGBackgroudView = findViewById(R.id.ECGBackgroudView);

		// Modes 1 and 2 show the switch button and three lead labels. Mode 0 hides the first view
		// and gives the other two taller 10-grid areas. Any other mode, including 3, leaves only
		// the middle view visible.
		if (measureMode == 1 || measureMode == 2) {
			ivQiehuan.setVisibility(View.VISIBLE);
			ivQiehuan.setOnClickListener((View.OnClickListener) this);
			ecgStandardView1.setMarkText("|");
			ecgStandardView2.setMarkText("||");
			ecgStandardView3.setMarkText("|||");
		} else {
			ivQiehuan.setVisibility(View.GONE);
			if (measureMode == 0) {
				ecgStandardView1.setMarkText(" ");
				ecgStandardView1.setVisibility(View.GONE);
				ecgStandardView2.setTotalHeightGridNum(10);
				ecgStandardView2.setBeginGridNum(6);
				ecgStandardView3.setBeginGridNum(6);
				ecgStandardView3.setTotalHeightGridNum(10);
				ecgStandardView2.setMarkText("MV1");
				ecgStandardView3.setMarkText("MV2");
			} else {
				ecgStandardView1.setMarkText(" ");
				ecgStandardView1.setVisibility(View.INVISIBLE);
				ecgStandardView2.setMarkText(" ");
				ecgStandardView3.setMarkText(" ");
				ecgStandardView3.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setDrawerVisible(int visible) {
		if (mECGDrawer != null)
			mECGDrawer.setVisible(visible);
	}

	public void resetECGData() {
		// While a replay runs, this only raises the flag; the thread breaks and handletReset
		// clears the drawer. A second call before that does nothing. When idle, the drawer is
		// cleared at once.
		if (isStart && !reset) {
			reset = true;
			updateTime(0, mData.getMeasureDuration() / 1000);
		} else if (!isStart) {
			reset = true;
			mECGDrawer.reset();
			updateTime(0, mData.getMeasureDuration() / 1000);
		}
	}

	private void startReadBytes() {
		// A fresh native instance is created for each replay and stopped in handletReset.
		mECGJNI = new EcgJniNew();
		mECGJNI.start(MeasuringActivity.SAMPLING);

		readThread = new Thread() {
			public void run() {
				ECGDataHelper mECGDataHelper = new ECGDataHelper(128);
				final byte[] bytes = mData.getRawData();
				Logger.e("共要发送" + bytes.length / 256 + "条数据");
				// Only whole 256-byte chunks are replayed. For example, 1000 bytes give 3 chunks,
				// and the last 232 bytes are not drawn.
				for (int i = 0; i < bytes.length / 256; i++) {
					// This is the fraction of chunks done. For example, chunk i=9 of 20 gives 0.5,
					// which drives the timer.
					final float rate = DecimalUtil.divide(i + 1,
							bytes.length / 256f);
					Logger.e("i = " + i + " rate " + rate);
					byte[] child = new byte[256];
					for (int j = 0; j < child.length; j++) {
						int index = 256 * i + j;
						child[j] = bytes[index];
						// When the copy reaches a multiple of 40000 bytes, the 40000 bytes ending
						// there are analysed. Index 39999 analyses bytes 0–39999, and index 79999
						// analyses bytes 40000–79999. The windows never overlap, and a recording
						// shorter than 40000 bytes is never analysed.
						if ((index + 1) % 40000 == 0) {
							int anylysisIndex = index + 1 - 40000;
							int anylysisLength = 40000;
							byte[] anylysisBytes = new byte[anylysisLength];
							for (int k = 0; k < anylysisBytes.length; k++) {
								anylysisBytes[k] = bytes[anylysisIndex + k];
							}
							final ECGJNIData mECGJNIData = mECGJNI
									.analyse(anylysisBytes);
							if (mECGJNIData != null
									&& mECGJNIData.getRes() != null) {
								final EcgSectionData sectionData = EcgDataProcessor.createEcgSectionDataFromECGJNIData(mECGJNIData);
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// A zero value leaves the previous text in place, so a
										// window without that measurement does not blank the
										// field.
										if (sectionData.getHeartRate() != 0) {
											tvHeartRate.setText(String
													.valueOf(sectionData
															.getHeartRate()));
										}
										if (sectionData.getQrsWidth() != 0) {
											tvQRS.setText(sectionData.getQrsWidth()
													+ "ms");
										}
										if (sectionData.getPrInterval() != 0) {
											tvPR.setText(sectionData.getPrInterval()
													+ "ms");
										}
										if (sectionData.getQtInterval() != 0) {
											tvQT.setText(sectionData.getQtInterval()
													+ "ms");
										}
										if (sectionData.getStHeight() != 0) {
											tvST.setText(sectionData.getStHeight()
													+ "mV");
										}
										tvSituation.setText(EcgDataProcessor
												.getSituation(sectionData.getInfo()));
									}
								});
							}
						}
					}
					// Checked after the analysis and before drawing, so the chunk being copied
					// when a reset happened is never drawn.
					if (reset) {
						break;
					}
					short[][] data = mECGDataHelper.getDrawData(child);
					if (destroy) {
						Logger.e("界面已销毁，退出循环1");
						break;
					}
					final short[][] data1 = data;
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// Elapsed seconds are rate times duration. For example, 0.5 × 120
							// gives "00:01:00/00:02:00".
							updateTime(
									(long) DecimalUtil.multiply(rate,
											mData.getMeasureDuration() / 1000),
									mData.getMeasureDuration() / 1000);
							if (destroy) {
								Logger.e("界面已销毁3");
							} else if (mECGDrawer != null) {
								mECGDrawer.draw(data1);
							}
						}
					});
					if (pause.get()) {
						mECGDrawer.setVisibilityOnChildThread();
					}
					// Polls every 100 ms. A reset or destroy only breaks this inner wait; the
					// outer loop then sleeps and exits on its next reset or destroy check.
					while (pause.get()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (reset) {
							break;
						}
						if (destroy) {
							Logger.e("界面已销毁，退出循环2");
							break;
						}
					}
					if (!pause.get()) {
						mECGDrawer.setVisibilityOnChildThread();
					}
					// 休息95或44ms
					try {
						// Sets the replay speed: each chunk waits 95 ms at a sampling rate of 500,
						// and 44 ms otherwise.
						if (MeasuringActivity.SAMPLING == 500) {
							Thread.sleep(95);
						} else {
							Thread.sleep(44);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 重置
				handletReset();
				Logger.e("绘制完成");
			}
		};
		readThread.start();
	}

	/**
	 * Runs on the main thread and acts only while isStart is set. The drawer is cleared only for a
	 * reset, so a replay that plays to the end keeps its last waveform.
	 */
	protected void handletReset() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isStart) {
					mECGJNI.stop();
					// Nulling this keeps the null check in onDestroy from stopping an instance
					// twice.
					mECGJNI = null;
					readThread = null;
					isStart = false;
					pause.set(false);
					destroy = false;
					if (reset) {
						mECGDrawer.reset();
					}
					ivPlay.setImageResource(R.drawable.btn_bofang);
					reset = false;
				}
			}
		});
	}

	/**
	 * 每个格子高度计算完毕
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onECGOnCaculateHeightFinish(ECGOnCaculateHeightFinish obj) {
		onCaculateHeightFinish();
	}

	/**
	 * Re-lays out the label views for the new grid height and sizes the top spacer to 4 grids, or
	 * to 2 grids in mode 3. For example, GRID_HEIGHT 20 gives 80 px, or 40 px in mode 3.
	 */
	private void onCaculateHeightFinish() {
		Logger.e("已算出每个格子高度为 " + ECGConst.GRID_HEIGHT);
		if (ecgStandardView1 != null) {
			ecgStandardView1.requestLayout();
		}
		if (ecgStandardView2 != null) {
			ecgStandardView2.requestLayout();
		}
		if (ecgStandardView3 != null) {
			ecgStandardView3.requestLayout();
		}
		if (vTopSpace != null) {
			ViewGroup.LayoutParams params = vTopSpace.getLayoutParams();
			params.height = ECGConst.GRID_HEIGHT * 4;
			vTopSpace.setLayoutParams(params);
		}
		// 模式3下顶部间隔较短
		if (measureMode == 3
				&& vTopSpace != null) {
			ViewGroup.LayoutParams params = vTopSpace.getLayoutParams();
			params.height = ECGConst.GRID_HEIGHT * 2;
			vTopSpace.setLayoutParams(params);
		}
		// A value of -1 means the screen could not fit the grid; the user is told why and the
		// activity closes.
		if (ECGConst.GRID_HEIGHT == -1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				ToastFactory.showToast(getActivity(), "您的设备高度过小，无法为您展示测量结果。");
			} else {
				ToastFactory.showToast(getActivity(), "您的设备高度过小，请切换为竖屏重试。");
			}
			getActivity().finish();
		}
	}

	@Override
	public void initRQs() {

	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.e("ECGWaveFragment onPause");
		// Leaving the screen stops any running replay through the same path as the stop button.
		resetECGData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// mECGDrawer is set in initViews, which this method assumes has already run.
			mECGDrawer.setVisibility(View.GONE);
		} else {
			mECGDrawer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.e("ECGWaveFragment onResume");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.e("ECGWaveFragment onStop");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivQiehuan:
			changeStandardView();
			break;
		case R.id.ivStop:
			resetECGData();
			break;
		case R.id.ivPlayOrPause:
			playOrPause();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the drawer mode, then relabels the views to match: I/II/III for mode 1 and
	 * aVR/aVL/aVF otherwise. invalidate repaints the labels.
	 */
	private void changeStandardView() {
		mECGDrawer.changeMode();
		if (mECGDrawer.getMode() == 1) {
			ecgStandardView1.setMarkText("|");
			ecgStandardView2.setMarkText("||");
			ecgStandardView3.setMarkText("|||");
		} else {
			ecgStandardView1.setMarkText("aVR");
			ecgStandardView2.setMarkText("aVL");
			ecgStandardView3.setMarkText("aVF");
		}
		ecgStandardView1.invalidate();
		ecgStandardView2.invalidate();
		ecgStandardView3.invalidate();
	}

	public void playOrPauseAfterStart() {
		// Does nothing before the first start, so it can only toggle pause and never start a
		// replay.
		if (isStart) {
			playOrPause();
		}
	}

	public void PauseAfterStart() {
		// Acts only while a replay is running, so it can pause but never resume.
		if (isStart && !pause.get()) {
			playOrPause();
		}
	}
}
