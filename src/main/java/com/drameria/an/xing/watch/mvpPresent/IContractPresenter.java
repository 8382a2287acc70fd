/*
 * Presenter contract to fetch contracts and delete one at a given list position.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.drameria.an.xing.watch.beans.Contract;

public interface IContractPresenter {
    void getContract();

    void delete(Contract resultBean, int position);
}
