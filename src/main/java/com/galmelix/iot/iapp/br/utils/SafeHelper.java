/*
 * Static helpers that turn loosely typed values into fixed types without throwing. Object getters
 * cast and fall back to a default when the value is null or of another type: false, null, an empty
 * string, or -1 for numbers. String getters parse text with the same -1 or false fallback.
 * changeParams uses getString to reshape a parameter map into string lists, which
 * getServiceSingleValue later reads back.
 */
package com.galmelix.iot.iapp.br.utils;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SafeHelper {

    public static final String TAG = "SafeHelper";

    /**
     * 转换 Map 参数的值为 List。
     */
    public static Map<String, List<String>> changeParams(Map<String, Object> map) {

        // Null or empty input gives an empty map, never null.
        Map<String, List<String>> resultMap = new HashMap<>();

        if (map != null && map.size() != 0) {

            for (Map.Entry<String, Object> entry : map.entrySet()) {

                if (entry != null) {

                    Object obj = entry.getValue();

                    // List values are converted element by element; any other value becomes a
                    // one-element list, so {"a":"x","b":["y","z"]} becomes a=[x], b=[y,z].
                    if (obj instanceof List) {

                        resultMap.put(entry.getKey(), checkList((List) obj));
                    } else {

                        List<String> listValue = new ArrayList<>(1);
                        // Non-String values, for example an Integer, become empty strings here,
                        // since getString only casts.
                        listValue.add(getString(entry.getValue()));

                        resultMap.put(entry.getKey(), listValue);
                    }
                }
            }
        }

        return resultMap;

    }

    /**
     * List 为空检查
     */
    public static List<String> checkList(List<Object> list) {

        List<String> listValue = new ArrayList<>();

        if (list == null || list.size() == 0) {
            return listValue;
        }

        for (Object obj : list) {
            listValue.add(getString(obj));
        }

        return listValue;

    }

    /**
     * 解析 List Map，获取 Key 为参数值的 List，获取第一个的 String 结果。
     */
    public static String getServiceSingleValue(Map<String, List<String>> map, String key) {

        // Always returns a non-null string: the first list element, or an empty string when the
        // map, key or list is missing or empty.
        if (map == null || map.size() == 0) {
            return checkNoNullString("");
        }

        List<String> listValue = map.get(key);

        if (listValue == null || listValue.size() == 0) {
            return checkNoNullString("");
        }

        return checkNoNullString(listValue.get(0));
    }

    /**
     * 如果 String 为 NULL 转换为空串。
     */
    public static String checkNoNullString(String temp) {
        // Treats null and empty alike, returning an empty string.
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    /**
     * 强转 Boolean 结果
     */
    public static boolean getBoolean(Object obj) {

        try {

            boolean isBoolean = false;

            if (obj != null) {

                // A non-Boolean value throws ClassCastException here, which the catch turns into
                // false.
                Boolean temp = (Boolean) obj;

                isBoolean = temp;
            }

            return isBoolean;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return false;
        }
    }

    /**
     * 强转 Fragment 结果
     */
    public static Fragment getFragment(Object obj) {

        try {

            Fragment fragment = null;

            // instanceof already rules out null, so any non-Fragment value gives null.
            if (obj != null && obj instanceof Fragment) {
                fragment = (Fragment) obj;
            }

            return fragment;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return null;
        }
    }

    /**
     * 把 Object 转为指定的任意类型。
     */
    public static <T> T getTarget(Object obj, Class<T> clazz) {
        try {
            clazz.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Unchecked cast: generics are erased, so a wrong type is not caught here but fails where
        // the caller uses the result.
        return (T) obj;
    }

    /**
     * 强转 String 结果
     */
    public static String getString(Object obj) {

        try {

            // Non-String objects fail the cast and yield an empty string, the same as null.
            String isString = "";

            if (obj != null) {

                String temp = (String) obj;

                isString = temp;
            }

            return isString;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return "";
        }
    }

    /**
     * 把 String 字符串转换为 Boolean 结果
     */
    public static boolean getBooleanFromString(String tempStr) {

        try {

            boolean isBoolean = false;

            if (tempStr != null) {

                String temp = tempStr.trim();

                // Only the exact lowercase "true" after trimming counts, so " true " gives true
                // but "True" or "1" give false.
                if ("true".equals(temp)) {
                    isBoolean = true;
                }
            }

            return isBoolean;
        } catch (Exception e) {
            e.getLocalizedMessage();
            return false;
        }
    }

    /**
     * 强转 Double 结果
     */
    public static double getDouble(Object obj) {

        try {

            // -1 is the fallback for null or a non-Double such as an Integer, so callers cannot
            // tell it from a real -1.
            double isDouble = -1;

            if (obj != null) {

                Double temp = (Double) obj;

                isDouble = temp;
            }

            return isDouble;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return -1;
        }
    }

    /**
     * 把 String 字符串转换为 Double 结果
     */
    public static double getDoubleFromString(String tempStr) {

        try {

            double isDouble = -1;

            if (tempStr != null) {

                // parseDouble accepts surrounding whitespace; "2.5" gives 2.5, while "abc" gives
                // -1 through the catch.
                isDouble = Double.parseDouble(tempStr);
            }

            return isDouble;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return -1;
        }
    }

    /**
     * 强转 Float 结果
     */
    public static float getFloat(Object obj) {

        try {

            // Only a boxed Float casts; a Double gives -1.
            float isFloat = -1;

            if (obj != null) {

                Float temp = (Float) obj;

                isFloat = temp;
            }

            return isFloat;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return -1;
        }
    }

    /**
     * 把 String 字符串转换为 Float 结果
     */
    public static float getFloatFromString(String tempStr) {

        try {

            float isFloat = -1;

            if (tempStr != null) {

                // parseFloat trims like parseDouble; text beyond float range gives infinity rather
                // than -1.
                isFloat = Float.parseFloat(tempStr);
            }

            return isFloat;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return -1;
        }
    }

    /**
     * 强转 Integer 结果
     */
    public static int getInt(Object obj) {

        try {

            // Only a boxed Integer casts; a Long, or a String such as "5", gives -1.
            int isInt = -1;

            if (obj != null) {

                Integer temp = (Integer) obj;

                isInt = temp;
            }

            return isInt;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return -1;
        }
    }

    /**
     * 把 String 字符串转换为 Int 结果
     */
    public static int getIntFromString(String tempStr) {

        try {

            int isInt = -1;

            if (tempStr != null) {

                // parseInt does not trim, so " 5" and "5.0" give -1, while "5" gives 5.
                isInt = Integer.parseInt(tempStr);
            }

            return isInt;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return -1;
        }
    }

    /**
     * 强转 Long 结果
     */
    public static long getLong(Object obj) {

        try {

            long isLong = -1;

            if (obj != null) {

                // Only a boxed Long casts; an Integer value gives -1.
                Long temp = (Long) obj;

                isLong = temp;
            }

            return isLong;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return -1;
        }
    }

    /**
     * 把 String 字符串转换为 Long 结果
     */
    public static long getLongFromString(String tempStr) {

        try {

            long isLong = -1;

            if (tempStr != null) {

                // No trimming here either; "12" gives 12, and values beyond long range give -1.
                isLong = Long.parseLong(tempStr);
            }

            return isLong;
        } catch (Exception e) {

            e.getLocalizedMessage();
            return -1;
        }
    }
}
