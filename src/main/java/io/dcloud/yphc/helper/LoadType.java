package io.dcloud.yphc.helper;

/**
 * How a request's loading is shown; each constant's comment names its UI.
 */
public enum  LoadType {
    /** 忽略 */
    Nothing,
    /** 弹窗 */
    Dialog,
    /** 顶部刷新  */
    Refresh,
    /** 底部加载更多 */
    LoadMore
}
