package com.norvivel.app.part.entity;

/**
 * 兼职精选列表（与 PartHomeInfo 同样的结构）。
 */
public class PartHotInfo extends PartHomeInfo {
}
