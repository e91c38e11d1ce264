package cn.lannenia.calendar.glide;

/**
 * 已弃用的标记接口。
 */
@Deprecated
interface LegacyModuleMarker {}
