/*
 * Presenter contract with one parameterless password-change action.
 */
package com.drameria.an.xing.watch.mvpPresent;

public interface IModifyPwdPresent {

        void modifyPwd();
}
