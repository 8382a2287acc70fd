/*
 * Presenter contract with a single login action that takes no arguments.
 */
package com.drameria.an.xing.watch.mvpPresent;

public interface ILoginPresent {

    void login();

}
