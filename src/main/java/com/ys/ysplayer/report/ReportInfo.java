/*
 * Turns report objects into JSON by reflection: each @Serializable field with a non-empty name is
 * read from this instance and put under that name. Field lists come from getDeclaredFields of the
 * given class only, so inherited fields are skipped. They are cached per class name in a static
 * map on first use. Every public overload ends in getJSONString(JSONObject, Class), optionally
 * starting from caller-supplied JSON whose keys are kept unless a field overwrites them.
 */
package com.ys.ysplayer.report;

import android.text.TextUtils;

import com.ys.ysplayer.utils.LogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportInfo {
    /**
     * Filled lazily by getClassInfo and never cleared, so each class name is scanned by reflection
     * once.
     */
    private static Map<String, ClassInfo> mClassInfoMap = new HashMap<String, ClassInfo>();
    private final static String TAG = ReportInfo.class.getSimpleName();

    static class ClassInfo {
        public List<Field> fields;

        private ClassInfo() {}
    }

    private static ClassInfo getClassInfo(Class<?> cls) {
        ClassInfo info = mClassInfoMap.get(cls.getName());
        if (info == null) {
            info = new ClassInfo();
            info.fields = getFields(cls);
            mClassInfoMap.put(cls.getName(), info);
        }
        return info;
    }

    private final static List<Field> getFields(Class<?> tClass) {
        List<Field> fields = new ArrayList<Field>();
        Field[] fs = tClass.getDeclaredFields();
        for (Field field : fs) {
            fields.add(field);
        }
        return fields;
    }

    /**
     * A null, empty or unparsable jsonStr leaves the base object empty; parse errors are printed,
     * not thrown. Example: base {"x":1} plus a clnver field gives {"x":1,"clnver":...}.
     */
    public String getJSONString(String jsonStr, Class<?> cls) {
        JSONObject json = new JSONObject();
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                json = new JSONObject(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getJSONString(json, cls);
    }

    public String getJSONString(Class<?> cls) {
        JSONObject json = new JSONObject();
        return getJSONString(json, cls);
    }

    public String getJSONString(JSONObject json, Class<?> cls) {
        ClassInfo classInfo = getClassInfo(cls);
        for (Field field : classInfo.fields) {
            Serializable serializable = field.getAnnotation(Serializable.class);
            // Fields without the annotation, or with an empty name, are left out of the output.
            if (serializable != null && !TextUtils.isEmpty(serializable.name())) {
                String fieldName = serializable.name();
                field.setAccessible(true);
                try {
                    Object obj = field.get(this);
                    // Null values are skipped rather than written as JSON null; a read failure is
                    // logged and only that field is dropped.
                    if (obj != null) {
                        json.put(fieldName, obj);
                    }
                } catch (Exception e) {
                    LogHelper.w(TAG, e);
                }
            }
        }
        return json.toString();
    }

    /**
     * Uses the runtime class, so only fields declared on the concrete subclass are emitted.
     */
    public String getJSONString(String jsonStr) {
        return getJSONString(jsonStr, this.getClass());
    }

    public String getJSONString(JSONObject json) {
        return getJSONString(json, this.getClass());
    }

    public String getJSONString() {
        return getJSONString(this.getClass());
    }
}
