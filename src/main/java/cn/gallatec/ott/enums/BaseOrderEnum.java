/*
 * Two sort directions; MemberServiceImpl pairs them with field names for SortHelper.
 */
package cn.gallatec.ott.enums;

/**
 * 排序方向
 */
public enum BaseOrderEnum {
    ASC,
    DESC
}
