/*
 * Integer arithmetic that tolerates null: every operand passes through getInteger, so null counts
 * as 0, and the varargs forms fold left over their arguments.
 */
package com.zennorio.csavs.utils;

import java.util.HashSet;
import java.util.Set;

public class IntegerUtils {

    public static Integer getInteger(String integerString) {
        // Parses decimal text; null gives 0, while non-numeric text throws NumberFormatException.
        return (null == integerString) ? 0 : new Integer(integerString);
    }

    public static Integer getInteger(Integer integer) {
        return (null == integer) ? 0 : integer;
    }

    private static Integer add(Integer i1, Integer i2) {
        return (getInteger(i1) + getInteger(i2));
    }

    private static Integer sub(Integer i1, Integer i2) {
        return (getInteger(i1) - getInteger(i2));
    }

    private static Integer multiply(Integer i1, Integer i2) {
        return (getInteger(i1) * getInteger(i2));
    }

    public static Integer divide(Integer i1, Integer i2) {
        // Integer division truncating toward zero, with nulls as 0; a null or zero divisor throws
        // ArithmeticException.
        return (getInteger(i1) / getInteger(i2));
    }

    /**
     * Folds left from the first element: sub(10, 3, null, 2) gives 10-3-0-2 = 5. An empty array
     * throws ArrayIndexOutOfBoundsException at is[0].
     */
    public static Integer sub(Integer... is) {
        Integer in = getInteger(is[0]);
        for (int i = 1; i < is.length; i++) {
            in = sub(in, is[i]);
        }
        return in;
    }

    public static Integer add(Integer... is) {
        Integer in = getInteger(is[0]);
        for (int i = 1; i < is.length; i++) {
            in = add(in, is[i]);
        }
        return in;
    }

    public static Integer multiply(Integer... is) {
        Integer in = getInteger(is[0]);
        for (int i = 1; i < is.length; i++) {
            in = multiply(in, is[i]);
        }
        return in;
    }

    /**
     * True only when the values in is collapse to one distinct value equal to data;
     * isEqualToNumber(5, 5, 5) is true, while (5, 5, 6) or no values give false.
     */
    public static boolean isEqualToNumber(Integer data, Integer... is) {
        if (null == data) {
            return false;
        }
        boolean result = false;
        Set<Integer> datas = new HashSet<>();
        for (int i = 0; i < is.length; i++) {
            datas.add(is[i]);
        }

        int length = datas.size();
        if (length == 0 || length > 1) {
            result = false;
        } else {
            Integer d = datas.iterator().next();
            result = (data.intValue() == d.intValue());
        }
        return result;
    }
}
