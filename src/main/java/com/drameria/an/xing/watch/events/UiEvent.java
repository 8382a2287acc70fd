/*
 * Declares no members, so an instance only has the implicit no-argument constructor and its type.
 */
package com.drameria.an.xing.watch.events;

public class UiEvent {
    /**
     * 用于更新界面的事件
     */
}
