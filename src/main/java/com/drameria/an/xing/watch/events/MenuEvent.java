/*
 * Declares no members, so an instance only has the implicit no-argument constructor and its type.
 */
package com.drameria.an.xing.watch.events;

public class MenuEvent {
    /**
     * 事件对象，本身不需携带数据
     */
}
