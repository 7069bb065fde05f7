/*
 * Turns resource names into Android resource ids and inflates layouts by name. The name lookups
 * use the SDK context's Resources, scoped to Q1Utils.getPackName(). The styleable helpers instead
 * use reflection on a generated R class: either the one under CommConstants.SDK_Q1_PACK_NAME or
 * the one for the caller's context package. Lookups that fail end up as 0, an empty array or null
 * depending on the method, and exceptions are only printed. Every call assumes Q1Sdk has a
 * context, and getString(int) also needs an activity.
 */
package com.q1.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.constant.CommConstants;

import java.lang.reflect.Field;

public class ResUtils {

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists, so every
     * typed wrapper below yields 0 for an unknown name.
     */
    private static int get(String name, String type) {
        String packName = Q1Utils.getPackName();
        return getResources().getIdentifier(name, type, packName);
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    public static int getDrawable(String name) {
        return get(name, "drawable");
    }

    public static int getString(String name) {
        return get(name, "string");
    }

    /**
     * Returns "" when Q1Sdk has no activity yet, instead of resolving the id through the
     * application context.
     */
    public static String getString(int id) {
        if (Q1Sdk.getInstance().getActivity() == null) {
            return "";
        }
        return Q1Sdk.getInstance().getActivity().getString(id);
    }

    public static int getDimen(String name) {
        return get(name, "dimen");
    }

    public static int getColor(String name) {
        return get(name, "color");
    }

    public static int getStyle(String name) {
        return get(name, "style");
    }

    /**
     * 获取styleable的所有属性的id
     * 即R.styleable.${styleableName}_${attributeName}
     *
     * @param styleableName  对应R.styleable中的attr-declare-styleable的name
     * @param attributeNames styleableName模块中用到的attr
     * @return 获取到的资源ID，值可能为0
     */
    public static int getStyleableFieldId(String styleableName,
                                          final String attributeNames) {
        // Looks through the nested classes of the SDK package's R for the one named styleable. The
        // field wanted is styleableName_attributeNames, e.g. "MyView" and "color" give
        // MyView_color, whose int is the attribute's index in the styleable array.
        String packageName = CommConstants.SDK_Q1_PACK_NAME; // 包路径
        String rName = packageName + ".R"; // R文件全类名
        String attrField = styleableName + "_" + attributeNames;

        try {
            Class[] rStyleableArray = Class.forName(rName).getClasses();
            for (Class rStyleable : rStyleableArray) {
                if (rStyleable.getSimpleName().equals("styleable")) {
                    Field[] styleableFields = rStyleable.getFields();
                    for (Field f : styleableFields) {
                        String fName = f.getName();
                        if (fName.equals(attrField)) {
                            Log.e("获取到的资源：", fName);
                            // The found field is static, so get(null) reads it without an
                            // instance. Any reflection failure falls through to the 0 below.
                            return (int) f.get(null);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;

    }

    /**
     * Reads the int[] field named fieldName from R$styleable directly. Returns null, not an empty
     * array, when the class or field is missing.
     */
    public static int[] getStyleableIntArray(String fieldName) {
        int[] styleableIntArray = null;
        //获取包路径
        String pkName = CommConstants.SDK_Q1_PACK_NAME;
        //获取R文件中styleable内部类的全名
        String rName = pkName + ".R$styleable";
        try {
            Class rArrayClass = Class.forName(rName);
            //获取内部类的所有字段
            Field[] fields = rArrayClass.getFields();
            for (Field field : fields) {
                if (field.getName().equals(fieldName)) {
                    styleableIntArray = (int[]) field.get(null);
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return styleableIntArray;
    }

    public static int getStyleableResourceID(Context ctx, String resString) {
        // Expects a three-part dotted string such as "R.attr.foo", split with a limit of 3 into
        // ["R", "attr", "foo"]. The middle part is the R subclass and the last is the field. The
        // first part is not checked, and any other part count gives 0.
        String[] resSplit = resString.split("\\.", 3);
        if (resSplit.length != 3) {
            return 0;
        }
        Object resourceId = getResourceId(ctx, resSplit[2], resSplit[1]);
        // A field found with an int[] value would fail this int cast. getStyleableResourceIDArray
        // is the array counterpart.
        return resourceId == null ? 0 : (int) resourceId;
    }

    public static int[] getStyleableResourceIDArray(Context ctx, String resString) {
        String[] resSplit = resString.split("\\.", 3);
        if (resSplit.length != 3) {
            return new int[0];
        }
        Object resourceId = getResourceId(ctx, resSplit[2], resSplit[1]);
        return resourceId == null ? new int[0] : (int[]) resourceId;
    }

    /**
     * Uses the caller context's package R rather than the SDK package. It returns the raw static
     * field value, or null when the class or field is missing or reflection throws.
     */
    private static Object getResourceId(Context ctx, String name, String type) {
        String rName = ctx.getPackageName() + ".R";
        Object valueToReturn = null;

        try {
            Class[] classes = Class.forName(rName).getClasses();
            for (Class thisClass : classes) {
                if (thisClass.getSimpleName().equals(type)) {
                    Field[] fields = thisClass.getFields();
                    for (Field field : fields) {
                        String fieldName = field.getName();
                        if (fieldName.equals(name)) {
                            valueToReturn = field.get(null);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return valueToReturn;
    }

    /**
     * All name lookups and inflation go through Q1Sdk's stored context, so they need the SDK to
     * hold a context first.
     */
    public static Resources getResources() {
        return Q1Sdk.getInstance().getContext().getResources();
    }

    public static View inflateView(String layoutRes) {
        return inflateView(layoutRes, null);
    }

    public static View inflateView(String layoutRes, ViewGroup parent) {
        return inflateView(layoutRes, parent, false);
    }

    /**
     * 用指定的布局文件装载视图
     * @param layoutRes 布局文件名
     * @param parent 父容器
     * @param attachToRoot 是否添加到父容器中
     * @return 返回加载数据的视图
     */
    public static View inflateView(String layoutRes, ViewGroup parent, boolean attachToRoot) {
        // The layout is found by name, so an unknown name reaches inflate as id 0.
        return LayoutInflater.from(Q1Sdk.getInstance().getContext()).inflate(getLayout(layoutRes), parent, attachToRoot);
    }
}
