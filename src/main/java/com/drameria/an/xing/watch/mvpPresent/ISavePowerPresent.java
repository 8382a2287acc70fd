/*
 * Declares presenter calls that save and fetch settings, without arguments.
 */
package com.drameria.an.xing.watch.mvpPresent;

public interface ISavePowerPresent {

	void setSets();

	void getSets();
}
