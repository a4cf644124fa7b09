package com.zennorio.csavs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IDCardUtils {

    /**
     * The weight of digit i is 2^(17 - i) mod 11; for example, i = 0 gives 7.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Indexed by sum % 11; for example, a sum of 130 leaves 9, which gives '3'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Checks an 18-character resident ID number: 17 digits and a check character, a birth date
     * (yyyyMMdd at positions 7-14) that exists and is not in the future, and the ISO 7064 MOD 11-2
     * check character (X or x for 10).
     */
    public static boolean validateIdCard18(String idCard) {
        if (null == idCard || idCard.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idCard.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // Runs after the digit loop, so the parser only sees digits.
        if (!validateBirthday(idCard.substring(6, 14))) {
            return false;
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean validateBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing, so 30 February fails instead of rolling into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
