/*
 * Keeps one process-wide registry of plugin instances and hands them out by type. Entries come
 * either from XML, where handler reflectively builds the class named by each plugin element, or
 * from addPlugin with an existing object. Type lookups scan the list in insertion order with
 * isInstance; findInstanceFromList and getSdkImpl keep the last match. When nothing matches, they
 * and getPluginList fall back to the optional DefaultPluginCreator. No method removes entries, and
 * the list is not synchronized.
 */
package com.kwai.common.plugins;

import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.plugins.interfaces.ISdk;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PluginsManager implements IDataHandlerCallBack {
    private static final String TAG = "PluginsManager";

    private static PluginsManager sInstance = new PluginsManager();

    private List<Plugin> pluginImpls = new ArrayList<>(15);

    /**
     * Null until setDefaultPluginCreator runs; while it is null, lookups that miss return null or
     * an empty list.
     */
    private DefaultPluginCreator mDefaultPluginCreator;

    /**
     * 插件唯一标识，用于扩展
     */
    public static final int PLUGIN_TYPE_GAMELIVE = 4;
    public static final int PLUGIN_TYPE_VOIP = 5;
    public static final int PLUGIN_TYPE_MESSAGE_SDK = 6;
    //系统录屏插件类型
    public static final int PLUGIN_TYPE_SYS_VIDEO_RECORD = 12;
    //游戏录屏插件类型
    public static final int PLUGIN_TYPE_GAME_VIDEP_RECORD = 13;

    private PluginsManager() {
    }

    public static PluginsManager getInstance() {
        return sInstance;
    }

    /**
     * 在所有 sdk 映射的插件中寻找到一个默认的来使用
     *
     * @param tClazz 这个插件的类型
     * @return 返回一个默认的插件
     */
    private <T> T findInstanceFromList(Class<T> tClazz) {
        T plugin = null;
        if (pluginImpls != null && pluginImpls.size() > 0) {
            for (Plugin impl : pluginImpls) {
                //判断这个 sdk 的 plugin 是不是指定的这个类型，是的话取出来用（多个匹配时取最后一个）
                if (tClazz.isInstance(impl.plugin)) {
                    plugin = (T) impl.plugin;
                }
            }
        }
        //如果插件列表没取出来且这个默认构造类不为空，就从默认构造类获取该插件
        if (plugin == null && mDefaultPluginCreator != null) {
            // The creator is used raw, so this cast is unchecked; a wrong type shows up as a
            // ClassCastException where the caller uses the result.
            plugin = (T) mDefaultPluginCreator.getPlugin(tClazz);
        }
        return plugin;
    }

    public void setDefaultPluginCreator(DefaultPluginCreator defaultPluginCreator) {
        mDefaultPluginCreator = defaultPluginCreator;
    }

    public <T> T getPluginInstance(Class<T> pluginInterface) {
        return findInstanceFromList(pluginInterface);
    }

    /**
     * Returns the first entry whose Plugin object's hashCode equals type and whose instance
     * implements IPlugin, or null; there is no creator fallback here.
     */
    public IPlugin getPlugin(int type) {
        if (pluginImpls != null && pluginImpls.size() > 0) {
            for (Plugin impl : pluginImpls) {
                int hashCode = impl.hashCode();
                if (hashCode == type && impl.plugin instanceof IPlugin) {
                    return (IPlugin) impl.plugin;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findInstanceFromList, fixed to ISdk: the last registered ISdk wins, and the
     * creator is asked only when none is registered.
     */
    public ISdk getSdkImpl() {
        ISdk sdk = null;

        for (Plugin implement : pluginImpls) {
            if (ISdk.class.isInstance(implement.plugin)) {
                sdk = (ISdk) implement.plugin;
            }
        }
        //如果插件列表没取出来且这个默认构造类不为空，就从默认构造类获取该插件
        if (sdk == null && mDefaultPluginCreator != null) {
            Object plugin = mDefaultPluginCreator.getPlugin(ISdk.class);
            if (plugin != null) {
                sdk = (ISdk) plugin;
            }
        }
        return sdk;
    }

    public <T> List<T> getPluginList(Class<T> clazz) {
        List<T> pluginList = new ArrayList<>();
        if (pluginImpls != null && pluginImpls.size() > 0) {
            for (Plugin impl : pluginImpls) {
                if (clazz.isInstance(impl.plugin)) {
                    pluginList.add((T) impl.plugin);
                }
            }
        }
        //如果插件列表没取出来且这个默认构造类不为空，就从默认构造类获取该插件
        if (pluginList.isEmpty() && mDefaultPluginCreator != null) {
            Object plugin = mDefaultPluginCreator.getPlugin(clazz);
            if (plugin != null) {
                pluginList.add((T) plugin);
            }
        }
        return pluginList;
    }

    @Override
    public String handlerTag() {
        return "plugin";
    }

    @Override
    public void handler(XmlPullParser parser) {
        String clazz = null;
        // A missing or empty name attribute skips registration, but the method still reaches the
        // closing debug log.
        clazz = parser.getAttributeValue("", "name");
        if (!TextUtils.isEmpty(clazz)) {
            Object object;
            // Errors such as NoClassDefFoundError or ExceptionInInitializerError are not
            // Exceptions, so they pass the inner catches and are logged by the outer one, after
            // which control reaches the closing debug log.
            try {
                try {
                    // Needs an accessible no-argument constructor; any failure to load or
                    // construct the class is logged, and the element is skipped.
                    object = Class.forName(clazz).newInstance();
                } catch (Exception e) {
                    Flog.e("reflect", "" + e.getMessage());
                    return;
                }
                try {
                    Plugin plugin = new Plugin();
                    plugin.clazz = clazz;
                    // desc is read only when there is more than one attribute, such as name and
                    // desc.
                    if (parser.getAttributeCount() > 1) {
                        plugin.desc = parser.getAttributeValue("", "desc");
                    }
                    plugin.plugin = object;
                    // There is no duplicate check: a class declared twice gives two instances, and
                    // last-match lookups return the second.
                    pluginImpls.add(plugin);
                } catch (Exception e) {
                    Flog.e(TAG,
                            " instance plugins error,className: " + clazz + " "
                                    + e.getMessage());
                    return;
                }
            } catch (Error e) {
                Flog.e(TAG,
                        " instance plugins error,className: " + clazz + " "
                                + e.getMessage());
            }
        }
        // Reached after registration, after the Error path and for an empty name, but not after
        // either inner catch, since both return early.
        Flog.d(TAG, "plugin from xml:" + clazz);
    }

    /**
     * Registers a ready object with no desc; like handler, it allows duplicates.
     */
    public void addPlugin(String clazzName, Object plugin) {
        Plugin p = new Plugin();
        p.clazz = clazzName;
        p.plugin = plugin;
        pluginImpls.add(p);
    }

    /**
     * Fallback used by the type lookups when no registered entry matches; a null return is treated
     * as not found.
     */
    public interface DefaultPluginCreator<T> {
        /**
         * 当这个 sdk 映射的插件没有取出来的时候，使用默认的创建类创建一个 sdk 映射的插件
         *
         * @param clazz 插件的类型
         * @return 插件的实体
         */
        T getPlugin(Class<T> clazz);
    }
}
