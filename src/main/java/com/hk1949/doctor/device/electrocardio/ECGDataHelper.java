/*
 * Turns one block of interleaved 16-bit samples into three downsampled channels for drawing.
 * getDrawData decodes the bytes into a reused short buffer and splits the odd and even samples
 * into two channels. Each of those runs through its own 50 Hz filter and then its own baseline
 * filter. getDividedData then reduces every channel to segment maxima. Segment size depends on the
 * static MeasuringActivity.SAMPLING, so that value must be set before the call.
 */
package com.hk1949.doctor.device.electrocardio;

import com.hk1949.doctor.device.electrocardio.filter.BaselineFilter;
import com.hk1949.doctor.device.electrocardio.filter.Frequency50HzFilter;
import com.hk1949.doctor.device.electrocardio.filter.WaveFilter;
import com.hk1949.doctor.device.electrocardio.widget.ECGConst;
import com.hk1949.doctor.utils.DecimalUtil;

/**
 * ECG多通道数据处理
 */

public class ECGDataHelper {
    private short[] shortDataArray;

    WaveFilter baselineFilter1; //  基线漂移滤波器
    WaveFilter baselineFilter2; //  基线漂移滤波器

    WaveFilter f50HzFilter1; //  去50Hz滤波器
    WaveFilter f50HzFilter2; //  去50Hz滤波器

    /**
     * shortDataCount is the number of 16-bit samples in one block; each channel and each filter is
     * sized to half of it.
     */
    public ECGDataHelper(int shortDataCount) {
        shortDataArray = new short[shortDataCount];

        baselineFilter1 = new BaselineFilter(shortDataArray.length/2);
        baselineFilter2 = new BaselineFilter(shortDataArray.length/2);

        f50HzFilter1 = new Frequency50HzFilter(shortDataArray.length/2);
        f50HzFilter2 = new Frequency50HzFilter(shortDataArray.length/2);
    }

    /**
     * 处理数据
     *
     * @param originData 源数据
     */
    public short[][] getDrawData(byte[] originData) {
        if (originData == null || originData.length == 0) {
            return null;
        }

        // Decoding fills all shortDataCount slots, so originData must hold an even number of bytes
        // and at least twice that count, or an exception is thrown.
        DataConvertUtil.bytesToShorts(originData, shortDataArray);

        short[] mChannel1 = new short[shortDataArray.length / 2];
        short[] mChannel2 = new short[shortDataArray.length / 2];
        short[] mChannel3 = new short[shortDataArray.length / 2];

        // Samples alternate by channel: decoded [a0, b0, a1, b1] gives channel 3 [a0, a1] and
        // channel 2 [b0, b1].
        for (int i = 0; i < mChannel1.length; i++) {
            mChannel2[i] = shortDataArray[i * 2 + 1];
            mChannel3[i] = shortDataArray[i * 2 + 0];
        }

        short[] d1, d2, d3;

        int drawArrayHeight = (int) DecimalUtil.multiply(5f, ECGConst.GRID_HEIGHT); //绘图区域对应数组Y长度
        // This is the number of samples per drawn point, from the sampling rate over the drawing
        // height. It must be at least 1, because getDividedData divides by it.
        int minSegLength = DecimalUtil.divide(MeasuringActivity.SAMPLING, drawArrayHeight);


        d1 = getDividedData(mChannel1, minSegLength);

        d2 = getDividedData(
                baselineFilter1.filter(f50HzFilter1.filter(mChannel2)),
                minSegLength); //分段划分


        d3 = getDividedData(
                baselineFilter2.filter(f50HzFilter2.filter(mChannel3)),
                minSegLength); //分段划分

        short[][] ecgDatas = new short[][]{d1, d2, d3};

        return ecgDatas;
    }

    /**
     * Keeps the largest sample in each run of minSegLength samples, and the last run may be
     * shorter: 10 samples with minSegLength 4 give 3 points, from [0,4), [4,8) and [8,10). An
     * empty input gives an empty array.
     */
    public short[] getDividedData(short[] originData, int minSegLength) {
        short[] drawArray = new short[originData.length % minSegLength == 0 ?
                originData.length / minSegLength : originData.length / minSegLength + 1];
        for (int i = 0; i < drawArray.length; i++) {
            short max = originData[i * minSegLength];

            for (int j = i * minSegLength;
                 j < ((i + 1) * minSegLength > originData.length ? originData.length : (i + 1) * minSegLength);
                 j++) {
                if (max < originData[j]) {
                    max = originData[j];
                }
            }

            drawArray[i] = max;
        }
        return drawArray;
    }

}
