/*
 * Encodes a string as GBK and forces the result to exactly five bytes.
 */
package cn.zendenor.car.socket.utils;

import java.nio.ByteBuffer;

public class BYTE5 {
    private static final int size = 5;

    /**
     * 由String生成长度为5的byte数组
     */
    public static byte[] getByteByString(String str) {
        byte[] b = ByteUtils.getArrayByGBKString(str);
        int length = b.length;
        // Short input is left-padded with zero bytes, so two bytes 41 42 become 00 00 00 41 42.
        // Longer input keeps only its first five bytes, which can cut a two-byte GBK character in
        // half.
        if (length != size) {// 1.不足5位，循环添加0 2大于5位，截取前5
            if (length < size) {// 高位补0
                ByteBuffer bf = ByteBuffer.allocate(size);
                bf.put(new byte[size - length]);
                bf.put(b);
                b = bf.array();
            } else // 大于size，截取前size
            {
                b = ByteUtils.copyOfRange(b, 0, size);
            }
        }
        return b;
    }

}
