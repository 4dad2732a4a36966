package com.kwai.common.plugins.interfaces;

/**
 * 所有插件的父类
 */
public interface IPluginInterface {

}
