// Stand-in for the UnionPay card-pay plug-in's UI strings (Chinese only).
package com.unionpay.sdk.base.strings;

public final class LanguageStrings {
    public static final LanguageStrings instance = new LanguageStrings();

    public final String idTypeName01 = "身份证";
    public final String idTypeName02 = "军官证";
    public final String idTypeName03 = "护照";
    public final String idTypeName04 = "回乡证";
    public final String idTypeName05 = "台胞证";
    public final String idTypeName06 = "警官证";
    public final String idTypeName07 = "士兵证";
    public final String idTypeName99 = "其它证件";
    public final String idTypeListTitle = "证件类型";
    public final String idTypeLabel = "证件类型";
    public final String confirmFieldName = "确认码";
    public final String emptyInputFormat = "请输入%s";
    public final String invalidInputFormat = "%s格式不正确";
}
