// Stand-in for the device SDK's com.basic.G (stubs/): a fixed-layout serialisation of the public
// st_N_ fields in N order (byte arrays as they are, ints little-endian, nested structs and arrays in turn).
package com.basic;

import java.lang.reflect.Field;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class G {

    public static void SetValue(byte[] dst, String value) {
        Arrays.fill(dst, (byte) 0);
        byte[] src = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length - 1));
    }

    public static String ToString(byte[] src) {
        int n = 0;
        while (src != null && n < src.length && src[n] != 0) {
            n++;
        }
        return n == 0 ? "" : new String(src, 0, n, StandardCharsets.UTF_8);
    }

    public static String ToStringJson(byte[] src) {
        return ToString(src);
    }

    public static int Sizeof(Object obj) {
        if (obj instanceof byte[]) {
            return ((byte[]) obj).length;
        }
        if (obj instanceof Integer) {
            return 4;
        }
        int size = 0;
        for (Object part : parts(obj)) {
            size += Sizeof(part);
        }
        return size;
    }

    public static byte[] ObjToBytes(Object obj) {
        ByteBuffer buf = ByteBuffer.allocate(Sizeof(obj)).order(ByteOrder.LITTLE_ENDIAN);
        write(buf, obj);
        return buf.array();
    }

    public static void BytesToObj(Object obj, byte[] data) {
        BytesToObj(obj, data, 0);
    }

    /** 从 offset 起读入 obj (单个结构体或结构体数组), 数据不足时读到末尾为止 */
    public static void BytesToObj(Object obj, byte[] data, int offset) {
        if (data == null || offset >= data.length) {
            return;
        }
        try {
            read(ByteBuffer.wrap(data, offset, data.length - offset).order(ByteOrder.LITTLE_ENDIAN), obj);
        } catch (BufferUnderflowException e) {
            // 数据比结构体短
        }
    }

    private static void write(ByteBuffer buf, Object obj) {
        if (obj instanceof byte[]) {
            buf.put((byte[]) obj);
        } else if (obj instanceof Integer) {
            buf.putInt((Integer) obj);
        } else {
            for (Object part : parts(obj)) {
                write(buf, part);
            }
        }
    }

    private static void read(ByteBuffer buf, Object obj) {
        if (obj instanceof byte[]) {
            byte[] dst = (byte[]) obj;
            buf.get(dst, 0, Math.min(dst.length, buf.remaining()));
        } else if (obj instanceof Object[]) {
            for (Object part : (Object[]) obj) {
                read(buf, part);
            }
        } else {
            try {
                for (Field f : fields(obj.getClass())) {
                    if (f.getType() == int.class) {
                        f.setInt(obj, buf.getInt());
                    } else {
                        read(buf, f.get(obj));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 数组的元素, 或结构体 st_N_ 字段的值 */
    private static List<Object> parts(Object obj) {
        if (obj instanceof Object[]) {
            return Arrays.asList((Object[]) obj);
        }
        List<Object> values = new ArrayList<>();
        try {
            for (Field f : fields(obj.getClass())) {
                values.add(f.get(obj));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field f : cls.getFields()) {
            if (f.getName().startsWith("st_")) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingInt(f -> Integer.parseInt(f.getName().split("_")[1])));
        return list;
    }
}
