/*
 * Creates the Advertise implementation chosen by configuration: it looks up a "CLASSNAME" value
 * and instantiates that class reflectively.
 */
package com.ralvalix.advertisement;

import android.content.Context;

import com.ralvalix.util.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class AdvertiseFactory {

    private AdvertiseFactory() {
    }

    public static Advertise GetAdvertise(Context context) {
        return GetAdvertise(context, "YyrhAdParam.cnf");
    }

    /**
     * The named class needs a no-argument constructor, which may be private because setAccessible
     * is called. A null or empty class name, or any of the caught reflection failures, leaves the
     * result null, and callers must handle that.
     */
    public static Advertise GetAdvertise(Context context, String name) {
        Advertise advertise = null;
        String className = StringUtils.getConfigValue(context, name, "CLASSNAME");
        if (className != null && !className.equals("")) {
            try {
                Class<?> cls = Class.forName(className);
                Constructor<?> con = cls.getDeclaredConstructor();
                con.setAccessible(true);
                advertise = (Advertise) con.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return advertise;
    }
}
