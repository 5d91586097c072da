/*
 * Short string codes, one per document data format, held as static constants.
 */
package org.velbevik.data;

// 从服务端返回来的文档数据格式
public class DocumentType {
    public static final String STANDARD    = "s";
    public static final String STANDARD_UP = "s_up";
    public static final String POLICY_CASE = "pc";
}
