package com.kwai.middleware.azeroth.kwitch

import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * 开关配置
 */
interface IKwaiSwitch {

    /**
     * 获取Long类型的值
     * @param projectName 项目命名空间
     * @param key 键
     * @param defaultValue 默认值
     * @return Long类型的值
     */
    fun getLongValue(projectName: String? = null, key: String, defaultValue: Long = 0L): Long {
        // These default bodies ignore projectName and key and just return defaultValue, so an
        // implementation overriding none of the getters reads every switch as its default.
        return defaultValue
    }

    /**
     * 获取Int类型的值
     * @param projectName 项目命名空间
     * @param key 键
     * @param defaultValue 默认值
     * @return Int类型的值
     */
    fun getIntValue(projectName: String? = null, key: String, defaultValue: Int = 0): Int {
        // Falls back to 0 when no default is given.
        return defaultValue
    }

    /**
     * 获取Boolean类型的值
     * @param projectName 项目命名空间
     * @param key 键
     * @param defaultValue 默认值
     * @return Boolean类型的值
     */
    fun getBooleanValue(projectName: String? = null, key: String, defaultValue: Boolean = false): Boolean {
        return defaultValue
    }

    /**
     * 获取String类型的值
     * @param projectName 项目命名空间
     * @param key 键
     * @param defaultValue 默认值
     * @return String类型的值
     */
    fun getStringValue(projectName: String? = null, key: String, defaultValue: String? = null): String? {
        // Unlike the numeric and boolean getters, null is allowed as both default and result.
        return defaultValue
    }

    /**
     * 获取某一类型的值
     * @param projectName 项目命名空间
     * @param key 键
     * @param defaultValue 默认值
     * @param <T> 要获取的类型
     * @return 获取的值
     */
    fun <T> getValue(projectName: String? = null, key: String, typeOfT: Type, defaultValue: T?): T? {
        // typeOfT is a reflective Type rather than a Class, so generic types such as lists keep
        // their element type.
        return defaultValue
    }

    /**
     * 获取JsonElement类型的值
     * @param projectName 项目命名空间
     * @param key 键
     * @param defaultValue 默认值
     * @return JsonElement类型的值
     */
    fun getJsonElementValue(projectName: String? = null, key: String, defaultValue: JsonElement? = null): JsonElement? {
        // Returns defaultValue, which is null unless one is given.
        return defaultValue
    }

    /**
     * 添加某一对象的监听
     * @param projectName 项目命名空间
     * @param key 键
     * @param typeOfT 类型
     * @param defaultValue 默认值
     * @param listener 监听器
     */
    fun <T> addObserver(projectName: String? = null, key: String, typeOfT: Type, defaultValue: T? = null, listener: IKwaiSwitchValueChangeListener<T>)

    /**
     * 移除某一对象的监听
     * @param projectName 项目命名空间
     * @param key 键
     * @param typeOfT 类型
     * @param defaultValue 默认值
     * @param listener 监听器
     */
    fun <T> removeObserver(projectName: String? = null, key: String, typeOfT: Type, defaultValue: T? = null, listener: IKwaiSwitchValueChangeListener<T>)

    /**
     * 判断是否存在某一对象的监听
     * @param projectName 项目命名空间
     * @param key 键
     * @param typeOfT 类型
     * @param defaultValue 默认值
     * @param listener 监听器
     */
    fun <T> containerObserver(projectName: String? = null, key: String, typeOfT: Type, defaultValue: T? = null, listener: IKwaiSwitchValueChangeListener<T>): Boolean
}
