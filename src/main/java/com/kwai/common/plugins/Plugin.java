/*
 * One PluginsManager registry entry: the instance, with the class name and description it was
 * registered under.
 */
package com.kwai.common.plugins;

public class Plugin {

    //插件描述
    public String desc;

    //插件对应的实例名字
    public String clazz;

    public Object plugin;
}
