/*
 * Collects static helpers the protocol layer shares: little-endian packing of integers, shorts and
 * IPv4 addresses, byte-array slicing and joining, hex and GZIP conversion, and key and checksum
 * derivation built on MD5 and DES. It also holds lazily created shared Gson instances and a
 * two-way mapping between command classes and their JSON data objects. The key helpers chain:
 * GetMidKey mixes a key string and a stamp into a 16-byte mid key, getDesKey cuts an 8-byte DES
 * key from it, and calCheckSum and the DES methods consume those results.
 */
package com.norsavan.protocol.other;

import com.norsavan.protocol.cmd.Command;
import com.norsavan.protocol.cmd.client.CMD04_GetAllDeviceList;
import com.norsavan.protocol.cmd.client.CMD24_QueryTimer;
import com.norsavan.protocol.cmd.client.CMD34_QuerySceneList;
import com.norsavan.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.norsavan.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.norsavan.protocol.cmd.server.CMD25_ServerQueryTimerResult;
import com.norsavan.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.norsavan.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.other.CMD04_Object;
import com.norsavan.protocol.object.other.CMD05_Object;
import com.norsavan.protocol.object.other.CMD24_Object;
import com.norsavan.protocol.object.other.CMD25_Object;
import com.norsavan.protocol.object.other.CMD34_Object;
import com.norsavan.protocol.object.other.CMD35_Object;
import com.norsavan.protocol.object.other.CMD3C_Object;
import com.norsavan.protocol.object.other.CMD3D_Object;
import com.norsavan.protocol.object.other.CommandObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 协议通用方法
 */
public class ProtocolUtil {

    /**
     * 根据原始数据以及密钥获取校验码
     *
     * @param data
     * @param mideKey
     * @return
     */
    public static final byte[] calCheckSum(byte[] data, byte[] mideKey) {
        // 校验码检验计算
        byte[] org = Arrays.copyOf(data, 18);
        // The copy is always 18 bytes, zero-padded if data is shorter; bytes 13 to 16 are cleared
        // before hashing, so whatever those four bytes hold does not change the result.
        org[13] = 0;
        org[14] = 0;
        org[15] = 0;
        org[16] = 0;
        byte[] sum = Md5(org);
        // Each digest byte gets the matching mid-key byte added with byte wraparound, e.g. 0x10 +
        // 0xF5 = 0x105, stored as 0x05; mideKey must hold at least 16 bytes.
        for (int i = 0; i < 16; i++) {
            sum[i] += mideKey[i];
        }

        // Four of the sixteen summed bytes, taken at indices 0, 15, 7 and 8 in that order, form
        // the checksum.
        byte[] xor = new byte[]{sum[0], sum[15], sum[7], sum[8]};

        return xor;
    }

    /**
     * 根据原始数据以及密钥DES解密
     *
     * @param cryptData
     * @param desKey
     * @return
     */
    public static byte[] decryptBasedDes(byte[] cryptData, byte[] desKey) {
        try {
            // DESKeySpec reads the first 8 bytes of desKey, and the same array becomes the CBC IV,
            // which DES requires to be exactly 8 bytes long, as getDesKey returns; encrypt and
            // decrypt must be given identical key bytes.
            DESKeySpec deskey = new DESKeySpec(desKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key key = keyFactory.generateSecret(deskey);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(desKey);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // A wrong key or input whose length is not a multiple of 8 makes doFinal throw; every
            // failure here is rethrown as an unchecked RuntimeException.
            byte[] result = cipher.doFinal(cryptData);
            return result;
        } catch (Exception e) {
            throw new RuntimeException("解密错误，错误信息：", e);
        }
    }

    /**
     * 根据DES密钥加密
     *
     * @param data
     * @param desKey
     * @return
     */
    public static byte[] encryptBasedDes(byte[] data, byte[] desKey) {
        try {
            DESKeySpec deskey = new DESKeySpec(desKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(deskey);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(desKey);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // PKCS5 padding always adds 1 to 8 bytes, so a 10-byte input yields 16 bytes and a
            // 16-byte input yields 24.
            byte[] result = cipher.doFinal(data);
            return result;
        } catch (Exception e) {
            throw new RuntimeException("加密错误，错误信息：", e);
        }
    }

    /**
     * 写入一个32位的整形数据，返回对应的字节数组
     *
     * @param data
     * @return
     */
    public static final byte[] writeInt(int data) {
        // Little-endian, lowest byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}; readInt
        // reverses this.
        byte[] res = new byte[4];
        res[0] = (byte) data;
        res[1] = (byte) (data >>> 8);
        res[2] = (byte) (data >>> 16);
        res[3] = (byte) (data >>> 24);
        return res;
    }

    /**
     * 写入一个64位的整形数据，返回对应的字节数组(需要4字节)
     *
     * @param data
     * @return
     */
    public static final byte[] writeLong(long data) {
        // Only the low 32 bits are written, in the same order as writeInt; higher bits are
        // dropped.
        byte[] res = new byte[4];
        res[0] = (byte) data;
        res[1] = (byte) (data >>> 8);
        res[2] = (byte) (data >>> 16);
        res[3] = (byte) (data >>> 24);
        return res;
    }

    /**
     * 计算得到中间密钥
     *
     * @param key
     * @param stampBytes
     * @return
     */
    public static byte[] GetMidKey(String key, byte[] stampBytes) {
        // Md5(String) encodes with the platform default charset, so a non-ASCII key can hash
        // differently on platforms with other defaults.
        byte[] keySum = Md5(key);
        byte[] stampSum = Md5(stampBytes);
        // A fixed salt string is hashed to seed the result.
        byte[] midKey = Md5("MID_KEY_SALT_PLACEHOLDER");
        for (int i = 0; i < 16; i++) {
            // The three digests are summed byte by byte modulo 256; the cast keeps the low 8 bits,
            // e.g. 100 + 100 + 100 = 300 is stored as 44.
            midKey[i] = (byte) (midKey[i] + keySum[i] + stampSum[i]);
        }
        return midKey;
    }

    /**
     * 根据中间密钥获得对应的DESKey密钥
     *
     * @param mideKey
     * @return
     */
    public static byte[] getDesKey(byte[] mideKey) {
        // Bytes 5 to 12 of the mid key, eight in all; mideKey needs at least 13 bytes.
        byte[] desKey = {mideKey[5], mideKey[6], mideKey[7], mideKey[8],
                mideKey[9], mideKey[10], mideKey[11], mideKey[12]};
        return desKey;
    }

    /**
     * 计算MD5摘要
     *
     * @param plainText
     * @return
     */
    private static byte[] Md5(String plainText) {
        return Md5(plainText.getBytes());
    }

    /**
     * 计算MD5摘要
     *
     * @param plain
     * @return
     */
    private static byte[] Md5(byte[] plain) {
        // Returns null if MD5 is unavailable, and callers that index the result would then fail.
        byte[] bs = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plain);
            bs = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bs;
    }

    public static final int readInt(byte[] data) {
        int res = 0;
        if (data != null && data.length >= 4) {
            // data[3] needs no mask because shifting by 24 pushes its extra sign bits out; the
            // lower bytes are masked so sign extension cannot set upper bits. Null or fewer than 4
            // bytes gives 0, the same as a real zero.
            res = data[3] << 24 | (data[2] & 0xff) << 16
                    | (data[1] & 0xff) << 8 | (data[0] & 0xff);
        }
        return res;
    }

    /**
     * Little-endian, low byte first: 0x0102 becomes {0x02, 0x01}.
     */
    public static final byte[] writeShort(short data) {
        byte[] res = new byte[2];
        res[0] = (byte) data;
        res[1] = (byte) (data >>> 8);
        return res;
    }

    public static final short readShort(byte[] data) {
        short res = 0;
        if (data != null && data.length >= 2) {
            // Both bytes are masked, then the cast to short restores the sign, so {0xFF, 0xFF}
            // reads as -1; null or under 2 bytes gives 0.
            res = (short) ((data[1] & 0xff) << 8 | (data[0] & 0xff));
        }
        return res;
    }

    /**
     * 将byte视为无符号的，转为正int
     *
     * @param data
     * @return
     */
    public static final int byte2Int(byte data) {
        // Masks off sign extension, e.g. the byte -1 becomes 255.
        return data & 0xff;
    }

    /**
     * 将int转为byte，首字节截断
     *
     * @param data
     * @return
     */
    public static final byte int2Byte(int data) {
        // Keeps the low 8 bits: 300 becomes 44 and 255 becomes -1.
        return (byte) data;
    }

    /**
     * Same result as byte2Int.
     */
    public static final int readByte(byte data) {
        return data & 0xff;
    }

    /**
     * Returns a new array of length bytes starting at src; a negative src is treated as 0, null
     * data or a negative length gives null, and src + length past the end of data throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] subData(byte[] data, int src, int length) {
        if (data == null) {
            return null;
        }
        
        if (src < 0) {
            src = 0;
        }
        
        if (length < 0) {
            return null;
        }

        byte[] tempData = new byte[length];
        for (int i = 0; i < tempData.length; i++) {
            tempData[i] = data[src + i];
        }

        return tempData;
    }

    /**
     * If either side is null the other array itself is returned, not a copy, and two nulls give
     * null; otherwise a new array holds sourceData followed by appendData.
     */
    public static byte[] appendData(byte[] sourceData, byte[] appendData) {
        if (sourceData == null) {
            return appendData;
        } else if (appendData == null) {
            return sourceData;
        }

        byte[] temp = new byte[sourceData.length + appendData.length];
        for (int i = 0; i < sourceData.length; i++) {
            temp[i] = sourceData[i];
        }

        for (int i = 0; i < appendData.length; i++) {
            temp[sourceData.length + i] = appendData[i];
        }

        return temp;
    }

    public static void fillData(byte[] src, int srcPos, byte[] dest,
                                int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /**
     * 将数字流转换为十六进制数字字符串
     *
     * @param src
     * @return
     */
    public static String byte2Hex(byte[] src) {
        // Lowercase with two digits per byte, e.g. {0x0A, -1} gives "0aff"; null or empty input
        // returns null rather than an empty string.
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Integer.toHexString drops the leading zero for values below 16, so it is added back
            // here.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Each instance is built on its first request and reused afterwards.
     */
    private static Gson gson;
    private static Gson exGson;
    private static Gson cleanGson;

    /**
     * 获取全局Gson实例，对于Device以及CommandObject，需要注册特殊的Adapter.
     *
     * @return
     */
    public static Gson getGsonInstance() {
        if (gson == null) {
            // The adapters are registered for the exact types Device and CommandObject, so they
            // run only where a value is declared with one of those types.
            gson = new GsonBuilder().registerTypeAdapter(Device.class,
                    new DeviceAdapter()).registerTypeAdapter(CommandObject.class, new CommandAdapter()).create();
        }
        return gson;
    }

    /**
     * 获取全局Gson实例，只序列化带有@Expose注解的字段
     *
     * @return
     */
    public static Gson getExcludeAnnotationGsonInstance() {
        if (exGson == null) {
            // Same adapters, but fields without @Expose are skipped in both directions.
            exGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(Device.class, new DeviceAdapter()).registerTypeAdapter(CommandObject.class, new CommandAdapter()).create();
        }

        return exGson;
    }

    /**
     * 获取无注册特殊类的Gson实例
     *
     * @return
     */
    public static Gson getCleanGsonInstance() {
        if (cleanGson == null) {
            // No adapters; DeviceAdapter and CommandAdapter use this instance for fallbacks and
            // serialization so they do not call themselves.
            cleanGson = new Gson();
        }

        return cleanGson;
    }

    /**
     * 依照特定的格式获取对应的字节流数据
     *
     * @param CMDByte
     * @param json
     * @return
     */
    public static byte[] getBytes(byte CMDByte, String json) {
        // The result is one command byte followed by the JSON text in the platform default
        // charset; a null json gives a one-byte array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] data;

        baos.write(CMDByte);
        try {
            if (json != null) {
                baos.write(json.getBytes());
            }

            data = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            data = baos.toByteArray();
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * 将传入的字节流数组进行GZip化
     *
     * @param data
     * @return
     */
    public static byte[] gZip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish and close write the GZIP trailer, which must happen before toByteArray or the
            // output would be incomplete.
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null if compression failed.
        return b;
    }

    /**
     * 将GZip过的字节流数组进行解压
     *
     * @param data
     * @return
     */
    public static byte[] unGZip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads 1024-byte chunks until the stream ends; input without a GZIP header makes the
            // constructor throw, and the method then returns null.
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            b = baos.toByteArray();
            baos.flush();
            baos.close();
            gzip.close();
            bis.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }

    /**
     * 获取一个类对象的默认toString
     *
     * @param obj
     * @return
     */
    public static String dumpObjectValue(Object obj) {
        String v = null;
        if (obj == null) {
            return v;
        }
        StringBuilder builder = new StringBuilder();
        // Produces SimpleName:{ toString() }; null input returns null.
        builder.append(obj.getClass().getSimpleName()).append(":{ ");
        builder.append(obj);
        builder.append(" }");

        return builder.toString();
    }

    public static byte[] writeIP(String ip) {
        byte[] data = null;
        if (ip != null) {
            String[] temp = ip.split("\\.");
            if (temp.length >= 4) {
                data = new byte[4];
                for (int i = 0; i < 4; i++) {
                    try {
                        int value = Integer.parseInt(temp[i]);
                        data[i] = (byte) value;
                    } catch (Exception e) {
                        return null;
                    }

                }
            }
        }

        return data;
    }

    public static String readIP(byte[] data) {
        String ip = null;
        if (data != null && data.length >= 4) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                // Masked back to 0..255, the reverse of writeIP; the trailing dot is removed after
                // the loop, and null or fewer than 4 bytes gives null.
                int value = data[i] & 0xff;
                builder.append(value);
                builder.append(".");
            }
            builder.deleteCharAt(builder.length() - 1);
            ip = builder.toString();
        }
        return ip;
    }

    public static byte[] writeMAC(String mac) {
        byte[] data = null;
        if (mac != null) {
            int length = mac.length();

        }

        return data;
    }

    /**
     * True only for an exact length match; res must not be null.
     */
    public static boolean checkBytesLength(byte[] res, int targetLength) {
        boolean check = false;
        if (res.length == targetLength) {
            check = true;
        }
        return check;
    }

    /**
     * Copies the payload field of each of the eight known commands into its JSON data object
     * together with the command byte; any other Command, or null, gives null.
     */
    public static CommandObject Command2Object(Command cmd) {
        CommandObject res = null;

        if (cmd instanceof CMD04_GetAllDeviceList) {
            res = new CMD04_Object(cmd.CMDByte);
        } else if (cmd instanceof CMD05_ServerRespondAllDeviceList) {
            CMD05_ServerRespondAllDeviceList temp = (CMD05_ServerRespondAllDeviceList) cmd;
            res = new CMD05_Object(temp.CMDByte, temp.deviceList);
        } else if (cmd instanceof CMD24_QueryTimer) {
            CMD24_QueryTimer temp = (CMD24_QueryTimer) cmd;
            res = new CMD24_Object(temp.CMDByte, temp.devid);
        } else if (cmd instanceof CMD25_ServerQueryTimerResult) {
            CMD25_ServerQueryTimerResult temp = (CMD25_ServerQueryTimerResult) cmd;
            res = new CMD25_Object(temp.CMDByte, temp.timerList);
        } else if (cmd instanceof CMD34_QuerySceneList) {
            res = new CMD34_Object(cmd.CMDByte);
        } else if (cmd instanceof CMD35_ServerQuerySceneListResult) {
            CMD35_ServerQuerySceneListResult temp = (CMD35_ServerQuerySceneListResult) cmd;
            res = new CMD35_Object(temp.CMDByte, temp.sceneList);
        } else if (cmd instanceof CMD3C_QuerySceneModeDevices) {
            CMD3C_QuerySceneModeDevices temp = (CMD3C_QuerySceneModeDevices) cmd;
            res = new CMD3C_Object(temp.CMDByte, temp.sceneid);
        } else if (cmd instanceof CMD3D_ServerQuerySceneModeDevicesResult) {
            CMD3D_ServerQuerySceneModeDevicesResult temp = (CMD3D_ServerQuerySceneModeDevicesResult) cmd;
            res = new CMD3D_Object(temp.CMDByte, temp.sceneDeviceList);
        }

        return res;
    }

    /**
     * Reverse of Command2Object; the command byte is not passed, so each command's constructor
     * sets it, and unknown objects or null give null.
     */
    public static Command Object2Command(CommandObject co) {
        Command res = null;

        if (co instanceof CMD04_Object) {
            res = new CMD04_GetAllDeviceList();
        } else if (co instanceof CMD05_Object) {
            CMD05_Object temp = (CMD05_Object) co;
            res = new CMD05_ServerRespondAllDeviceList(temp.deviceList);
        } else if (co instanceof CMD24_Object) {
            CMD24_Object temp = (CMD24_Object) co;
            res = new CMD24_QueryTimer(temp.devid);
        } else if (co instanceof CMD25_Object) {
            CMD25_Object temp = (CMD25_Object) co;
            res = new CMD25_ServerQueryTimerResult(temp.timerList);
        } else if (co instanceof CMD34_Object) {
            res = new CMD34_QuerySceneList();
        } else if (co instanceof CMD35_Object) {
            CMD35_Object temp = (CMD35_Object) co;
            res = new CMD35_ServerQuerySceneListResult(temp.sceneList);
        } else if (co instanceof CMD3C_Object) {
            CMD3C_Object temp = (CMD3C_Object) co;
            res = new CMD3C_QuerySceneModeDevices(temp.sceneid);
        } else if (co instanceof CMD3D_Object) {
            CMD3D_Object temp = (CMD3D_Object) co;
            res = new CMD3D_ServerQuerySceneModeDevicesResult(temp.sceneDeviceList);
        }

        return res;
    }
}
