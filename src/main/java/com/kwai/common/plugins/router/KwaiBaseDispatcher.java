/*
 * Base for dispatchers that forward calls to a single plugin interface. On first use it reads that
 * interface from the subclass's type argument, fetches an instance from PluginsManager and caches
 * it. From then on getPlugin returns the cached value, null included.
 */
package com.kwai.common.plugins.router;

import com.kwai.common.GlobalData;
import com.kwai.common.plugins.PluginsManager;
import com.kwai.common.plugins.interfaces.IPluginInterface;

import java.lang.reflect.ParameterizedType;

public abstract class KwaiBaseDispatcher<T extends IPluginInterface> implements IPluginInterface {

    private boolean hasInit;

    protected T mPlugin;

    public void init() {
        if (!hasInit) {
            // 取子类声明的泛型参数作为插件接口类型
            Class pluginInterface = (Class) ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];
            mPlugin = (T) PluginsManager.getInstance().getPluginInstance(pluginInterface);
            // Set even for a null result, so plugins must be registered before the first getPlugin
            // call; later registrations are not picked up.
            hasInit = true;
        }
    }

    protected T getPlugin() {
        init();
        return mPlugin;
    }

    public String getChannel() {
        return GlobalData.getChannel();
    }

}
