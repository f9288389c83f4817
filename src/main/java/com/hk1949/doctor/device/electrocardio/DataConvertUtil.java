package com.hk1949.doctor.device.electrocardio;

/**
 * Static helpers for converting between bytes, shorts and hex text. Multi-byte values are
 * big-endian: the first byte is the high byte.
 */
public class DataConvertUtil {

    /**
     * byte[] 转换成 short[]
     *
     * @param src     要转换的byte[]
     * @param dst     要转换的short[]
     */
    public static void bytesToShorts(byte[] src, short[] dst) {
        // 源数组长度必须为偶数
        if (src.length % 2 != 0) {
            throw new IllegalStateException("传入的bytes数组长度不能被2整除");
        }
        // The loop is driven by dst.length, so src needs at least 2 * dst.length bytes or indexing
        // fails. Any extra src bytes are ignored.
        for (int i = 0; i < dst.length; i++) {
            dst[i] = DataConvertUtil.byteArrayToShort(src[i * 2], src[i * 2 + 1]);
        }
    }

    /**
     * byte[] 转换成 int[]
     *
     * @param src     要转换的byte[]
     * @param dst     要转换的int[]
     */
    public static void bytesToInts(byte[] src, int[] dst) {
        // 源数组长度必须为偶数
        if (src.length % 2 != 0) {
            throw new IllegalStateException("传入的bytes数组长度不能被2整除");
        }
        for (int i = 0; i < dst.length; i++) {
            // Each pair is read as a signed short and then widened, so results stay in
            // -32768..32767. For example, 0xFF,0xFE gives -2, not 65534.
            dst[i] = DataConvertUtil.byteArrayToShort(src[i * 2], src[i * 2 + 1]);
        }
    }

    /**
     * byte数组转换成对应的16进制字符串
     *
     * @param bArray 要转换的byte数组
     * @return 字符串
     */
    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF stops sign extension. Byte -1 becomes "ff" instead of "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Single-digit values are zero-padded so every byte gives two lowercase characters.
            // For example, 0x0A becomes "0a".
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /**
     * short转换成byte数组
     * @param s 要转换成byte数组的short
     * @return 转换完成的byte数组
     */
    public static byte[] shortToByteArray(short s) {
        // Inverse of byteArrayToShort: 0x1234 becomes {0x12, 0x34}.
        byte[] targets = new byte[2]; // 一个short占 2个 字节
        //高8位右移8位，取出高8位，转成byte
        targets[0] = (byte) ((s & 0xff00) >> 8);
        //低8位直接通过位与(&)运算成byte。相当于取模。 0xff代表十进制的255，即二进制的11111111
        targets[1] = (byte) ( s & 0xff);
        return targets;
    }

    /**
     * byte数组转换成short
     * @param buf 要操作的byte数组
     * @return 转换完成的short
     */
    public static short byteArrayToShort(byte[] buf)
    {   //将有符号的byte转为0～255之间的数
        // buf must hold at least 2 bytes. Only buf[0] and buf[1] are read, e.g. {0x12, 0x34} ->
        // 4660.
        return (short) (((buf[0] & 0xff) << 8) | ((buf[1] & 0xff) << 0));
    }

    /**
     * byte数组转换成short
     * @param high 高位
     * @param low 低位
     * @return 转换完成的short
     */
    public static short byteArrayToShort(byte high , byte low)
    {   //将有符号的byte转为0～255之间的数
        // The int result is truncated to 16 bits, so a high bit of 1 makes it negative. For
        // example, 0x80,0x01 -> 0x8001 -> -32767.
        return (short) (((high & 0xff) << 8) | ((low & 0xff) << 0));
    }
}
